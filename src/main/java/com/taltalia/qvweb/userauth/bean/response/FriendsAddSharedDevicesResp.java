package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to add-friend-share.
 */
@Root(strict = false)
public class FriendsAddSharedDevicesResp extends UserAuthComResp {
}
