package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to get-share-group-list.
 */
@Root(strict = false)
public class NoLoginShareListResp extends UserAuthComResp {
}
