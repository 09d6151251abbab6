// Stand-in for Android-PickerView's (com.bigkoo.pickerview) OnTimeSelectListener: the date and
// time confirmed in a time picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
