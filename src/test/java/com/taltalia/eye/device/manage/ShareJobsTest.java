/*
 * Tests device sharing between an owner account and a friend account inside one Robolectric app,
 * against a CloudServer and a CameraServer started for each test. startApp registers both
 * accounts, logs in as the owner, binds the camera and refreshes the device list. Tests then
 * switch sides with login, and refreshDevices reloads DeviceManager for whoever is logged in.
 * Screens are chained with next, which builds the activity that the previous one started.
 * QvShareSDK calls create, accept or read shares wherever a screen is not under test.
 * ClickFilter's static fields are reset by reflection, and the player tests wait with awaitLive,
 * which moves the looper's clock on.
 */
package com.taltalia.eye.device.manage;

import static com.taltalia.eye.device.manage.DeviceManageJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.start.StartActivity;
import com.taltalia.core.ui.ktx.custom.funcation.CustomFunctionActivity;
import com.taltalia.eye.device.add.DeviceAddJobsTest;
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity;
import com.taltalia.eye.device.manage.ui.ktx.modifychannel.ModifyShareChannelActivity;
import com.taltalia.eye.device.manage.ui.ktx.selectchannel.SelectShareChannelActivity;
import com.taltalia.eye.device.manage.ui.view.DeviceShareConfigActivity;
import com.taltalia.eye.device.manage.ui.view.DeviceShareManageActivity;
import com.taltalia.eye.device.manage.ui.view.FriendAcceptShareActivity;
import com.taltalia.eye.device.manage.ui.view.FriendsDeviceShareSearchActivity;
import com.taltalia.eye.device.manage.ui.view.ShareAcceptActivity;
import com.taltalia.eye.device.manage.ui.view.ShareMoreActivity;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceShareManageFragment;
import com.taltalia.eye.device.manage.ui.view.fragment.FriendAllShareFragment;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.play.ui.view.SelectChannelActivity;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.eye.push.fcm.FcmPushMessageService;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

