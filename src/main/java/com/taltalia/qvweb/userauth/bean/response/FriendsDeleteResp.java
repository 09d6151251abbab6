package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to friend-del.
 */
@Root(strict = false)
public class FriendsDeleteResp extends UserAuthComResp {
}
