package com.taltalia.eye.share.helper;

import com.taltalia.core.R;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.common.base.App;

/**
 * Share states as the cloud reports them (0 waiting for the friend, 1 accepted, 2 refused) in the
 * words and colours of the share lists, and whether a device may be shared.
 */
public class ShareHelper {
    public static final int STATE_WAITING = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_REFUSED = 2;

    /** Only the owner's own cloud devices can be shared (not IP/LAN ones, nor devices shared with the user). */
    public static boolean isCanShare(Device device) {
        return device != null && device.isBingToSever() && !device.isShareDevice() && !device.isIpAdd()
                && !device.isLanAddType();
    }

    /** A share the user made, as the friend answered it. */
    public static String getShareStatusStr(int state) {
        return App.Companion.getContext().getString(state == STATE_ACCEPTED ? R.string.key_share_status_accepted
                : state == STATE_REFUSED ? R.string.key_share_status_refused : R.string.key_share_status_waiting);
    }

    /** A share made to the user, as the user answered it. */
    public static String getSharedStatusStr(int state) {
        return App.Companion.getContext().getString(state == STATE_ACCEPTED ? R.string.key_share_status_accepted
                : state == STATE_REFUSED ? R.string.key_shared_status_ignored : R.string.key_shared_status_new);
    }

    public static int getShareStatusColor(int state) {
        return state == STATE_ACCEPTED ? R.color.green_select : state == STATE_REFUSED ? R.color.red : R.color.public_text;
    }

    public static int getSharedStatusColor(int state) {
        return state == STATE_ACCEPTED ? R.color.green_select : state == STATE_REFUSED ? R.color.gray_little : R.color.public_text;
    }
}
