/*
 * Robolectric tests drive the channel picker and favourite channel screens against local cloud and
 * camera stub servers. Before each test, the app is launched through its own launcher intent and a
 * four-channel recorder is registered with DeviceManager. Each test then opens a screen, clicks
 * through its views and checks the result code and the ChannelCard list the activity returns. The
 * favourites test first puts a play window and player into the shared PlayVariate state, and the
 * screen reads its current channel from there.
 */
package com.taltalia.eye.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.ui.view.SelectChannelActivity;
import com.taltalia.eye.play.ui.view.SelectFavoriteChannelActivity;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P12 channel picker and P13 favourite channels of the play screens, on a 4-channel recorder. */
@RunWith(RobolectricTestRunner.class)
public class SelectChannelJobsTest {
    /**
     * The recorder is registered under this identifier, and the tests expect it back as the picked
     * card's cid and as the saved favourite's uid.
     */
    static final String NVR = "QVNVR00000004";
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();

    @Before
    public void startApp() throws Exception {
        // The cloud port comes from the eye.cloud.port system property and is 8000 when that
        // property is unset.
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Waits until StartActivity has queued its next activity before the recorder is added.
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Device recorder = new Device("Yard", NVR);
        // With four channels, the picker's row at position 2 is expected to return channel number
        // 3.
        recorder.setChannelNum(4);
        DeviceManager.addDevice(recorder);
    }

    @After
    public void stopHosts() {
        camera.stop();
        cloud.stop();
    }

    /**
     * Polls for up to 20 seconds of wall-clock time, advancing the main looper 100 ms per round.
     * The final assert checks the condition once more and fails the test if it still does not
     * hold.
     */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every screen is opened in SINGLE choice mode with isFromPlayback set. Making it visible lets
     * its lists lay out, so view holders can be found.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("choiceMode", ChoiceMode.SINGLE).putExtra("isFromPlayback", true);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out yet,
        // so this waits for the adapter to hold the row and for the row to be bound.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, so the activity's result is in place before the asserts
        // read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ChannelCard> picked(Activity activity) {
        return shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selectedDevices");
    }

    @Test
    public void p12ChannelPicked() {
        SelectChannelActivity picker = open(SelectChannelActivity.class);
        picker.findViewById(R.id.iv_channel_show_mode).performClick(); // grid → list
        tapRow(picker.findViewById(R.id.rv_channel_list), 2);
        assertTrue(picker.isFinishing());
        assertEquals(201, shadowOf(picker).getResultCode());
        assertEquals(NVR, picked(picker).get(0).getCid());
        assertEquals(3, picked(picker).get(0).getChannelNo());
    }

    @Test
    public void p13FavouriteSavedAndReopened() {
        PlayWindow window = new PlayWindow(null);
        VideoPlayer player = new VideoPlayer();
        // Puts the second sub-channel of the recorder in the window's current slot. The saved
        // favourite is then expected to have channel number 2.
        player.setChannel(window.getCurrentPosition(), DeviceManager.getSubChannelList(NVR).get(1));
        PlayVariate.Companion.setPlayWindow(window);
        PlayVariate.Companion.setVideoPlayer(player);
        SelectFavoriteChannelActivity favourites = open(SelectFavoriteChannelActivity.class);
        favourites.findViewById(R.id.iv_add_device).performClick();
        // The add button opens a naming dialog; entering "Gate" and confirming should create
        // exactly one folder row.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(com.taltalia.core.R.id.my_dialog_edit)).setText("Gate");
        name.findViewById(com.taltalia.core.R.id.yes).performClick();
        RecyclerView folders = favourites.findViewById(R.id.rv_device_list);
        idleUntil(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() == 1);
        idleUntil(() -> folders.findViewHolderForAdapterPosition(0) != null);
        // The folder row's add-channel button saves the player's current channel, and the database
        // is polled until it holds one favourite.
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_channel).performClick();
        idleUntil(() -> AppDatabase.getAllFavoritesChannelByUserId().size() == 1);
        FavoritesChannel saved = AppDatabase.getAllFavoritesChannelByUserId().get(0);
        assertEquals(NVR, saved.getUid());
        assertEquals(2, saved.getChannelNo());

        // A new instance of the screen reads the stored favourite back. Its quick-preview button
        // returns result 200 with the same channel.
        SelectFavoriteChannelActivity again = open(SelectFavoriteChannelActivity.class);
        RecyclerView list = again.findViewById(R.id.rv_device_list);
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_quick_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, shadowOf(again).getResultCode());
        assertEquals(2, picked(again).get(0).getChannelNo());
    }
}
