/*
 * Base list adapter for drop-down rows that marks one chosen row. getView recycles row views
 * through a ViewHolder kept in the view tag. It lets the subclass fill the text through convert,
 * then colors the row by comparing its position with the checked position that setCheckItem
 * stores.
 */
package com.taltalia.eye.file.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.file.R;

import java.util.List;

public abstract class GirdDropDownBaseAdapter<T>  extends BaseAdapter {

    private Context context;
    private List<T> list;
    /**
     * Starts at 0, so the first row appears chosen until setCheckItem is called; -1 turns the
     * marking off.
     */
    private int checkItemPosition = 0;

    public GirdDropDownBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView != null) {

            holder= (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder holder) {

        // convert runs first so the subclass sets the text before the color and icon are applied
        // on top.
        convert(holder, list.get(position));
        // With -1 neither branch runs, so a recycled row keeps whatever color and check icon it
        // had at its previous position.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.dlg_lite_blue));
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_checked), null);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.white));
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null,null , null);
            }
        }
    }

    public static class ViewHolder {
        public TextView mText;

        ViewHolder(View view) {

            mText=(TextView)view.findViewById(R.id.text);
        }
    }

    /**
     * Both setters refresh the list, so the new data or checked row is redrawn at once.
     */
    public void setData(List<T> l){
        list = l;
        notifyDataSetChanged();
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

}
