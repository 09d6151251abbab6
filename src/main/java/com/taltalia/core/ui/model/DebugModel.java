/*
 * Stores the debug settings in SpUtil. Each getter falls back to the AppConfig default when the
 * stored value is null or empty, so saving an empty value restores the default. The two log
 * methods return cold observables that do their work only when subscribed.
 */
package com.taltalia.core.ui.model;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.ui.contract.DebugContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.helper.QvAppReportHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DebugModel extends BaseModel implements DebugContract.Model {

    @Override
    public String getServerAddress() {
        String address = SpUtil.getInstance().getAppServiceIp();
        return TextUtils.isEmpty(address) ? AppConfig.QV_SERVER_ADDRESS : address;
    }

    @Override
    public String getHsServerAddress() {
        String address = SpUtil.getInstance().getHsServerAddress();
        return TextUtils.isEmpty(address) ? AppConfig.HS_SERVER_ADDRESS : address;
    }

    @Override
    public String getServiceId() {
        String id = SpUtil.getInstance().getServiceId();
        return TextUtils.isEmpty(id) ? AppConfig.QV_OEM_IDS : id;
    }

    @Override
    public boolean isDebugMode() {
        return SpUtil.getInstance().isDebugMode();
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        SpUtil.getInstance().setDebugMode(debugMode);
    }

    @Override
    public void saveServer(String server, String hsAddress) {
        // Both addresses are written together, so saving an empty HS value reads back as the
        // default, not as the old value.
        SpUtil.getInstance().setAppServiceIp(server);
        SpUtil.getInstance().setHsServerAddress(hsAddress);
    }

    @Override
    public void saveServiceId(String serviceId) {
        SpUtil.getInstance().setServiceId(serviceId);
    }

    @Override
    public Observable<File> generateAppLog() {
        QvAppReportHelper helper = QvAppReportHelper.getInstance();
        // The report helper emits a file name, which is resolved against its output directory to
        // give the zip.
        return helper.generateReportFile().map(name -> new File(helper.getOutPath(), name));
    }

    @Override
    public Observable<File> generateSystemLog() {
        // The callable runs on the io scheduler at subscription, and any exception it throws,
        // including the mkdirs failure, reaches the subscriber as onError.
        return Observable.fromCallable(() -> {
            File dir = new File(QvBaseApp.getInstance().getCacheDir(), "system_log");
            // isDirectory is checked first so an existing directory is not an error; only a failed
            // mkdirs throws.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            // Names have one-second resolution, so two dumps in the same second write the same
            // file and the second truncates the first.
            File file = new File(dir, "SystemLog_" + time + ".txt");
            // With -d, logcat dumps the buffer and exits instead of streaming, so the copy loop
            // below reaches end of stream.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }
}
