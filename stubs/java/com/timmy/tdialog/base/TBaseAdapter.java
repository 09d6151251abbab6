// Stand-in for TDialog's (com.timmy.tdialog) TBaseAdapter: the RecyclerView adapter of a list
// dialog; each row is inflated from one layout and bound by onBind, a tap reports the row's item.
package com.timmy.tdialog.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.timmy.tdialog.list.TListDialog;

import java.util.List;

public abstract class TBaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    /** Called when a row is tapped, with the dialog that shows the list. */
    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T item, TListDialog dialog);
    }

    private final int layoutRes;
    private final List<T> data;
    private OnAdapterItemClickListener<T> listener;
    private TListDialog dialog;

    public TBaseAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T item);

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setTDialog(TListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        final BindViewHolder holder = new BindViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder, position, data.get(position), dialog);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindViewHolder holder, int position) {
        onBind(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
