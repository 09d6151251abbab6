/*
 * Shows the drawer rows from two parallel lists, where row i pairs the tag at tags[i] with the
 * string resource at names[i]. The row count comes from tags alone, so names must be at least as
 * long. The selected tag lives in a static field shared by every instance. A row click only
 * reports its tag to the listener, so the highlight changes only when refreshSelectedFragmentTag
 * or setSelectedFragmentTag is called.
 */
package com.taltalia.eye.main.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.main.R;

import java.util.List;

/**
 * The drawer's rows: one function page each, keyed by its fragment tag; the row of the page on
 * screen is selected.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String fragmentTag);
    }

    /** Kept across re-creation of the menu, so a restored menu selects the shown page. */
    private static String selectedFragmentTag;

    private final List<String> tags;
    private final List<Integer> names;
    private final OnItemClickListener listener;

    public MenuAdapter(List<String> tags, List<Integer> names, OnItemClickListener listener) {
        this.tags = tags;
        this.names = names;
        this.listener = listener;
    }

    /**
     * Changes the selection without redrawing; rows show it the next time they are bound.
     */
    public static void setSelectedFragmentTag(String fragmentTag) {
        selectedFragmentTag = fragmentTag;
    }

    public void refreshSelectedFragmentTag(String fragmentTag) {
        selectedFragmentTag = fragmentTag;
        // Every row is rebound because both the old and the new selected row change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String tag = tags.get(position);
        holder.name.setText(names.get(position));
        // A null selection matches no row, so nothing is highlighted.
        holder.name.setSelected(tag.equals(selectedFragmentTag));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(tag));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
