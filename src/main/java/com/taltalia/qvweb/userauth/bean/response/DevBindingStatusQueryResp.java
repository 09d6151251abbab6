/*
 * Maps the device-bind-check reply: the counts current and limits, a status code, and three
 * optional flags. The three int fields read as 0 when their tags are missing, while the three
 * Integer fields stay null. Only for the flags, then, can a caller tell an absent value from a
 * sent 0.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to device-bind-check.
 */
@Root(strict = false)
public class DevBindingStatusQueryResp extends UserAuthComResp {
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
         * current and limits are read as given, and nothing here compares them; judging a case
         * such as current 3 against limits 3 is up to the caller.
         */
        @Element(name = "current", required = false)
        private int current;
        @Element(name = "limits", required = false)
        private int limits;
        @Element(name = "status", required = false)
        private int status;
        /**
         * Null when the tag is absent; a sent value is kept without any range check.
         */
        @Element(name = "isResetCodeUsed", required = false)
        private Integer isResetCodeUsed;
        @Element(name = "isRegistered", required = false)
        private Integer isRegistered;
        @Element(name = "isSupportWeakBind", required = false)
        private Integer isSupportWeakBind;

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public int getLimits() {
            return limits;
        }

        public void setLimits(int limits) {
            this.limits = limits;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Integer getIsResetCodeUsed() {
            return isResetCodeUsed;
        }

        public void setIsResetCodeUsed(Integer isResetCodeUsed) {
            this.isResetCodeUsed = isResetCodeUsed;
        }

        public Integer getIsRegistered() {
            return isRegistered;
        }

        public void setIsRegistered(Integer isRegistered) {
            this.isRegistered = isRegistered;
        }

        public Integer getIsSupportWeakBind() {
            return isSupportWeakBind;
        }

        public void setIsSupportWeakBind(Integer isSupportWeakBind) {
            this.isSupportWeakBind = isSupportWeakBind;
        }
    }
}
