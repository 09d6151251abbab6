/*
 * Turns a fixed list of dialog rows, either text labels or icon resource IDs, into single-choice
 * rows that show a marker image on the selected position. Rows are inflated once and reused
 * through a ViewHolder kept in the view tag. The arrays are set only in the constructors, so an
 * adapter stays in one mode for its whole life.
 */
package com.taltalia.eye.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.core.R;

public class BottomDialogAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder mHolder;
    public int selectedPosition = 0;
    private String[] itemsName;
    private int[] itemsIcon;
    private int[] icon;

    public BottomDialogAdapter(Context context, String[] items, int selectedPosition) {
        this.context = context;
        this.itemsName = items;
        this.selectedPosition = selectedPosition;
    }

    public BottomDialogAdapter(Context context, int[] items, int selectedPosition) {
        this.context = context;
        this.itemsIcon = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // Text items take priority when both arrays exist, and with neither the count is 0; three
        // labels give 3 rows.
        return itemsName != null ? itemsName.length : itemsIcon != null ? itemsIcon.length : 0;
    }

    @Override
    public String getItem(int position) {
        // Icon mode has no text, so this returns an empty string instead of a label.
        return itemsName != null ? itemsName[position] : "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        mHolder = null;
        if (convertView == null) {
            // The row is inflated against the parent without being attached to it, so the parent's
            // layout params apply to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.publico_dialog_bottom_item, viewGroup, false);
            mHolder = new ViewHolder();
            mHolder.name = convertView.findViewById(R.id.tv_left);
            mHolder.icon = convertView.findViewById(R.id.iv_right);
            mHolder.ivLeft = convertView.findViewById(R.id.iv_left);
            mHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Icon mode hides the label and shows the left image and the extra view; since the mode
        // never changes, reused rows never need these visibilities set back.
        if (itemsName == null && itemsIcon != null) {
            mHolder.name.setVisibility(View.GONE);
            mHolder.ivLeft.setVisibility(View.VISIBLE);
            mHolder.view.setVisibility(View.VISIBLE);
            mHolder.ivLeft.setImageResource(itemsIcon[position]);
        } else {
            mHolder.name.setText(itemsName != null ? itemsName[position] : null);
        }
        // Only the row equal to selectedPosition shows the right-hand image; with items A, B and C
        // and selectedPosition 1, only B shows it.
        if (selectedPosition == position) {
            mHolder.icon.setVisibility(View.VISIBLE);
        } else {
            mHolder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the index; rows change only once the list asks for its views again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class ViewHolder {
        private TextView name;
        private ImageView icon;
        private ImageView ivLeft;
        private View view;
    }
}
