package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to add-device-share, cancel-device-share and exit-device-share.
 */
@Root(strict = false)
public class FriendsDeviceAddShareResp extends UserAuthComResp {
}
