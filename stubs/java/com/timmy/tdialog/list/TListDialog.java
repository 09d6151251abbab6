// Stand-in for TDialog's (com.timmy.tdialog) TListDialog: a DialogFragment showing a RecyclerView
// list from a given layout. setAdapter returns a builder typed by the adapter's item, so that the
// item click listener gets the item's own type.
package com.timmy.tdialog.list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timmy.tdialog.base.TBaseAdapter;

public class TListDialog extends DialogFragment {

    private FragmentManager fragmentManager;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int listLayoutRes;
    private int listViewId;
    private TBaseAdapter<?> adapter;

    public TListDialog show() {
        show(fragmentManager, "TListDialog");
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system without its builder: nothing to show.
        if (adapter == null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) return null;
        View view = inflater.inflate(listLayoutRes, container, false);
        RecyclerView list = view.findViewById(listViewId);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final TListDialog dialog = new TListDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /** The dialog's width as a share of the screen's width. */
        public Builder setScreenWidthAspect(Context context, float aspect) {
            dialog.width = (int) (context.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setListLayoutRes(int layoutRes, int listViewId) {
            dialog.listLayoutRes = layoutRes;
            dialog.listViewId = listViewId;
            return this;
        }

        public <A> AdapterBuilder<A> setAdapter(TBaseAdapter<A> adapter) {
            dialog.adapter = adapter;
            adapter.setTDialog(dialog);
            return new AdapterBuilder<>(dialog, adapter);
        }

        public TListDialog create() {
            return dialog;
        }
    }

    public static class AdapterBuilder<A> {
        private final TListDialog dialog;
        private final TBaseAdapter<A> adapter;

        AdapterBuilder(TListDialog dialog, TBaseAdapter<A> adapter) {
            this.dialog = dialog;
            this.adapter = adapter;
        }

        public AdapterBuilder<A> setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener<A> listener) {
            adapter.setOnAdapterItemClickListener(listener);
            return this;
        }

        public TListDialog create() {
            return dialog;
        }
    }
}
