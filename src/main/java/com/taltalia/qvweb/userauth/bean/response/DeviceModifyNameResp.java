package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to edit-device-name and edit-device-memo.
 */
@Root(strict = false)
public class DeviceModifyNameResp extends UserAuthComResp {
}