/**
 * D13–D15: the owner (account A) shares the camera with a friend (account B), who accepts it;
 * both work in this one app, logging in in turn, against the cloud and camera stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * The same camera DeviceManageJobsTest binds. NVR is the recorder that the channel-share tests
     * bind as "Yard".
     */
    static final String UID = DeviceManageJobsTest.UID;
    static final String NVR = "QVNVR00000004";
    /**
     * A is the owner and B the friend; register and login use the same password for both.
     */
    static final String A = "owner@example.com", B = "friend@example.com";
    private CloudServer cloud;
    private final CameraServer camera = new CameraServer();
    private File outbox;
    private Application app;

    /**
     * The setup matches DeviceManageJobsTest, with the skip-guide flag stored before the launcher
     * is built so its startup reads it.
     */
    @Before
    public void startApp() throws Exception {
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        await("down channel", () -> DownChannelManager.getInstance().isInit() && DownChannelManager.getInstance().isConnected());
        // Both accounts exist in every test, and the owner is logged in with the camera bound as
        // "Porch".
        register(A);
        register(B);
        login(A);
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(UID, "Porch", "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null);
        assertTrue(bound.get().retSuccess());
        // The refresh puts the camera into DeviceManager, which some tests read before any other
        // refresh, for example for the owner's account id.
        refreshDevices();
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    /** D13: device share screen → friend search → powers and time → the cloud holds the share, the friend is notified; a memo name. */
    @Test
    public void d13ShareWithFriendByAccount() {
        // Every screen here finds its device through the intent_device_uid extra.
        DeviceShareManageActivity manage = start(DeviceShareManageActivity.class,
                new Intent().putExtra("intent_device_uid", UID));
        manage.findViewById(R.id.share_bt_add).performClick();
        FriendsDeviceShareSearchActivity search = next(manage, FriendsDeviceShareSearchActivity.class);
        View account = search.findViewById(R.id.cev_account);
        ((EditText) account.findViewById(R.id.et_input)).setText(B);
        // The icon at the end of the account field starts the search, and the user info panel
        // becomes visible once the account is found.
        account.findViewById(R.id.iv_icon_end).performClick();
        await("friend found", () -> search.findViewById(R.id.cl_user_info).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.share_iv_share).performClick();

        DeviceShareConfigActivity config = next(search, DeviceShareConfigActivity.class);
        config.findViewById(R.id.ov_alarm).performClick();   // no alarms
        config.findViewById(R.id.bt_sunday).performClick();  // not on Sundays
        config.findViewById(R.id.share_bt_ok).performClick();
        await("shared", config::isFinishing);

        // The friend is read from the cloud's share list. Its powers, weekdays and periods are
        // checked at the end, from this read taken before the memo edit.
        QvUser friend = sharesOf(UID).get(0);
        assertEquals(B, friend.getAccount());
        // Each push the cloud queued for the friend is handed to FcmPushMessageService as a share
        // push. The service is built and started, and the first notification posted should begin
        // with the owner's account.
        for (String push : cloud.takePushes(friend.getId())) { // the push service hands the request on
            Intent message = new Intent(app, FcmPushMessageService.class).putExtra("push_type", "share").putExtra("push_data", push);
            Robolectric.buildService(FcmPushMessageService.class, message).create().startCommand(0, 1);
        }
        Notification request = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertTrue(request.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(A));

        DeviceShareManageActivity again = start(DeviceShareManageActivity.class, new Intent().putExtra("intent_device_uid", UID));
        RecyclerView users = again.findViewById(R.id.share_rv_shared_user_list);
        // row lays out the list and gives its first child, which is the friend's row.
        await("friend listed", () -> users.getAdapter().getItemCount() == 2); // and a blank row
        row(users).findViewById(R.id.share_iv_edit_memo_name).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.my_dialog_edit)).setText("Bob");
        memo.findViewById(R.id.yes).performClick();
        // The memo name is checked on the cloud, asked again, rather than on the screen.
        await("memo name kept", () -> "Bob".equals(sharesOf(UID).get(0).getMemoName()));
        // Turning alarms off leaves "4" out of the powers. Turning Sunday off removes 0 from the
        // weekdays, leaving 1 to 6. The period stays the whole day.
        assertFalse(friend.getPowers(), friend.getPowers().contains("4"));
        assertEquals("1,2,3,4,5,6", friend.getWeekdays());
        assertEquals("00:00:00-23:59:59", friend.getPeriods());
    }

    /** D13: an account that does not exist shows the not-found view with its invitation. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d13UnknownAccountShowsNotFound() {
        DeviceShareManageActivity manage = start(DeviceShareManageActivity.class, new Intent().putExtra("intent_device_uid", UID));
        manage.findViewById(R.id.share_bt_add).performClick();
        FriendsDeviceShareSearchActivity search = next(manage, FriendsDeviceShareSearchActivity.class);
        View account = search.findViewById(R.id.cev_account);
        ((EditText) account.findViewById(R.id.et_input)).setText("nobody@example.com");
        account.findViewById(R.id.iv_icon_end).performClick();
        // When the account is not found, the not-found panel and the invite button are shown.
        await("not found", () -> search.findViewById(R.id.cl_user_not_find).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.bt_invite).getVisibility());
    }

    /** D15: the owner set no memo name; the friend's accept screen shows an empty remark. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d15AcceptScreenShowsAnEmptyRemark() {
        // The share is made through the SDK, so no memo name is set before the friend logs in.
        shareWithB();
        login(B);
        RecyclerView sharedFrom = shareTab(1);
        await("friend's 'shared by' tab", () -> sharedFrom.getAdapter().getItemCount() == 1);
        row(sharedFrom).findViewById(R.id.cl_background).performClick();
        FriendAcceptShareActivity accept = next((Activity) sharedFrom.getContext(), FriendAcceptShareActivity.class);
        // The label is the key_alias1 string followed by a space with nothing after it, which is
        // the empty remark.
        assertEquals(app.getString(R.string.key_alias1) + " ", ((TextView) accept.findViewById(R.id.tv_memo_name)).getText().toString());
    }

    /** D14 + D15: the share tabs show the share on both sides; the friend accepts it from there. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d14ShareTabsShowBothSidesAndFriendAccepts() {
        // The owner's tab 0 lists the share under the device's name.
        shareWithB();
        RecyclerView sharedTo = shareTab(0);
        await("owner's 'shared with' tab", () -> sharedTo.getAdapter().getItemCount() == 1);
        assertEquals("Porch", ((TextView) row(sharedTo).findViewById(R.id.tv_account)).getText().toString());

        login(B);
        RecyclerView sharedFrom = shareTab(1);
        await("friend's 'shared by' tab", () -> sharedFrom.getAdapter().getItemCount() == 1);
        assertEquals("Porch", ((TextView) row(sharedFrom).findViewById(R.id.tv_account)).getText().toString());
        // A real tap on the row's text, so the touch reaches the row's click handling through
        // hit-testing.
        DeviceManageJobsTest.tap(row(sharedFrom).findViewById(R.id.tv_account)); // the row's text
        FriendAcceptShareActivity accept = next((Activity) sharedFrom.getContext(), FriendAcceptShareActivity.class);
        accept.findViewById(R.id.bt_accept).performClick();
        await("accepted", accept::isFinishing);

        // The friend's device list is reloaded after accepting, and the camera is now marked as an
        // accepted share.
        refreshDevices();
        Device shared = DeviceManager.getDevice(UID);
        assertNotNull(shared);
        assertTrue(shared.isAcceptShare());
    }

    /** D15 refused: the friend refuses from the share tab; the camera stays out of the friend's list, the owner sees the refusal. */
    @Test
    public void friendRefusesTheShare() {
        shareWithB();
        login(B);
        RecyclerView sharedFrom = shareTab(1);
        await("friend's 'shared by' tab", () -> sharedFrom.getAdapter().getItemCount() == 1);
        row(sharedFrom).findViewById(R.id.cl_background).performClick();
        FriendAcceptShareActivity refuse = next((Activity) sharedFrom.getContext(), FriendAcceptShareActivity.class);
        // Refusing finishes the screen. The friend's reloaded list does not contain the camera,
        // and after switching back to the owner, the cloud shows a share state of 2 for the
        // friend.
        refuse.findViewById(R.id.bt_refuse).performClick();
        await("refused", refuse::isFinishing);
        refreshDevices();
        assertNull(DeviceManager.getDevice(UID));
        login(A);
        assertEquals(2, sharesOf(UID).get(0).getShareState());
    }

    /** D15: an invitation link copied from the owner's screen is offered on the friend's main screen; the friend accepts it. */
    @Test
    public void d15AcceptByInvitationLink() {
        // The shareMode extra "whole" makes the search screen share the whole device. Its
        // more-share entry leads to ShareMoreActivity, whose copy button puts the invitation link
        // on the clipboard.
        FriendsDeviceShareSearchActivity search = start(FriendsDeviceShareSearchActivity.class,
                new Intent().putExtra("intent_device_uid", UID).putExtra("shareMode", "whole"));
        search.findViewById(R.id.tv_more_share).performClick();
        ShareMoreActivity more = next(search, ShareMoreActivity.class);
        more.findViewById(R.id.bt_copy).performClick();

        // The refresh loads the friend's device list before the main screen starts.
        login(B);
        refreshDevices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // reads the clipboard as it resumes
        // The accept screen takes a name for the device before the share is accepted.
        ShareAcceptActivity accept = next(main, ShareAcceptActivity.class);
        ((EditText) accept.findViewById(R.id.et_name)).setText("Friend's porch");
        accept.findViewById(R.id.bt_accept).performClick();
        await("accepted", accept::isFinishing);

        refreshDevices();
        Device shared = DeviceManager.getDevice(UID);
        assertNotNull("the friend has the camera", shared);
        assertTrue(shared.isAcceptShare());
    }

    /** D15 by QR code: the friend scans the owner's invitation from the device list's add button and accepts it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DeviceAddJobsTest.PictureRead.class)
    public void d15AcceptByQrCode() {
        // The copy is done as in the link test, but the link is then read and the clipboard
        // cleared, so the friend's main screen does not offer it on resume and the QR path is the
        // one tested.
        FriendsDeviceShareSearchActivity search = start(FriendsDeviceShareSearchActivity.class,
                new Intent().putExtra("intent_device_uid", UID).putExtra("shareMode", "whole"));
        search.findViewById(R.id.tv_more_share).performClick();
        next(search, ShareMoreActivity.class).findViewById(R.id.bt_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        clipboard.clearPrimaryClip();

        login(B);
        refreshDevices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device list is added to MainActivity itself, so the scanner's result comes back to
        // an activity that is hosting the list.
        Fragment list = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ((CommonTitleBar) list.getView().findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(main).getNextStartedActivityForResult();
        Activity scan = Robolectric.buildActivity(QrCodeScanActivity.class, scanning.intent).setup().get();
        // The picture button asks for an image. The content Uri is given a QR image of the link
        // made by DeviceAddJobsTest.qrPicture, and the pick result is fed to the scanner as an OK
        // result with that Uri.
        scan.findViewById(R.id.iv_picture).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStream(picture, DeviceAddJobsTest.qrPicture(link));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        await("scanned", scan::isFinishing);
        // The scanner's own result code and intent are handed back to main, which then starts the
        // accept screen.
        shadowOf(main).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        ShareAcceptActivity accept = next(main, ShareAcceptActivity.class);
        accept.findViewById(R.id.bt_accept).performClick();
        await("accepted", accept::isFinishing);

        refreshDevices();
        assertTrue(DeviceManager.getDevice(UID).isAcceptShare());
    }

    /** A wrong invitation code is refused with the accept screen's message; nothing is shared. */
    @Test
    public void wrongInvitationCodeIsRefused() {
        // The owner's id is read while the owner is logged in, and "1" is used when it is missing
        // or empty. The share code is made up, so the accept must fail.
        String owner = DeviceManager.getDevice(UID).getAccountId();
        login(B);
        DeviceShareInfo info = new DeviceShareInfo();
        info.setUid(UID);
        info.setOwnerId(owner == null || owner.isEmpty() ? "1" : owner);
        info.setShareCode("00000000");
        info.setFrom(app.getPackageName());
        ShareAcceptActivity accept = start(ShareAcceptActivity.class, new Intent().putExtra("device_share_info", info));
        accept.findViewById(R.id.bt_accept).performClick();
        TextView hint = accept.findViewById(R.id.tv_hint);
        // On failure the hint shows the fail text, the screen stays open and the friend has no
        // camera.
        await("refused", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.key_share_accept_fail_hint), hint.getText().toString());
        assertFalse(accept.isFinishing());
        refreshDevices();
        assertNull(DeviceManager.getDevice(UID));
    }

    /** Powers and time changed by the owner reach the friend's device; cancelling removes it. */
    @Test
    public void ownerChangesThenCancelsTheShare() {
        // The share is accepted through the SDK, and each login is followed by a refresh because
        // DeviceManager holds only the last refreshed account's devices.
        shareWithB();
        login(B);
        refreshDevices();
        accept();
        login(A);
        refreshDevices();
        RecyclerView sharedTo = shareTab(0);
        await("owner's 'shared with' tab", () -> sharedTo.getAdapter().getItemCount() == 1);
        // Tapping a row of the owner's tab opens the config screen for that share. Here it turns
        // off playback and Monday.
        row(sharedTo).findViewById(R.id.cl_background).performClick();
        DeviceShareConfigActivity config = next((Activity) sharedTo.getContext(), DeviceShareConfigActivity.class);
        config.findViewById(R.id.ov_playback).performClick();   // no playback
        config.findViewById(R.id.bt_monday).performClick();     // not on Mondays
        config.findViewById(R.id.share_bt_ok).performClick();
        await("changed", config::isFinishing);

        login(B);
        refreshDevices();
        Device shared = DeviceManager.getDevice(UID);
        // The friend's copy carries the changes: playback is not allowed, and 1 is missing from
        // the weekdays.
        assertFalse(shared.getDevicePermissionInfo().allowPlayback());
        assertEquals("0,2,3,4,5,6", shared.getWeekdays());

        login(A);
        refreshDevices();
        RecyclerView again = shareTab(0);
        await("owner's 'shared with' tab", () -> again.getAdapter().getItemCount() == 1);
        row(again).findViewById(R.id.cl_background).performClick();
        DeviceShareConfigActivity cancel = next((Activity) again.getContext(), DeviceShareConfigActivity.class);
        // Cancelling from the same config screen empties the cloud's share list for the camera and
        // removes the camera from the friend's list.
        cancel.findViewById(R.id.share_bt_cancel_share).performClick();
        await("cancelled", cancel::isFinishing);
        assertTrue(sharesOf(UID).isEmpty());

        login(B);
        refreshDevices();
        assertNull("the friend no longer has it", DeviceManager.getDevice(UID));
    }

    /** D13 by channels (sub-share on in the custom functions): two of the recorder's channels shared, then edited. */
    @Test
    public void d13ShareRecorderChannelsAndModify() {
        // Channel rows 0 to 3 are channels 1 to 4, and all start picked; unpicking rows 2 and 3
        // shares channels 1 and 2.
        shareRecorderChannelsWithout(2, 3);

        DeviceShareManageActivity again = start(DeviceShareManageActivity.class, new Intent().putExtra("intent_device_uid", NVR));
        RecyclerView users = again.findViewById(R.id.share_rv_shared_user_list);
        await("friend listed", () -> users.getAdapter().getItemCount() == 2); // and a blank row
        row(users).performClick();
        ModifyShareChannelActivity modify = next(again, ModifyShareChannelActivity.class);
        RecyclerView shared = modify.findViewById(R.id.rv_channel);
        // The modify screen lists all four channels. Row 1 (channel 2) is marked shared and row 2
        // (channel 3) not shared; tapping row 2 and confirming shares channel 3 as well.
        await("channels", () -> shared.getAdapter() != null && shared.getAdapter().getItemCount() == 4);
        row(shared);
        assertEquals(app.getString(R.string.device_shared), ((MyOptionView) shared.getChildAt(1).findViewById(R.id.ov_item)).getNameEnd());
        assertEquals(app.getString(R.string.device_not_shared), ((MyOptionView) shared.getChildAt(2).findViewById(R.id.ov_item)).getNameEnd());
        shared.getChildAt(2).findViewById(R.id.ov_item).performClick();
        DeviceShareConfigActivity third = next(modify, DeviceShareConfigActivity.class);
        third.findViewById(R.id.share_bt_ok).performClick();
        await("channel 3 shared", third::isFinishing);

        login(B);
        refreshDevices();
        accept(NVR);
        refreshDevices();
        // The friend accepts, and channels 1, 2 and 3 give three sub-channels.
        assertEquals("the friend sees the three shared channels", 3, DeviceManager.getSubChannelList(NVR).size());
        // The sub-share switch is clicked a second time, turning back off the stored setting that
        // the helper turned on.
        start(CustomFunctionActivity.class, new Intent()).findViewById(R.id.ov_support_sub_share).performClick();
    }

    /** D13: a share period of 08:30-18:45 set with the time picker is what the friend's device has. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d13SharePeriodReachesTheFriend() {
        DeviceShareManageActivity manage = start(DeviceShareManageActivity.class, new Intent().putExtra("intent_device_uid", UID));
        manage.findViewById(R.id.share_bt_add).performClick();
        FriendsDeviceShareSearchActivity search = next(manage, FriendsDeviceShareSearchActivity.class);
        View account = search.findViewById(R.id.cev_account);
        ((EditText) account.findViewById(R.id.et_input)).setText(B);
        account.findViewById(R.id.iv_icon_end).performClick();
        await("friend found", () -> search.findViewById(R.id.cl_user_info).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.share_iv_share).performClick();
        DeviceShareConfigActivity config = next(search, DeviceShareConfigActivity.class);
        // The first period's start opens a dialog holding both the start and the end pickers.
        config.findViewById(R.id.tv_period_start_1).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((TimePicker) pick.findViewById(R.id.tp_start)).setHour(8);
        ((TimePicker) pick.findViewById(R.id.tp_start)).setMinute(30);
        ((TimePicker) pick.findViewById(R.id.tp_end)).setHour(18);
        ((TimePicker) pick.findViewById(R.id.tp_end)).setMinute(45);
        pick.findViewById(R.id.tv_confirm).performClick();
        config.findViewById(R.id.share_bt_ok).performClick();
        await("shared", config::isFinishing);

        login(B);
        accept();
        refreshDevices();
        // The period reaches the friend with :00 seconds on the start time and :59 on the end
        // time.
        assertEquals("08:30:00-18:45:59", DeviceManager.getDevice(UID).getPeriods());
    }

    /** D15 by channels: the friend of a share of the recorder's channels 2 and 4 plays exactly those from the device list. */
    @Test
    public void d15FriendPlaysTheSharedChannelsFromTheDeviceList() {
        // The device list opens live view with channel 2 in window 0. Channel 4 is then awaited in
        // window 1, and the player's channel map should hold just those two.
        shareRecorderChannels2And4();
        PreviewFragmentQv preview = previewFromDeviceList(NVR, 2);
        awaitLive("channel 4 plays beside 2", () -> plays(preview, 1, 4));
        assertTrue(plays(preview, 0, 2));
        assertEquals(2, preview.getVideoPlayer().getChannelMap().size());
        // stopAll ends the players, so their work does not run on into later tests.
        preview.getP().stopAll(false, false);
    }

    /** D15 by channels, live view: the friend's channel picker lists the shared channels 2 and 4; the one picked plays. */
    @Test
    public void d15FriendPicksASharedChannelInLiveView() {
        shareRecorderChannels2And4();
        PreviewFragmentQv preview = previewFromDeviceList(NVR, 2);
        // The channel menu starts SelectChannelActivity for a result. The picker is built from
        // that intent and made visible, and its mode button switches from grid to list.
        preview.requireView().findViewById(R.id.menu_select_channel).performClick();
        Activity main = preview.requireActivity();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectChannelActivity picker = Robolectric.buildActivity(SelectChannelActivity.class, pick).setup().visible().get();
        picker.findViewById(R.id.iv_channel_show_mode).performClick(); // grid → list
        RecyclerView rows = picker.findViewById(R.id.rv_channel_list);
        await("channels listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows);
        assertEquals("Yard:2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
        rows.getChildAt(1).performClick(); // Yard:4
        // Picking a row sets result code 201. Feeding that result back to main makes live view
        // play channel 4 in the window that is current at that point.
        assertEquals(201, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick, 201, shadowOf(picker).getResultIntent());
        int current = preview.getPlayWindow().getCurrentPosition();
        awaitLive("channel 4 plays", () -> plays(preview, current, 4));
        preview.getP().stopAll(false, false);
    }

    /**
     * D15 with playback off: the friend's camera is refused playback by live view's playback button, the playback tab's
     * picker and an alarm's detail; the recorder, shared with playback, plays in the playback tab from that button.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void d15ShareWithoutPlaybackIsRefusedPlayback() {
        // The recorder is bound here because startApp binds only the camera. Then each device is
        // shared with its own power list, and the friend accepts both.
        NetworkPortUtil.clearAllPort(); // this test's camera stand-in, as a new process's tunnels, is on new ports
        clearTapFilter();
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(NVR, "Yard", "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null);
        shareWithB(UID, "0,1,2,4,5,9999"); // no playback (3)
        shareWithB(NVR, "0,1,2,3,4,5,9999");
        login(B);
        accept(UID);
        accept(NVR);
        String refused = app.getString(R.string.sdk_err_share_no_permission);

        // The camera opens with channel 1. Its playback button is refused with the permission
        // toast.
        PreviewFragmentQv camera = previewFromDeviceList(UID, 1);
        jumpToPlayback(camera);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        camera.getP().stopAll(false, false);

        // The recorder's playback button opens the playback tab. The test waits until a visible
        // PlaybackFragmentQv is found among the activity's fragments.
        PreviewFragmentQv recorder = previewFromDeviceList(NVR, 1);
        jumpToPlayback(recorder);
        AtomicReference<PlaybackFragmentQv> playback = new AtomicReference<>();
        await("the playback tab opened", () -> {
            for (Fragment f : recorder.requireActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof PlaybackFragmentQv && f.isVisible()) playback.set((PlaybackFragmentQv) f);
            }
            return playback.get() != null;
        });
        passGuide(recorder.requireActivity());
        PlaybackFragmentQv tab = playback.get();
        // The recorder's live view is stopped once playback is running, and the playback tab's
        // channel picker is opened.
        awaitLive("the recorder plays back", () -> tab.getVideoPlayer().getQvPc(0) != null && tab.getVideoPlayer().getQvPc(0).getPlayerState() == 4);
        recorder.getP().stopAll(false, false);
        DeviceManageJobsTest.tap(tab.requireView().findViewById(R.id.menu_select_channel));
        Intent pick = shadowOf(tab.requireActivity()).getNextStartedActivityForResult().intent;
        SelectChannelActivity picker = Robolectric.buildActivity(SelectChannelActivity.class, pick).setup().visible().get();
        // The current-device row switches the picker to the account's devices. The toast is reset
        // so that only the refusal for the camera "Porch" counts, and the picker stays open.
        DeviceManageJobsTest.tap(picker.findViewById(R.id.tv_current_device)); // the account's devices
        ShadowToast.reset();
        ArrayList<View> porch = new ArrayList<>();
        ((RecyclerView) picker.findViewById(R.id.rv_device_list)).findViewsWithText(porch, "Porch", View.FIND_VIEWS_WITH_TEXT);
        DeviceManageJobsTest.tap(porch.get(0));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        Utils.getScreenSize(app); // as live view records it on the phone's report of its system bars, which Robolectric leaves out; it sizes the alarm detail
        // A test alarm for the camera is sent through QvAlarmCore and should return 0. The alarm
        // list is then opened through its route in a visible host.
        assertEquals(0, (int) QvAlarmCore.getInstance()
                .alarmSendTestMessage(SDKVariates.ACCOUNT_ID, UID, 2, 1).blockingFirst());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Fragment alarms = RouterCenter.INSTANCE.navigationFragment("/alarm/alarmList");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alarms).commitNow();
        ListView list = alarms.getView().findViewById(R.id.lv_alarm);
        await("the camera's alarm listed", () -> list.getAdapter().getCount() == 1);
        // Tapping the second child of the first alarm row opens the alarm detail dialog.
        DeviceManageJobsTest.tap(((ViewGroup) list.getChildAt(0)).getChildAt(1));
        // The storage and media permissions are granted before the dialog's playback entry is
        // tapped, so the expected outcome is the share refusal rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ShadowToast.reset();
        DeviceManageJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_playBackFrg));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** The owner, sub-share on in the custom functions, shares the recorder's channels 2 and 4 with the friend, who accepts. */
    private void shareRecorderChannels2And4() {
        // Binds and shares the recorder with rows 0 and 2 unpicked, which leaves channels 2 and 4
        // shared.
        NetworkPortUtil.clearAllPort(); // this test's camera stand-in, as a new process's tunnels, is on new ports
        clearTapFilter();
        shareRecorderChannelsWithout(0, 2); // all start picked: 1 and 3 off
        SpUtil.getInstance().setSupportSubShare(false); // stored off for the tests that follow, whose start reads it

        // The friend accepts from the "shared by" tab rather than through the SDK.
        login(B);
        RecyclerView sharedFrom = shareTab(1);
        await("friend's 'shared by' tab", () -> sharedFrom.getAdapter().getItemCount() == 1);
        row(sharedFrom).findViewById(R.id.cl_background).performClick();
        FriendAcceptShareActivity accept = next((Activity) sharedFrom.getContext(), FriendAcceptShareActivity.class);
        accept.findViewById(R.id.bt_accept).performClick();
        await("accepted", accept::isFinishing);
    }

    /** The owner, sub-share on in the custom functions, shares the recorder with the friend but for the channels of these rows. */
    private void shareRecorderChannelsWithout(int... rows) {
        // Clicking the custom functions switch turns sub-share on, so the share screen starts with
        // channel selection.
        start(CustomFunctionActivity.class, new Intent()).findViewById(R.id.ov_support_sub_share).performClick();
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Cloud(NVR, "Yard", "123456", "", false), bound::set);
        await("bound", () -> bound.get() != null);
        refreshDevices();
        DeviceShareManageActivity manage = start(DeviceShareManageActivity.class, new Intent().putExtra("intent_device_uid", NVR));
        manage.findViewById(R.id.share_bt_add).performClick();
        SelectShareChannelActivity select = next(manage, SelectShareChannelActivity.class);
        RecyclerView channels = select.findViewById(R.id.rv_channel);
        row(channels);
        // Each row index given is clicked to unpick that channel. Row i is channel i+1.
        for (int picked : rows) channels.getChildAt(picked).findViewById(R.id.iv_check_state).performClick(); // all start picked
        select.findViewById(R.id.bt_next).performClick();
        FriendsDeviceShareSearchActivity search = next(select, FriendsDeviceShareSearchActivity.class);
        View account = search.findViewById(R.id.cev_account);
        ((EditText) account.findViewById(R.id.et_input)).setText(B);
        account.findViewById(R.id.iv_icon_end).performClick();
        await("friend found", () -> search.findViewById(R.id.cl_user_info).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.share_iv_share).performClick();
        // The search screen finishes once the share has been sent.
        await("shared", search::isFinishing);
    }

    /** The main screen's device list, refreshed; a tap on the device opens the live view on its channels, the first of them this one. */
    private PreviewFragmentQv previewFromDeviceList(String uid, int channel) {
        // Scans the rows for the device whose cid matches uid and whose share has been accepted.
        // The list is then removed so that the live view it opened takes its place, and the guide
        // is cleared.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Fragment list = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceList");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView devices = list.getView().findViewById(R.id.lv_device);
        AtomicReference<Integer> row = new AtomicReference<>();
        await(uid + " listed", () -> {
            for (int i = 0; i < devices.getChildCount(); i++) {
                Device device = (Device) devices.getItemAtPosition(i);
                if (uid.equals(device.getCid()) && device.isAcceptShare()) row.set(i);
            }
            return row.get() != null;
        });
        devices.performItemClick(devices.getChildAt(row.get()), row.get(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().beginTransaction().remove(list).commitNow(); // the live view shows in the list's place
        passGuide(main);
        // Returns the visible live view once window 0 plays the given channel; if no live view is
        // found, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreviewFragmentQv && f.isVisible()) {
                awaitLive("live view plays channel " + channel, () -> plays((PreviewFragmentQv) f, 0, channel));
                return (PreviewFragmentQv) f;
            }
        }
        throw new AssertionError("no live view");
    }

    /** Live view's menu swiped along to its playback button, which is tapped. */
    private static void jumpToPlayback(PreviewFragmentQv preview) {
        // The menu is a horizontal scroll, so it is scrolled to the button's left edge first to
        // give tap a visible rect. The toast and the tap filter are cleared so that only this
        // tap's outcome counts.
        View button = preview.requireView().findViewById(R.id.preview_btn_menu_jump_playback);
        preview.requireView().findViewById(R.id.hscroll_layout).scrollTo(button.getLeft(), 0);
        ShadowToast.reset();
        clearTapFilter();
        DeviceManageJobsTest.tap(button);
    }

    /** The guide that a tab of the main screen shows on its first visit, tapped away. */
    private static void passGuide(Activity main) {
        // The guide is tapped only when it is showing, because it appears only on a tab's first
        // visit.
        View guide = main.findViewById(R.id.iv_guide);
        if (guide.getVisibility() == View.VISIBLE) DeviceManageJobsTest.tap(guide);
    }

    /** The app's double-tap filter, whose times an earlier test's clock may have left ahead of this one's, cleared. */
    private static void clearTapFilter() {
        try {
            // Each boxed value has to match its field's type for Field.set: lastId takes an
            // Integer, and the other two take a Long. With another boxed type the set fails and
            // the test errors.
            for (String name : new String[]{"lastTime", "lastId", "lastAnyTime"}) {
                java.lang.reflect.Field field = com.taltalia.qvlib.util.ClickFilter.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("lastId") ? (Object) 0 : (Object) 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** As await, the looper's clock moved on for the player's timers. */
    private static void awaitLive(String what, java.util.function.BooleanSupplier done) {
        // Unlike await's idle, idleFor moves the looper's clock on by 100 ms on each pass, so the
        // player's delayed tasks come due.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * A window counts as playing when it has a player in state 4 whose channel is the one asked
     * for; a missing player counts as not playing.
     */
    private static boolean plays(PreviewFragmentQv preview, int window, int channel) {
        QvPlayerCore pc = preview.getVideoPlayer().getQvPc(window);
        return pc != null && pc.getPlayerState() == 4 && pc.getChannelNo() == channel;
    }

    private void shareWithB() {
        shareWithB(UID, "0,1,2,3,4,5,9999");
    }

    /**
     * The friend is given the powers passed in, every weekday from 0 to 6 and the whole day, and
     * the SDK must report 0.
     */
    private void shareWithB(String uid, String powers) {
        QvUser friend = new QvUser();
        friend.setAccount(B);
        friend.setPowers(powers);
        friend.setWeekdays("0,1,2,3,4,5,6");
        friend.setPeriods("00:00:00-23:59:59");
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvShareSDK.getInstance().deviceAddShare(uid, Collections.singletonList(friend), ret::set);
        await("shared", () -> ret.get() != null);
        assertEquals(0, (int) ret.get());
    }

    private void accept() {
        accept(UID);
    }

    private void accept(String uid) {
        AtomicReference<Integer> ret = new AtomicReference<>();
        // The audit call accepts the share for the logged-in friend, and it must report 0.
        QvShareSDK.getInstance().deviceAuditShare(uid, "", QvShareSDK.SHARE_AUDIT_ACCEPT, ret::set);
        await("accepted", () -> ret.get() != null);
        assertEquals(0, (int) ret.get());
    }

    /** The friends the cloud now lists for a device of the logged-in owner. */
    private List<QvUser> sharesOf(String uid) {
        // The cloud's answer maps each device uid to its friends. A device with no shares gives an
        // empty list, not null.
        AtomicReference<QvResult<Map<String, List<QvUser>>>> ret = new AtomicReference<>();
        QvShareSDK.getInstance().getAllDeviceShareTo(ret::set);
        await("share list", () -> ret.get() != null);
        List<QvUser> users = ret.get().getResult().get(uid);
        return users == null ? Collections.emptyList() : users;
    }

    /** The share tab (route /deviceManage/deviceShare) on its page 0 (shared with) or 1 (shared by). */
    private RecyclerView shareTab(int page) {
        // setPositionOuter and the pager's direct setCurrentItem both choose the page. Idling lets
        // the page's fragment attach, and refresh reloads its list from the cloud before the
        // RecyclerView is returned.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Fragment fragment = RouterCenter.INSTANCE.navigationFragment("/deviceManage/deviceShare");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((DeviceShareManageFragment) fragment).setPositionOuter(page);
        await("tabs", () -> fragment.getChildFragmentManager().getFragments().size() >= 1);
        androidx.viewpager.widget.ViewPager pager = fragment.getView().findViewById(R.id.vp_main);
        pager.setCurrentItem(page, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FriendAllShareFragment tab = (FriendAllShareFragment) ((DeviceShareManageFragment.TabFragmentPagerAdapter) pager.getAdapter()).getItem(page);
        tab.refresh();
        return tab.getView().findViewById(R.id.rv_list);
    }

    /**
     * The list's first row, laid out. The app's double-tap filter keeps the time of the last tap, which an earlier
     * test's clock left ahead of this one's: it is cleared, and a second passes.
     */
    private static View row(RecyclerView list) {
        try {
            java.lang.reflect.Field last = com.taltalia.qvlib.util.ClickFilter.class.getDeclaredField("lastAnyTime");
            last.setAccessible(true);
            // Only lastAnyTime is cleared here. Idling a second of looper time then runs pending
            // work. A fixed 1080x1920 measure and layout makes the RecyclerView bind its rows; an
            // empty list gives null.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The given intent is aimed at cls, so its extras reach the activity built from it.
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    /** The activity of class cls that `from` started, started as the system would. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        AtomicReference<Intent> started = new AtomicReference<>();
        // Drains every intent the activity has started and keeps the last one whose component is
        // cls. The others are discarded, and the activity is built from the kept intent.
        await(cls.getSimpleName() + " started, last toast " + ShadowToast.getTextOfLatestToast(), () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) started.set(i);
            }
            return started.get() != null;
        });
        return Robolectric.buildActivity(cls, started.get()).setup().get();
    }

    private void refreshDevices() {
        AtomicReference<Object> done = new AtomicReference<>();
        // Both the result and an error end the wait, as in DeviceManageJobsTest.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).subscribe(done::set, done::set);
        await("device list", () -> done.get() != null);
    }

    private void register(String email) throws Exception {
        AtomicReference<Integer> ret = new AtomicReference<>();
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, ret::set);
        await("code sent", () -> ret.get() != null);
        // The verification code is read as in DeviceManageJobsTest.mailedCode: it is whatever
        // follows the last "code=" in the outbox's last line.
        List<String> mails = Files.readAllLines(outbox.toPath());
        String code = mails.get(mails.size() - 1).replaceAll(".*code=", "").trim();
        ret.set(null);
        QvOpenSDK.getInstance().accountRegisterByEmail(email, "secret1", code, ret::set);
        await("registered", () -> ret.get() != null);
        assertEquals(0, (int) ret.get());
    }

    private void login(String email) {
        AtomicReference<Integer> ret = new AtomicReference<>();
        // The SDK must report 0, or the test fails before it acts as the wrong account.
        UserHelper.getInstance().userLogin(email, "secret1", false, ret::set);
        await("logged in", () -> ret.get() != null);
        assertEquals(0, (int) ret.get());
    }
}
