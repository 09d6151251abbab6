/*
 * Maps the encode reply with Simple XML into a tree. Each channel carries up to four streams, and
 * each stream has a video format, an audio format and an h264plus switch. The video format holds
 * the current value and the supported options of each setting. Unknown elements are skipped and
 * every element is optional, so any object below may be null and primitive fields fall back to 0
 * or false. BaseConfigRespStream stands apart from this tree as a holder that callers fill
 * themselves.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Device CGI reply ("get.encode") with the video encoding of each channel and stream.
 */
@Root(name = "envelope", strict = false)
public class GetVideoConfigResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(strict = false)
    public static class Body {
        /**
         * This is a boxed Integer, so it is null when the reply has no error element, and callers
         * can tell a missing code from 0.
         */
        @Element(required = false)
        private Integer error;
        @Element(required = false)
        private Content content;

        public Integer getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    public static class Content {
        /**
         * The list is not inline, so Simple expects a wrapper element named channel that holds the
         * channel entries, as in content/channel/channel. A missing wrapper leaves the list null
         * rather than empty.
         */
        @ElementList(required = false, entry = "channel")
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    public static class Channel {
        /**
         * The id defaults to 0 when its element is missing, so an id of 0 cannot be told from an
         * absent one.
         */
        @Element(required = false)
        private int id;
        /**
         * Element names come from the field names: mainstream, substream, alarmstream and
         * thirdstream. Each field has its own subclass type, and all four share Stream's fields.
         */
        @Element(required = false)
        private MainStream mainstream;
        @Element(required = false)
        private SubStream substream;
        @Element(required = false)
        private AlarmStream alarmstream;
        @Element(required = false)
        private ThirdStream thirdstream;

        public int getId() {
            return id;
        }

        public MainStream getMainstream() {
            return mainstream;
        }

        public SubStream getSubstream() {
            return substream;
        }

        public AlarmStream getAlarmstream() {
            return alarmstream;
        }

        public ThirdStream getThirdstream() {
            return thirdstream;
        }
    }

    /**
     * This is the common shape of all four streams. Simple also reads the annotated fields a
     * subclass inherits, which is why the empty subclasses below still map.
     */
    @Root(strict = false)
    public static class Stream {
        @Element(required = false)
        private VideoFormat videoformat;
        @Element(required = false)
        private AudioFormat audioformat;
        @Element(required = false)
        private H264plus h264plus;

        public VideoFormat getVideoformat() {
            return videoformat;
        }

        public AudioFormat getAudioformat() {
            return audioformat;
        }

        public H264plus getH264plus() {
            return h264plus;
        }
    }

    /**
     * The four subclasses add no fields, so every stream parses identically and only the declared
     * type differs.
     */
    @Root(strict = false)
    public static class MainStream extends Stream {
    }

    @Root(strict = false)
    public static class SubStream extends Stream {
    }

    @Root(strict = false)
    public static class AlarmStream extends Stream {
    }

    @Root(strict = false)
    public static class ThirdStream extends Stream {
    }

    /**
     * Holds one stream of a channel while it is converted.
     */
    public static class BaseConfigRespStream<T> {
        /**
         * This class has no Simple annotations and no field of this reply uses its type, so the
         * parser never fills it. It returns only what setStream was last given, and null before
         * any call.
         */
        private T stream;

        public T getStream() {
            return stream;
        }

        public void setStream(T stream) {
            this.stream = stream;
        }
    }

    @Root(strict = false)
    public static class VideoFormat {
        /**
         * This is a primitive boolean, so an absent enabled element reads as false and the stream
         * looks disabled.
         */
        @Element(required = false)
        private boolean enabled;
        /**
         * Compression, encodingcomplexity, resolution and bitratecontrol share Choice, which holds
         * the current setting in value and the options in supported, both as device strings.
         */
        @Element(required = false)
        private Choice compression;
        @Element(required = false)
        private Choice encodingcomplexity;
        @Element(required = false)
        private Choice resolution;
        /**
         * Fps and Gop each carry a numeric current value plus a range string. Fps also holds max,
         * which is 0 when the device omits it.
         */
        @Element(required = false)
        private Fps fps;
        @Element(required = false)
        private Choice bitratecontrol;
        @Element(required = false)
        private Bitrate bitrate;
        /**
         * Holds the bit-rate bounds for each resolution, reached through sefdefbitrate, then
         * bitratemode, then its list of data entries.
         */
        @Element(required = false)
        private Sefdefbitrate sefdefbitrate;
        @Element(required = false)
        private Gop gop;
        @Element(required = false)
        private Quality quality;

        public boolean isEnabled() {
            return enabled;
        }

        public Choice getCompression() {
            return compression;
        }

        public Choice getEncodingcomplexity() {
            return encodingcomplexity;
        }

        public Choice getResolution() {
            return resolution;
        }

        public Fps getFps() {
            return fps;
        }

        public Choice getBitratecontrol() {
            return bitratecontrol;
        }

        public Bitrate getBitrate() {
            return bitrate;
        }

        public Sefdefbitrate getSefdefbitrate() {
            return sefdefbitrate;
        }

        public Gop getGop() {
            return gop;
        }

        public Quality getQuality() {
            return quality;
        }
    }

    /**
     * Both fields are kept as sent, and nothing here checks that value appears in supported.
     */
    @Root(strict = false)
    public static class Choice {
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
    public static class Fps {
        /**
         * The element text must parse as an integer, or reading the whole reply fails.
         */
        @Element(required = false)
        private int value;
        @Element(required = false)
        private String range;
        @Element(required = false)
        private int max;

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }

        public int getMax() {
            return max;
        }
    }

    @Root(strict = false)
    public static class Bitrate {
        @Element(required = false)
        private int value;
        @Element(required = false)
        private String supported;

        public int getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    @Root(strict = false)
    public static class Quality {
        @Element(required = false)
        private int value;
        @Element(required = false)
        private String supported;

        public int getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    @Root(strict = false)
    public static class Gop {
        @Element(required = false)
        private int value;
        @Element(required = false)
        private String range;

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }

    @Root(strict = false)
    public static class Sefdefbitrate {
        @Element(required = false)
        private BitrateMode bitratemode;

        public BitrateMode getBitratemode() {
            return bitratemode;
        }
    }

    @Root(strict = false)
    public static class BitrateMode {
        /**
         * The list is not inline, so Simple expects a data wrapper around the data entries, as in
         * bitratemode/data/data.
         */
        @ElementList(required = false, entry = "data")
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    @Root(strict = false)
    public static class Data {
        /**
         * Min and max stay strings keyed by resolutionid, so callers must convert them before
         * comparing. As strings, "900" sorts after "1000".
         */
        @Element(required = false)
        private String resolutionid;
        @Element(required = false)
        private String min;
        @Element(required = false)
        private String max;

        public String getResolutionid() {
            return resolutionid;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }

    @Root(strict = false)
    public static class AudioFormat {
        @Element(required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Root(strict = false)
    public static class H264plus {
        /**
         * This is a boxed Boolean, so isEnabled returns null when the device sends no enabled
         * element, and unboxing that null into a boolean throws NullPointerException.
         */
        @Element(required = false)
        private Boolean enabled;

        public Boolean isEnabled() {
            return enabled;
        }
    }
}
