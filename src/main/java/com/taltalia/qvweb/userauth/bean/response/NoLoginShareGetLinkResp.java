package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to get-share-link.
 */
@Root(strict = false)
public class NoLoginShareGetLinkResp extends UserAuthComResp {
}
