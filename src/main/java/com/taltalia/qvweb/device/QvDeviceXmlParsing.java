/*
 * Streams one page of the device's record list with a pull parser, building a media file for each
 * record element and filing it into the search result's lists. readRecordList keeps the current
 * tag name and the open file. Text outside a record sets the error or more value, text inside one
 * goes to readField, and the record's end tag hands the file to add. The media's uid is set only
 * when the page reports no error.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the device's record pages (get.record.list, get.record.alarm), streaming:
 * envelope/body{error, content{more, recordList{record{channel, stream, type, mediaType, start,
 * end, fileName, size, url}}}}.
 */
public class QvDeviceXmlParsing {

    /**
     * Adds the page's records to the media (all, and main stream 0 / sub stream 1 apart). The
     * result is 1 while another page follows, else 0; a device error comes back as the code.
     */
    public static QvResult<Integer> readRecordList(QvDevice device, QvSearchMedia media, InputStream in) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(in, "UTF-8");
        // Both stay 0 when the page lacks the element, so such a page reads as success with no
        // further page.
        int error = 0;
        int more = 0;
        QvMediaFile file = null;
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("record".equals(tag)) {
                    file = new QvMediaFile();
                }
            } else if (event == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if (text.isEmpty()) {
                    continue;
                }
                // Non-numeric error or more text makes Integer.parseInt throw, and the exception
                // leaves the method.
                if (file == null) {
                    if ("error".equals(tag)) {
                        error = Integer.parseInt(text);
                    } else if ("more".equals(tag)) {
                        more = Integer.parseInt(text);
                    }
                } else {
                    readField(file, tag, text);
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("record".equals(parser.getName()) && file != null) {
                    add(media, file);
                    file = null;
                }
                // Clearing the tag at every end tag keeps text that follows a closing tag from
                // being taken as that element's value.
                tag = null;
            }
        }
        // Records read before the end of the document are already in the media, even when the
        // device reports an error.
        if (error != 0) {
            return new QvResult<>(error);
        }
        media.setUid(device.getUmid());
        // For example, more 1 gives QvResult(0, 1), which means another page follows.
        return new QvResult<>(0, more);
    }

    private static void readField(QvMediaFile file, String tag, String text) {
        switch (tag) {
            case "channel":
                // The device counts channels from 1 and the file from 0, so channel 1 is stored as
                // 0.
                file.setChNo(Integer.parseInt(text) - 1);
                break;
            case "stream":
                file.setStream(Integer.parseInt(text));
                break;
            case "mediaType":
                file.setMediaType(Integer.parseInt(text));
                break;
            case "start":
                file.setStartTime(new QvDateTime(text));
                break;
            case "end":
                file.setEndTime(new QvDateTime(text));
                break;
            case "fileName":
                file.setFileName(text);
                break;
            case "url":
                file.setUrl(text);
                break;
            // Tags this switch does not name, such as type and size, are skipped.
            default:
                break;
        }
    }

    /**
     * Lists are created only when missing, so later pages append to the same lists. Stream 1 goes
     * to the sub list; any other stream value, such as 0, goes to the main list.
     */
    private static void add(QvSearchMedia media, QvMediaFile file) {
        if (media.getFileList() == null) {
            media.setFileList(new ArrayList<>());
        }
        media.getFileList().add(file);
        if (file.getStream() == 1) {
            if (media.getSubStreamFileList() == null) {
                media.setSubStreamFileList(new ArrayList<>());
            }
            media.getSubStreamFileList().add(file);
        } else {
            if (media.getMainStreamFileList() == null) {
                media.setMainStreamFileList(new ArrayList<>());
            }
            media.getMainStreamFileList().add(file);
        }
    }
}
