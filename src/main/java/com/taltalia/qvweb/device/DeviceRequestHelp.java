/*
 * Builds the XML bodies for device CGI commands as OkHttp request bodies; nothing is sent here.
 * Each public method picks a command string and builds its content, either from name/value pairs
 * through els and wrap or from a simple-xml bean through write. It then hands both to envelope,
 * which adds the header with the device record's username, config password and CGI type. el is the
 * one place where values become escaped text, while wrap nests already-built markup as it is. All
 * members are static and keep no state besides constant tables, so calls can come in any order.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The request bodies of the device CGI (POST cgi-bin/cgi). Each is one XML envelope:
 * {@code <envelope><header><command>get.xxx</command><username/><password/><cgitype/></header>
 * <body><content>…</content></body></envelope>}; the login is the device's CGI login (user and
 * its password as stored on the device record), the content holds the command's parameters under
 * the element names of the matching reply.
 */
public class DeviceRequestHelp {

    /**
     * Every body carries this media type, so the device gets UTF-8 XML; envelope also declares
     * UTF-8 in the prolog to match.
     */
    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");
    /**
     * Indexed 0 to 6 in the order of the schedule getters read by recordConfig, so index 0 is
     * Monday.
     */
    private static final String[] WEEK_MONDAY_FIRST = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    /**
     * Indexed by the day number of setVSUAlarmProgram, where 0 is Sunday; for example, day 3 gives
     * wednesday.
     */
    private static final String[] WEEK_SUNDAY_FIRST = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    /**
     * Header elements go out in the fixed order command, username, password, cgitype, and el
     * leaves out any null among them rather than sending it empty. Content that already starts
     * with <content (the output of write) is inserted as is. Anything else, including the empty
     * string, is wrapped, so els("mode", 2) becomes <content><mode>2</mode></content> and ""
     * becomes <content></content>.
     */
    private static RequestBody envelope(QvDevice device, String command, String content) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope><header>");
        el(sb, "command", command);
        el(sb, "username", device.getUsername());
        el(sb, "password", device.getDeviceConfigPassword());
        el(sb, "cgitype", device.getCgiType());
        sb.append("</header><body>");
        if (content.startsWith("<content")) {
            sb.append(content);
        } else {
            sb.append("<content>").append(content).append("</content>");
        }
        sb.append("</body></envelope>");
        return RequestBody.create(XML, sb.toString());
    }

    /** The content bean written by simple-xml (its root is content). */
    private static String write(Object content) {
        // Checked exceptions from simple-xml are rethrown as IllegalArgumentException, so a bean
        // that cannot be serialized fails the builder call instead of producing a partial body.
        StringWriter writer = new StringWriter();
        try {
            new Persister().write(content, writer);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return writer.toString();
    }

    /**
     * A null value drops the whole element; anything else goes through String.valueOf, so booleans
     * become true or false. & is replaced first so that the entities added for < and > are not
     * escaped again: a<b&c becomes a&lt;b&amp;c. Quotes are left unchanged.
     */
    private static StringBuilder el(StringBuilder sb, String name, Object value) {
        if (value == null) {
            return sb;
        }
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return sb.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    /**
     * Takes alternating names and values; for example, els("id", 2, "name", null) gives <id>2</id>
     * because the null pair is skipped. The loop needs i + 1 inside the array, so a trailing name
     * without a value is ignored, and each name must be a String or the cast throws.
     */
    private static String els(Object... nameValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            el(sb, (String) nameValues[i], nameValues[i + 1]);
        }
        return sb.toString();
    }

    /**
     * Neither name nor inner is escaped, so inner must already be markup built by el, els or wrap;
     * an empty inner still yields the pair <name></name>.
     */
    private static String wrap(String name, String inner) {
        return "<" + name + ">" + inner + "</" + name + ">";
    }

    /**
     * Commands without parameters send an empty <content></content> element.
     */
    public static RequestBody initSimpleEnvelope(QvDevice device, String command) {
        return envelope(device, command, "");
    }

    /* ---------------- system, login, secrets ---------------- */

    public static RequestBody getSystemAbilityInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.system.ability");
    }

    public static RequestBody getDeviceInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.device.info");
    }

    public static RequestBody getDeviceAllInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.all");
    }

    public static RequestBody getAttachmentInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.attachment");
    }

    public static RequestBody getDeviceQrCode(QvDevice device) {
        return initSimpleEnvelope(device, "get.qrcode");
    }

    public static RequestBody getSecret(QvDevice device) {
        return initSimpleEnvelope(device, "get.secret");
    }

    public static RequestBody modifyDevOuterAuthCode(QvDevice device, String oldPwd, String newPwd, String encodedKey) {
        // The three values are sent in this order under the given names, and a null one is left
        // out by el.
        return envelope(device, "set.authcode", els("oldAuthCode", oldPwd, "newAuthCode", newPwd, "key", encodedKey));
    }

    public static RequestBody modifyDevOuterAuthCode(QvDevice device, String oldPwd, String newPwd, String encodedKey, boolean isReset) {
        // Same as the four-argument form, plus isReset written as true or false.
        return envelope(device, "set.authcode", els("oldAuthCode", oldPwd, "newAuthCode", newPwd, "key", encodedKey,
                "isReset", isReset));
    }

    public static RequestBody CheckUnlockPassword(QvDevice device, String password) {
        return envelope(device, "check.unlock.password", els("password", password));
    }

    public static RequestBody SetUnlockPassword(QvDevice device, String password, String unlockID) {
        return envelope(device, "set.unlock.password", els("password", password, "unlockId", unlockID));
    }

    public static RequestBody deviceUnlock(QvDevice device, int id, int argument1, String argument2) {
        // All three arguments are sent in order under their own names, with the two ints written
        // in decimal.
        return envelope(device, "set.unlock", els("id", id, "argument1", argument1, "argument2", argument2));
    }

    public static RequestBody openLock(QvDevice device, int id, String unlockID) {
        return envelope(device, "set.lock.open", els("id", id, "unlockId", unlockID));
    }

    public static RequestBody setDebugSyncTime(QvDevice device, String type, String time) {
        return envelope(device, "set.debug.synctime", els("type", type, "time", time));
    }

    /* ---------------- network, Wi-Fi ---------------- */

    public static RequestBody GetNetworkConfig(QvDevice device) {
        return initSimpleEnvelope(device, "get.network");
    }

    public static RequestBody GetNetworkConfigEx(QvDevice device, String secret) {
        // Same command as GetNetworkConfig with a secret element added; a null secret leaves the
        // content empty, which gives exactly the plain form's body.
        return envelope(device, "get.network", els("secret", secret));
    }

    /** The recorder's LAN settings, from the name, DHCP flag, address, mask, gateway and MAC set on the device record. */
    public static RequestBody setNetworkConfiguration(QvDevice device) {
        // Five levels of wrapping (network, base, lanlist, lanlistInfo, lan) hold a single LAN
        // entry, and any null getter value drops just that element from the body.
        return envelope(device, "set.network", wrap("network", wrap("base", wrap("lanlist", wrap("lanlistInfo", wrap("lan",
                els("name", device.getName(), "dhcp", device.isDhcp(), "ipaddress", device.getIpAddress(),
                        "mac", device.getMac(), "subnetmask", device.getSubmask(), "gateway", device.getGateway())))))));
    }

    public static RequestBody setNetworkConfig(QvDevice device) {
        // Also sends set.network, but in a flat layout whose element names (address, idhcp,
        // submask) differ from the ones setNetworkConfiguration builds from the same record.
        return envelope(device, "set.network", wrap("network", els("address", device.getIpAddress(),
                "idhcp", device.isDhcp(), "submask", device.getSubmask(), "gateway", device.getGateway())));
    }

    public static RequestBody setConnectMode(QvDevice device, int mode) {
        return envelope(device, "set.connect.mode", els("mode", mode));
    }

    public static RequestBody getWifiList(QvDevice device) {
        return initSimpleEnvelope(device, "get.wifi.list");
    }

    public static RequestBody setWifiInfo(QvDevice device, String ssid, String pwd) {
        // Both strings pass through el, so any &, < or > in an SSID or password is escaped and
        // does not break the XML.
        return envelope(device, "set.wifi", wrap("wifiInfo", els("ssid", ssid, "password", pwd)));
    }

    /* ---------------- storage ---------------- */

    public static RequestBody getTfCardInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.tfcard");
    }

    public static RequestBody setDeviceTfCardFormat(QvDevice device, int diskId) {
        return envelope(device, "set.hdd.format", els("diskId", diskId));
    }

    /* ---------------- image, video, encoding ---------------- */

    public static RequestBody getScreenFlipState(QvDevice device) {
        return initSimpleEnvelope(device, "get.image");
    }

    /**
     * @param state 1 flips the picture (up_down), 0 leaves it (close)
     * @param angle 90, 180 or 270 rotates the picture, -1 leaves the rotation
     */
    public static RequestBody setScreenFlipState(QvDevice device, int state, int angle) {
        // Only state 1 flips the picture; any other value, not just 0, sends close.
        String content = wrap("mirror", els("value", state == 1 ? "up_down" : "close"));
        // The rotate element is added only for 0, 90, 180 or 270. 0 sends close and 180 sends
        // r180, while -1 or any other angle such as 45 leaves rotate out, so the body carries
        // mirror alone.
        if (angle == 90 || angle == 180 || angle == 270) {
            content += wrap("rotate", els("value", "r" + angle));
        } else if (angle == 0) {
            content += wrap("rotate", els("value", "close"));
        }
        return envelope(device, "set.image", content);
    }

    public static RequestBody getVideoSwitch(QvDevice device) {
        return initSimpleEnvelope(device, "get.video.switch");
    }

    public static RequestBody setVideoSwitch(QvDevice device, int state) {
        // As with the flip state, only 1 sends video_on and every other value sends video_off.
        return envelope(device, "set.video.switch", wrap("vionoff", els("value", state == 1 ? "video_on" : "video_off")));
    }

    public static RequestBody getFps(QvDevice device, int channelId, int streamType) {
        // Channel and stream go as plain integers, whereas setFps sends its channels through a
        // bean.
        return envelope(device, "get.fps", els("channel", channelId, "stream", streamType));
    }

    public static RequestBody setFps(QvDevice device, List<SetFpsContent.Channel> channelList, int useID) {
        // The bean is serialized first; its root is content, so envelope later passes it through
        // unchanged.
        String content = write(new SetFpsContent(channelList));
        // useId is spliced in just before the closing tag, so <content>…</content> becomes
        // <content>…<useId>7</useId></content>. replace acts on every occurrence of the tag, and
        // useId would not be sent if the tag were absent.
        return envelope(device, "set.fps", content.replace("</content>", els("useId", useID) + "</content>"));
    }

    public static RequestBody setVideoCodeConfig(QvDevice device, QvVideoConfigInfo.Channel channel) {
        // The channel id comes first, then the four streams in a fixed order; stream() leaves out
        // any stream that is null.
        StringBuilder sb = new StringBuilder();
        el(sb, "id", channel.getId());
        stream(sb, "mainstream", channel.getMainstream());
        stream(sb, "substream", channel.getSubstream());
        stream(sb, "alarmstream", channel.getAlarmstream());
        stream(sb, "thirdstream", channel.getThirdstream());
        return envelope(device, "set.encode", wrap("channel", sb.toString()));
    }

    /**
     * Each present video parameter becomes <param><value>x</value></param> inside videoformat, in
     * the order shown, and null parameters are skipped. A stream with neither a video nor an audio
     * format still writes an empty element such as <substream></substream>, while a null stream
     * writes nothing.
     */
    private static void stream(StringBuilder sb, String name, QvVideoConfigInfo.Stream stream) {
        if (stream == null) {
            return;
        }
        StringBuilder s = new StringBuilder();
        QvVideoConfigInfo.VideoFormat format = stream.getVideoformat();
        if (format != null) {
            StringBuilder f = new StringBuilder();
            el(f, "enabled", format.isEnabled());
            if (format.getCompression() != null) f.append(wrap("compression", els("value", format.getCompression().getValue())));
            if (format.getEncodingcomplexity() != null) f.append(wrap("encodingcomplexity", els("value", format.getEncodingcomplexity().getValue())));
            if (format.getResolution() != null) f.append(wrap("resolution", els("value", format.getResolution().getValue())));
            if (format.getFps() != null) f.append(wrap("fps", els("value", format.getFps().getValue())));
            if (format.getBitratecontrol() != null) f.append(wrap("bitratecontrol", els("value", format.getBitratecontrol().getValue())));
            if (format.getQuality() != null) f.append(wrap("quality", els("value", format.getQuality().getValue())));
            if (format.getBitrate() != null) f.append(wrap("bitrate", els("value", format.getBitrate().getValue())));
            if (format.getGop() != null) f.append(wrap("gop", els("value", format.getGop().getValue())));
            s.append(wrap("videoformat", f.toString()));
        }
        if (stream.getAudioformat() != null) {
            s.append(wrap("audioformat", els("enabled", stream.getAudioformat().isEnable())));
        }
        sb.append(wrap(name, s.toString()));
    }

    /** Asks for the bit rates a channel's stream supports at a resolution and frame rate. */
    public static RequestBody setVideoFpsConfig(QvDevice device, QvChannelFpsInfo.Content content) {
        // The resolution is taken from getResolutionNum, and any of the four values that is null
        // is left out.
        return envelope(device, "get.encode.bitrate", els("channel", content.getChannel(), "stream", content.getStreamType(),
                "resolution", content.getResolutionNum(), "fps", content.getFps()));
    }

    public static RequestBody GetTimeTitle(QvDevice device) {
        return initSimpleEnvelope(device, "get.osd.time");
    }

    /* ---------------- time ---------------- */

    public static RequestBody getTimeZone(QvDevice device) {
        return initSimpleEnvelope(device, "get.time");
    }

    public static RequestBody setTimeZone(QvDevice device, String timeZone, String time) {
        // Either value may be null, in which case that element is left out of the time block.
        return envelope(device, "set.time", wrap("time", els("timeZone", timeZone, "datetime", time)));
    }

    public static RequestBody setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        // Same command as the other overload, but the content is the simple-xml bean holding the
        // daylight-saving set, passed to envelope as serialized.
        return envelope(device, "set.time", write(new SetTimeZoneContent(dstset)));
    }

    /** @param state 1 turns daylight saving on, 0 off */
    public static RequestBody setSummerTime(QvDevice device, int state) {
        // Only 1 means on; every other value sends off.
        return envelope(device, "set.summertime", wrap("summertime", els("value", state == 1 ? "on" : "off")));
    }

    public static RequestBody getDeviceGeneralSettingInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.system.general");
    }

    public static RequestBody setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        // Elements are appended in a fixed order and each null field is omitted, so only the
        // settings that are filled in are sent.
        StringBuilder sb = new StringBuilder();
        el(sb, "language", info.getLanguage());
        el(sb, "autoSyncTime", info.isAutoSyncTime());
        el(sb, "timeZone", info.getTimeZone());
        el(sb, "dateTime", info.getDateTime());
        el(sb, "dateSplit", info.getDateSplit());
        el(sb, "dateFormat", info.getDateFormat());
        el(sb, "timeFormat", info.getTimeFormat());
        // The daylight-saving block goes between timeFormat and onStorageFull. dstset holds
        // enabled, type as a value element, and start and end, each with year, month, day, week,
        // weekday, hour and minute. A null dst leaves the whole block out.
        QvDeviceSummerTime dst = info.getDst();
        if (dst != null) {
            sb.append(wrap("dstset", els("enabled", dst.isEnabled())
                    + wrap("type", els("value", dst.getType()))
                    + wrap("start", els("year", dst.getStartYear(), "month", dst.getStartMonth(), "day", dst.getStartDay(),
                    "week", dst.getStartWeek(), "weekday", dst.getStartWeekday(), "hour", dst.getStartHour(), "minute", dst.getStartMinute()))
                    + wrap("end", els("year", dst.getEndYear(), "month", dst.getEndMonth(), "day", dst.getEndDay(),
                    "week", dst.getEndWeek(), "weekday", dst.getEndWeekday(), "hour", dst.getEndHour(), "minute", dst.getEndMinute()))));
        }
        el(sb, "onStorageFull", info.getOnStorageFull());
        el(sb, "videoStandard", info.getVideoStandard());
        el(sb, "hostName", info.getHostName());
        // The whole block is nested as system, then general, inside content.
        return envelope(device, "set.system.general", wrap("system", wrap("general", sb.toString())));
    }

    /* ---------------- firmware ---------------- */

    public static RequestBody getDeviceUpgradeStatus(QvDevice device) {
        return initSimpleEnvelope(device, "get.upgrade.status");
    }

    public static RequestBody getDeviceLatestVersion(QvDevice device) {
        return initSimpleEnvelope(device, "get.upgrade.version");
    }

    public static RequestBody setDeviceUpgrade(QvDevice device) {
        return initSimpleEnvelope(device, "set.upgrade");
    }

    public static RequestBody getDeviceUpgradeProcess(QvDevice device) {
        return initSimpleEnvelope(device, "get.upgrade.process");
    }

    /* ---------------- detection ---------------- */

    public static RequestBody getMotionDetection(QvDevice device) {
        return initSimpleEnvelope(device, "get.motiondetection");
    }

    public static RequestBody setMotionDetection(QvDevice device, int channel, boolean enable) {
        // Sends only the channel id and the on/off flag; the other two set.motiondetection
        // builders send different subsets of motionDetection under the same command.
        return envelope(device, "set.motiondetection", wrap("channel", els("id", channel)
                + wrap("motionDetection", els("enabled", enable))));
    }

    public static RequestBody setMotionDetectionSensitivity(QvDevice device, int channelId, boolean isAuto, int sensitivity) {
        // isAuto picks range auto or manual, and sensitivity is sent either way.
        return envelope(device, "set.motiondetection", wrap("channel", els("id", channelId)
                + wrap("motionDetection", els("sensitivity", sensitivity, "range", isAuto ? "auto" : "manual"))));
    }

    /** The switch, sensitivity and alarm light and siren of the motion alarm. */
    public static RequestBody setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        // Null values drop their element; for example, with only the id and the siren set, the
        // body carries id and whistleEnable alone.
        return envelope(device, "set.motiondetection", wrap("channel", els("id", config.getId())
                + wrap("motionDetection", els("enabled", config.getEnable(), "sensitivity", config.getSensitivity(),
                "whistleEnable", config.getSiren(), "alarmLightEnable", config.getAlarmLight()))));
    }

    public static RequestBody getHumanDetection(QvDevice device) {
        return initSimpleEnvelope(device, "get.humandetection");
    }

    public static RequestBody setHumanDetection(QvDevice device, boolean enable) {
        return envelope(device, "set.humandetection", wrap("humandetection", els("enabled", enable)));
    }

    public static RequestBody setHumanDetection(QvDevice device, QvAlarmConfig config) {
        // Same command as the boolean form, adding the siren and alarm light flags inside
        // humandetection.
        return envelope(device, "set.humandetection", wrap("humandetection", els("enabled", config.getEnable(),
                "whistleEnable", config.getSiren(), "alarmLightEnable", config.getAlarmLight())));
    }

    public static RequestBody getHumanTraceInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.humantrace");
    }

    public static RequestBody setHumanTraceInfo(QvDevice device, boolean enable) {
        // enabled sits directly in content with no wrapping element, unlike set.humandetection.
        return envelope(device, "set.humantrace", els("enabled", enable));
    }

    public static RequestBody getMoveDetectionInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.movedetection");
    }

    public static RequestBody setMoveDetectionInfo(QvDevice device, boolean enable) {
        // As with set.humantrace, enabled is placed straight in content.
        return envelope(device, "set.movedetection", els("enabled", enable));
    }

    public static RequestBody getCryingDetection(QvDevice device) {
        return initSimpleEnvelope(device, "get.crydetection");
    }

    public static RequestBody setCryingDetection(QvDevice device, SetCryingDetectionContent content) {
        return envelope(device, "set.crydetection", write(content));
    }

    /* ---------------- alarms (recorders) ---------------- */

    public static RequestBody getAlarmChannelInfo(QvDevice device) {
        return initSimpleEnvelope(device, "get.alarm.channel");
    }

    /** command get.alarm.alarmin; channelMask -1 asks for every channel. */
    public static RequestBody getAlarmVideoInputV(String command, QvDevice device, int channelMask) {
        // The command comes from the caller, and the body is identical to what getAlarmVideoLostV
        // builds for the same arguments.
        return envelope(device, command, els("channelMask", channelMask));
    }

    /** command get.alarm.videolost. */
    public static RequestBody getAlarmVideoLostV(String command, QvDevice device, int channelMask) {
        return envelope(device, command, els("channelMask", channelMask));
    }

    public static RequestBody getAlarmMotionDetectionV(QvDevice device, int channelMask) {
        return envelope(device, "get.alarm.motiondetection", els("channelMask", channelMask));
    }

    public static RequestBody setAlarmInputConfig(QvDevice device, QvAlarmInputInfo config) {
        QvAlarmInputInfo.Alarmin in = config.getAlarmin();
        // A null alarmin sends only the channel id.
        return envelope(device, "set.alarm.alarmin", wrap("channel", els("id", config.getId())
                + (in == null ? "" : wrap("alarmin", els("enabled", in.isEnabled(), "type", in.getType(), "name", in.getName())))));
    }

    public static RequestBody setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        return envelope(device, "set.alarm.motiondetection", wrap("channel", els("id", info.getId())
                + wrap("motiondetection", els("enabled", info.isEnabled(), "sensitivity", info.getSensitivity()))));
    }

    public static RequestBody setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return envelope(device, "set.alarm.videolost", wrap("channel", els("id", info.getId())
                + wrap("videolost", els("enabled", info.isEnabled()))));
    }

    /** @param state 0 video loss, 1 video blind */
    public static RequestBody getVideoLostConfig(QvDevice device, int channel, int state) {
        // Only 0 selects video loss; any other state, not just 1, asks for video blind.
        return envelope(device, state == 0 ? "get.alarm.videolost" : "get.alarm.videoshelter", els("channel", channel));
    }

    public static RequestBody setVideoLostConfig(QvDevice device, int channel, QvAlarmVideoLostInfo config) {
        // The id comes first, then whichever of videolost and videoshelter are present; both can
        // be sent in one body.
        StringBuilder sb = new StringBuilder();
        el(sb, "id", channel);
        if (config.getVideolost() != null) {
            sb.append(wrap("videolost", els("enabled", config.getVideolost().isEnabled())));
        }
        if (config.getVideoshelter() != null) {
            sb.append(wrap("videoshelter", els("enabled", config.getVideoshelter().isEnabled(),
                    "sensitivity", config.getVideoshelter().getSensitivity())));
        }
        // The command depends on videoshelter alone. If it is present, the command is
        // set.alarm.videoshelter even when videolost is also in the body; otherwise it is
        // set.alarm.videolost, including when both are null.
        return envelope(device, config.getVideoshelter() == null ? "set.alarm.videolost" : "set.alarm.videoshelter",
                wrap("channel", sb.toString()));
    }

    /** The motion alarm's week schedule. */
    public static RequestBody getAlarmProgram(QvDevice device) {
        // type is fixed at 3, the motion alarm in the numbering of getVSUAlarmProgram.
        return envelope(device, "get.alarm.schedule", els("type", 3));
    }

    public static RequestBody setAlarmProgram(QvDevice device, AlarmProgramScheduleContent content) {
        return envelope(device, "set.alarm.schedule", write(content));
    }

    /** @param alarmType 1 video loss, 2 video blind, 3 motion, 4 alarm input */
    public static RequestBody getVSUAlarmProgram(QvDevice device, int alarmType, int channelMask) {
        return envelope(device, "get.alarm.schedule", els("type", alarmType, "channelMask", channelMask));
    }

    /**
     * @param program the days (0 Sunday … 6 Saturday) with up to six spans each
     * @param type    the alarm: 1 video loss, 2 video blind, 3 motion, 4 alarm input
     */
    public static RequestBody setVSUAlarmProgram(QvDevice device, List<QvDeviceVSUAlarmProgramInfo> program, int type) {
        StringBuilder days = new StringBuilder();
        for (QvDeviceVSUAlarmProgramInfo info : program) {
            // Entries with a day outside 0 to 6 or with no span list are skipped silently, which
            // also keeps the WEEK_SUNDAY_FIRST index in range.
            if (info.getDay() < 0 || info.getDay() > 6 || info.getDateTimeList() == null) {
                continue;
            }
            StringBuilder times = new StringBuilder();
            // Only the first six spans are written, as time1 to time6; with eight spans, the last
            // two are dropped.
            for (int i = 0; i < info.getDateTimeList().size() && i < 6; i++) {
                QvDeviceVSUAlarmProgramInfo.DateTime time = info.getDateTimeList().get(i);
                times.append(wrap("time" + (i + 1), els("enabled", time.isEnabled(), "start", time.getStartTime(), "end", time.getEndTime())));
            }
            // Days are written in list order, not week order, and two entries with the same day
            // produce two elements with that day's name.
            days.append(wrap(WEEK_SUNDAY_FIRST[info.getDay()], times.toString()));
        }
        String[] names = {"videolost", "videoshelter", "motiondetection", "alarmin"};
        // A type outside 1 to 4 falls back to motiondetection; for example, type 2 gives
        // videoshelter.
        String name = type >= 1 && type <= 4 ? names[type - 1] : "motiondetection";
        // the first day names the channels ("1,3") the plan is written to
        int mask = 0;
        String channels = program.isEmpty() ? null : program.get(0).getChannelStr();
        // A missing or blank channel string means channel 1, and the channel strings of later
        // entries are not read. Each channel n sets bit n - 1, so "1,3" gives 1 | 4 = 5. Spaces
        // around entries are trimmed, and an entry that is not a number throws
        // NumberFormatException.
        for (String ch : (channels == null || channels.trim().isEmpty() ? "1" : channels).split(",")) {
            mask |= 1 << (Integer.parseInt(ch.trim()) - 1);
        }
        // channelMask comes before the channel element, whose alarm-named block wraps the schedule
        // of days.
        return envelope(device, "set.alarm.schedule", els("channelMask", mask) + wrap("channel", wrap(name, wrap("schedule", days.toString()))));
    }

    /** command get.alarm.alarmout: the alarm outputs (name, and mode schedule, manual or stop); channelMask -1 asks for every channel. */
    public static RequestBody getAlarmOut(QvDevice device, int channelMask) {
        return envelope(device, "get.alarm.alarmout", els("channelMask", channelMask));
    }

    /** Sets the mode of the alarm output of that name. */
    public static RequestBody setAlarmOut(QvDevice device, int channelMask, String name, String type) {
        // channelMask comes before the alarmOut element, which carries the output's name and mode.
        return envelope(device, "set.alarm.alarmout", els("channelMask", channelMask) + wrap("alarmOut", els("name", name, "type", type)));
    }

    /* ---------------- record plans ---------------- */

    public static RequestBody getDeviceVideoProgram(QvDevice device) {
        return initSimpleEnvelope(device, "get.record.plan");
    }

    public static RequestBody setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        return envelope(device, "set.record.plan", write(content));
    }

    public static RequestBody getDeviceRecordConfigInfo(QvDevice device, int channel) {
        // Only the channel number is sent; setDeviceRecordConfigInfo writes the number back as the
        // channel id.
        return envelope(device, "get.record.config", els("channel", channel));
    }

    public static RequestBody setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo config) {
        return envelope(device, "set.record.config", recordConfig(config));
    }

    public static RequestBody setDeviceVsuRecordConfigInfo(QvDevice device, List<QvDeviceRecordConfigInfo> config) {
        // Channel elements are concatenated straight into content with no outer list element, so
        // an empty list sends <content></content>.
        StringBuilder sb = new StringBuilder();
        for (QvDeviceRecordConfigInfo info : config) {
            sb.append(recordConfig(info));
        }
        return envelope(device, "set.record.config", sb.toString());
    }

    private static String recordConfig(QvDeviceRecordConfigInfo config) {
        StringBuilder sb = new StringBuilder();
        // Top-level settings in a fixed order, each left out when null.
        el(sb, "recordstream", config.getRecordStream());
        el(sb, "prerecord", config.getPrerecord());
        el(sb, "redundancy", config.getRedundancy());
        el(sb, "packetlength", config.getPacketLength());
        el(sb, "recordcontrol", config.getRecordControl());
        QvDeviceRecordConfigInfo.RecordSchedule schedule = config.getRecordSchedule();
        if (schedule != null) {
            // The getters are listed Monday first so that index i matches WEEK_MONDAY_FIRST[i];
            // reordering one array without the other shifts every day.
            List<?>[] days = {schedule.getMondayScheduleList(), schedule.getTuesdayScheduleList(), schedule.getWednesdayScheduleList(),
                    schedule.getThursdayScheduleList(), schedule.getFridayScheduleList(), schedule.getSaturdayScheduleList(),
                    schedule.getSundayScheduleList()};
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < days.length; i++) {
                // A null day is left out, while an empty list still writes the day element with no
                // times, for example <sunday></sunday>.
                if (days[i] == null) {
                    continue;
                }
                StringBuilder times = new StringBuilder();
                for (Object o : days[i]) {
                    // Every list element must be a QvScheduleTimeInfo; anything else throws
                    // ClassCastException here.
                    QvDeviceRecordConfigInfo.QvScheduleTimeInfo time = (QvDeviceRecordConfigInfo.QvScheduleTimeInfo) o;
                    times.append(wrap("time", els("start", time.getStart(), "end", time.getEnd(), "type", time.getType())));
                }
                s.append(wrap(WEEK_MONDAY_FIRST[i], times.toString()));
            }
            sb.append(wrap("schedule", s.toString()));
        }
        // The channel number goes out as id, before recordconfig, inside one channel element.
        return wrap("channel", els("id", config.getChannelNo()) + wrap("recordconfig", sb.toString()));
    }

    /* ---------------- record search ---------------- */

    private static String search(QvSearchParam param) {
        // Shared by getRecordSession and getRecordAlarm. start and end go through parseXml only
        // when present, and a null time, like any null field, leaves its element out.
        return els("channel", param.getChNo(), "mediaType", param.getMediaType(), "recordType", param.getRecordType(),
                "stream", param.getStreamType(),
                "start", param.getStartTime() == null ? null : param.getStartTime().parseXml(),
                "end", param.getEndTime() == null ? null : param.getEndTime().parseXml());
    }

    /** Opens a search; the reply's record id names it for getRecordMessage. */
    public static RequestBody getRecordSession(QvDevice device, QvSearchParam searchParam) {
        return envelope(device, "get.record.session", wrap("search", search(searchParam)));
    }

    /** The next page of the search (channel counted from 1). */
    public static RequestBody getRecordMessage(QvDevice device, int channel, int sessionId) {
        return envelope(device, "get.record.list", els("channel", channel, "sessionId", sessionId));
    }

    /** The alarm records of the search, in one page. */
    public static RequestBody getRecordAlarm(QvDevice device, QvSearchParam searchParam) {
        // Same search elements as getRecordSession, under a different command.
        return envelope(device, "get.record.alarm", wrap("search", search(searchParam)));
    }

    /* ---------------- PTZ ---------------- */

    /** @param direction up, down, left, right or stop */
    public static RequestBody setPTZ(QvDevice device, String direction) {
        return envelope(device, "set.ptz", wrap("ptz", els("direction", direction)));
    }

    public static RequestBody getPTZ(QvDevice device) {
        return initSimpleEnvelope(device, "get.ptz");
    }

    public static RequestBody getPTZPreset(QvDevice device) {
        return initSimpleEnvelope(device, "get.ptz.preset");
    }

    /** Saves the current position under name; the reply names the new preset's id. */
    public static RequestBody setPTZPreset(QvDevice device, String name) {
        return envelope(device, "set.ptz.preset", els("name", name));
    }

    public static RequestBody setPTZPresetPosition(QvDevice device, SetPTZPresetPositionContent.Ptz ptz) {
        // The preset bean is serialized by write, and envelope passes its content root through
        // unchanged.
        return envelope(device, "set.ptz.preset.goto", write(new SetPTZPresetPositionContent(ptz)));
    }

    public static RequestBody deletePTZPreset(QvDevice device, List<DeletePTZPresetContent.Preset> list) {
        // Every preset in the list goes into a single delete command.
        return envelope(device, "set.ptz.preset.delete", write(new DeletePTZPresetContent(list)));
    }

    /* ---------------- lights ---------------- */

    /** The status LED, as get.all reports it (ledstatus led_on / led_off). */
    public static RequestBody setLedStatus(QvDevice device, boolean on) {
        return envelope(device, "set.ledstatus", wrap("ledstatus", els("value", on ? "led_on" : "led_off")));
    }

    /** Infrared mode 0 night (on), 1 daylight (off), 2 automatic, as get.all reports it. */
    public static RequestBody setInfraredLight(QvDevice device, int mode) {
        // Only 0 and 1 are mapped explicitly; any other mode, for example 5, sends auto.
        return envelope(device, "set.infraredLight", wrap("infraredLight", els("mode", mode == 0 ? "on" : mode == 1 ? "off" : "auto")));
    }

    public static RequestBody setSmartLightMode(QvDevice device, int mode, int day, int endTime) {
        return envelope(device, "set.smartlight.mode", els("mode", mode, "day", day, "endTime", endTime));
    }

    public static RequestBody getSmartLightInfo(QvDevice device, int id) {
        // Asks for one light by id, the same id setSmartLightInfo takes.
        return envelope(device, "get.smartlight", els("id", id));
    }

    /** @param json the light parameters as the light's interface defines them */
    public static RequestBody setSmartLightInfo(QvDevice device, String json, int command, int id, long num) {
        // json is sent as the text of data, so el escapes its &, < and > while quotes and braces
        // pass through; num is written as a decimal long.
        return envelope(device, "set.smartlight", els("id", id, "command", command, "num", num, "data", json));
    }
}
