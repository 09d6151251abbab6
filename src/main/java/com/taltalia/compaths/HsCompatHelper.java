package com.taltalia.compaths;

import android.content.Context;

import java.util.Locale;

/**
 * Values the HS platform takes in its own form.
 */
public class HsCompatHelper {
    /** Push text languages of the HS push server. */
    private static final int HS_LANG_CHINESE = 0;
    private static final int HS_LANG_ENGLISH = 1;

    /**
     * The HS platform here reports alarms with the QV event codes (AlarmMessageInfo.ALARM_TYPE_*),
     * so a code passes unchanged.
     */
    public static int AlarmTypeHsToQv(int alarmType) {
        return alarmType;
    }

    public static int AlarmTypeQvToHs(int alarmType) {
        return alarmType;
    }

    /**
     * Chinese for a Chinese system language, else English.
     */
    public static int getHSPushSupportLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) ? HS_LANG_CHINESE : HS_LANG_ENGLISH;
    }
}
