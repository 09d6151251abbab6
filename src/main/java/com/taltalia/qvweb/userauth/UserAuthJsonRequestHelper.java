/*
 * Builds the JSON commands of the auth up channel for account removal, sub device listing and
 * visibility, and binding on behalf of a login name. Each public builder fills a content object,
 * and envelope wraps that object with only the command name.
 */
package com.taltalia.qvweb.userauth;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.request.Envelope;

import java.util.List;

/**
 * Builds the JSON requests of the auth up channel:
 * {@code {"header":{"command":"…"},"content":{…}}}; {@link #getRequestBody(String, int)} turns one
 * into the {@link Envelope} that is posted, with the seq that the reply carries back.
 */
public class UserAuthJsonRequestHelper {

    private static final Gson GSON = new Gson();

    /**
     * Parsing the built text back into the bean is what lets the seq, absent from every built
     * body, be set in the header just before posting.
     */
    public static Envelope getRequestBody(String body, int seq) {
        Envelope envelope = GSON.fromJson(body, Envelope.class);
        envelope.getHeader().setSeq(seq);
        return envelope;
    }

    /**
     * @param type "auth-email" or "auth-mobile": where the code is sent
     */
    public static String sendUnregisterAccountCode(String type) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        return envelope("sendUnregisterAccountCode", content);
    }

    public static String unregisterAccount(String code) {
        JsonObject content = new JsonObject();
        content.addProperty("code", code);
        return envelope("unregisterAccount", content);
    }

    /**
     * uids is always written, while cloudNos is left out entirely when null. For example, (["a"],
     * 1, null) gives a content of {"uids":["a"],"acceptSubShare":1} with no cloudNos key.
     */
    public static String getSubDeviceList(List<String> uids, int acceptSubShare, List<Integer> cloudNos) {
        JsonObject content = new JsonObject();
        content.add("uids", GSON.toJsonTree(uids));
        content.addProperty("acceptSubShare", acceptSubShare);
        if (cloudNos != null) {
            content.add("cloudNos", GSON.toJsonTree(cloudNos));
        }
        return envelope("get-subdev-list", content);
    }

    public static String setSubDeviceVisibility(String uid, List<QvDeviceAttachmentInfo.SubDevice> list) {
        JsonObject content = new JsonObject();
        content.addProperty("uid", uid);
        content.add("subDevices", GSON.toJsonTree(list));
        return envelope("set-subdev-visibility", content);
    }

    /**
     * Bind on behalf of a login name (the device's reset code flow).
     */
    public static String bindDeviceV2(QvDevice device, String loginName) {
        JsonObject content = new JsonObject();
        content.addProperty("deviceid", device.getUmid());
        content.addProperty("devName", device.getDevName());
        content.addProperty("authCode", device.getAuthCode());
        content.addProperty("typeOfPwdEncrypted", device.getTypeOfPwdEncrypted());
        content.addProperty("loginName", loginName);
        return envelope("device-bind", content);
    }

    /**
     * The header carries only the command. Gson writes the strings as escaped JSON values, so
     * content text needs no escaping here.
     */
    private static String envelope(String command, JsonObject content) {
        JsonObject header = new JsonObject();
        header.addProperty("command", command);
        JsonObject envelope = new JsonObject();
        envelope.add("header", header);
        envelope.add("content", content);
        return envelope.toString();
    }
}
