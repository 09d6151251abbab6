package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to friend-apply.
 */
@Root(strict = false)
public class FriendsAddResp extends UserAuthComResp {
}
