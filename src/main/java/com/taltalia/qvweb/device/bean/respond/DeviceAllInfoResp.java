/*
 * Read-only Simple XML model of the reply envelope that carries every device setting in one
 * content element. The converter fills it by matching element names to field names. strict=false
 * means unknown elements are ignored, and required=false means a missing element leaves its field
 * at the default: null for objects, 0 for numbers and false for primitive booleans. Callers read
 * body, check error, then walk content's optional sections, null-checking each one.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply with all settings of a device at once; each section of the content is optional.
 */
@Root(name = "envelope", strict = false)
public class DeviceAllInfoResp {
    /**
     * Null when the reply has no body element, so getBody() must be checked before getError().
     */
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * Defaults to 0 when the element is absent, which reads the same as a success code;
         * content should still be null-checked.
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
        /**
         * mirror, rotate, vionoff and summertime share the Value type, so each is read from a
         * value child inside its own element and kept as raw text.
         */
        @Element(required = false)
        private Value mirror;
        @Element(required = false)
        private Value rotate;
        @Element(required = false)
        private Value vionoff;
        /**
         * tfCard, info, time and the other object sections are null when absent, so each must be
         * null-checked before use.
         */
        @Element(required = false)
        private TfCard tfCard;
        @Element(required = false)
        private Info info;
        /**
         * fps and fpsMode are ints. A missing element leaves 0, which cannot be told apart from a
         * real 0, and a non-numeric value makes decoding of the whole reply fail.
         */
        @Element(required = false)
        private int fps;
        @Element(required = false)
        private int fpsMode;
        @Element(required = false)
        private Time time;
        @Element(required = false)
        private Value summertime;
        @Element(required = false)
        private Channel channel;
        @Element(required = false)
        private String upgradeStatus;
        @Element(required = false)
        private String latestVersion;
        @Element(required = false)
        private String latestReleaseTime;
        @Element(required = false)
        private String key;
        @Element(required = false)
        private String devability;
        @Element(required = false)
        private MoveDetection moveDetection;
        @Element(required = false)
        private Crydetection crydetection;
        @Element(required = false)
        private Humandetection humandetection;
        @Element(required = false)
        private HumanTrace humantrace;
        /**
         * ledstatus has its own LedStatus type, though like Value it holds just one value string.
         */
        @Element(required = false)
        private LedStatus ledstatus;
        @Element(required = false)
        private NetWork netWork;
        @Element(required = false)
        private WifiInfo wifiInfo;
        @Element(required = false)
        private InfraredLight infraredLight;
        @Element(required = false)
        private Status status;

        public Value getMirror() {
            return mirror;
        }

        public Value getRotate() {
            return rotate;
        }

        public Value getVionoff() {
            return vionoff;
        }

        public TfCard getTfCard() {
            return tfCard;
        }

        public Info getInfo() {
            return info;
        }

        public int getFps() {
            return fps;
        }

        public int getFpsMode() {
            return fpsMode;
        }

        public Time getTime() {
            return time;
        }

        public Value getSummertime() {
            return summertime;
        }

        public Channel getChannel() {
            return channel;
        }

        public String getUpgradeStatus() {
            return upgradeStatus;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public String getLatestReleaseTime() {
            return latestReleaseTime;
        }

        public String getKey() {
            return key;
        }

        public String getDevability() {
            return devability;
        }

        public MoveDetection getMoveDetection() {
            return moveDetection;
        }

        public Crydetection getCrydetection() {
            return crydetection;
        }

        public Humandetection getHumandetection() {
            return humandetection;
        }

        public HumanTrace getHumantrace() {
            return humantrace;
        }

        public LedStatus getLedstatus() {
            return ledstatus;
        }

        public NetWork getNetWork() {
            return netWork;
        }

        public WifiInfo getWifiInfo() {
            return wifiInfo;
        }

        public InfraredLight getInfraredLight() {
            return infraredLight;
        }

        public Status getStatus() {
            return status;
        }
    }

    @Root(strict = false)
    public static class Value {
        /**
         * The single child read for each Value section; null if the device omits it.
         */
        @Element(required = false)
        private String value;

        public String getValue() {
            return value;
        }
    }

    @Root(strict = false)
    public static class TfCard {
        /**
         * totalSum and freeSum are longs, so sizes above the int range decode without overflow;
         * formatting is kept as text.
         */
        @Element(required = false)
        private String formatting;
        /**
         * The path to the disk entries is tfCard, then a dataList element for this field, then a
         * second dataList element for the non-inline list inside DataList, then one data element
         * per disk.
         */
        @Element(required = false)
        private DataList dataList;
        @Element(required = false)
        private long totalSum;
        @Element(required = false)
        private long freeSum;

