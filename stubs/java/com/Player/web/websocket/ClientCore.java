// Stand-in for the HS platform SDK's (com.Player, vendor native library) ClientCore: the client
// of the HS platform server (login, device tree) and the SDK's log. The server speaks the vendor's
// native protocol, which is not here, so a login reports that the server is not connected.
// Replies go to the given Handler as a Message: what == 0 and obj = the reply on success, else
// what = the error code (-1: not connected).
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClientCore {
    public static boolean isSuportLocalAlarmPush;
    private static final int ERROR_NOT_CONNECTED = -1;
    private static final ClientCore INSTANCE = new ClientCore();
    private final BlockingQueue<String> log = new LinkedBlockingQueue<>();
    private String host;
    private int port;

    public static ClientCore getInstance() {
        return INSTANCE;
    }

    public static void setClientCustomFlag(String customFlag, int count) {
        INSTANCE.log.offer("client custom flag " + customFlag + " (" + count + ")");
    }

    public void setupHost(Context context, String host, int port, String clientId, int lang,
                          String pushFlag, String clientType, String extra) {
        this.host = host;
        this.port = port;
        log.offer("setup host " + host + ":" + port + " client " + clientId);
    }

    public void loginServerAtUserId(Context context, String thirdUserId, String deviceUserId, Handler handler) {
        log.offer("login " + thirdUserId + " at " + host + ":" + port + ": not connected");
        handler.sendEmptyMessage(ERROR_NOT_CONNECTED);
    }

    public void getNodeList(int parentId, int pageIndex, int pageSize, Handler handler) {
        log.offer("get node list: not connected");
        handler.sendEmptyMessage(ERROR_NOT_CONNECTED);
    }

    /** The next line of the SDK's log, waiting up to timeoutMs; "" when there is none. */
    public String CLTLogData(int timeoutMs) {
        try {
            String line = log.poll(timeoutMs, TimeUnit.MILLISECONDS);
            return line == null ? "" : line;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }
}
