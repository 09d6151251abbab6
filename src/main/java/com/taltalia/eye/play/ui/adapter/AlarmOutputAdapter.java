/*
 * Lists alarm outputs, one row per item, with the output's name and a button labelled with its
 * current mode. Tapping the button opens a popup with three mode buttons, with the current mode
 * shaded. Choosing a mode writes it into the item, refreshes the list and reports the item through
 * operationListener. The labels come from a string array read once, where indexes 0, 1 and 2 stand
 * for schedule, manual and stop.
 */
package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.util.List;

public class AlarmOutputAdapter extends BaseAdapter{
	private List<QvAlarmOut> alarmList;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Must hold at least three labels, in the order schedule, manual, stop.
	 */
	private String[] setSelects;
	private SimpleOperationListener operationListener;
	/**
	 * Holds the holder of whichever row was bound most recently, and the posted focus request
	 * reads it only when it runs.
	 */
	private ViewHolder mHolder;

	public AlarmOutputAdapter(List<QvAlarmOut> alarmList, Context context, SimpleOperationListener operationListener) {
		this.alarmList = alarmList;
		this.context = context;
		this.operationListener = operationListener;
		this.mInflater = LayoutInflater.from(context);
		this.setSelects = this.context.getResources().getStringArray(R.array.alarm_output_Set);
	}

	@Override
	public int getCount() {
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores its holder as the view tag; a recycled row gets
		// its holder back from that tag.
		mHolder = null;
		final QvAlarmOut info = alarmList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.play_item_alarmoutput, parent, false);
			mHolder = new ViewHolder();
			mHolder.name = convertView.findViewById(R.id.tv_alarm_device_name);//默认设备名称
			mHolder.btnSettings = convertView.findViewById(R.id.btn_alarm_out_settings);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.name.setText(info.getName());

		// Focus is requested in a posted runnable, so it runs after this binding returns.
		mHolder.btnSettings.post(() -> focusSettingsButton());

		mHolder.btnSettings.setText(getTypeStr(info.getType()));

		// 浅色模式 文字颜色设置为深灰色
		if(QvSystemUtil.isLightColor(context.getResources().getColor(R.color.public_titlebar_bg))){
			mHolder.btnSettings.setTextColor(Color.parseColor("#333333"));
		}else{
			mHolder.btnSettings.setTextColor(Color.WHITE);
		}

		// The listener is set again on every bind so that a recycled row uses its current item and
		// position.
		mHolder.btnSettings.setOnClickListener(v -> onSettingsButtonClick(info, position, v));

		return convertView;
	}

	private void focusSettingsButton() {
		mHolder.btnSettings.requestFocus();
	}

	private void onSettingsButtonClick(QvAlarmOut info, int position, View view) {
		showPopupWindow(view,info,position);
	}

	private  class  ViewHolder{
		private TextView name;
		private Button btnSettings;
	}

	/**
	 * An unrecognised type yields an empty string. A null type makes the switch throw a
	 * NullPointerException.
	 */
	private String getTypeStr(String type){
		String typeStr = "";
		switch (type){
			case "schedule":
				typeStr = setSelects[0];
				break;
			case "manual":
				typeStr = setSelects[1];
				break;
			case "stop":
				typeStr = setSelects[2];
				break;
			default:
				break;
		}
		return typeStr;
	}

	private void showPopupWindow(View v, QvAlarmOut info, int position) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.play_alarm_out_popwindows, null);
		Button btn_schedule = contentView.findViewById(R.id.btn_alarm_out_schedule);
		Button btn_manual = contentView.findViewById(R.id.btn_alarm_out_manual);
		Button btn_stop = contentView.findViewById(R.id.btn_alarm_out_stop);

		//设置按钮文字
		btn_schedule.setText(setSelects[0]);
		btn_manual.setText(setSelects[1]);
		btn_stop.setText(setSelects[2]);

		// The label of the current type is compared with each label in turn. The match is shaded
		// grey and the other two are set white.
		if(getTypeStr(info.getType()).equals(setSelects[0])){
			LogUtil.d("hghg","1");
			btn_schedule.setBackgroundColor(Color.parseColor("#C9C9C9"));
			btn_manual.setBackgroundColor(Color.parseColor("#FFFFFF"));
			btn_stop.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else if(getTypeStr(info.getType()).equals(setSelects[1])){
			LogUtil.d("hghg","2");
			btn_schedule.setBackgroundColor(Color.parseColor("#FFFFFF"));
			btn_manual.setBackgroundColor(Color.parseColor("#C9C9C9"));
			btn_stop.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else if(getTypeStr(info.getType()).equals(setSelects[2])){
			LogUtil.d("hghg","3");
			btn_schedule.setBackgroundColor(Color.parseColor("#FFFFFF"));
			btn_manual.setBackgroundColor(Color.parseColor("#FFFFFF"));
			btn_stop.setBackgroundColor(Color.parseColor("#C9C9C9"));
		}


		// 创建PopupWindow对象
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_shape_out));
		// 显示PopupWindow，其中：
		// 第一个参数是PopupWindow的锚点，第二和第三个参数分别是PopupWindow相对锚点的x、y偏移
		if(position < 3){
			// The popup is anchored below the button, then shifted up by the button height times
			// (position + 1), capped at three heights. For example, position 1 moves it up two
			// heights, and position 5 moves it up three.
			popupWindow.showAsDropDown(v, 0,-(v.getHeight()*(position+1)));
		}else{
			popupWindow.showAsDropDown(v, 0,-(v.getHeight()*3));
		}
		// 设置按钮的点击事件
		btn_schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is written into the item before notifyDataSetChanged so the row's label
				// updates; the popup is then closed and the change reported. The other two buttons
				// follow the same order.
				info.setType("schedule");
				notifyDataSetChanged();
				popupWindow.dismiss();
				operationListener.operateSetAlarmOutMode(info);
			}
		});

		btn_manual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				info.setType("manual");
				notifyDataSetChanged();
				popupWindow.dismiss();
				operationListener.operateSetAlarmOutMode(info);
			}
		});
		btn_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setType("stop");
				notifyDataSetChanged();
				popupWindow.dismiss();
				operationListener.operateSetAlarmOutMode(info);
			}
		});
	}
}
