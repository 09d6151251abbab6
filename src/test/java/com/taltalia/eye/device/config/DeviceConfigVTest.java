package com.taltalia.eye.device.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.start.StartActivity;
import com.taltalia.eye.device.config.common.DeviceConfigVariate;
import com.taltalia.eye.device.config.service.DeviceConfigServiceImpl;
import com.taltalia.eye.device.config.ui.ktx.storage.detail.DeviceStorageDetailActivity;
import com.taltalia.eye.device.config.ui.ktx.storage.list.DeviceStorageListActivity;
import com.taltalia.eye.device.config.ui.view.DeviceConfigVActivity;
import com.taltalia.eye.main.ui.view.MainActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.entity.QvDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.camera.CameraServer;
import stub.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The V configuration screens (C2 menu, C24 storage …) against the recorder stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigVTest {
    static final String NVR = "QVNVR00000004";
    private final CloudServer cloud = new CloudServer();
    private final CameraServer camera = new CameraServer();

    @Before
    public void startHosts() throws Exception {
        cloud.start(Integer.getInteger("eye.cloud.port", 8000));
        camera.start(0);
    }

    @After
    public void stopHosts() {
        // the app keeps its device lists in statics: the next test starts without the recorder
        DeviceManager.deleteDevice(NVR);
        QvVariates.deleteDevice(NVR);
        camera.stop();
        cloud.stop();
    }

    static void idleUntil(BooleanSupplier done, int seconds) {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app started from its launcher, with the recorder in its device list. */
    static MainActivity startWithRecorder() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(NVR);
        qvDevice.setDevName("Yard");
        qvDevice.setUsername("adminapp2");
        qvDevice.setPassword(QvEncrypt.EncodeDevicePassword("123456"));
        qvDevice.setAuthCode("123456");
        QvVariates.addDevice(qvDevice);
        DeviceManager.addDevice(new Device(qvDevice));
        return main;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** C2 + C24: the service opens the menu, storage is its one row, the list and a disk's detail show the recorder's disk. */
    @Test
    public void menuOpensStorageListAndDetail() {
        MainActivity main = startWithRecorder();
        new DeviceConfigServiceImpl().config(main, NVR, 5);
        DeviceConfigVActivity menu = open(main, DeviceConfigVActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ov_storage_manage).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ov_alarm_settings).getVisibility());
        menu.findViewById(R.id.ov_storage_manage).performClick();
        DeviceStorageListActivity list = open(menu, DeviceStorageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 15);
        assertEquals("HDD1", DeviceConfigVariate.INSTANCE.getDeviceStorageInfo().getHddList().get(0).getName());
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.getChildAt(0).findViewById(R.id.ov_item).performClick();
        DeviceStorageDetailActivity detail = open(list, DeviceStorageDetailActivity.class);
        MyOptionView group = detail.findViewById(R.id.ov_disk_group);
        idleUntil(() -> group.getVisibility() == View.VISIBLE, 5);
        assertEquals("1", group.getNameEnd());
    }
}
