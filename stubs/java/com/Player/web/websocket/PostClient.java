// Stand-in for the HS platform SDK's (com.Player, vendor native library) PostClient: probes the
// HS servers of a host for the best one. The probe is the vendor's native protocol, which is not
// here: no server is found, so bestServerUrl stays empty and responseServer null.
package com.Player.web.websocket;

import com.Player.web.response.ResponseServer;

import java.util.HashMap;
import java.util.Map;

public class PostClient {
    private static final Map<String, PostClient> INSTANCES = new HashMap<>();
    public String bestServerUrl = "";
    public ResponseServer responseServer;

    public static synchronized PostClient getInstanse(String host) {
        PostClient client = INSTANCES.get(host);
        if (client == null) {
            client = new PostClient();
            INSTANCES.put(host, client);
        }
        return client;
    }

    public boolean isServerConnected(String url, String custom, String deviceId, int type, int count) {
        return false;
    }
}
