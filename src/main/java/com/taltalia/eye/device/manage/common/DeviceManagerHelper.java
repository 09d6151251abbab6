/*
 * Static helpers for device-management screens: one wraps each SubChannel in a ChannelCard,
 * keeping list order and giving an empty list for empty input. The other asks QvDeviceSDK for a
 * device's upgrade status by cid and copies the reply onto the Device before passing it on.
 */
package com.taltalia.eye.device.manage.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerHelper {


    @NonNull
    public static List<ChannelCard> convertToChanelCardList(@NonNull List<SubChannel> channels) {
        List<ChannelCard> channelCards = new ArrayList<>();
        for (SubChannel channel : channels)
            channelCards.add(new ChannelCard(channel));
        return channelCards;
    }

    public static void getUpgradeStatus(Device device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        // On success the status is always stored, but version and time only when non-empty, so an
        // empty field keeps the value already held. The listener also gets failed results, so
        // callers must check retSuccess themselves.
        QvDeviceSDK.getInstance().getUpgradeStatus(device.getCid(), result -> {
            if (result.retSuccess()) {
                device.setUpgradeStatus(result.getResult().getStatus());
                if (!TextUtils.isEmpty(result.getResult().getVersion())) {
                    device.setLatestVersion(result.getResult().getVersion());
                }
                if (!TextUtils.isEmpty(result.getResult().getTime())) {
                    device.setLatestVersionReleaseTime(result.getResult().getTime());
                }
            }
            listener.onResult(result);
        });
    }
}
