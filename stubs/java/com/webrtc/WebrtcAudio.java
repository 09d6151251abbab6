// Stand-in for the WebRTC audio processing wrapper (com.webrtc WebrtcAudio, vendor JNI library:
// echo cancellation, gain control, noise suppression). There is no native processing here: the
// buffers are left unchanged; capture processing outside start/release is an error.
package com.webrtc;

import java.io.IOException;

public class WebrtcAudio {
    private static volatile boolean started;

    public static void setConfig(boolean aecm, boolean agc, boolean ns) {
    }

    public static void start() {
        started = true;
    }

    public static void release() {
        started = false;
    }

    public static void processCapture(byte[] data) throws IOException {
        if (!started) throw new IOException("audio processing not started");
    }

    public static void processRender(byte[] data) {
    }
}
