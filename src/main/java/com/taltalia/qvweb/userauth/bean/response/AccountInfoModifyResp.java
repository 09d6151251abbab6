package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to edit-account-info.
 */
@Root(strict = false)
public class AccountInfoModifyResp extends UserAuthComResp {
}
