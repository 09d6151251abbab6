/*
 * Shows a list of operation entries, each as a text label with its icon drawn to the left, and
 * reports the tapped entry to an OnClickListener. The adapter reads the list it was given
 * directly, so changes the caller makes to that list appear on the next redraw.
 */
package com.taltalia.eye.device.manage.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;

import java.util.List;

public class DeviceOperationAdapter extends BaseAdapter {

	private Context mContext;
	private List<DeviceOperationItem> mList;
	private OnClickListener mListener;
	private Integer deviceBindStatus;

	static class ViewHolder {
		TextView tv_item;
	}

	/**
	 * This constructor leaves the listener null, so taps do nothing until setOnClickListener is
	 * called.
	 */
	public DeviceOperationAdapter(Context context, List<DeviceOperationItem> list) {
		super();
		this.mContext = context;
		this.mList = list;
	}

	public DeviceOperationAdapter(Context mContext, List<DeviceOperationItem> mList, Integer deviceBindStatus, OnClickListener listener) {
		this.mContext = mContext;
		this.mList = mList;
		this.deviceBindStatus = deviceBindStatus;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DeviceOperationItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dm_item_device_operation, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_item = convertView.findViewById(R.id.tv_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceOperationItem item = getItem(position);
		viewHolder.tv_item.setText(item.getStrId());
		Drawable defaultAvatar = mContext.getResources().getDrawable(item.getResId());
		// setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set
		// here to the drawable's own intrinsic size.
		defaultAvatar.setBounds(0, 0, defaultAvatar.getIntrinsicWidth(), defaultAvatar.getIntrinsicHeight());

		// The layout's top, right and bottom drawables are read and passed back unchanged, so only
		// the left one is replaced.
		Drawable[] drawables = viewHolder.tv_item.getCompoundDrawables();
		viewHolder.tv_item.setCompoundDrawables(defaultAvatar, drawables[1], drawables[2], drawables[3]);
		// The listener is set again on each bind so that a recycled row reports its current item.
		viewHolder.tv_item.setOnClickListener(v -> notifyItemClick(item, v));
		return convertView;
	}

	private void notifyItemClick(DeviceOperationItem item, View view){
		if (mListener != null){
			mListener.onClick(item);
		}
	}


	public interface OnClickListener{
		void onClick(DeviceOperationItem item);
	}

	public void setOnClickListener(OnClickListener listener){
		this.mListener = listener;
	}

	
}
