/*
 * Reads a device reply with Simple XML along envelope → body → content → system → general and
 * turns it into a QvDeviceGeneralSettingInfo. General holds the current settings as text next to
 * matching support lists, a summer-time block and two Boolean flags. The conversion copies these
 * into the result's constructor by position. The summer-time block is rebuilt separately into a
 * QvDeviceSummerTime, from a type holder and start and end points whose date and time parts stay
 * strings.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the general system settings: language, time, date formats, summer time, storage.
 */
@Root(name = "envelope", strict = false)
public class GetSystemGeneralResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Expects body, content, system and general to be present, because it dereferences each
     * without a check. Every other field passes through unchanged, including nulls for absent
     * elements.
     */
    public QvDeviceGeneralSettingInfo convertToQvDeviceGeneralSettingInfo() {
        General g = body.getContent().getSystem().getGeneral();
        // Stays null when the reply has no dstset, and that null is what the result receives.
        QvDeviceSummerTime dst = null;
        if (g.getDstset() != null) {
            Dstset d = g.getDstset();
            dst = new QvDeviceSummerTime();
            // Enabled is copied even when type, start or end are missing; it is a primitive, so it
            // reads as false by default.
            dst.setEnabled(d.isEnabled());
            // Type, start and end are each guarded on their own. So a dstset with only start set
            // still fills the start fields and leaves the type and end setters uncalled.
            if (d.getType() != null) {
                dst.setType(d.getType().getValue());
                dst.setSupported(d.getType().getSupported());
            }
            // Copies all seven parts of the start point as strings; any part missing from the
            // reply is copied as null.
            if (d.getStart() != null) {
                dst.setStartYear(d.getStart().getYear());
                dst.setStartMonth(d.getStart().getMonth());
                dst.setStartDay(d.getStart().getDay());
                dst.setStartWeek(d.getStart().getWeek());
                dst.setStartWeekday(d.getStart().getWeekday());
                dst.setStartHour(d.getStart().getHour());
                dst.setStartMinute(d.getStart().getMinute());
            }
            // Mirrors the start block for the end point.
            if (d.getEnd() != null) {
                dst.setEndYear(d.getEnd().getYear());
                dst.setEndMonth(d.getEnd().getMonth());
                dst.setEndDay(d.getEnd().getDay());
                dst.setEndWeek(d.getEnd().getWeek());
                dst.setEndWeekday(d.getEnd().getWeekday());
                dst.setEndHour(d.getEnd().getHour());
                dst.setEndMinute(d.getEnd().getMinute());
            }
        }
        // Eighteen arguments matched only by position. Most are strings, so reordering two of them
        // still compiles but swaps their values. autoSyncTime and supportHostName are Boolean
        // wrappers and arrive as null when absent.
        return new QvDeviceGeneralSettingInfo(g.getLanguage(), g.getSupportLanguages(), g.getAutoSyncTime(),
                g.getTimeZone(), g.getDateTime(), g.getDateSplit(), g.getSupportDateSplits(), g.getDateFormat(),
                g.getSupportDateFormats(), g.getTimeFormat(), g.getSupportTimeFormats(), dst, g.getOnStorageFull(),
                g.getDeviceId(), g.getVideoStandard(), g.getSupportVideoStandards(), g.getHostName(),
                g.getSupportHostName());
    }

    @Root(strict = false)
    public static class Body {
        /**
         * A missing error element reads as 0.
         */
        @Element(required = false)
        private int error;
        @Element(required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private System system;

        public System getSystem() {
            return system;
        }
    }

    /**
     * Named System, so inside this outer class the simple name System refers to this type, and
     * java.lang.System must be written fully qualified.
     */
    @Root(strict = false)
    public static class System {
        @Element(required = false)
        private General general;

        public General getGeneral() {
            return general;
        }
    }

    @Root(strict = false)
    public static class General {
        @Element(required = false)
        private String language;
        @Element(required = false)
        private String supportLanguages;
        /**
         * A Boolean wrapper, so a missing element is null rather than false.
         */
        @Element(required = false)
        private Boolean autoSyncTime;
        @Element(required = false)
        private String timeZone;
        /**
         * Date and time text is passed through as sent, without parsing.
         */
        @Element(required = false)
        private String dateTime;
        @Element(required = false)
        private String dateSplit;
        /**
         * Support lists are kept as single unparsed strings, and splitting them is left to the
         * consumer.
         */
        @Element(required = false)
        private String supportDateSplits;
        @Element(required = false)
        private String dateFormat;
        @Element(required = false)
        private String supportDateFormats;
        @Element(required = false)
        private String timeFormat;
        @Element(required = false)
        private String supportTimeFormats;
        @Element(required = false)
        private Dstset dstset;
        @Element(required = false)
        private String onStorageFull;
        @Element(required = false)
        private String deviceId;
        @Element(required = false)
        private String videoStandard;
        @Element(required = false)
        private String supportVideoStandards;
        @Element(required = false)
        private String hostName;
        /**
         * Also a Boolean wrapper, so it is null when absent.
         */
        @Element(required = false)
        private Boolean supportHostName;

        public String getLanguage() {
            return language;
        }

        public String getSupportLanguages() {
            return supportLanguages;
        }

        public Boolean getAutoSyncTime() {
            return autoSyncTime;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getDateSplit() {
            return dateSplit;
        }

        public String getSupportDateSplits() {
            return supportDateSplits;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public String getSupportDateFormats() {
            return supportDateFormats;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getSupportTimeFormats() {
            return supportTimeFormats;
        }

        public Dstset getDstset() {
            return dstset;
        }

        public String getOnStorageFull() {
            return onStorageFull;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getVideoStandard() {
            return videoStandard;
        }

        public String getSupportVideoStandards() {
            return supportVideoStandards;
        }

        public String getHostName() {
            return hostName;
        }

        public Boolean getSupportHostName() {
            return supportHostName;
        }
    }

    /**
     * Groups the switch, the type holder and two boundary points; the conversion reads each part
     * independently.
     */
    @Root(strict = false)
    public static class Dstset {
        /**
         * A primitive, so a missing enabled element reads as false.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private Type type;
        @Element(required = false)
        private Point start;
        @Element(required = false)
        private Point end;

        public boolean isEnabled() {
            return enabled;
        }

        public Type getType() {
            return type;
        }

        public Point getStart() {
            return start;
        }

        public Point getEnd() {
            return end;
        }
    }

    /**
     * Holds the chosen summer-time type value together with its supported text, both unparsed.
     */
    @Root(strict = false)
    public static class Type {
        @Element(required = false)
        private String value;
        @Element(required = false)
        private String supported;

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * One summer-time boundary. Every part is text and may be null when the reply omits it.
     */
    @Root(strict = false)
    public static class Point {
        @Element(required = false)
        private String year;
        @Element(required = false)
        private String month;
        @Element(required = false)
        private String day;
        @Element(required = false)
        private String week;
        @Element(required = false)
        private String weekday;
        @Element(required = false)
        private String hour;
        @Element(required = false)
        private String minute;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getWeekday() {
            return weekday;
        }

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }
    }
}
