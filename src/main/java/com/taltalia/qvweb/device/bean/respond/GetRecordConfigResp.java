/*
 * Reads a device reply with Simple XML along envelope → body → content → channel → recordconfig
 * and turns it into a QvDeviceRecordConfigInfo. The conversion copies the five recordconfig text
 * settings unchanged. It then rebuilds the schedule day by day through toScheduleList, giving each
 * of the seven days its own list of QvScheduleTimeInfo. Each day maps from its own wrapper element
 * holding time entries. Within a present schedule, a day that is missing yields an empty list
 * rather than null.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with the record settings of a recorder channel and its time spans per week day.
 */
@Root(name = "envelope", strict = false)
public class GetRecordConfigResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Expects body, content, channel and recordconfig all to be present, because it dereferences
     * each without a check. When schedule is missing, the RecordSchedule is still built and passed
     * on with none of its day setters called, so its lists keep whatever its constructor leaves.
     */
    public QvDeviceRecordConfigInfo convertToQvDeviceRecordConfigInfo() {
        Channel channel = body.getContent().getChannel();
        Recordconfig config = channel.getRecordconfig();
        QvDeviceRecordConfigInfo.RecordSchedule recordSchedule = new QvDeviceRecordConfigInfo.RecordSchedule();
        Schedule schedule = config.getSchedule();
        // Guards only the schedule itself; a null list for any single day is handled inside
        // toScheduleList.
        if (schedule != null) {
            recordSchedule.setMondayScheduleList(toScheduleList(schedule.getMonday()));
            recordSchedule.setTuesdayScheduleList(toScheduleList(schedule.getTuesday()));
            recordSchedule.setWednesdayScheduleList(toScheduleList(schedule.getWednesday()));
            recordSchedule.setThursdayScheduleList(toScheduleList(schedule.getThursday()));
            recordSchedule.setFridayScheduleList(toScheduleList(schedule.getFriday()));
            recordSchedule.setSaturdayScheduleList(toScheduleList(schedule.getSaturday()));
            recordSchedule.setSundayScheduleList(toScheduleList(schedule.getSunday()));
        }
        // Argument order must match the QvDeviceRecordConfigInfo constructor: channel id, stream,
        // prerecord, redundancy, packet length, control, then schedule. The five settings are all
        // strings, so swapping two of them would still compile.
        return new QvDeviceRecordConfigInfo(channel.getId(), config.getRecordstream(), config.getPrerecord(),
                config.getRedundancy(), config.getPacketlength(), config.getRecordcontrol(), recordSchedule);
    }

    /**
     * Builds a new list with one QvScheduleTimeInfo per time entry, in document order, copying
     * start, end and type as text. A null input gives an empty list, so every day set on the
     * schedule is non-null. For example, two time entries for Monday give a two-element list, and
     * no entries give an empty one.
     */
    private static List<QvDeviceRecordConfigInfo.QvScheduleTimeInfo> toScheduleList(List<Time> times) {
        List<QvDeviceRecordConfigInfo.QvScheduleTimeInfo> list = new ArrayList<>();
        if (times != null) {
            for (Time time : times) {
                list.add(new QvDeviceRecordConfigInfo.QvScheduleTimeInfo(time.getStart(), time.getEnd(), time.getType()));
            }
        }
        return list;
    }

    @Root(strict = false)
    public static class Body {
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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * A missing id element reads as 0.
         */
        @Element(required = false)
        private int id;
        @Element(required = false)
        private Recordconfig recordconfig;

        public int getId() {
            return id;
        }

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(strict = false)
    public static class Recordconfig {
        @Element(required = false)
        private String recordstream;
        @Element(required = false)
        private String prerecord;
        @Element(required = false)
        private String redundancy;
        @Element(required = false)
        private String packetlength;
        @Element(required = false)
        private String recordcontrol;
        @Element(required = false)
        private Schedule schedule;

        public String getRecordstream() {
            return recordstream;
        }

        public String getPrerecord() {
            return prerecord;
        }

        public String getRedundancy() {
            return redundancy;
        }

        public String getPacketlength() {
            return packetlength;
        }

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Root(strict = false)
    public static class Schedule {
        /**
         * Each day is read from its own wrapper element, named after the field, holding time
         * children. An absent day stays null here.
         */
        @ElementList(required = false, entry = "time")
        private List<Time> monday;
        @ElementList(required = false, entry = "time")
        private List<Time> tuesday;
        @ElementList(required = false, entry = "time")
        private List<Time> wednesday;
        @ElementList(required = false, entry = "time")
        private List<Time> thursday;
        @ElementList(required = false, entry = "time")
        private List<Time> friday;
        @ElementList(required = false, entry = "time")
        private List<Time> saturday;
        @ElementList(required = false, entry = "time")
        private List<Time> sunday;

        public List<Time> getMonday() {
            return monday;
        }

        public List<Time> getTuesday() {
            return tuesday;
        }

        public List<Time> getWednesday() {
            return wednesday;
        }

        public List<Time> getThursday() {
            return thursday;
        }

        public List<Time> getFriday() {
            return friday;
        }

        public List<Time> getSaturday() {
            return saturday;
        }

        public List<Time> getSunday() {
            return sunday;
        }
    }

    @Root(strict = false)
    public static class Time {
        /**
         * Start, end and type are kept as raw text and passed through unchanged, so no time format
         * is checked here.
         */
        @Element(required = false)
        private String start;
        @Element(required = false)
        private String end;
        @Element(required = false)
        private String type;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getType() {
            return type;
        }
    }
}
