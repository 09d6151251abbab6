package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to accept-share-invitation.
 */
@Root(strict = false)
public class ShareDeviceAcceptInvitationResp extends UserAuthComResp {
}
