package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to edit-share-time, edit-share-power and edit-default-share-power.
 */
@Root(strict = false)
public class FriendsShareTimeResp extends UserAuthComResp {
}
