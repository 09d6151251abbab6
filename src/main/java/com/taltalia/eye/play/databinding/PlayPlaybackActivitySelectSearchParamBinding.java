/*
 * Wraps the views of the play_playback_activity_select_search_param layout in one object whose
 * public final fields point straight at each child view, so callers skip repeated lookups. Both
 * inflate overloads build the view tree from that layout and hand its root to bind. bind finds
 * every required child by id and wraps the two included sub-layouts in their own binding classes.
 * It then either builds the object through the private constructor or throws, naming the first id
 * it could not find. No field changes after construction.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.TimeTextView;
import com.taltalia.eye.publico.widget.picker.DatePicker;
import com.taltalia.eye.publico.widget.picker.TimePicker;

public final class PlayPlaybackActivitySelectSearchParamBinding implements ViewBinding {
    /**
     * Root of the layout, exposed only through getRoot; bind always stores the view it was given
     * here, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final RelativeLayout deviceRlEndTime;

    @NonNull
    public final ConstraintLayout deviceRlSelectChannels;

    @NonNull
    public final RelativeLayout deviceRlStartTime;

    @NonNull
    public final TextView deviceTvEndTime;

    @NonNull
    public final TextView deviceTvSelectChannels;

    @NonNull
    public final TextView deviceTvStartTime;

    @NonNull
    public final ImageView ivLeftIndicator;

    @NonNull
    public final ImageView ivRightIndicator;

    /**
     * Not a view but a nested binding over the included layout found under ll_alarm_types, built
     * in bind from that included root view.
     */
    @NonNull
    public final PlayAlarmIncludeAlarmTypeBinding llAlarmTypes;

    /**
     * Nested binding over the layout found under ll_types, built the same way as llAlarmTypes.
     */
    @NonNull
    public final PlayPlaybackTypeBinding llTypes;

    /**
     * Refers to the very same object as rootView, because bind assigns the root itself here
     * instead of looking it up, so both references act on one view.
     */
    @NonNull
    public final LinearLayout playbackLlSelectSearchParam;

    @NonNull
    public final RelativeLayout playbackRlSearchDate;

    @NonNull
    public final RelativeLayout playbackRlStream;

    @NonNull
    public final TextView playbackTvSearchDate;

    @NonNull
    public final TextView playbackTvStream;

    @NonNull
    public final TimeTextView rbEndtime;

    @NonNull
    public final TimeTextView rbStarttime;

    @NonNull
    public final LinearLayout rlChannelTime;

    @NonNull
    public final RelativeLayout rlChannelType;

    @NonNull
    public final RelativeLayout rlPicker;

    @NonNull
    public final TimePicker timePicker;

    @NonNull
    public final Button toPlayback;

    @NonNull
    public final TextView tvStartChannel;

    @NonNull
    public final TextView tvTypeName;

    @NonNull
    public final TextView tvWhich;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor just copies references and checks nothing itself.
     */
    private PlayPlaybackActivitySelectSearchParamBinding(@NonNull LinearLayout rootView,
            @NonNull DatePicker datePicker, @NonNull RelativeLayout deviceRlEndTime,
            @NonNull ConstraintLayout deviceRlSelectChannels,
            @NonNull RelativeLayout deviceRlStartTime, @NonNull TextView deviceTvEndTime,
            @NonNull TextView deviceTvSelectChannels, @NonNull TextView deviceTvStartTime,
            @NonNull ImageView ivLeftIndicator, @NonNull ImageView ivRightIndicator,
            @NonNull PlayAlarmIncludeAlarmTypeBinding llAlarmTypes,
            @NonNull PlayPlaybackTypeBinding llTypes,
            @NonNull LinearLayout playbackLlSelectSearchParam,
            @NonNull RelativeLayout playbackRlSearchDate, @NonNull RelativeLayout playbackRlStream,
            @NonNull TextView playbackTvSearchDate, @NonNull TextView playbackTvStream,
            @NonNull TimeTextView rbEndtime, @NonNull TimeTextView rbStarttime,
            @NonNull LinearLayout rlChannelTime, @NonNull RelativeLayout rlChannelType,
            @NonNull RelativeLayout rlPicker, @NonNull TimePicker timePicker,
            @NonNull Button toPlayback, @NonNull TextView tvStartChannel,
            @NonNull TextView tvTypeName, @NonNull TextView tvWhich) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.deviceRlEndTime = deviceRlEndTime;
        this.deviceRlSelectChannels = deviceRlSelectChannels;
        this.deviceRlStartTime = deviceRlStartTime;
        this.deviceTvEndTime = deviceTvEndTime;
        this.deviceTvSelectChannels = deviceTvSelectChannels;
        this.deviceTvStartTime = deviceTvStartTime;
        this.ivLeftIndicator = ivLeftIndicator;
        this.ivRightIndicator = ivRightIndicator;
        this.llAlarmTypes = llAlarmTypes;
        this.llTypes = llTypes;
        this.playbackLlSelectSearchParam = playbackLlSelectSearchParam;
        this.playbackRlSearchDate = playbackRlSearchDate;
        this.playbackRlStream = playbackRlStream;
        this.playbackTvSearchDate = playbackTvSearchDate;
        this.playbackTvStream = playbackTvStream;
        this.rbEndtime = rbEndtime;
        this.rbStarttime = rbStarttime;
        this.rlChannelTime = rlChannelTime;
        this.rlChannelType = rlChannelType;
        this.rlPicker = rlPicker;
        this.timePicker = timePicker;
        this.toPlayback = toPlayback;
        this.tvStartChannel = tvStartChannel;
        this.tvTypeName = tvTypeName;
        this.tvWhich = tvWhich;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): with no parent, the layout root gets no
     * parent-derived layout params and stays unattached.
     */
    @NonNull
    public static PlayPlaybackActivitySelectSearchParamBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so the root's layout params from XML are resolved
     * against it; attaching is always done by hand afterwards. Precondition: when attachToParent
     * is true, parent must be non-null, or parent.addView throws NullPointerException.
     */
    @NonNull
    public static PlayPlaybackActivitySelectSearchParamBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when the caller asks to attach, because with true
        // LayoutInflater.inflate returns the parent rather than the layout root, and bind needs
        // the layout root.
        View root = inflater.inflate(R.layout.play_playback_activity_select_search_param, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing the exception is thrown while the
        // root is already added to the parent.
        return bind(root);
    }

    /**
     * Looks up each required child with findViewById, which searches rootView and its descendants,
     * in a fixed order, keeping the id currently being checked in id. The root must be a
     * LinearLayout; otherwise the cast at the playbackLlSelectSearchParam step throws
     * ClassCastException once the lookups before it have succeeded.
     */
    @NonNull
    public static PlayPlaybackActivitySelectSearchParamBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The only normal exit from this labeled block is the return at its end, so reaching the
        // code after it means a break fired. Example: if datePicker is found but
        // device_rl_end_time is not, id was last set to R.id.device_rl_end_time and the exception
        // names that id; the later views are never checked, so only the first absent one in this
        // order is reported.
        missingId: {
            id = R.id.datePicker;
            DatePicker datePicker = rootView.findViewById(id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.device_rl_end_time;
            RelativeLayout deviceRlEndTime = rootView.findViewById(id);
            if (deviceRlEndTime == null) {
                break missingId;
            }

            id = R.id.device_rl_select_channels;
            ConstraintLayout deviceRlSelectChannels = rootView.findViewById(id);
            if (deviceRlSelectChannels == null) {
                break missingId;
            }

            id = R.id.device_rl_start_time;
            RelativeLayout deviceRlStartTime = rootView.findViewById(id);
            if (deviceRlStartTime == null) {
                break missingId;
            }

            id = R.id.device_tv_end_time;
            TextView deviceTvEndTime = rootView.findViewById(id);
            if (deviceTvEndTime == null) {
                break missingId;
            }

            id = R.id.device_tv_select_channels;
            TextView deviceTvSelectChannels = rootView.findViewById(id);
            if (deviceTvSelectChannels == null) {
                break missingId;
            }

            id = R.id.device_tv_start_time;
            TextView deviceTvStartTime = rootView.findViewById(id);
            if (deviceTvStartTime == null) {
                break missingId;
            }

            id = R.id.iv_left_indicator;
            ImageView ivLeftIndicator = rootView.findViewById(id);
            if (ivLeftIndicator == null) {
                break missingId;
            }

            id = R.id.iv_right_indicator;
            ImageView ivRightIndicator = rootView.findViewById(id);
            if (ivRightIndicator == null) {
                break missingId;
            }

            id = R.id.ll_alarm_types;
            View llAlarmTypes = rootView.findViewById(id);
            if (llAlarmTypes == null) {
                break missingId;
            }
            // The included layout's root is found by its include id and passed to the nested
            // binding's bind, which resolves that layout's own children.
            PlayAlarmIncludeAlarmTypeBinding binding_llAlarmTypes = PlayAlarmIncludeAlarmTypeBinding.bind(llAlarmTypes);

            id = R.id.ll_types;
            View llTypes = rootView.findViewById(id);
            if (llTypes == null) {
                break missingId;
            }
            PlayPlaybackTypeBinding binding_llTypes = PlayPlaybackTypeBinding.bind(llTypes);

            // No lookup here, so this step can never break out; the root itself becomes this
            // field, and a root that is not a LinearLayout fails at this cast.
            LinearLayout playbackLlSelectSearchParam = (LinearLayout) rootView;

            id = R.id.playback_rl_search_date;
            RelativeLayout playbackRlSearchDate = rootView.findViewById(id);
            if (playbackRlSearchDate == null) {
                break missingId;
            }

            id = R.id.playback_rl_stream;
            RelativeLayout playbackRlStream = rootView.findViewById(id);
            if (playbackRlStream == null) {
                break missingId;
            }

            id = R.id.playback_tv_search_date;
            TextView playbackTvSearchDate = rootView.findViewById(id);
            if (playbackTvSearchDate == null) {
                break missingId;
            }

            id = R.id.playback_tv_stream;
            TextView playbackTvStream = rootView.findViewById(id);
            if (playbackTvStream == null) {
                break missingId;
            }

            id = R.id.rb_endtime;
            TimeTextView rbEndtime = rootView.findViewById(id);
            if (rbEndtime == null) {
                break missingId;
            }

            id = R.id.rb_starttime;
            TimeTextView rbStarttime = rootView.findViewById(id);
            if (rbStarttime == null) {
                break missingId;
            }

            id = R.id.rl_channel_time;
            LinearLayout rlChannelTime = rootView.findViewById(id);
            if (rlChannelTime == null) {
                break missingId;
            }

            id = R.id.rl_channel_type;
            RelativeLayout rlChannelType = rootView.findViewById(id);
            if (rlChannelType == null) {
                break missingId;
            }

            id = R.id.rl_picker;
            RelativeLayout rlPicker = rootView.findViewById(id);
            if (rlPicker == null) {
                break missingId;
            }

            id = R.id.timePicker;
            TimePicker timePicker = rootView.findViewById(id);
            if (timePicker == null) {
                break missingId;
            }

            id = R.id.to_playback;
            Button toPlayback = rootView.findViewById(id);
            if (toPlayback == null) {
                break missingId;
            }

            id = R.id.tv_start_channel;
            TextView tvStartChannel = rootView.findViewById(id);
            if (tvStartChannel == null) {
                break missingId;
            }

            id = R.id.tv_type_name;
            TextView tvTypeName = rootView.findViewById(id);
            if (tvTypeName == null) {
                break missingId;
            }

            id = R.id.tvWhich;
            TextView tvWhich = rootView.findViewById(id);
            if (tvWhich == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view; the same root is passed both as
            // rootView and, through playbackLlSelectSearchParam, as a public field.
            return new PlayPlaybackActivitySelectSearchParamBinding((LinearLayout) rootView,
                    datePicker, deviceRlEndTime, deviceRlSelectChannels, deviceRlStartTime,
                    deviceTvEndTime, deviceTvSelectChannels, deviceTvStartTime, ivLeftIndicator,
                    ivRightIndicator, binding_llAlarmTypes, binding_llTypes,
                    playbackLlSelectSearchParam, playbackRlSearchDate, playbackRlStream,
                    playbackTvSearchDate, playbackTvStream, rbEndtime, rbStarttime, rlChannelTime,
                    rlChannelType, rlPicker, timePicker, toPlayback, tvStartChannel, tvTypeName,
                    tvWhich);
        }
        // getResourceName turns the integer id back into its full resource name, so the message
        // names the view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a binding with an unset
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
