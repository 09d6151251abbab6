package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to edit-friend-memo.
 */
@Root(strict = false)
public class FriendsMemoEditResp extends UserAuthComResp {
}
