/*
 * Reads a device share code from the first clipboard item and, if it parses into a
 * DeviceShareInfo, hands it on so the current user can accept the shared device. checkShareInfo
 * runs the checks in order: readable text, a parsed share info, a logged-in user, clipboard
 * clearing, a non-empty uid, a matching login mode and a device not already added. It then calls
 * dealWithDeviceShareInfo, which rejects the user's own devices and sends the info to the
 * device-manage router service in an Intent. The manager is a single shared instance, and
 * init(Application) must run first, because until then the clipboard field is null and both
 * checkShareInfo and clearClipboard do nothing.
 */
package com.taltalia.eye.share.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.core.R;
import com.taltalia.core.export.RouterService;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvToastUtil;

public class DeviceShareManager {

    /**
     * Null until init succeeds; every clipboard method tests it first.
     */
    private ClipboardManager clipboardManager;

    private DeviceShareManager() {}

    public static DeviceShareManager getInstance() {
        return DeviceShareManager.SingletonHolder.instance;
    }

    public void checkShareInfo(Activity activity, int requestCode) {
        // Only the first clip item is read; empty or missing clips fall through to the log in the
        // else branch.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence addText = item.getText();
            LogUtil.i("share code：" + addText);
            if (addText == null) {
                LogUtil.i("add text is null");
                return;
            }
            DeviceShareInfo deviceShareInfo = checkClipboardInfo(String.valueOf(addText));
            if (deviceShareInfo == null) {
                LogUtil.i("device share info is null");
                return;
            }
            // Returns before clearClipboard, so a user who is sent to log in keeps the share code
            // on the clipboard for a later call to find again.
            if (!checkLoginState(activity, requestCode)) {
                LogUtil.i("no login");
                return;
            }
            // With 3, the clipboard is overwritten now and re-checked at most twice more, once per
            // wait step.
            clearClipboard(3);
            if (TextUtils.isEmpty(deviceShareInfo.getUid())) {
                LogUtil.i("uid is null");
                return;
            }
            // Shares created under a different login mode are refused with a toast before any
            // device lookup.
            if (SDKConfig.getLoginMode() != deviceShareInfo.getType()) {
                QvToastUtil.showL(R.string.key_share_not_support_hint);
                LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + deviceShareInfo.getType());
                return;
            }

            if (DeviceManager.getDevice(deviceShareInfo.getUid()) != null) {
                // 设备已经添加，不进行任何处理
                QvToastUtil.showL(R.string.device_exist);
                return;
            }

            LogUtil.i("find share device");
            dealWithDeviceShareInfo(activity, deviceShareInfo);
        } else {
            LogUtil.i("clipboard is null");
        }
    }

    private void clearClipboardLater(int clearTime) {
        clearClipboard(clearTime - 1);
    }

    /**
     * Writes a single space over the clip, then schedules a re-check with one fewer attempt. For
     * example, 3 → write, wait, 2 → write only if the clip is no longer the space, wait, 1 → same,
     * and then 0 stops. A clip that is still the space ends the chain early.
     */
    public void clearClipboard(int clearTime) {
        if (clipboardManager == null || clearTime <= 0)
            return;
        if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            CharSequence text = item.getText();
            LogUtil.i("clear text:>" + text + "<");
            // The single space is the marker written below, so seeing it means the clipboard is
            // already cleared and no further re-check is scheduled.
            if (text == null || " ".contentEquals(text)) {
                LogUtil.i("text is null");
                return;
            }
            LogUtil.i("clear clipboard: " + clearTime);
            ClipData clipData = ClipData.newPlainText(null, " ");
            clipboardManager.setPrimaryClip(clipData);
            QvRxJavaUtils.Wait(1, () -> clearClipboardLater(clearTime));
        }
    }

    /**
     * Returns null when DeviceHelper cannot read the text as share data, which makes
     * checkShareInfo stop silently.
     */
    private DeviceShareInfo checkClipboardInfo(String clipBoardInfo) {
        DeviceShareInfo obj = DeviceHelper.getShareInfo(clipBoardInfo);
        if(obj == null) {
            return null;
        }
        LogUtil.i("find share info: " + clipBoardInfo);
        return obj;
    }

    /**
     * A false result has already started the login request with the caller's request code.
     */
    private boolean checkLoginState(Activity activity, int requestCode) {
        if (AppVariate.isLoginSuccess()) {
            return true;
        }
        //如果发现没有登录就进行登录
        UserHelper.getInstance().requestLogin(activity, requestCode);
        return false;
    }

    public void init(Application app) {
        clipboardManager = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            LogUtil.e("clipboardManager is null!");
        }
    }

    /**
     * Public entry that repeats the login-mode and existing-device checks, because it can be
     * called without checkShareInfo.
     */
    public void dealWithDeviceShareInfo(Activity activity, DeviceShareInfo deviceShareInfo) {
        LogUtil.i("dealWithDeviceShareInfo: " + deviceShareInfo.toString());
        if(SDKConfig.getLoginMode() != deviceShareInfo.getType()) {
            QvToastUtil.showL(R.string.key_share_not_support_hint);
            LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + deviceShareInfo.getType());
            return;
        }

        String userId = AppVariate.getUser().getId();
        // An empty user id skips the owner check instead of failing.
        if (!TextUtils.isEmpty(userId) && userId.equals(deviceShareInfo.getOwnerId())) {
            // 用户自己创建的设备，那么不能接受分享
            QvToastUtil.showL(R.string.key_share_device_failed_hint1);
            return;
        }

        if (DeviceManager.getDevice(deviceShareInfo.getUid()) != null) {
            // 设备已经添加，不进行任何处理
            QvToastUtil.showL(R.string.device_exist);
            return;
        }

        // With an empty share code nothing is routed and no message is shown.
        if (!TextUtils.isEmpty(deviceShareInfo.getShareCode())) {
            RouterService.DeviceManage(service -> {
                Intent intent = new Intent();
                // The receiving service reads the info back under this exact key.
                intent.putExtra("device_share_info", deviceShareInfo);
                service.acceptDeviceShare(activity, intent);
            });
        }
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final DeviceShareManager instance = new DeviceShareManager();
    }

}
