// Stand-in for the WebRTC noise suppressor wrapper (com.webrtc NsProcessor, vendor JNI library).
// There is no native noise suppression here: audio passes through unchanged.
package com.webrtc;

public class NsProcessor {

    public void init() {
    }

    public byte[] process(byte[] data) {
        return data;
    }

    public void reset() {
    }
}
