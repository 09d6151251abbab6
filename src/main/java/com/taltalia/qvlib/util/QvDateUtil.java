/*
 * Formats a date with a pattern by passing both to QvTimeUtils.
 */
package com.taltalia.qvlib.util;

import java.util.Date;

public class QvDateUtil {

    public static String date2Str(Date date, String pattern) {
        return QvTimeUtils.date2String(date, pattern);
    }
}