        public String getFormatting() {
            return formatting;
        }

        public DataList getDataList() {
            return dataList;
        }

        public long getTotalSum() {
            return totalSum;
        }

        public long getFreeSum() {
            return freeSum;
        }
    }

    @Root(strict = false)
    public static class DataList {
        /**
         * Null when the inner dataList element is absent, so callers must check it before
         * iterating.
         */
        @ElementList(required = false, entry = "data")
        private List<Data> dataList;

        public List<Data> getDataList() {
            return dataList;
        }
    }

    @Root(strict = false)
    public static class Data {
        /**
         * Describes one disk: exist and status stay raw strings, diskId is an int, and total and
         * free are longs that default to 0 when missing.
         */
        @Element(required = false)
        private String exist;
        @Element(required = false)
        private int diskId;
        @Element(required = false)
        private String status;
        @Element(required = false)
        private long total;
        @Element(required = false)
        private long free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public String getStatus() {
            return status;
        }

        public long getTotal() {
            return total;
        }

        public long getFree() {
            return free;
        }
    }

    @Root(strict = false)
    public static class Info {
        /**
         * All four values are passed through as text; neither the version nor the date is parsed.
         */
        @Element(required = false)
        private String mac;
        @Element(required = false)
        private String version;
        @Element(required = false)
        private String releaseDate;
        @Element(required = false)
        private String model;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }
    }

    @Root(strict = false)
    public static class Time {
        /**
         * timeZone and datetime are raw strings; no date parsing happens here.
         */
        @Element(required = false)
        private String timeZone;
        @Element(required = false)
        private String datetime;
        @Element(required = false)
        private Dstset dstset;

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }

        public Dstset getDstset() {
            return dstset;
        }
    }

    @Root(strict = false)
    public static class Dstset {
        /**
         * enabled is a primitive, so an absent enabled element reads as off.
         */
        @Element(required = false)
        private boolean enabled;
        /**
         * type is an object, read as a type element with value and supported children, unlike the
         * plain string type in SetTimeZoneContent.Dstset.
         */
        @Element(required = false)
        private Type type;
        @Element(required = false)
        private Start start;
        @Element(required = false)
        private End end;

        public boolean isEnabled() {
            return enabled;
        }

        public Type getType() {
            return type;
        }

        public Start getStart() {
            return start;
        }

        public End getEnd() {
            return end;
        }
    }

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

    @Root(strict = false)
    public static class Start {
        /**
         * All six parts are strings here, whereas SetTimeZoneContent.Point sends ints. A caller
         * copying a read rule into a request must parse each one, and a part missing from the
         * reply stays null rather than 0.
         */
        @Element(required = false)
        private String year;
        @Element(required = false)
        private String month;
        @Element(required = false)
        private String day;
        @Element(required = false)
        private String week;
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

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }
    }

    /**
     * Adds nothing of its own. It lets the end element bind to its own type while reusing Start's
     * fields, which Simple XML also reads from the superclass.
     */
    @Root(strict = false)
    public static class End extends Start {
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * id is an int that defaults to 0 when absent, so a reply without an id reads as channel
         * 0.
         */
        @Element(required = false)
        private int id;
        /**
         * Element names are case sensitive: this field expects motionDetection in camel case,
         * while the next expects lowercase recordconfig, exactly as the fields are written.
         */
        @Element(required = false)
        private MotionDetection motionDetection;
        @Element(required = false)
        private RecordConfig recordconfig;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }

        public RecordConfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(strict = false)
    public static class MotionDetection {
        /**
         * enabled here is a String, unlike the boolean enabled of the other detection sections, so
         * callers compare its text.
         */
        @Element(required = false)
        private String enabled;
        @Element(required = false)
        private int sensitivity;
        @Element(required = false)
        private String range;
        /**
         * whistleEnable and alarmLightEnable are Boolean objects, so null means the device did not
         * send the element; a primitive boolean could not tell that apart from false.
         */
        @Element(required = false)
        private Boolean whistleEnable;
        @Element(required = false)
        private Boolean alarmLightEnable;

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }

        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }
    }

    @Root(strict = false)
    public static class RecordConfig {
        /**
         * recordcontrol is raw text. schedule is null when the reply omits it, so check it before
         * reading days.
         */
        @Element(required = false)
        private String recordcontrol;
        @Element(required = false)
        private Schedule schedule;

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
         * Each day has its own empty subclass of Day. All seven read the same single time element,
         * and a day missing from the reply stays null.
         */
        @Element(required = false)
        private Monday monday;
        @Element(required = false)
        private Tuesday tuesday;
        @Element(required = false)
        private Wednesday wednesday;
        @Element(required = false)
        private Thursday thursday;
        @Element(required = false)
        private Friday friday;
        @Element(required = false)
        private Saturday saturday;
        @Element(required = false)
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    @Root(strict = false)
    public static class Day {
        @Element(required = false)
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    /**
     * Adds no fields; it only gives the monday field its own declared type.
     */
    @Root(strict = false)
    public static class Monday extends Day {
    }

    @Root(strict = false)
    public static class Tuesday extends Day {
    }

    @Root(strict = false)
    public static class Wednesday extends Day {
    }

    @Root(strict = false)
    public static class Thursday extends Day {
    }

    @Root(strict = false)
    public static class Friday extends Day {
    }

    @Root(strict = false)
    public static class Saturday extends Day {
    }

    @Root(strict = false)
    public static class Sunday extends Day {
    }

    @Root(strict = false)
    public static class VideoTime {
        /**
         * type, start and end are kept as raw text with no time parsing.
         */
        @Element(required = false)
        private String type;
        @Element(required = false)
        private String start;
        @Element(required = false)
        private String end;

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    @Root(strict = false)
    public static class MoveDetection {
        /**
         * A primitive boolean, so an absent enabled element and an explicit false both read as
         * false.
         */
        @Element(required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Root(strict = false)
    public static class Crydetection {
        /**
         * Its shape matches SetCryingDetectionContent.Crydetection, so read values can be fed back
         * into a request. Both fields default to false and 0 when missing.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }

    @Root(strict = false)
    public static class Humandetection {
        /**
         * enabled is primitive while whistleEnable and alarmLightEnable are nullable, the same
         * split as in MotionDetection.
         */
        @Element(required = false)
        private boolean enabled;
        @Element(required = false)
        private Boolean whistleEnable;
        @Element(required = false)
        private Boolean alarmLightEnable;

        public boolean isEnabled() {
            return enabled;
        }

        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }
    }

    @Root(strict = false)
    public static class HumanTrace {
        @Element(required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Root(strict = false)
    public static class LedStatus {
        @Element(required = false)
        private String value;

        public String getValue() {
            return value;
        }
    }

    @Root(strict = false)
    public static class NetWork {
        /**
         * All four network values, dhcp included, are strings with no parsing or validation; each
         * is null when absent.
         */
        @Element(required = false)
        private String dhcp;
        @Element(required = false)
        private String address;
        @Element(required = false)
        private String gateWay;
        @Element(required = false)
        private String subMask;

        public String getDhcp() {
            return dhcp;
        }

        public String getAddress() {
            return address;
        }

        public String getGateWay() {
            return gateWay;
        }

        public String getSubMask() {
            return subMask;
        }
    }

    @Root(strict = false)
    public static class WifiInfo {
        /**
         * rssi is kept as a string, so any numeric comparison needs the caller to parse it.
         */
        @Element(required = false)
        private String ssid;
        @Element(required = false)
        private String mode;
        @Element(required = false)
        private String rssi;

        public String getSsid() {
            return ssid;
        }

        public String getMode() {
            return mode;
        }

        public String getRssi() {
            return rssi;
        }
    }

    @Root(strict = false)
    public static class InfraredLight {
        @Element(required = false)
        private String mode;

        public String getMode() {
            return mode;
        }
    }

    @Root(strict = false)
    public static class Status {
        /**
         * Every status value is a raw string and is null when the device omits it; none is parsed
         * here.
         */
        @Element(required = false)
        private String volume;
        @Element(required = false)
        private String humandete;
        @Element(required = false)
        private String detetionInfo;
        @Element(required = false)
        private String calling;
        @Element(required = false)
        private String lockstatus;
        @Element(required = false)
        private String smdPeds;
        @Element(required = false)
        private String smdVehc;
        @Element(required = false)
        private String babySitter;

        public String getVolume() {
            return volume;
        }

        public String getHumandete() {
            return humandete;
        }

        public String getDetetionInfo() {
            return detetionInfo;
        }

        public String getCalling() {
            return calling;
        }

        public String getLockstatus() {
            return lockstatus;
        }

        public String getSmdPeds() {
            return smdPeds;
        }

        public String getSmdVehc() {
            return smdVehc;
        }

        public String getBabySitter() {
            return babySitter;
        }
    }
}
