/*
 * Stand-in for the SDK's native CGI functions (alarm events and the AI face library, reached at
 * https://user:pwd@ip:port/tdkcgi/passwordencryption). Alarm events go to the camera stand-in's
 * CGI on that address and port (get.alarm.event / set.alarm.event, support and open flags as
 * comma lists by event index); the stand-in devices have no face library and answer 1
 * (unsupported), and calls by a native device handle answer the same, there being no handles here.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QvJniFunc {

    private static final int UNSUPPORTED = 1;
    private static final int FAIL = -1;

    public static int queryAlarmEventAbilityByCGI(String cgiUrl, int channel, byte[] isSupport) {
        return queryAlarmEventEnableByCGI(cgiUrl, channel, isSupport, new byte[isSupport.length]);
    }

    public static int queryAlarmEventEnableByCGI(String cgiUrl, int channel, byte[] isSupport, byte[] isOpen) {
        String reply = post(cgiUrl, "get.alarm.event", "<channel>" + channel + "</channel>");
        int error = error(reply);
        if (error == 0) {
            fill(value(reply, "support"), isSupport);
            fill(value(reply, "open"), isOpen);
        }
        return error;
    }

    public static int setAlarmEventEnableByCGI(String cgiUrl, int channel, byte[] isOpen) {
        StringBuilder open = new StringBuilder();
        for (int i = 0; i < isOpen.length; i++) {
            open.append(i == 0 ? "" : ",").append(isOpen[i]);
        }
        return error(post(cgiUrl, "set.alarm.event", "<channel>" + channel + "</channel><open>" + open + "</open>"));
    }

    public static int getAlarmEventEnableByCGI(long devHandle, int channelNum, byte[] isSupport, byte[] isOpen) {
        return UNSUPPORTED;
    }

    public static int getAlarmEventAbilityByCGI(long devHandle, int channelNum, byte[] isSupport) {
        return UNSUPPORTED;
    }

    public static void searchFaceCaptureBySample(String cgiUrl, QvFaceSearchPictureParam param) {
    }

    public static int addFaceDatabase(String cgiUrl, QvFaceDatabase database) {
        return UNSUPPORTED;
    }

    public static int addFaceInfo(String cgiUrl, int databaseId, byte[] picData, QvFaceInfo faceInfo) {
        return UNSUPPORTED;
    }

    public static int deleteFaceDatabase(String cgiUrl, int databaseId) {
        return UNSUPPORTED;
    }

    public static int deleteFaceInfo(String cgiUrl, int faceId) {
        return UNSUPPORTED;
    }

    public static int modifyFaceDatabase(String cgiUrl, QvFaceDatabase database) {
        return UNSUPPORTED;
    }

    public static int modifyFaceInfo(String cgiUrl, int databaseId, QvFaceInfo faceInfo) {
        return UNSUPPORTED;
    }

    public static byte[] queryFaceCapturePicture(String cgiUrl, QvFaceSearchPictureInfoEx picInfo) {
        return null;
    }

    public static int queryFaceDatabaseList(String cgiUrl, ArrayList<QvFaceDatabase> list) {
        return UNSUPPORTED;
    }

    public static byte[] queryFaceDatabasePicture(String cgiUrl, int ruleId) {
        return null;
    }

    public static int queryFaceInfoList(String cgiUrl, int ruleId, QvFaceDatabaseParam param, ArrayList<QvFaceInfo> list) {
        return UNSUPPORTED;
    }

    /** POSTs the command to the stand-in's CGI at the URL's host and port, with the URL's login. */
    private static String post(String cgiUrl, String command, String content) {
        try {
            URI uri = URI.create(cgiUrl);
            String[] login = uri.getRawUserInfo() == null ? new String[]{"", ""} : uri.getRawUserInfo().split(":", 2);
            String body = "<envelope><header><command>" + command + "</command><username>" + URLDecoder.decode(login[0], "UTF-8")
                    + "</username><password>" + (login.length > 1 ? URLDecoder.decode(login[1], "UTF-8") : "")
                    + "</password></header><body><content>" + content + "</content></body></envelope>";
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + uri.getHost() + ":" + uri.getPort() + "/cgi-bin/cgi").openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static int error(String reply) {
        String error = value(reply, "error");
        return error == null ? FAIL : Integer.parseInt(error.trim());
    }

    private static String value(String reply, String name) {
        if (reply == null) {
            return null;
        }
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(reply);
        return m.find() ? m.group(1) : null;
    }

    private static void fill(String csv, byte[] into) {
        if (csv == null || csv.isEmpty()) {
            return;
        }
        String[] parts = csv.split(",");
        for (int i = 0; i < parts.length && i < into.length; i++) {
            into[i] = Byte.parseByte(parts[i].trim());
        }
    }
}
