/*
 * Builds a full-width dialog anchored to the bottom from an inflated layout, whose list shows the
 * items through the adapter that setData creates. A tap marks the row in the adapter, dismisses
 * the dialog, then passes the row position to the listener. setData must run before a row can be
 * tapped, because the click handler uses the adapter field directly.
 */
package com.taltalia.eye.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.taltalia.core.R;
import com.taltalia.core.databinding.PublicoDialogBottomOptionBinding;
import com.taltalia.eye.publico.adapter.BottomDialogAdapter;

/**
 * A list of choices rising from the bottom of the screen, the current one checked. Picking one
 * closes the dialog and tells the listener its index.
 */
public class MyBottomDialog extends Dialog {

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    private final PublicoDialogBottomOptionBinding binding;
    private BottomDialogAdapter adapter;
    private OnItemSelectListener listener;

    public MyBottomDialog(Context context) {
        super(context, R.style.MyDialog);
        binding = PublicoDialogBottomOptionBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // The layout's tvAdddev element is not used by this dialog and stays hidden.
        binding.tvAdddev.setVisibility(View.GONE);
        binding.lvAdddev.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            // Dismissing before the callback means the listener runs with this dialog already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onItemSelect(position);
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrapped height, so the dialog spans the bottom edge and is as tall
            // as its list.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The choices, and the index of the one checked now. */
    public void setData(String[] items, int selectedPosition) {
        // Each call builds a new adapter, which replaces the earlier items and the checked row.
        adapter = new BottomDialogAdapter(getContext(), items, selectedPosition);
        binding.lvAdddev.setAdapter(adapter);
    }

    public void setTitleInfo(String title) {
        binding.tvDialogTitle.setText(title);
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
