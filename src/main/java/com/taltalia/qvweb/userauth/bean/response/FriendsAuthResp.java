package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to friend-audit.
 */
@Root(strict = false)
public class FriendsAuthResp extends UserAuthComResp {
}
