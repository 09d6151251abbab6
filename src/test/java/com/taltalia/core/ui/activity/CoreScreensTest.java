/*
 * Tests the single-choice list, the help web page, the debug screen's server settings and the
 * custom-function switches. Setup starts both servers on fixed ports, launches StartActivity until
 * it hands on, and clears recorded starts so each test reads only its own. Screens are built
 * directly from Intents with extras. Dialog buttons are found by their visible text and clicked,
 * or tapped with real touch events when the click must pass through the window. Some server and
 * setting tests build a second DebugActivity or CustomFunctionActivity to show that a value stored
 * by one screen is read back by a new one. await polls the main looper every 20 ms for up to 20
 * seconds.
 */
package com.taltalia.core.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.R;
import com.taltalia.core.start.StartActivity;
import com.taltalia.core.ui.ktx.custom.funcation.CustomFunctionActivity;
import com.taltalia.eye.device.add.ui.view.AddDeviceByUidActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.publico.common.SDKConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S4–S7: single choice, help page, debug screen, custom functions. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHosts() throws Exception {
        // CloudServer listens on QV_SERVER_PORT, the port the debug screen's server test reports
        // below.
        cloud.start(AppConfig.QV_SERVER_PORT);
        camera.start(0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Waiting until StartActivity has started its next screen means its startup work has run
        // before the test begins.
        await("launcher hands on", () -> shadowOf(start).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void s4SingleChoiceReturnsTheTappedIndex() {
        Intent intent = new Intent(app, PublicChooseActivity.class)
                .putExtra(PublicChooseActivity.INTENT_TITLE, "Infrared")
                .putExtra(PublicChooseActivity.INTENT_ITEMS, new String[]{"Auto", "On", "Off"})
                .putExtra(PublicChooseActivity.INTENT_CURRENT_CHOOSE, 0);
        PublicChooseActivity choose = Robolectric.buildActivity(PublicChooseActivity.class, intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.rv_list);
        // One row for each of the three items passed in INTENT_ITEMS.
        assertEquals(3, list.getAdapter().getItemCount());
        // Creates a holder for view type 0 and binds position 2 directly, without layout. The
        // click then lands on the third item, "Off", without measuring or scrolling the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 2);
        row.itemView.performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The default of -1 makes a missing result extra fail the comparison.
        assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra(PublicChooseActivity.INTENT_RET_CHOOSE, -1));
    }

    @Test
    public void s5HelpPageLoadsAndItsSendLogLinkOpensFeedback() throws Exception {
        Intent intent = new Intent(app, WebCommonActivity.class)
                .putExtra(WebCommonActivity.INTENT_TARGET_URL, AppConfig.ST_HELP_URL)
                .putExtra(WebCommonActivity.INTENT_TITLE, R.string.key_help);
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.public_webview);
        // The shadow records the URL passed to loadUrl; no page is rendered.
        assertEquals(AppConfig.ST_HELP_URL, shadowOf(view).getLastLoadedUrl());
        String page;
        // Fetches the help page over a real connection, so ST_HELP_URL must be reachable while the
        // test runs.
        try (InputStream in = new URL(AppConfig.ST_HELP_URL).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String link = page.replaceAll("(?s).*href=\"(js://[^\"]*)\".*", "$1");
        // true means the client handled the link itself instead of letting the WebView load it.
        // Handling it must start AppReportActivity from the web screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(link)));
        assertEquals(AppReportActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a main-frame GET with a user gesture, no redirect and no headers, carrying only the
     * link as its URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void s6DebugSwitchesServersAndModes() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.mov_debug_mode).performClick();
        assertTrue(SpUtil.getInstance().isDebugMode());

        debug.findViewById(R.id.mov_service).performClick();
        // clickText requires exactly one view in the latest dialog that shows the string.
        clickText(ShadowDialog.getLatestDialog(), debug.getString(R.string.debug_test));
        // The info text must contain the port number followed by " connected", so a report naming
        // another port fails.
        await("server test", () -> debug.<TextView>findViewById(R.id.debug_tv_info).getText().toString()
                .contains(AppConfig.QV_SERVER_PORT + " connected"));
        // Back must hide the fl_background layer while the screen itself stays in use for the next
        // steps.
        debug.onBackPressed();
        assertEquals(View.GONE, debug.findViewById(R.id.fl_background).getVisibility());

        Thread.sleep(900); // past the screen's double-tap filter
        debug.findViewById(R.id.mov_service).performClick();
        clickText(ShadowDialog.getLatestDialog(), debug.getString(R.string.debug_switch));
        Dialog server = ShadowDialog.getLatestDialog();
        // The first field sets the app service address and the second the HS address. OK must
        // store both in SpUtil, start the launcher again and finish the debug screen.
        server.<EditText>findViewById(R.id.et_address_alert2).setText("localhost");
        server.<EditText>findViewById(R.id.et_hs_address).setText("127.0.0.1");
        server.findViewById(R.id.bt_ok_alert2).performClick();
        assertEquals("localhost", SpUtil.getInstance().getAppServiceIp());
        assertEquals("127.0.0.1", SpUtil.getInstance().getHsServerAddress());
        // Saving restarts from the launcher screen, read from the application's record of started
        // screens.
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(debug.isFinishing());
    }

    /** S6: with the HS setting in its host:port form the server test reaches that port. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void s6ServerTestTakesThePortOfTheHsSetting() {
        String hs = "localhost:" + AppConfig.QV_SERVER_PORT; // the cloud stand-in answers as the HS server too
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.mov_service).performClick();
        clickText(ShadowDialog.getLatestDialog(), debug.getString(R.string.debug_switch));
        Dialog server = ShadowDialog.getLatestDialog();
        server.<EditText>findViewById(R.id.et_hs_address).setText(hs);
        server.findViewById(R.id.bt_ok_alert2).performClick();

        // A fresh DebugActivity reads the stored HS setting, which shows the value outlived the
        // screen that saved it.
        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        again.findViewById(R.id.mov_service).performClick();
        clickText(ShadowDialog.getLatestDialog(), again.getString(R.string.debug_test));
        // Passes only if the report repeats the whole host:port text followed by " connected".
        await("HS server test", () -> again.<TextView>findViewById(R.id.debug_tv_info).getText().toString()
                .contains(hs + " connected"));
    }

    /** S6: an HS setting typed with a scheme and no port is tested at the platform's port, without a crash. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void s6ServerTestTakesAnHsSettingWithoutAPort() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.mov_service).performClick();
        clickText(ShadowDialog.getLatestDialog(), debug.getString(R.string.debug_switch));
        Dialog server = ShadowDialog.getLatestDialog();
        // A scheme with no port, the case the debug screen must turn into a host and port itself.
        server.<EditText>findViewById(R.id.et_hs_address).setText("http://localhost");
        server.findViewById(R.id.bt_ok_alert2).performClick();

        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        again.findViewById(R.id.mov_service).performClick();
        clickText(ShadowDialog.getLatestDialog(), again.getString(R.string.debug_test));
        // Checked at once with no await: right after the click, the info text must show the typed
        // address with 8888 appended.
        assertTrue(again.<TextView>findViewById(R.id.debug_tv_info).getText().toString()
                .contains("HS http://localhost:8888"));
    }

    @Test
    public void s7CustomFunctionsFromDebugSwitchSubShare() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        View entry = debug.findViewById(R.id.ov_custom_function);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent next = shadowOf(debug).getNextStartedActivity();
        CustomFunctionActivity custom = Robolectric.buildActivity(CustomFunctionActivity.class, next).setup().get();
        // The starting value is captured so the test passes whichever way the static starts. The
        // switch must flip both the static flag and the stored setting.
        boolean before = AppConfig.IS_SUPPORT_SUB_SHARE;
        custom.findViewById(R.id.ov_support_sub_share).performClick();
        assertEquals(!before, AppConfig.IS_SUPPORT_SUB_SHARE);
        assertEquals(!before, SpUtil.getInstance().getSupportSubShare());
    }

    /** S7: the IP add mode and the sub-share picked in the custom functions hold when the app starts again. */
    @Test
    public void s7CustomFunctionsHoldAfterARestart() {
        // visible() lays out the window, which tapText needs to turn a view into window
        // coordinates.
        CustomFunctionActivity custom = Robolectric.buildActivity(CustomFunctionActivity.class).setup().visible().get();
        tapText(custom.getWindow().getDecorView(), custom.getString(R.string.debug_sub_share));
        tapText(custom.getWindow().getDecorView(), custom.getString(R.string.debug_ip_add_mode));
        // The ip-add-mode row opens a dialog, and its "all" option is tapped inside that dialog's
        // own window.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), custom.getString(R.string.debug_ip_add_mode_all));
        try {
            // a new process: the statics as the classes give them, the stored settings kept
            AppConfig.IP_ADD_VSU_MODE = 0;
            AppConfig.IS_SUPPORT_SUB_SHARE = false;
            AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS = true;
            SDKConfig.ACCEPT_SUB_SHARE = false;
            // onCreate runs application startup again and must read the stored settings back into
            // the statics just reset above.
            app.onCreate();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(StartActivity.class, launch).setup();
            AddDeviceByUidActivity add = Robolectric.buildActivity(AddDeviceByUidActivity.class).setup().visible().get();
            // The IP add entry must show on AddDeviceByUidActivity, which holds only if the
            // restored mode reached it.
            assertEquals(View.VISIBLE, add.findViewById(R.id.tv_device_ip_add).getVisibility());
            CustomFunctionActivity again = Robolectric.buildActivity(CustomFunctionActivity.class).setup().visible().get();
            assertTrue(again.<MyOptionView>findViewById(R.id.ov_support_sub_share).getSwitchStatus());
            assertEquals(custom.getString(R.string.debug_ip_add_mode_all), again.<MyOptionView>findViewById(R.id.ov_ip_add_vsu_mode).getSubName());
        } finally {
            // Stored settings go back to false and 0 so later tests in the process do not start
            // from this test's choices.
            SpUtil.getInstance().setSupportSubShare(false);
            SpUtil.getInstance().setIpAddVsuMode(0);
        }
    }

    /** A finger's tap on the middle of the one view that shows the text, through its window. */
    private static void tapText(View root, String text) {
        // Idles first so pending layout and a dialog still being shown have run before the text
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may show the text; the assertion message is the text itself.
        assertEquals(text, 1, found.size());
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // Middle of the view in window coordinates: at (100, 200) with width 300 and height 48,
        // the tap goes to (250, 224).
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN then UP at the same point, 50 ms apart, sent to the root so the touch travels
        // through the view tree as a finger's would.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on touch up, so idling here runs the click handler before the
        // caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(Dialog dialog, String text) {
        // Uses performClick rather than touch events, so the dialog needs no layout.
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        // Same polling as the other files' helpers: idle, sleep 20 ms, and assert once more after
        // the deadline.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, done.getAsBoolean());
    }
}
