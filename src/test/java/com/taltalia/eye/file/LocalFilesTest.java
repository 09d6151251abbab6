/*
 * Robolectric tests that start the app through its launch screen, have the native player write a
 * snapshot and sometimes a short recording for a channel, then drive the file manager tab, photo
 * pager and local video player against those files. The camera server lives for the whole class,
 * while each test starts and stops its own cloud server. idleUntil lets the main looper and
 * background threads both run while polling a condition. The tests call startMain first, then
 * playerWrites, then register devices, so the file manager finds both files and device names when
 * it loads.
 */
package com.taltalia.eye.file;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.ui.adapter.DropDeviceAdapter;
import com.taltalia.eye.file.ui.adapter.DropTypeAdapter;
import com.taltalia.eye.file.ui.view.PhotoPagerActivity;
import com.taltalia.eye.file.ui.view.PlayLocalVideoActivityQv;
import com.taltalia.eye.file.ui.view.fragment.FileManageFragment;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static com.taltalia.eye.play.PlaybackJobsTest.slide;
import static com.taltalia.eye.play.PlaybackJobsTest.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1 file manager tab, F2 photo pager, F3 local video player, on files the player wrote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG decoding, and a sandbox of its own: the app's statics stay here
public class LocalFilesTest {
    /**
     * Channel ids handed to playerWrites and to the Device entries, so the file manager can match
     * files to device names.
     */
    private static final String IPC = "QVIPC00000001";
    private static final String NVR = "QVNVR00000004";
    private final CloudServer cloud = new CloudServer();
    // one camera stand-in for the class: the app keeps each device's tunnel port once it has it
    private static final CameraServer camera = new CameraServer();

    /**
     * Static, so every test in the class shares the one camera started here.
     */
    @BeforeClass
    public static void startCamera() throws Exception {
        camera.start(0);
    }

    @AfterClass
    public static void stopCamera() {
        camera.stop();
    }

    @Before
    public void startCloud() throws Exception {
        // The port comes from the system property eye.cloud.port and falls back to 8000 when it is
        // unset.
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * Polls until done is true or the wall-clock deadline passes, then asserts done once more.
     * Each pass advances the main looper by 100 ms of scheduled time and sleeps 50 ms of real
     * time, so both posted main-thread work and background threads move on. For seconds = 10, end
     * is now + 10000 ms, which allows at most about 200 passes. Multiplying by 1000L keeps the
     * arithmetic in long.
     */
    static void idleUntil(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the start screen from the package's launch intent and lets 11 seconds of looper time
     * pass, so its delayed start of the next activity fires. It then sets up MainActivity with
     * whatever intent the start screen sent.
     */
    static ActivityController<MainActivity> startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SpUtil.getInstance().setSkipGuide(true); // a returning user, past the first-run guide (S3: StartActivityTest)
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent next = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Live play of the channel, a snapshot, and (when asked) a recording of about two seconds. */
    static String[] playerWrites(String cid, boolean record) {
        QvPlayerCore pc = new QvPlayerCore(cid, 1);
        pc.startPreviewPlay();
        // The snapshot is only taken after the player reports it is playing, with a 15 second
        // limit.
        idleUntil(() -> pc.getPlayerState() == QvPlayerCore.STATE_PLAYING, 15);
        String picture = QvPlayerCoreApi.getImageFileName(cid);
        assertEquals(0, pc.snapShot(AppVariate.getAlbumPath(), picture));
        String video = null;
        if (record) {
            video = QvPlayerCoreApi.getVideoFileName(cid);
            assertEquals(0, pc.startRecordVideo(AppVariate.getVideoPath(), video));
            // The recording runs for about 2.5 s of real time, and idleUntil keeps the looper
            // turning meanwhile.
            long until = System.currentTimeMillis() + 2500;
            idleUntil(() -> System.currentTimeMillis() > until, 10);
            pc.stopRecordVideo();
        }
        pc.stopPlay();
        // Returns full paths, album path plus picture name and video path plus video name. The
        // second entry is null when record is false.
        return new String[]{AppVariate.getAlbumPath() + picture, video == null ? null : AppVariate.getVideoPath() + video};
    }

    /**
     * Depth-first and pre-order, with root included when it matches. Results follow child order,
     * so get(0) on a row is its first TextView.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** grid positions of the files shown, in order (header and empty cells left out) */
    private static List<Integer> items(StickyGridHeadersGridView grid) {
        List<Integer> out = new ArrayList<>();
        for (int p = 0; p < grid.getAdapterWrapper().getCount(); p++) {
            if (grid.getAdapterWrapper().translatePosition(p) >= 0) out.add(p);
        }
        return out;
    }

    /**
     * Both drop-down lists sit under the same menu view, so the wanted one is picked by its
     * adapter's class.
     */
    private static ListView dropList(View menu, Class<?> adapterType) {
        for (ListView list : find(menu, ListView.class)) {
            if (adapterType.isInstance(list.getAdapter())) return list;
        }
        throw new AssertionError("no drop-down list of " + adapterType.getSimpleName());
    }

    @Test
    public void fileManagerFiltersOpensInPagerAndDeletes() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // IPC gives a snapshot and a recording, and NVR gives a snapshot only, so three files in
        // all.
        String[] ipc = playerWrites(IPC, true);
        String[] nvr = playerWrites(NVR, false);
        // The devices are registered after the files exist and before the tab loads, so the device
        // filter lists Door and Yard.
        DeviceManager.addDevice(new Device("Door", IPC));
        DeviceManager.addDevice(new Device("Yard", NVR));

        // the user opens the album tab (here also the first tab) and comes back to the app
        main.switchFragment(AppVariate.fragmentTagAlbum);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Falls back to scanning every fragment when the tag lookup finds nothing.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(AppVariate.fragmentTagAlbum);
        if (fragment == null) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FileManageFragment) fragment = f;
        }
        assertNotNull(fragment);
        View root = fragment.requireView();
        StickyGridHeadersGridView grid = root.findViewById(R.id.sgv_file_file_grid);
        // Waits for the three files: the IPC snapshot, the IPC recording and the NVR snapshot.
        idleUntil(() -> items(grid).size() == 3, 10);

