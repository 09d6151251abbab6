package com.taltalia.publico.utils;

import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Wi-Fi set-up by sound: the phone keeps playing the Wi-Fi password and the data (the device's
 * token tail and custom data) until Stop, and a device in set-up mode listens for it.
 * <p>
 * Plain stand-in: the sound is made by a native encoder that is not part of this build. Each
 * second the message the sound would carry ("password\ndata", UTF-8) goes instead as one UDP
 * datagram to the device stand-in named by the system property qv.voice.target ("host:port");
 * without that setting nothing is sent.
 */
public class VoiceConfigUtil {

    private static final String TARGET_PROPERTY = "qv.voice.target";
    private static final long REPEAT_MILLIS = 1000;

    private static Thread player;

    public static synchronized void Play(String wifiPwd, String data) {
        Stop();
        byte[] message = (wifiPwd + "\n" + data).getBytes(StandardCharsets.UTF_8);
        player = new Thread(() -> play(message), "voice-config");
        player.start();
    }

    public static synchronized void Stop() {
        if (player != null) {
            player.interrupt();
            player = null;
        }
    }

    private static void play(byte[] message) {
        String target = System.getProperty(TARGET_PROPERTY);
        if (TextUtils.isEmpty(target) || target.lastIndexOf(':') < 0) {
            LogUtil.i("voice config: no sound output (" + TARGET_PROPERTY + " not set)");
            return;
        }
        int index = target.lastIndexOf(':');
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress address = InetAddress.getByName(target.substring(0, index));
            int port = Integer.parseInt(target.substring(index + 1));
            while (!Thread.currentThread().isInterrupted()) {
                socket.send(new DatagramPacket(message, message.length, address, port));
                Thread.sleep(REPEAT_MILLIS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LogUtil.e("voice config: " + e);
        }
    }
}
