/*
 * Builds the body that lists the PTZ preset ids to remove, one preset element per id.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Request content of the device CGI that deletes PTZ presets by id.
 */
@Root(name = "content", strict = false)
public class DeletePTZPresetContent {
    /**
     * The list is not inline, so its entries sit inside a wrapper element named presetList; a null
     * list writes nothing at all.
     */
    @ElementList(required = false, entry = "preset")
    private List<Preset> presetList;

    public DeletePTZPresetContent() {
    }

    public DeletePTZPresetContent(List<Preset> presetList) {
        this.presetList = presetList;
    }

    @Root(strict = false)
    public static class Preset {
        @Element(required = false)
        private String id;

        public Preset() {
        }

        public Preset(String id) {
            this.id = id;
        }
    }
}
