/*
 * Mirrors a device's video encoding settings as a tree of mutable objects: a list of channels,
 * each with four named stream slots, and each stream with video, audio and H264+ parts. The video
 * part holds one small object per setting, and most of those pair the current value with the text
 * of the allowed choices, so a reader checks a value by splitting that text on commas. Every level
 * is filled by setters or full constructors, and nothing is checked or defaulted. Any branch that
 * is not set stays null, so readers must walk the tree with null checks.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Video encoding of each channel of a device, per stream; "supported" fields are comma-separated choices.
 */
public class QvVideoConfigInfo {
    /**
     * Null until it is set; each entry carries its own id, and nothing here ties the list order to
     * that id.
     */
    private List<Channel> channel;

    public List<Channel> getChannel() {
        return channel;
    }

    public void setChannel(List<Channel> channel) {
        this.channel = channel;
    }

    /**
     * The four stream slots are separate fields, not a list, so code that handles every stream
     * must call each getter; any slot that was not set is null.
     */
    public static class Channel {
        /**
         * Channel number as given; it is not checked against the list position or against other
         * channels.
         */
        private int id;
        private Stream mainstream;
        private Stream substream;
        private Stream alarmstream;
        private Stream thirdstream;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Stream getMainstream() {
            return mainstream;
        }

        public void setMainstream(Stream mainstream) {
            this.mainstream = mainstream;
        }

        public Stream getSubstream() {
            return substream;
        }

        public void setSubstream(Stream substream) {
            this.substream = substream;
        }

        public Stream getAlarmstream() {
            return alarmstream;
        }

        public void setAlarmstream(Stream alarmstream) {
            this.alarmstream = alarmstream;
        }

        public Stream getThirdstream() {
            return thirdstream;
        }

        public void setThirdstream(Stream thirdstream) {
            this.thirdstream = thirdstream;
        }
    }

    /**
     * Bundles the three parts of one stream; any part may be null, so a chain such as
     * getVideoformat().getFps() needs a null check at each step.
     */
    public static class Stream {
        private VideoFormat videoformat;
        private AudioFormat audioformat;
        private H264plus h264plus;

        public VideoFormat getVideoformat() {
            return videoformat;
        }

        public void setVideoformat(VideoFormat videoformat) {
            this.videoformat = videoformat;
        }

        public AudioFormat getAudioformat() {
            return audioformat;
        }

        public void setAudioformat(AudioFormat audioformat) {
            this.audioformat = audioformat;
        }

        public H264plus getH264plus() {
            return h264plus;
        }

        public void setH264plus(H264plus h264plus) {
            this.h264plus = h264plus;
        }
    }

    /**
     * Holds one object per encoding setting instead of plain values, so the allowed choices travel
     * with each current value. The enabled flag sits beside them, and no setting here consults it.
     */
    public static class VideoFormat {
        private boolean enabled;
        private Compression compression;
        private EncodingComplexity encodingcomplexity;
        private Resolution resolution;
        private Fps fps;
        private BitrateControl bitratecontrol;
        private Quality quality;
        /**
         * The plain bitrate choice, kept apart from the per-resolution limits in sefdefbitrate;
         * nothing here checks one against the other.
         */
        private Bitrate bitrate;
        private SefdefBitrate sefdefbitrate;
        private Gop gop;

        public VideoFormat() {
        }

        /**
         * Stores each part object itself, not a copy, so later changes to a part that was passed
         * in show through this object.
         */
        public VideoFormat(boolean enabled, Compression compression, EncodingComplexity encodingcomplexity, Resolution resolution, Fps fps, BitrateControl bitratecontrol, Quality quality, Bitrate bitrate, SefdefBitrate sefdefbitrate, Gop gop) {
            this.enabled = enabled;
            this.compression = compression;
            this.encodingcomplexity = encodingcomplexity;
            this.resolution = resolution;
            this.fps = fps;
            this.bitratecontrol = bitratecontrol;
            this.quality = quality;
            this.bitrate = bitrate;
            this.sefdefbitrate = sefdefbitrate;
            this.gop = gop;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public Compression getCompression() {
            return compression;
        }

        public void setCompression(Compression compression) {
            this.compression = compression;
        }

        public EncodingComplexity getEncodingcomplexity() {
            return encodingcomplexity;
        }

        public void setEncodingcomplexity(EncodingComplexity encodingcomplexity) {
            this.encodingcomplexity = encodingcomplexity;
        }

        public Resolution getResolution() {
            return resolution;
        }

        public void setResolution(Resolution resolution) {
            this.resolution = resolution;
        }

        public Fps getFps() {
            return fps;
        }

        public void setFps(Fps fps) {
            this.fps = fps;
        }

        public BitrateControl getBitratecontrol() {
            return bitratecontrol;
        }

        public void setBitratecontrol(BitrateControl bitratecontrol) {
            this.bitratecontrol = bitratecontrol;
        }

        public Quality getQuality() {
            return quality;
        }

        public void setQuality(Quality quality) {
            this.quality = quality;
        }

        public Bitrate getBitrate() {
            return bitrate;
        }

        public void setBitrate(Bitrate bitrate) {
            this.bitrate = bitrate;
        }

        public SefdefBitrate getSefdefbitrate() {
            return sefdefbitrate;
        }

        public void setSefdefbitrate(SefdefBitrate sefdefbitrate) {
            this.sefdefbitrate = sefdefbitrate;
        }

        public Gop getGop() {
            return gop;
        }

        public void setGop(Gop gop) {
            this.gop = gop;
        }
    }

