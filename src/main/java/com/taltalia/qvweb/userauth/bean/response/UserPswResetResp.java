/*
 * Reads the apply-password-reset reply: the header plus an optional content element holding one
 * int region id. When the content element is absent the whole object is null; when only the id is
 * absent it reads as 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to apply-password-reset; redirectRegionId names the region of an account of another region.
 */
@Root(strict = false)
public class UserPswResetResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element, so check it before reading the region id.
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
        /**
         * Primitive int; 0 both when the element is missing and when the server sends 0.
         */
        @Element(name = "redirectRegionId", required = false)
        private int redirectRegionId;

        public int getRedirectRegionId() {
            return redirectRegionId;
        }

        public void setRedirectRegionId(int redirectRegionId) {
            this.redirectRegionId = redirectRegionId;
        }
    }
}
