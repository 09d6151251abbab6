// Stand-in for the HS platform SDK's (com.Player, vendor native library) PostClient: probes the
// HS server of a host for the best one. The vendor's native probe is not here: this one asks
// http://<host>/hs/server (the host as the app's HS setting names it, with its ":port" if it has
// one, else the platform's port 8888), which the cloud stand-in (stubs/cloud) answers with the
// auth and P2P (ust) addresses. A host that does not answer leaves bestServerUrl empty.
package com.Player.web.websocket;

import com.Player.web.response.ResponseServer;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PostClient {
    private static final int DEFAULT_PORT = 8888;
    private static final Map<String, PostClient> INSTANCES = new HashMap<>();
    private final String host;
    public String bestServerUrl = "";
    public ResponseServer responseServer;

    private PostClient(String host) {
        this.host = host;
    }

    public static synchronized PostClient getInstanse(String host) {
        PostClient client = INSTANCES.get(host);
        if (client == null) {
            client = new PostClient(host);
            INSTANCES.put(host, client);
        }
        return client;
    }

    public boolean isServerConnected(String url, String custom, String deviceId, int type, int count) {
        String server = "http://" + (host.contains(":") ? host : host + ":" + DEFAULT_PORT);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/hs/server?id="
                    + URLEncoder.encode(deviceId, "UTF-8") + "&custom=" + URLEncoder.encode(custom == null ? "" : custom, "UTF-8")
                    + "&type=" + type).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                responseServer = new Gson().fromJson(reader, ResponseServer.class);
            }
            bestServerUrl = server;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
