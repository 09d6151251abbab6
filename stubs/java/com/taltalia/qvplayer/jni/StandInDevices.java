/*
 * Stand-in helper for the SDK's native parts (P2P, status query, LAN search): reads the registry of
 * the camera stand-in (stubs/camera), whose path is the system property camera.registry (default
 * target/camera-devices.properties), one line per device: uid=port,online(0|1),lanIp,channels,model,name.
 */
package com.taltalia.qvplayer.jni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInDevices {

    /** One device as the registry lists it. */
    public static final class Entry {
        public String uid, lanIp, model, name;
        public int port, channels;
        public boolean online;
    }

    private StandInDevices() {
    }

    /** The devices by uid; empty when no camera stand-in runs. */
    public static Map<String, Entry> read() {
        Map<String, Entry> map = new LinkedHashMap<>();
        File file = new File(System.getProperty("camera.registry", "target/camera-devices.properties"));
        if (!file.isFile()) {
            return map;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                String[] f = eq < 0 ? new String[0] : line.substring(eq + 1).split(",", 6);
                if (f.length < 6) {
                    continue;
                }
                Entry e = new Entry();
                e.uid = line.substring(0, eq);
                e.port = Integer.parseInt(f[0]);
                e.online = "1".equals(f[1]);
                e.lanIp = f[2];
                e.channels = Integer.parseInt(f[3]);
                e.model = f[4];
                e.name = f[5];
                map.put(e.uid, e);
            }
        } catch (Exception ignored) {
            // a registry being rewritten reads as empty this once
        }
        return map;
    }

    public static Entry get(String uid) {
        return uid == null ? null : read().get(uid);
    }
}
