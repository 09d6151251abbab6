/*
 * Turns numeric alarm type codes into localized display names read from the string resources of
 * the given Context. It can also join a list of codes into one comma-separated label. The
 * singleton holds no state, so one instance serves every caller. getAlarmListInfo passes each
 * element to getAlarmEventName, so a code the switch does not know still shows up in the joined
 * text as the unknown label followed by the number.
 */
package com.taltalia.eye.publico.helper;

import android.content.Context;

import com.taltalia.core.R;

import java.util.List;

public class AlarmHelper {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call. Class initialization guarantees exactly one instance even when
     * several threads call it at once.
     */
    private static class SingletonHolder {
        private static final AlarmHelper instance = new AlarmHelper();
    }

    public static AlarmHelper getInstance() {
        return SingletonHolder.instance;
    }

    private AlarmHelper() {
    }

    /**
     * Each case reads exactly one string resource, and codes 5 and 40 share the same text. Codes
     * with no case fall to the default, for example 1, 7, 8, 16 to 19, 34 to 39, 41 to 48,
     * anything above 61, and zero or negatives. Type 7 therefore yields the unknown-alarm string
     * followed by " 7".
     */
    public String getAlarmEventName(Context context, int type) {
        String eventDescription;
        switch (type) {
            case 2:
                eventDescription = context.getString(R.string.channel_type3);
                break;
            case 3:
                eventDescription = context.getString(R.string.ALARM_TYPE_VIDEO_BLIND);
                break;
            case 4:
                eventDescription = context.getString(R.string.ALARM_TYPE_VIDEO_LOSS);
                break;
            case 5:
            case 40:
                eventDescription = context.getString(R.string.channel_type4);
                break;
            case 6:
                eventDescription = context.getString(R.string.key_pir_alarm);
                break;
            case 9:
                eventDescription = context.getString(R.string.key_disk_full);
                break;
            case 10:
                eventDescription = context.getString(R.string.ALARM_TYPE_VIDEO_CROSS);
                break;
            case 11:
                eventDescription = context.getString(R.string.ALARM_TYPE_VIDEO_AREA);
                break;
            case 12:
                eventDescription = context.getString(R.string.alarm_type_in);
                break;
            case 13:
                eventDescription = context.getString(R.string.alarm_type_out);
                break;
            case 14:
                eventDescription = context.getString(R.string.alarm_type_foget);
                break;
            case 15:
                eventDescription = context.getString(R.string.alarm_type_pickup);
                break;
            case 20:
                eventDescription = context.getString(R.string.key_call_answered);
                break;
            case 21:
                eventDescription = context.getString(R.string.key_cry_detection);
                break;
            case 22:
                eventDescription = context.getString(R.string.key_mobile_tracking);
                break;
            case 23:
                eventDescription = context.getString(R.string.alarm_type_humanoid);
                break;
            case 24:
                eventDescription = context.getString(R.string.alarm_type_move);
                break;
            case 25:
                eventDescription = context.getString(R.string.alarm_type_face);
                break;
            case 26:
                eventDescription = context.getString(R.string.alarm_type_loitering);
                break;
            case 27:
                eventDescription = context.getString(R.string.alarm_type_forbidden_parking);
                break;
            case 28:
                eventDescription = context.getString(R.string.alarm_type_gathering);
                break;
            case 29:
                eventDescription = context.getString(R.string.alarm_type_virtual_focus);
                break;
            case 30:
                eventDescription = context.getString(R.string.alarm_type_scene_change);
                break;
            case 31:
                eventDescription = context.getString(R.string.alarm_type_audio_input_abnormal);
                break;
            case 32:
                eventDescription = context.getString(R.string.alarm_type_sound_intensity_rise);
                break;
            case 33:
                eventDescription = context.getString(R.string.alarm_type_sound_intensity_reduce);
                break;
            case 49:
                eventDescription = context.getString(R.string.alarm_type_vehicle);
                break;
            case 50:
                eventDescription = context.getString(R.string.alarm_type_license_plate);
                break;
            case 51:
                eventDescription = context.getString(R.string.key_smd_peds);
                break;
            case 52:
                eventDescription = context.getString(R.string.key_smd_vehc);
                break;
            case 53:
                eventDescription = context.getString(R.string.key_alarm_type_device_reset);
                break;
            case 54:
                eventDescription = context.getString(R.string.key_alarm_type_crossline_human);
                break;
            case 55:
                eventDescription = context.getString(R.string.key_alarm_type_crossline_vehc);
                break;
            case 56:
                eventDescription = context.getString(R.string.key_alarm_type_invade_human);
                break;
            case 57:
                eventDescription = context.getString(R.string.key_alarm_type_invade_vehc);
                break;
            case 58:
                eventDescription = context.getString(R.string.key_alarm_type_areain_human);
                break;
            case 59:
                eventDescription = context.getString(R.string.key_alarm_type_areain_vehc);
                break;
            case 60:
                eventDescription = context.getString(R.string.key_alarm_type_areaout_human);
                break;
            case 61:
                eventDescription = context.getString(R.string.key_alarm_type_areaout_vehc);
                break;
            default:
                // The raw code is appended so that different unmapped types stay distinguishable
                // on screen instead of all reading the same.
                eventDescription = context.getString(R.string.key_unknown_alarm) + " " + type;
                break;
        }
        return eventDescription;
    }

    /**
     * Separates names with a bare comma and no space. For example, [6, 9] gives the PIR name, a
     * comma, then the disk-full name. A null or empty list returns the str_all string instead.
     */
    public String getAlarmListInfo(Context context, List<Integer> alarmTypeList) {
        if (alarmTypeList != null && !alarmTypeList.isEmpty()) {
            int length = alarmTypeList.size();
            StringBuilder types = new StringBuilder();
            // The first name is added before the loop, which starts at index 1, so a comma appears
            // only between names and never at either end. A single-element list gives one name and
            // no comma.
            types.append(getAlarmEventName(context, alarmTypeList.get(0)));
            for (int i = 1; i < length; i++) {
                types.append(",").append(getAlarmEventName(context, alarmTypeList.get(i)));
            }
            return types.toString();
        }
        return context.getString(R.string.str_all);
    }

    /**
     * Returns true for exactly 5 and 40, the two codes that getAlarmEventName maps to the same
     * channel_type4 text.
     */
    public boolean isAlarmInOrProbeEvent(int type) {
        return type == 40 || type == 5;
    }

}
