// Stand-in for the HS platform's P2P client (native in the vendor SDK), which logs in to the
// platform's UST server and asks it the state of HS devices. The vendor's protocol is not here:
// this client asks http://<ust ip>:<ust port>/hs/state?ids=a,b (the UST address the HS server's
// probe named; the cloud stand-in, stubs/cloud, answers {"a":1,"b":0}, 1 online). It counts as
// connected (status 2) once the UST server answered; an online device is in state 3 (P2P), an
// offline one 0, an unknown one -1. It opens no tunnel (-1).
package com.taltalia.compaths;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class QvCompatHsP2PManager {
    private static final int STATUS_NOT_CONNECTED = 0;
    private static final int STATUS_CONNECTED = 2;
    private static final int STATE_ONLINE = 3;
    private static final int STATE_OFFLINE = 0;
    private static final int UNKNOWN = -1;

    private volatile String ust;
    private volatile boolean connected;
    private final Set<String> queries = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    public void setDefaultParam(String host, int port) {
    }

    public void initP2P(String host, int port) {
        ust = "http://" + host + ":" + port;
    }

    public void unInitP2P() {
        ust = null;
        connected = false;
        states.clear();
    }

    public int getConnectStatus() {
        return connected ? STATUS_CONNECTED : STATUS_NOT_CONNECTED;
    }

    public void addDeviceStatusQuery(String umid) {
        queries.add(umid);
    }

    public void startDeviceStatusQuery() {
        String server = ust;
        if (server == null || queries.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/hs/state?ids="
                    + URLEncoder.encode(String.join(",", queries), "UTF-8")).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                Map<String, Integer> online = new Gson().fromJson(reader, new TypeToken<Map<String, Integer>>() { }.getType());
                for (Map.Entry<String, Integer> entry : online.entrySet()) {
                    states.put(entry.getKey(), entry.getValue() == 1 ? STATE_ONLINE : STATE_OFFLINE);
                }
            }
            connected = true;
        } catch (Exception e) {
            connected = false;
        }
    }

    public int getDeviceState(String umid) {
        Integer state = states.get(umid);
        return state == null ? UNKNOWN : state;
    }

    public int addPort(String umid, int portType) {
        return UNKNOWN;
    }

    public void deletePort(int portId) {
    }
}
