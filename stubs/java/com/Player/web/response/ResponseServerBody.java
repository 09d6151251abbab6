// Stand-in for the HS platform SDK's (com.Player, vendor native library) server reply body: the
// auth and P2P (ust) addresses of the best server.
package com.Player.web.response;

public class ResponseServerBody {
    public String auth_ip;
    public int http_port;
    public String ust_ip;
    public int ust_port;
}
