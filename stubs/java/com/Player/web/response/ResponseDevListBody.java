// Stand-in for the HS platform SDK's (com.Player, vendor native library) ResponseDevListBody.
package com.Player.web.response;

import java.util.List;

public class ResponseDevListBody {
    public List<DevItemInfo> nodes;
}
