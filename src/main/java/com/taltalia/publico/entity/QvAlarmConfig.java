/*
 * Carries a device's detection alarm settings as a plain object graph of boxed values, lists and
 * nested static classes, with no logic of its own. The outer object holds the switches and
 * numbers. Record, Region, Interval and SmartFilter each group one facet, and Level gives the
 * choices a Record offers. Schedule appears either directly in scheduleList or grouped by weekday
 * in the Day objects of dayList. Boxed fields can be null, and a null reference or list means the
 * value is absent, so readers must check before unboxing.
 */
package com.taltalia.publico.entity;

import java.util.List;

/**
 * A detection alarm of a device (motion, human, PIR …) as the device reports and takes it: on or
 * off, sensitivity, what it sets off (tracking, siren, light, recording), its area, its weekly
 * schedule and its interval. A null field is not sent.
 */
public class QvAlarmConfig {
    private Integer type;
    private Integer id;
    /**
     * Boolean switches are boxed, so each has three states: true, false or null.
     */
    private Boolean enable;
    private Integer sensitivity;
    private Integer maxSensitivity;
    private Boolean onlyTrack;
    private Boolean track;
    private Boolean siren;
    private Boolean alarmLight;
    /**
     * record, region, interval and smartFilter are nested objects, and any of them can be null, so
     * check before reading their fields.
     */
    private Record record;
    private Region region;
    /**
     * scheduleList holds spans directly, with each Schedule's week naming its day, while dayList
     * groups spans by day; both can be set at once, and this class does not tie one to the other.
     */
    private List<Schedule> scheduleList;
    private List<Day> dayList;
    private Integer scheduleMode;
    private Interval interval;
    private SmartFilter smartFilter;

    public QvAlarmConfig() {
    }

    /**
     * Only these four fields are set; every other field, type and id included, stays null.
     */
    public QvAlarmConfig(Boolean enable, Integer sensitivity, Boolean siren, Boolean alarmLight) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.siren = siren;
        this.alarmLight = alarmLight;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Integer getMaxSensitivity() {
        return maxSensitivity;
    }

    public void setMaxSensitivity(Integer maxSensitivity) {
        this.maxSensitivity = maxSensitivity;
    }

    public Boolean getOnlyTrack() {
        return onlyTrack;
    }

    public void setOnlyTrack(Boolean onlyTrack) {
        this.onlyTrack = onlyTrack;
    }

    public Boolean getTrack() {
        return track;
    }

    public void setTrack(Boolean track) {
        this.track = track;
    }

    public Boolean getSiren() {
        return siren;
    }

    public void setSiren(Boolean siren) {
        this.siren = siren;
    }

    public Boolean getAlarmLight() {
        return alarmLight;
    }

