/*
 * Binds an array of strings to list rows, each showing one string as text beside an icon that is
 * visible only on the row whose index equals selectedPosition. The caller marks a different row by
 * changing selectedPosition and then asking the list to redraw.
 */
package com.taltalia.eye.device.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.eye.device.manage.R;

public class AddDevDialogAdapter extends BaseAdapter {

	private Context context;
	private int[] icon;
	private String[] name;
	/**
	 * Compared against each row index in getView: with selectedPosition 2, only the third row
	 * shows the icon; a value such as -1 or one past the end marks no row.
	 */
	public int selectedPosition;
	private int[] intName;

	private ViewHolder mHolder;

	public AddDevDialogAdapter(Context context, String[] name,  int selectedPosition) {
		this.context = context;
		this.name = name;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the name array, so the array passed to the constructor
		// must be non-null.
		return name.length;
	}

	@Override
	public String getItem(int position) {
		return name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mHolder is a field shared by every call, so it is reset and then taken either from a
		// freshly inflated row or from the tag of a recycled one.
		mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dm_adddev_dialog_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.name = convertView.findViewById(R.id.tv_left);
			mHolder.icon = convertView.findViewById(R.id.iv_right);

			// Storing the holder as the tag lets a recycled row skip the findViewById lookups on
			// later calls.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (name == null) {
			mHolder.name.setText(intName[position]+"");
		} else {
			mHolder.name.setText(name[position]);
		}

		// Visibility is set in both branches because a recycled row may still show the icon from
		// the row it last displayed.
		if (selectedPosition == position){
			mHolder.icon.setVisibility(View.VISIBLE);
		} else {
			mHolder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private ImageView icon;
	}
}
