/*
 * Wraps the views of the play_playback_activity_select_time layout, whose root is a
 * RelativeLayout, in one object holding a direct reference to each required child. Both inflate
 * overloads create the tree and pass its root to bind. bind looks up each child by id and either
 * builds the object through the private constructor or throws, naming the first absent id. No
 * field changes after construction.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.persiancalendar.CalendarPager;

public final class PlayPlaybackActivitySelectTimeBinding implements ViewBinding {
    /**
     * Root of the layout, reachable only through getRoot; no public field aliases it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CalendarPager calendarPager;

    @NonNull
    public final CalendarView playbackCalendarView;

    @NonNull
    public final ImageView playbackIvCancel;

    @NonNull
    public final ImageView playbackIvConfirm;

    @NonNull
    public final ImageView playbackIvNextMonth;

    @NonNull
    public final ImageView playbackIvPreMonth;

    @NonNull
    public final LinearLayout playbackRlContent;

    @NonNull
    public final RelativeLayout playbackRlTopBar;

    /**
     * Both this and playbackTimePickerEnd are platform android.widget.TimePicker views, found
     * under two different ids, so they are distinct instances.
     */
    @NonNull
    public final TimePicker playbackTimePicker;

    @NonNull
    public final TimePicker playbackTimePickerEnd;

    @NonNull
    public final TextView playbackTvSelectedDate;

    @NonNull
    public final TextView timePickerDivider;

    /**
     * Private, called only from bind after every argument has been checked for null; it copies
     * references without checks of its own.
     */
    private PlayPlaybackActivitySelectTimeBinding(@NonNull RelativeLayout rootView,
            @NonNull CalendarPager calendarPager, @NonNull CalendarView playbackCalendarView,
            @NonNull ImageView playbackIvCancel, @NonNull ImageView playbackIvConfirm,
            @NonNull ImageView playbackIvNextMonth, @NonNull ImageView playbackIvPreMonth,
            @NonNull LinearLayout playbackRlContent, @NonNull RelativeLayout playbackRlTopBar,
            @NonNull TimePicker playbackTimePicker, @NonNull TimePicker playbackTimePickerEnd,
            @NonNull TextView playbackTvSelectedDate, @NonNull TextView timePickerDivider) {
        this.rootView = rootView;
        this.calendarPager = calendarPager;
        this.playbackCalendarView = playbackCalendarView;
        this.playbackIvCancel = playbackIvCancel;
        this.playbackIvConfirm = playbackIvConfirm;
        this.playbackIvNextMonth = playbackIvNextMonth;
        this.playbackIvPreMonth = playbackIvPreMonth;
        this.playbackRlContent = playbackRlContent;
        this.playbackRlTopBar = playbackRlTopBar;
        this.playbackTimePicker = playbackTimePicker;
        this.playbackTimePickerEnd = playbackTimePickerEnd;
        this.playbackTvSelectedDate = playbackTvSelectedDate;
        this.timePickerDivider = timePickerDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayPlaybackActivitySelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the layout root, not the parent, comes back, then adds
     * it by hand when asked. attachToParent true with a null parent throws NullPointerException at
     * addView, and that happens before bind runs.
     */
    @NonNull
    public static PlayPlaybackActivitySelectTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.play_playback_activity_select_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to RelativeLayout only in the final constructor call, so a root of the
     * wrong type throws ClassCastException only after all twelve lookups have succeeded.
     */
    @NonNull
    public static PlayPlaybackActivitySelectTimeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Example: if every view up to playback_time_picker is present but
        // playback_time_picker_end is absent, the break leaves id at R.id.playback_time_picker_end
        // and the message names it; the views after it are never looked up.
        missingId: {
            id = R.id.calendarPager;
            CalendarPager calendarPager = rootView.findViewById(id);
            if (calendarPager == null) {
                break missingId;
            }

            id = R.id.playback_calendar_view;
            CalendarView playbackCalendarView = rootView.findViewById(id);
            if (playbackCalendarView == null) {
                break missingId;
            }

            id = R.id.playback_iv_cancel;
            ImageView playbackIvCancel = rootView.findViewById(id);
            if (playbackIvCancel == null) {
                break missingId;
            }

            id = R.id.playback_iv_confirm;
            ImageView playbackIvConfirm = rootView.findViewById(id);
            if (playbackIvConfirm == null) {
                break missingId;
            }

            id = R.id.playback_iv_next_month;
            ImageView playbackIvNextMonth = rootView.findViewById(id);
            if (playbackIvNextMonth == null) {
                break missingId;
            }

            id = R.id.playback_iv_pre_month;
            ImageView playbackIvPreMonth = rootView.findViewById(id);
            if (playbackIvPreMonth == null) {
                break missingId;
            }

            id = R.id.playback_rl_content;
            LinearLayout playbackRlContent = rootView.findViewById(id);
            if (playbackRlContent == null) {
                break missingId;
            }

            id = R.id.playback_rl_top_bar;
            RelativeLayout playbackRlTopBar = rootView.findViewById(id);
            if (playbackRlTopBar == null) {
                break missingId;
            }

            id = R.id.playback_time_picker;
            TimePicker playbackTimePicker = rootView.findViewById(id);
            if (playbackTimePicker == null) {
                break missingId;
            }

            id = R.id.playback_time_picker_end;
            TimePicker playbackTimePickerEnd = rootView.findViewById(id);
            if (playbackTimePickerEnd == null) {
                break missingId;
            }

            id = R.id.playback_tv_selected_date;
            TextView playbackTvSelectedDate = rootView.findViewById(id);
            if (playbackTvSelectedDate == null) {
                break missingId;
            }

            id = R.id.time_picker_divider;
            TextView timePickerDivider = rootView.findViewById(id);
            if (timePickerDivider == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned a view.
            return new PlayPlaybackActivitySelectTimeBinding((RelativeLayout) rootView,
                    calendarPager, playbackCalendarView, playbackIvCancel, playbackIvConfirm,
                    playbackIvNextMonth, playbackIvPreMonth, playbackRlContent, playbackRlTopBar,
                    playbackTimePicker, playbackTimePickerEnd, playbackTvSelectedDate,
                    timePickerDivider);
        }
        // Turns the remembered integer id into its resource name for the message, so the failure
        // points at the layout entry that lacks the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
