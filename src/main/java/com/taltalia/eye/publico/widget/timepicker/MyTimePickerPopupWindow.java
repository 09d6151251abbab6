/*
 * Shows a full-width popup at the bottom of the screen that slides in and out, with two pickers
 * for a start and an end time of day. The constructor stores the initial times and the window
 * settings. initView runs after onCreateContentView has inflated the layout: it finds the pickers,
 * fills them with the initial times and wires the buttons. On confirm, both times are turned into
 * seconds since midnight and compared before the listener is called.
 */
package com.taltalia.eye.publico.widget.timepicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.core.R;
import com.taltalia.eye.publico.util.AnimationUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import razerdp.basepopup.BasePopupWindow;

public class MyTimePickerPopupWindow extends BasePopupWindow {

    private final int mStartInitialHourOfDay, mStartInitialMinute, mStartInitialSeconds;
    private final int mEndInitialHourOfDay, mEndInitialMinute, mEndInitialSeconds;
    private final OnTimeSetListener mCallback;
    private TimePicker mStartTimePicker, mEndTimePicker;
    /**
     * Zero keeps the layout's own confirm text; the value is read only in initView.
     */
    private int positiveButtonRes;//确认按钮文本资源
    private Activity context;

    public MyTimePickerPopupWindow(Activity context, int startHour, int startMinute, int startSecond,
                       int endHour, int endMinute, int endSecond, OnTimeSetListener callBack) {
        super(context);

        this.context = context;
        this.mCallback = callBack;
        mStartInitialHourOfDay = startHour;
        mStartInitialMinute = startMinute;
        mStartInitialSeconds = startSecond;

        mEndInitialHourOfDay = endHour;
        mEndInitialMinute = endMinute;
        mEndInitialSeconds = endSecond;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopupGravity(Gravity.BOTTOM);

        setShowAnimation(AnimationUtil.In.INSTANCE.TranslateFromBottom(300));
        setDismissAnimation(AnimationUtil.Out.INSTANCE.TranslateFromBottom(300));
    }

    /**
     * Example: a start of 08:30:00 gives 30600 seconds and an end of 08:00:00 gives 28800, so the
     * toast is shown and the popup stays open. Equal times are rejected too, and a range crossing
     * midnight cannot be confirmed.
     */
    private void onConfirmClicked(View v) {
        int startHour = mStartTimePicker.getCurrentHour();
        int startMinute = mStartTimePicker.getCurrentMinute();
        int startSeconds = mStartTimePicker.getCurrentSeconds();

        int endHour = mEndTimePicker.getCurrentHour();
        int endMinute = mEndTimePicker.getCurrentMinute();
        int endSeconds = mEndTimePicker.getCurrentSeconds();

        long start = 60 * 60 * startHour + 60 * startMinute + startSeconds;
        long end = 60 * 60 * endHour + 60 * endMinute + endSeconds;
        if (end <= start) {
            QvToastUtil.showS(R.string.key_video_schedule_time_tip);
        } else {
            if (mCallback != null) {
                // The listener's return value decides whether to close, so a caller can keep the
                // popup open by returning false.
                final boolean dismiss = mCallback.onTimeSet(startHour, startMinute, startSeconds, endHour, endMinute, endSeconds);
                if (dismiss) {
                    this.dismiss();
                }
            } else {
                // With no listener, any valid range only closes the popup.
                this.dismiss();
            }
        }
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    public void initView() {
        mStartTimePicker = findViewById(R.id.tp_start);
        mEndTimePicker = findViewById(R.id.tp_end);

        mStartTimePicker.setCurrentHour(mStartInitialHourOfDay);
        mStartTimePicker.setCurrentMinute(mStartInitialMinute);
        mStartTimePicker.setCurrentSecond(mStartInitialSeconds);
        // This listener does nothing, so changes matter only when confirm reads the current
        // values.
        mStartTimePicker.setOnTimeChangedListener((view, hourOfDay, minute, second) -> {

        });
        mEndTimePicker.setCurrentHour(mEndInitialHourOfDay);
        mEndTimePicker.setCurrentMinute(mEndInitialMinute);
        mEndTimePicker.setCurrentSecond(mEndInitialSeconds);
        mEndTimePicker.setOnTimeChangedListener((view, hourOfDay, minute, second) -> {

        });

        TextView tv_conform = findViewById(R.id.tv_confirm);
        tv_conform.setOnClickListener(v -> onConfirmClicked(v));
        if (positiveButtonRes != 0) {
            tv_conform.setText(positiveButtonRes);
        }

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> onCancelClicked(v));
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.time_picker_dialog);
    }

    /**
     * Takes effect only if called before initView.
     */
    public void setPositiveButtonRes(int positiveButtonRes) {
        this.positiveButtonRes = positiveButtonRes;
    }

    public interface OnTimeSetListener {
        /**
         * Called only when the end is strictly later than the start within one day; return true to
         * dismiss the popup.
         */
        boolean onTimeSet(int startHour,int startMinute,int startSeconds,
                          int endHour,int endMinute,int endSeconds);
    }

}
