// Stand-in for the HS platform SDK's (com.Player, vendor native library) ResponseServer: the
// reply of a server probe.
package com.Player.web.response;

public class ResponseServer {
    public ResponseServerBody b;
}
