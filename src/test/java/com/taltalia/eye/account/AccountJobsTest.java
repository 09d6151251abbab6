/*
 * Runs the account flows A1 to A8 from their screens against a CloudServer started for each test.
 * Setup creates a temporary outbox file and passes its path through the cloud.outbox property;
 * mailedCode reads the code from the outbox's last line. Setup launches StartActivity once and
 * destroys it, resets the login modes, and calls newSession to restart the SDK core and down
 * channel on this test's server. Tests open screens through RouterCenter, build each following
 * screen from the Intent the app recorded, and pass results back by hand with handBack.
 * Registration, login and password checks also call the SDK directly with callbacks that store a
 * result code, where 0 ends the wait. This file's await idles before every check, allows 30
 * seconds, and names the last toast when it times out.
 */
package com.taltalia.eye.account;

import static com.taltalia.eye.device.manage.DeviceManageJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvCore;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.account.ui.view.LoginActivity;
import com.taltalia.eye.account.ui.view.PermanentDeleteAccountActivity;
import com.taltalia.eye.account.ui.view.RegisterActivity;
import com.taltalia.eye.account.ui.view.RegisterVerifyActivity;
import com.taltalia.eye.account.ui.view.ResetPasswordActivity;
import com.taltalia.eye.account.ui.view.ResetPwdVerifyActivity;
import com.taltalia.eye.account.ui.view.UserPwdModifyActivity;
import com.taltalia.eye.account.ui.view.UserSettingActivity;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.cloud.CloudServer;

