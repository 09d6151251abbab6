/*
 * Carries a device uid and two flags as a plain mutable event object: one flag for a password
 * change and one for a smaller channel count. Both constructors set the uid and the password flag.
 * Only the three-argument constructor sets the channel flag, which otherwise stays false until the
 * setter runs.
 */
package com.taltalia.eye.publico.event;

public class MessageDeviceChangeEvent {
    private String uid;
    private boolean haveChangePassword;
    private boolean isChannelNumReduce = false;//通道个数是否变化

    public MessageDeviceChangeEvent(String uid, boolean haveChangePassword) {
        this.uid = uid;
        this.haveChangePassword = haveChangePassword;
    }

    public String getUid() {
        return uid;
    }

    public boolean isChannelNumReduce() {
        return isChannelNumReduce;
    }

    public boolean isHaveChangePassword() {
        return haveChangePassword;
    }

    public void setChannelNumReduce(boolean channelNumReduce) {
        isChannelNumReduce = channelNumReduce;
    }

    public void setHaveChangePassword(boolean haveChangePassword) {
        this.haveChangePassword = haveChangePassword;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MessageDeviceChangeEvent(String uid, boolean haveChangePassword, boolean isChannelNumReduce) {
        this.uid = uid;
        this.haveChangePassword = haveChangePassword;
        this.isChannelNumReduce = isChannelNumReduce;
    }
}