    /**
     * Both value and supported are text, and the value is not checked against the choices. For
     * example, supported "a,b,c" splits into three choices, yet a value "d" is still stored
     * without complaint.
     */
    public static class Compression {
        private String value;
        private String supported;

        public Compression() {
        }

        public Compression(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * The same value-and-choices text pair as Compression, kept as its own class so each setting
     * has a distinct type in the tree.
     */
    public static class EncodingComplexity {
        private String value;
        private String supported;

        public EncodingComplexity() {
        }

        public EncodingComplexity(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * Another value-and-choices text pair; neither part is parsed here.
     */
    public static class Resolution {
        private String value;
        private String supported;

        public Resolution() {
        }

        public Resolution(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * Unlike the text pairs, the value here is an int while the choices stay text, so checking a
     * value means parsing each comma-separated choice to an int first. For example, supported
     * "5,10,25" becomes 5, 10 and 25, which are compared with a value of 10.
     */
    public static class Fps {
        private int value;
        private String supported;
        /**
         * An extra upper bound beside the choices; nothing here keeps the value at or below it.
         */
        private int max;

        public Fps() {
        }

        public Fps(int value, String supported, int max) {
            this.value = value;
            this.supported = supported;
            this.max = max;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

    /**
     * Text pair for the bitrate control mode, shaped like Compression.
     */
    public static class BitrateControl {
        private String value;
        private String supported;

        public BitrateControl() {
        }

        public BitrateControl(String value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * An int value with text choices, compared the same way as Fps but with no max field.
     */
    public static class Quality {
        private int value;
        private String supported;

        public Quality() {
        }

        public Quality(int value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * An int value with text choices; the per-resolution limits are kept separately in
     * SefdefBitrate, and nothing here checks this value against them.
     */
    public static class Bitrate {
        private int value;
        private String supported;

        public Bitrate() {
        }

        public Bitrate(int value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * Wraps one mode object, which in turn wraps a list, so reaching a limit takes
     * getSefdefbitrate().getBitratemode().getData() with a null check at each of the three steps.
     */
    public static class SefdefBitrate {
        private BitrateMode bitratemode;

        public SefdefBitrate() {
        }

        public SefdefBitrate(BitrateMode bitratemode) {
            this.bitratemode = bitratemode;
        }

        public BitrateMode getBitratemode() {
            return bitratemode;
        }

        public void setBitratemode(BitrateMode bitratemode) {
            this.bitratemode = bitratemode;
        }
    }

    public static class BitrateMode {
        /**
         * Null until it is set, not an empty list.
         */
        private List<Data> data;

        public BitrateMode() {
        }

        public BitrateMode(List<Data> data) {
            this.data = data;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    /**
     * One limit entry keyed by a resolution id. Min and max are text, so they must be parsed
     * before a bitrate is compared with them; for example, "512" and "4096" parse to 512 and 4096,
     * and a bitrate of 2048 lies between them.
     */
    public static class Data {
        private String resolutionid;
        private String min;
        private String max;

        public Data() {
        }

        public Data(String resolutionid, String min, String max) {
            this.resolutionid = resolutionid;
            this.min = min;
            this.max = max;
        }

        public String getResolutionid() {
            return resolutionid;
        }

        public void setResolutionid(String resolutionid) {
            this.resolutionid = resolutionid;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }

    /**
     * An int value with text choices, handled like Quality.
     */
    public static class Gop {
        private int value;
        private String supported;

        public Gop() {
        }

        public Gop(int value, String supported) {
            this.value = value;
            this.supported = supported;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }
    }

    /**
     * Holds only a flag. Its accessors, isEnable and setEnable, give a JavaBeans property named
     * enable rather than enabled, which matters to any mapper that works through getters and
     * setters.
     */
    public static class AudioFormat {
        private boolean enabled;

        public AudioFormat() {
        }

        public AudioFormat(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnable() {
            return enabled;
        }

        public void setEnable(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * The same single flag and accessor naming as AudioFormat.
     */
    public static class H264plus {
        private boolean enabled;

        public H264plus() {
        }

        public H264plus(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnable() {
            return enabled;
        }

        public void setEnable(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
