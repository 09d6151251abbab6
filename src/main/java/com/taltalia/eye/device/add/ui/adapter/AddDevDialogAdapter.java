/*
 * Supplies rows for a single-choice list shown in a dialog: each row shows a string label and an
 * icon that is visible only on the row at selectedPosition. A new row is inflated with its views
 * cached in a ViewHolder stored as the view's tag, and recycled rows take their holder back from
 * that tag.
 */
package com.taltalia.eye.device.add.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.device.add.R;

public class AddDevDialogAdapter extends BaseAdapter {

    /**
     * Compared against each bound position in getView, so a change shows only after rows are bound
     * again; a value outside the list's range leaves every icon hidden.
     */
    public int selectedPosition;

    private Context context;

    private ViewHolder mHolder;

    private String[] name;

    private int[] intName;

    private int[] icon;

    public AddDevDialogAdapter(Context context, String[] name, int selects) {
        super();
        this.context = context;
        this.name = name;
        selectedPosition = selects;
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public String getItem(int paramInt) {
        return name[paramInt];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mHolder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.da_adddev_dialog_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.name = view.findViewById(R.id.tv_left);
            mHolder.icon = view.findViewById(R.id.iv_right);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        if (name == null) {
            mHolder.name.setText(intName[position] + "");
        } else {
            mHolder.name.setText(name[position]);
        }
        // Both branches set visibility because a recycled row may still carry the icon state of
        // the row it showed before.
        if (selectedPosition == position) {
            mHolder.icon.setVisibility(View.VISIBLE);
        } else {
            mHolder.icon.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        private TextView name;
        private ImageView icon;
    }
}
