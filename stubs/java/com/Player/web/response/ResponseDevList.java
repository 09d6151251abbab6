// Stand-in for the HS platform SDK's (com.Player, vendor native library) ResponseDevList: the
// reply to a device tree request.
package com.Player.web.response;

public class ResponseDevList {
    public ResponseDevListBody b;
}
