package com.taltalia.eye.file.util;

import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.qvlib.util.QvEncrypt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the snapshots (.jpg) and recordings (.mp4) in one folder. Their names carry the device
 * and the time: the player's "cid_yyyyMMddHHmmssSSS.ext", and a download's
 * "yyyyMMddHHmmssSSS_cid&lt;short MD5 of cid&gt;_code&lt;short MD5 of code&gt;.ext".
 */
public class LocalFileUtil {

    private static final Pattern NAME = Pattern.compile(
            "^(?:(.+)_)?(\\d{17})(?:_cid([0-9a-fA-F]+)_code[0-9a-fA-F]*)?\\.(jpg|mp4)$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Adds the matching files of folder path to list, newest first.
     *
     * @param objId a device cid, or "All Devices"
     * @param type  "jpg", "mp4" or "All Types"
     * @param time  a day as yyyyMMdd, or "All Days"
     */
    public static void searchImageAndVideo(String path, List<MediaGridItem> list, String objId, String type,
                                           String time) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) return;
        List<MediaGridItem> found = new ArrayList<>();
        for (File file : files) {
            Matcher m = NAME.matcher(file.getName());
            if (!file.isFile() || !m.matches()) continue;
            String ext = m.group(4).toLowerCase(Locale.ENGLISH);
            String stamp = m.group(2);
            if (!"All Types".equals(type) && !ext.equals(type)) continue;
            if (!"All Days".equals(time) && !stamp.startsWith(time)) continue;
            if (!"All Devices".equals(objId) && !objId.equals(m.group(1))
                    && !(m.group(3) != null && objId != null
                    && m.group(3).equalsIgnoreCase(QvEncrypt.getCompressMD5(objId)))) continue;
            MediaGridItem item = new MediaGridItem(file.getAbsolutePath(),
                    stamp.substring(0, 4) + "-" + stamp.substring(4, 6) + "-" + stamp.substring(6, 8));
            item.setFileName(file.getName());
            item.setType("mp4".equals(ext) ? MediaGridItem.TYPE_VIDEO : MediaGridItem.TYPE_IMAGE);
            found.add(item);
        }
        // newest first inside a day: the time stamp of the name, compared as text
        Collections.sort(found, (a, b) -> stampOf(b).compareTo(stampOf(a)));
        list.addAll(found);
    }

    private static String stampOf(MediaGridItem item) {
        Matcher m = NAME.matcher(item.getFileName());
        return m.matches() ? m.group(2) : "";
    }
}
