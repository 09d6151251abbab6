/*
 * Builds a day, month and year chooser from three NumberPickers in the inflated layout, set to
 * today's date. The year and month pickers' change listeners call updateDayRange, which resets the
 * day picker's upper bound to the length of the chosen month. NumberPicker.setRange clamps the
 * current value, so a day of 31 becomes 30 when the month moves to April.
 */
package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taltalia.core.databinding.DatePickerBinding;

import java.util.Calendar;

/**
 * Picks a date with three number pickers (day, month, year), starting at today. The day range
 * follows the month and year picked.
 */
public class DatePicker extends FrameLayout {
    private final DatePickerBinding binding;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DatePickerBinding.inflate(LayoutInflater.from(context), this, true);
        Calendar today = Calendar.getInstance();
        binding.dateYear.setRange(1970, 2099);
        binding.dateYear.setCurrent(today.get(Calendar.YEAR));
        binding.dateMonth.setRange(1, 12);
        binding.dateMonth.setTwoDigits(true);
        binding.dateMonth.setCurrent(today.get(Calendar.MONTH) + 1);
        binding.dateDay.setTwoDigits(true);
        // The day range must be set before today's day is applied. setCurrent clamps into the
        // range, and a fresh picker's range is 0..0, so the day would otherwise land on 0.
        updateDayRange();
        binding.dateDay.setCurrent(today.get(Calendar.DAY_OF_MONTH));
        binding.dateYear.setOnChangeListener((picker, oldVal, newVal) -> updateDayRange());
        binding.dateMonth.setOnChangeListener((picker, oldVal, newVal) -> updateDayRange());
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, so the picker's 1 to 12 is shifted down by one. clear()
        // drops the time fields so that only year, month and day 1 are set. For a leap-year
        // February, getActualMaximum gives 29.
        calendar.set(binding.dateYear.getCurrent(), binding.dateMonth.getCurrent() - 1, 1);
        binding.dateDay.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