        // by device, then by type: the door camera's snapshot alone
        ListView devices = dropList(root.findViewById(R.id.dropDownMenu), DropDeviceAdapter.class);
        // Finds Door's row by the text of the first TextView in each row the adapter builds.
        int door = -1;
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            if ("Door".equals(find(row, TextView.class).get(0).getText().toString())) door = i;
        }
        devices.performItemClick(null, door, 0);
        // The Door filter leaves the IPC snapshot and recording.
        idleUntil(() -> items(grid).size() == 2, 10);
        // Picking position 1 of the type list narrows the grid to a single item.
        dropList(root.findViewById(R.id.dropDownMenu), DropTypeAdapter.class).performItemClick(null, 1, 0);
        idleUntil(() -> items(grid).size() == 1, 10);

        // Clicking the only item starts PhotoPagerActivity. Robolectric records that intent
        // instead of running it, so the test builds the pager from it.
        grid.performItemClick(null, items(grid).get(0), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PhotoPagerActivity> pager = Robolectric.buildActivity(PhotoPagerActivity.class, open).setup();
        pager.get().findViewById(R.id.iv_file_photo_pager_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.taltalia.core.R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the Door snapshot is deleted, and the NVR snapshot stays on disk.
        assertFalse(new File(ipc[0]).exists());
        assertTrue(new File(nvr[0]).exists());
        assertTrue(pager.get().isFinishing());
        assertEquals(200, shadowOf(pager.get()).getResultCode());

        // Robolectric does not pass the pager's result back, so the fragment gets request 100 and
        // result 200 by hand. With the Door and type filters still set, the deleted snapshot was
        // the only match, so the grid must end up empty.
        fragment.onActivityResult(100, 200, null);
        idleUntil(() -> items(grid).isEmpty(), 10);
    }

    @Test
    public void playerRecordingPlaysInLocalVideoPlayer() {
        // Started only so the app and player core are set up. The recording's path is entry 1.
        startMain();
        String video = playerWrites(IPC, true)[1];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLocalVideoActivityQv.class)
                .putExtra("filePath", video).putExtra("title", "Door");
        PlayLocalVideoActivityQv player = Robolectric.buildActivity(PlayLocalVideoActivityQv.class, intent).setup().get();
        SeekBar bar = player.findViewById(R.id.sb_file_play_video_seekbar);
        // A bar maximum of at least 2 checks that the recording's length reached the seek bar.
        assertTrue(bar.getMax() >= 2);
        // Passes once the player's current core reports that it is playing.
        idleUntil(() -> QvPlayerCoreApi.isPlaying(player.getP().getCurrentPc()), 10);
    }

    /** F1 save: from the file manager tab, a photo and a video picked in edit mode are saved to the media store. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fileManagerSavesAPhotoAndAVideoToTheMediaStore() {
        // visible() lays the views out at the configured screen size, so tapOnScreen lands on real
        // coordinates.
        ActivityController<MainActivity> controller = startMain().visible();
        MainActivity main = controller.get();
        String[] files = playerWrites(IPC, true);
        DeviceManager.addDevice(new Device("Door", IPC));
        try {
            saveBothFromTheFileManager(main, files);
        } finally { // the other tests count the files on the phone
            new File(files[0]).delete();
            new File(files[1]).delete();
        }
    }

    /** F1 edit: a tap on a cell as the user sees it (the thumbnail fills it) picks its file, a second tap drops it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fileManagerCellTapPicksInEditMode() {
        MainActivity main = startMain().visible().get();
        String[] files = playerWrites(IPC, true);
        DeviceManager.addDevice(new Device("Door", IPC));
        try {
            List<Integer> mine = new ArrayList<>();
            // Afterwards mine holds the grid positions of the snapshot and the recording, with
            // edit mode on.
            View root = fileManagerInEditMode(main, files, mine);
            StickyGridHeadersGridView grid = root.findViewById(R.id.sgv_file_file_grid);
            TextView title = ((CommonTitleBar) root.findViewById(R.id.publico_titlebar)).getCenterTextView();
            for (int position : mine) {
                // getChildAt counts only visible children, so the index is position minus the
                // first visible position. For example, position 5 with first visible 3 gives child
                // 2.
                tapOnScreen(main, grid.getChildAt(position - grid.getFirstVisiblePosition()));
            }
            // After two picks the title shows the count in brackets, here (2).
            assertEquals(main.getString(R.string.filemanager_menu) + "(2)", title.getText().toString());
            // Tapping the second picked cell again drops it, so the count falls to (1).
            tapOnScreen(main, grid.getChildAt(mine.get(1) - grid.getFirstVisiblePosition()));
            assertEquals(main.getString(R.string.filemanager_menu) + "(1)", title.getText().toString());
        } finally { // the other tests count the files on the phone
            new File(files[0]).delete();
            new File(files[1]).delete();
        }
    }

    private void saveBothFromTheFileManager(MainActivity main, String[] files) {
        List<Integer> mine = new ArrayList<>();
        View root = fileManagerInEditMode(main, files, mine);
        StickyGridHeadersGridView grid = root.findViewById(R.id.sgv_file_file_grid);
        for (int position : mine) {
            // Unlike the tap-picking test, this taps the cell's grid_item view rather than the
            // whole cell.
            tapOnScreen(main, grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.grid_item));
        }
        tapOnScreen(main, root.findViewById(R.id.file_iv_save_local));
        // Saving is taken as finished once the success toast appears.
        idleUntil(() -> main.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()), 10);
        List<String> saved = new ArrayList<>();
        // Each insert is recorded as "uri name". The photo must land under the image collection
        // and the video under the video collection, and the assertion message lists every insert
        // seen.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(main.getContentResolver()).getInsertStatements()) {
            saved.add(insert.getUri() + " " + insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        assertTrue(saved.toString(), saved.contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " " + new File(files[0]).getName()));
        assertTrue(saved.toString(), saved.contains(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " " + new File(files[1]).getName()));
    }

    /** The file manager tab opened through the drawer; mine gets the files' grid positions once shown; edit mode on. */
    private static View fileManagerInEditMode(MainActivity main, String[] files, List<Integer> mine) {
        View guide = main.findViewById(R.id.iv_guide);
        // The guide overlay is dismissed first when it is showing.
        if (guide.getVisibility() == View.VISIBLE) tapOnScreen(main, guide);
        main.toggleDrawer(true);
        slide(main);
        RecyclerView menu = main.findViewById(R.id.rv_main_menu);
        // The test expects the drawer entry at adapter position 5 to bring up the visible
        // FileManageFragment looked for below.
        tapOnScreen(main, menu.findViewHolderForAdapterPosition(5).itemView);
        slide(main);
        // Keeps the last visible FileManageFragment found.
        FileManageFragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileManageFragment && f.isVisible()) fragment = (FileManageFragment) f;
        }
        View root = fragment.requireView();
        StickyGridHeadersGridView grid = root.findViewById(R.id.sgv_file_file_grid);
        List<String> names = List.of(new File(files[0]).getName(), new File(files[1]).getName());
        // mine is rebuilt on each poll, so positions from an earlier, partial grid do not linger.
        // Files are matched by name through each MediaGridItem's path, and the wait ends only when
        // both files are found.
        idleUntil(() -> {
            mine.clear();
            for (int p : items(grid)) {
                if (names.contains(new File(((MediaGridItem) grid.getAdapterWrapper().getItem(p)).getPath()).getName())) mine.add(p);
            }
            return mine.size() == 2;
        }, 10);
        tapOnScreen(main, ((CommonTitleBar) root.findViewById(R.id.publico_titlebar)).getRightImageButton()); // edit
        slide(main);
        return root;
    }
}
