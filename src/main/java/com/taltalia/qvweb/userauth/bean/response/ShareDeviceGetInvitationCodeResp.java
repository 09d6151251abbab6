/*
 * Reads the generate-share-invitation reply: the header plus a content element with the device and
 * owner ids, the invitation code, its page and a lifetime in minutes. Simple XML fills only the
 * elements present and skips unknown ones, so any string may be null and the lifetime may be 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to generate-share-invitation: the invitation code, its page and how long it lasts.
 */
@Root(strict = false)
public class ShareDeviceGetInvitationCodeResp extends UserAuthComResp {
    /**
     * Null when the reply holds only the header.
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
        @Element(name = "deviceId", required = false)
        private String deviceId;
        @Element(name = "ownerId", required = false)
        private String ownerId;
        /**
         * Raw code text as sent; nothing here checks its format or length.
         */
        @Element(name = "inviteCode", required = false)
        private String inviteCode;
        /**
         * Kept as a plain string; nothing here parses it.
         */
        @Element(name = "invitePage", required = false)
        private String invitePage;
        /**
         * Primitive int counted in minutes; a missing element reads as 0, the same value as an
         * explicit 0.
         */
        @Element(name = "expireMinutes", required = false)
        private int expireMinutes;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }

        public int getExpireMinutes() {
            return expireMinutes;
        }

        public void setExpireMinutes(int expireMinutes) {
            this.expireMinutes = expireMinutes;
        }
    }
}