/**
 * The account jobs A1–A8 from their screens, against the cloud stand-in in this process: each test
 * starts the app from its launcher (SDK start, down channel) and then works the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Static because JUnit makes a new instance for each test. The counter therefore keeps rising
     * across the run and each registered address is new.
     */
    private static int accounts;
    private CloudServer cloud;
    /**
     * Receives the server's mails one per line; only the last line is read.
     */
    private File outbox;
    private Application app;

    @Before
    public void startApp() throws Exception {
        // A new temporary file each test, with its path set before the server starts.
        outbox = File.createTempFile("cloud-outbox", ".txt");
        System.setProperty("cloud.outbox", outbox.getPath());
        cloud = new CloudServer();
        cloud.start(AppConfig.QV_SERVER_PORT);
        app = RuntimeEnvironment.getApplication();
        // the launcher starts the SDK (once per process); the controller is let go at once so
        // that no later channel start counts as the app's start
        Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().pause().stop().destroy();
        // These statics carry over from earlier tests in the process, so both login modes go back
        // to 0 each time.
        AppVariate.setAuthMode(0);
        SDKConfig.loginMode = 0;
        newSession();
    }

    /** The statics outlive a test: the SDK's session starts over on this test's cloud, as in a new process. */
    private void newSession() {
        // No earlier test's user in memory (its re-login on this cloud would fail and retry 5 s
        // later, inside a later test) and no alarm session, which was on the earlier test's cloud.
        QvAuthManager.getInstance().cleanQvUser();
        SpUtil.getInstance().clearCurrentAlarmLoginInfo();
        CookieHelper.getInstance().clearAlarmCookie();
        // The core is released first, then initialised with this test's port, using the cache
        // folder for all three paths, and then started.
        QvCore.getInstance().release();
        String dir = app.getCacheDir().getPath();
        QvCore.getInstance().initParams(app, AppConfig.QV_SERVER_ADDRESS, AppConfig.QV_SERVER_PORT, SDKVariates.APP_ID, 0, dir, dir, dir);
        QvCore.getInstance().start();
        DownChannelManager.getInstance().restart();
        // Both waits must pass before a test starts: the down channel is up and location slot 1
        // has a non-empty address.
        await("down channel", () -> DownChannelManager.getInstance().isInit());
        await("alarm address", () -> !QvLocationManager.getInstance().getCurrentUrl(1).isEmpty());
        // Drops starts recorded while the session was being set up.
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @After
    public void stopHosts() {
        cloud.stop();
    }

    @Test
    public void a1LoginThenAlarmServerLogin() throws Exception {
        String email = register("secret1");
        login(email, "secret1");
        assertTrue(AppVariate.isLoginSuccess());
        assertEquals(email, QvOpenSDK.getInstance().getUserInfo().getAccount());
        assertEquals(email, AppInfo.getInstance().getAccount());
        String id = QvOpenSDK.getInstance().getUserInfo().getId();
        // The id is captured once, so the wait compares the stored alarm login against a fixed
        // value.
        await("alarm server login", () -> id.equals(SpUtil.getInstance().getCurrentAlarmLoginAccountId()));
    }

    @Test
    public void a2VisitorMode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.bt_visitor).performClick();
        await("visitor entered", login::isFinishing);
        assertTrue(AppVariate.isNoLoginMode());
        assertTrue(AppVariate.isLoginSuccess());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void a3RegisterByEmailThenLogin() throws Exception {
        // The "new" prefix keeps this address apart from the "user" addresses that register makes.
        String email = "new" + (++accounts) + "@example.com";
        LoginActivity login = openLogin();
        login.findViewById(R.id.bt_register).performClick();
        Intent toRegister = started("register screen");
        RegisterActivity register = open(toRegister, RegisterActivity.class);
        text(register, R.id.et_register_email, email);
        text(register, R.id.et_register_pwd, "secret1");
        text(register, R.id.et_register_confirm_pwd, "secret1");
        tap(register.findViewById(R.id.account_tv_service_agreement)); // the agreement, ticked and accepted
        Dialog agreement = ShadowDialog.getLatestDialog();
        tap(agreement.findViewById(R.id.cb_confirm));
        tap(agreement.findViewById(R.id.yes));
        // The agreement box must become checked only through the dialog's confirm box and yes
        // button.
        assertTrue(((CheckBox) register.findViewById(R.id.account_cb_service_agreement)).isChecked());
        tap(register.findViewById(R.id.account_cb_privacy_policy));
        tap(register.findViewById(R.id.bt_register_register));
        Intent toVerify = started("code sent");
        RegisterVerifyActivity verify = open(toVerify, RegisterVerifyActivity.class);

        // An empty code must produce the input prompt toast at once, since it is checked without
        // an await.
        text(verify, R.id.account_et_register_verify_code, "");
        verify.findViewById(R.id.account_bt_register).performClick();
        assertEquals(verify.getString(R.string.account_input_verify_code), ShadowToast.getTextOfLatestToast());
        // A leading 0 makes the code wrong while keeping its digits: a mailed 4711 becomes 04711.
        text(verify, R.id.account_et_register_verify_code, "0" + mailedCode());
        Thread.sleep(900); // past the screen's double-tap filter
        verify.findViewById(R.id.account_bt_register).performClick();
        // The expected toast is whatever QvSdkErrorUtil returns for this result number, so the
        // check follows the app's own message table.
        String refused = QvSdkErrorUtil.getSdkResult(100101116);
        await("wrong code refused", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        text(verify, R.id.account_et_register_verify_code, mailedCode());
        // The same 900 ms pause before clicking the register button again.
        Thread.sleep(900);
        verify.findViewById(R.id.account_bt_register).performClick();
        await("registered", verify::isFinishing);
        // Screens built one by one are not linked, so each result is forwarded by hand, innermost
        // first. The register screen must finish on receiving the verify screen's result, and the
        // login screen then logs in by itself.
        handBack(verify, register, toVerify);
        assertTrue(register.isFinishing());
        handBack(register, login, toRegister);
        await("logged in", login::isFinishing);
        assertEquals(email, QvOpenSDK.getInstance().getUserInfo().getAccount());
    }

    @Test
    public void a4ResetPasswordThenLogin() throws Exception {
        String email = register("secret1");
        LoginActivity login = openLogin();
        ((MyClearEditView) login.findViewById(R.id.et_account)).setEditText(email);
        login.findViewById(R.id.bt_loss_password).performClick();
        Intent toReset = started("reset screen");
        ResetPasswordActivity reset = open(toReset, ResetPasswordActivity.class);
        assertEquals(email, ((TextView) reset.findViewById(R.id.account_et_email)).getText().toString());
        reset.findViewById(R.id.bt_reset_pwd_send_email).performClick();
        Intent toVerify = started("code sent");
        ResetPwdVerifyActivity verify = open(toVerify, ResetPwdVerifyActivity.class);
        text(verify, R.id.account_et_reset_verify_code, mailedCode());
        text(verify, R.id.account_et_reset_pwd, "secret2");
        text(verify, R.id.account_et_reset_confirm_pwd, "secret2");
        verify.findViewById(R.id.account_bt_reset_pwd).performClick();
        await("password reset", verify::isFinishing);
        handBack(verify, reset, toVerify);
        handBack(reset, login, toReset);
        await("logged in with the new password", login::isFinishing);
        // After the automatic login, AppInfo must hold the new password.
        assertEquals("secret2", AppInfo.getInstance().getPassword());
        assertEquals(email, QvOpenSDK.getInstance().getUserInfo().getAccount());
    }

    @Test
    public void a5ChangeNickname() throws Exception {
        String email = register("secret1");
        login(email, "secret1");
        UserSettingActivity settings = openUserSetting();
        settings.findViewById(R.id.account_ll_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.taltalia.core.R.id.my_dialog_edit)).setText("Ann");
        dialog.findViewById(com.taltalia.core.R.id.yes).performClick();
        TextView nick = settings.findViewById(R.id.config_tv_nick_name);
        await("nickname saved", () -> "Ann".equals(nick.getText().toString()));
        // the cloud now holds the new name: a new login reads it back
        AtomicInteger code = new AtomicInteger(1);
        UserHelper.getInstance().userLogin(email, "secret1", false, code::set);
        await("login again", () -> code.get() == 0);
        assertEquals("Ann", QvOpenSDK.getInstance().getUserInfo().getNick());
    }

    @Test
    public void a6ChangePassword() throws Exception {
        String email = register("secret1");
        login(email, "secret1");
        UserSettingActivity settings = openUserSetting();
        settings.findViewById(R.id.tv_account_modify_user_pwd).performClick();
        UserPwdModifyActivity modify = open(started("password screen"), UserPwdModifyActivity.class);
        text(modify, R.id.account_et_old_pwd, "secret1");
        text(modify, R.id.account_et_new_pwd, "secret3");
        text(modify, R.id.account_et_confirm_pwd, "secret3");
        modify.findViewById(R.id.account_bt_modify_pwd).performClick();
        await("password changed", modify::isFinishing);
        assertEquals("secret3", AppInfo.getInstance().getPassword());
        AtomicInteger code = new AtomicInteger(1);
        UserHelper.getInstance().userLogin(email, "secret3", false, code::set);
        await("login with the new password", () -> code.get() == 0);
    }

    @Test
    public void a7Logout() throws Exception {
        String email = register("secret1");
        login(email, "secret1");
        UserSettingActivity settings = openUserSetting();
        settings.findViewById(R.id.bt_config_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.taltalia.core.R.id.yes).performClick();
        await("logged out", settings::isFinishing);
        assertFalse(AppVariate.isLoginSuccess());
        assertFalse(QvOpenSDK.getInstance().isLoginSuccess());
        assertTrue(TextUtils.isEmpty(AppInfo.getInstance().getPassword()));
    }

    @Test
    public void a8DeleteAccount() throws Exception {
        String email = register("secret1");
        login(email, "secret1");
        UserSettingActivity settings = openUserSetting();
        settings.findViewById(R.id.tv_account_delete).performClick();
        PermanentDeleteAccountActivity delete = open(started("delete screen"), PermanentDeleteAccountActivity.class);
        delete.findViewById(R.id.btn_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.taltalia.core.R.id.yes).performClick();
        // Ends when the latest dialog has a view_verify_code view, meaning a code dialog has
        // replaced the confirm dialog.
        await("code sent", () -> ShadowDialog.getLatestDialog().findViewById(R.id.view_verify_code) != null);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ViewGroup input = codeDialog.findViewById(R.id.view_verify_code);
        ((EditText) input.getChildAt(0)).setText(mailedCode());
        codeDialog.findViewById(R.id.tv_sure).performClick();
        await("account deleted", delete::isFinishing);
        assertEquals(MainActivity.class.getName(), started("main screen").getComponent().getClassName());
        assertFalse(AppVariate.isLoginSuccess());
        AtomicInteger code = new AtomicInteger(1);
        UserHelper.getInstance().userLogin(email, "secret1", false, code::set);
        // The wait ends only on this exact result number, so a successful login, or any other
        // result, times out.
        await("no such account", () -> code.get() == 100100002);
    }

    @Test
    public void loginRefusesEmptyFields() throws Exception {
        LoginActivity login = openLogin();
        ((MyClearEditView) login.findViewById(R.id.et_account)).setEditText("");
        login.findViewById(R.id.bt_next).performClick();
        // An empty account is refused first with input_email. The password check is reached only
        // once an account is filled in.
        assertEquals(login.getString(R.string.input_email), ShadowToast.getTextOfLatestToast());
        ((MyClearEditView) login.findViewById(R.id.et_account)).setEditText("a@example.com");
        ((MyClearEditView) login.findViewById(R.id.et_password)).setEditText("");
        Thread.sleep(900); // past the screen's double-tap filter
        login.findViewById(R.id.bt_next).performClick();
        assertEquals(login.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void nextStartLogsInWithTheStoredAccount() throws Exception {
        String email = register("secret1");
        login(email, "secret1");
        newProcess();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launchIntent()).setup().get();
        DownChannelManager.getInstance().restart();
        // Without restarting the down channel after the new launch, this wait for the automatic
        // login would not be reached in this setup.
        await("logged in by itself", AppVariate::isLoginSuccess);
        assertEquals(email, AppVariate.getUser().getAccount());
        assertEquals(MainActivity.class.getName(), started("main screen").getComponent().getClassName());
        // StartActivity must finish after handing on to the main screen.
        assertTrue(start.isFinishing());
    }

    /** What a new process does not have: the login in memory and a started SDK. */
    private void newProcess() throws Exception {
        AppVariate.setIsLoginSuccess(false);
        AppVariate.setUser(null);
        QvCore.getInstance().release();
        // Reflection sets SdkManager's private initState to false so the next launch runs its SDK
        // start again. Renaming that field makes this throw NoSuchFieldException.
        Field sdkStarted = SdkManager.class.getDeclaredField("initState");
        sdkStarted.setAccessible(true);
        sdkStarted.set(SdkManager.getInstance(), false);
        shadowOf(app).clearNextStartedActivities();
    }

    // --- the screens, as the app opens them

    private LoginActivity openLogin() {
        RouterCenter.INSTANCE.navigationActivity(app, "/account/login");
        // navigationActivity records the started Intent on the application shadow. open then
        // checks its target class before building the screen.
        return open(shadowOf(app).getNextStartedActivity(), LoginActivity.class);
    }

    private UserSettingActivity openUserSetting() {
        RouterCenter.INSTANCE.navigationActivity(app, "/account/userSetting");
        return open(shadowOf(app).getNextStartedActivity(), UserSettingActivity.class);
    }

    private void login(String account, String pwd) {
        LoginActivity login = openLogin();
        ((MyClearEditView) login.findViewById(R.id.et_account)).setEditText(account);
        ((MyClearEditView) login.findViewById(R.id.et_password)).setEditText(pwd);
        login.findViewById(R.id.bt_next).performClick();
        // A successful login is seen as LoginActivity finishing.
        await("logged in", login::isFinishing);
    }

    /** An account on the cloud, registered with the code it mails. */
    private String register(String pwd) throws Exception {
        String email = "user" + (++accounts) + "@example.com";
        AtomicInteger sent = new AtomicInteger(1);
        // Each callback's code starts at 1, and 0 ends the wait. The code to register with is read
        // from the outbox after the send succeeds.
        QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, sent::set);
        await("code sent", () -> sent.get() == 0);
        AtomicInteger registered = new AtomicInteger(1);
        QvOpenSDK.getInstance().accountRegisterByEmail(email, pwd, mailedCode(), registered::set);
        await("registered", () -> registered.get() == 0);
        return email;
    }

    private String mailedCode() throws Exception {
        List<String> mails = Files.readAllLines(outbox.toPath());
        // Greedy .* strips everything up to the last "code=", leaving the rest of the line: "to x
        // code=4711" gives "4711". An empty outbox makes get(-1) throw IndexOutOfBoundsException.
        return mails.get(mails.size() - 1).replaceAll(".*code=", "");
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // A null Intent or one for another class fails here, before the screen is built.
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The Intent of the screen the app started last. */
    private Intent started(String what) {
        // Peeks until the app has recorded a start, then pops that Intent so the next call sees
        // only later ones.
        await(what, () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The finished screen's result goes to the screen that started it with the request. */
    private static void handBack(Activity finished, Activity caller, Intent request) {
        // The caller receives the original request Intent so it can match its request code. Idling
        // then runs the work its result handler posts.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void text(Activity activity, int id, String value) {
        View view = activity.findViewById(id);
        ((TextView) view).setText(value);
    }

    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        // Idles before every check and checks before sleeping, so work already posted is seen
        // without waiting 20 ms. On timeout the error names the step and the latest toast text.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }
}
