/*
 * Reads the join-register reply, whose only content is the new account id; the content object and
 * the id are each null when their element is absent.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to join-register.
 */
@Root(strict = false)
public class ThirdJoinRegisterResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so getContent().getAccountId() needs a null
     * check first.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(name = "accountId", required = false)
        private String accountId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
