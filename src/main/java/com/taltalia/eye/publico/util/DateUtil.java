package com.taltalia.eye.publico.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions for the device protocol.
 */
public class DateUtil {

    /** The date as the XML time that device requests carry, e.g. "2022-09-06T13:05:00". */
    public static String convertToXmlTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(date);
    }
}
