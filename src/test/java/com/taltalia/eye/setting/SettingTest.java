package com.taltalia.eye.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taltalia.core.R;
import com.taltalia.core.start.StartActivity;
import com.taltalia.core.ui.activity.DebugActivity;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.setting.ui.view.AboutActivity;
import com.taltalia.eye.setting.ui.view.PwdProtectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T6 password lock gating the start, T2 About's hidden debug entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();

    @Before
    public void startHosts() throws Exception {
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
    }

    @After
    public void stopHosts() {
        SpUtil.getInstance().setPasswordProtectNumber("");
        camera.stop();
        cloud.stop();
    }

    @Test
    public void passwordLockAsksAtNextStartAndRefusesWrongNumber() {
        PwdProtectActivity set = Robolectric.buildActivity(PwdProtectActivity.class).setup().get();
        set.<EditText>findViewById(com.taltalia.eye.setting.R.id.et_pwd_protect).setText("4321");
        set.<EditText>findViewById(com.taltalia.eye.setting.R.id.et_pwd_protect_confirm).setText("4321");
        set.findViewById(com.taltalia.eye.setting.R.id.bt_pwd_protect_save).performClick();
        assertTrue(set.isFinishing());
        assertEquals("4321", SpUtil.getInstance().getPasswordProtectNumber());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.<EditText>findViewById(R.id.my_dialog_edit).setText("1111");
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(dialog.isShowing());
        assertNull(startedMain(start));

        dialog.<EditText>findViewById(R.id.my_dialog_edit).setText("4321");
        dialog.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNotNull(startedMain(start));
    }

    private static Intent startedMain(StartActivity start) {
        for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void aboutOpensDebugOnlyAfterTheHiddenTaps() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(com.taltalia.eye.setting.R.id.account_tv_app_name).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        for (int i = 0; i < 6; i++) about.findViewById(com.taltalia.eye.setting.R.id.iv_config_logo).performClick();
        about.findViewById(com.taltalia.eye.setting.R.id.tv_config_app_version).performClick();
        about.findViewById(com.taltalia.eye.setting.R.id.account_tv_app_name).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
    }
}
