package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that moves a PTZ preset to the current position.
 */
@Root(name = "content", strict = false)
public class SetPTZPresetPositionContent {
    @Element(required = false)
    private Ptz ptz;

    public SetPTZPresetPositionContent() {
    }

    public SetPTZPresetPositionContent(Ptz ptz) {
        this.ptz = ptz;
    }

    @Root(strict = false)
    public static class Ptz {
        @Element(required = false)
        private String presetId;

        public Ptz() {
        }

        public Ptz(String presetId) {
            this.presetId = presetId;
        }
    }
}