    public void setAlarmLight(Boolean alarmLight) {
        this.alarmLight = alarmLight;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<Day> getDayList() {
        return dayList;
    }

    public void setDayList(List<Day> dayList) {
        this.dayList = dayList;
    }

    public Integer getScheduleMode() {
        return scheduleMode;
    }

    public void setScheduleMode(Integer scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public SmartFilter getSmartFilter() {
        return smartFilter;
    }

    public void setSmartFilter(SmartFilter smartFilter) {
        this.smartFilter = smartFilter;
    }

    /**
     * The recording on an alarm: on or off, how long it records on (seconds), and the lengths
     * the device offers.
     */
    public static class Record {
        /**
         * A primitive, so an unset Record reports false rather than null, unlike the outer boxed
         * flags.
         */
        private boolean enable;
        /**
         * recordLatch is boxed and can be null even when enable is true.
         */
        private Integer recordLatch;
        /**
         * The lengths on offer; recordLatch is not checked against them here.
         */
        private List<Level> levelList;

        public Record() {
        }

        /**
         * The list is stored by reference, not copied, so later changes made by the caller show
         * through.
         */
        public Record(boolean enable, Integer recordLatch, List<Level> levelList) {
            this.enable = enable;
            this.recordLatch = recordLatch;
            this.levelList = levelList;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Integer getRecordLatch() {
            return recordLatch;
        }

        public void setRecordLatch(Integer recordLatch) {
            this.recordLatch = recordLatch;
        }

        public List<Level> getLevelList() {
            return levelList;
        }

        public void setLevelList(List<Level> levelList) {
            this.levelList = levelList;
        }
    }

    /**
     * One choice of a list the device offers: its id and its value.
     */
    public static class Level {
        /**
         * Both fields are primitive, so an instance from the default constructor has id 0 and
         * value 0.
         */
        private int id;
        private int value;

        public Level() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * The detection area: a grid of rowNum by colNum cells, data telling which cells are on.
     */
    public static class Region {
        /**
         * The grid size is stored as given, apart from data; for example, rowNum 18 and colNum 22
         * give 396 cells for data to describe.
         */
        private int rowNum;
        private int colNum;
        /**
         * Kept as an opaque string; this class does not parse it.
         */
        private String data;

        public Region() {
        }

        /**
         * Stores the three values as given; data is not derived from the grid size.
         */
        public Region(int rowNum, int colNum, String data) {
            this.rowNum = rowNum;
            this.colNum = colNum;
            this.data = data;
        }

        public int getRowNum() {
            return rowNum;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        public int getColNum() {
            return colNum;
        }

        public void setColNum(int colNum) {
            this.colNum = colNum;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * One time span of a day ("HH:mm:ss" start and end) in which detection is armed; week is the
     * day (0 Monday) or, inside a Day, the span's number.
     */
    public static class Schedule {
        /**
         * A primitive, so a Schedule from the default constructor is disabled, has week 0, and has
         * null start and end.
         */
        private boolean enable;
        private int week;
        /**
         * The times are kept as strings and are not parsed or compared here, so a span such as
         * "08:00:00" to "18:00:00" is stored exactly as given.
         */
        private String start;
        private String end;

        public Schedule() {
        }

        public Schedule(boolean enable, int week, String start, String end) {
            this.enable = enable;
            this.week = week;
            this.start = start;
            this.end = end;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }

    /**
     * The spans of one day of the week (0 Monday … 6 Sunday).
     */
    public static class Day {
        /**
         * Uses the same day numbering as Schedule.week has when a Schedule stands on its own.
         */
        private int week;
        private List<Schedule> scheduleList;

        public Day() {
        }

        /**
         * Leaves scheduleList null, so a caller adding spans must set a list first.
         */
        public Day(int week) {
            this.week = week;
        }

        /**
         * Stores the list reference itself, so the Day shares the list with the caller.
         */
        public Day(int week, List<Schedule> scheduleList) {
            this.week = week;
            this.scheduleList = scheduleList;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public List<Schedule> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(List<Schedule> scheduleList) {
            this.scheduleList = scheduleList;
        }
    }

    /**
     * The time (seconds) between two alarms, and the values the device offers.
     */
    public static class Interval {
        /**
         * The value is boxed and can be null; range lists the values on offer, and value is not
         * checked against them here.
         */
        private Integer value;
        private List<Integer> range;

        public Interval() {
        }

        /**
         * Returns null when unset, and unboxing that into an int throws NullPointerException.
         */
        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        public List<Integer> getRange() {
            // Returns the list reference as stored, so changes made by the caller alter this
            // object.
            return range;
        }

        public void setRange(List<Integer> range) {
            this.range = range;
        }
    }

    /**
     * Which objects raise the alarm: pedestrians and vehicles (1 on, 0 off, null not sent).
     */
    public static class SmartFilter {
        private Integer peds;
        private Integer vehc;

        public SmartFilter() {
        }

        public Integer getPeds() {
            return peds;
        }

        public void setPeds(Integer peds) {
            this.peds = peds;
        }

        public Integer getVehc() {
            return vehc;
        }

        public void setVehc(Integer vehc) {
            this.vehc = vehc;
        }
    }
}
