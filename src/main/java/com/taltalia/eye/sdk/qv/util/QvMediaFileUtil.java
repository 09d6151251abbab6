package com.taltalia.eye.sdk.qv.util;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.Calendar;

/**
 * Times of a device's record files.
 */
public class QvMediaFileUtil {

    /**
     * The start of the file as a Calendar; null for a missing file or start time.
     */
    public static Calendar getFileBeginTime(QvMediaFile mediaFile) {
        return mediaFile == null ? null : QvDateTimeUtil.convertCalendar(mediaFile.getStartTime());
    }
}
