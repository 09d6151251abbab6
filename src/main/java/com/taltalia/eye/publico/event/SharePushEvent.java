package com.taltalia.eye.publico.event;

import com.taltalia.eye.push.entity.ShareMessage;

/**
 * Posted when a share push (a device shared to or taken back from this account) arrives.
 */
public class SharePushEvent {
    private ShareMessage msg;

    public SharePushEvent(ShareMessage msg) {
        this.msg = msg;
    }

    public ShareMessage getMsg() {
        return msg;
    }
}
