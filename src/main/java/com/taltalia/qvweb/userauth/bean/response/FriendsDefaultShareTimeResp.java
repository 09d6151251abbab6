package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to edit-default-share-time.
 */
@Root(strict = false)
public class FriendsDefaultShareTimeResp extends UserAuthComResp {
}
