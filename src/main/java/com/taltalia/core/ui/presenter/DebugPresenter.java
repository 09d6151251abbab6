/*
 * Reads the debug settings from the model and pushes them to the view. serverTest keeps at most
 * one running test in testDisposable and also registers it with the base presenter's disposables;
 * onDestroy stops it first. Log sending turns the model's file observable into a share intent on
 * the main thread. Changes to servers or service id are saved, then the view restarts the app.
 */
package com.taltalia.core.ui.presenter;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.common.base.App;
import com.taltalia.core.ui.contract.DebugContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DebugPresenter extends BasePresenter<DebugContract.Model, DebugContract.View>
        implements DebugContract.Presenter {
    /** The HS platform's service port (QvCompatHsManager's default). */
    private static final int HS_SERVICE_PORT = 8888;
    /**
     * Each connect waits at most this long, so an unreachable host makes a round last up to 3 s
     * per target.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * The running test's subscription, or null when no test runs.
     */
    private Disposable testDisposable;

    public DebugPresenter(DebugContract.Model model, DebugContract.View view) {
        super(model, view);
    }

    @Override
    public void getDebugInfo() {
        getV().showServerAddressView(getM().getServerAddress());
        getV().showId(getM().getServiceId(), true);
        getV().showDebugModeSwitchView(getM().isDebugMode());
        getV().showPushMode(AppConfig.PUSH_MODE);
        getV().showPushState(SDKVariates.ALARM_CLIENT_ID);
    }

    /**
     * Every 3 s tries a TCP connection to the cloud server and, when HS is on, to the HS server,
     * and shows each result with the time it took, until stopped.
     */
    @Override
    public void serverTest(boolean start) {
        // Any previous test is disposed first, so starting twice does not stack tests, and
        // stopping needs no more than this.
        if (testDisposable != null) {
            testDisposable.dispose();
            testDisposable = null;
        }
        if (!start || !isViewAttached()) {
            return;
        }
        String server = getM().getServerAddress();
        String hsServer = getM().getHsServerAddress();
        // the HS setting is "host" or "host:port"; the platform's port where it names none
        int colon = hsServer.lastIndexOf(':');
        int parsedPort = HS_SERVICE_PORT;
        if (colon >= 0) {
            try {
                parsedPort = Integer.parseInt(hsServer.substring(colon + 1));
            } catch (NumberFormatException e) {
                colon = -1;
            }
        }
        String hsHost = colon < 0 ? hsServer : hsServer.substring(0, colon);
        int hsPort = parsedPort;
        getV().showServiceTestInfo("Server test: " + server + ":" + AppConfig.QV_SERVER_PORT
                + (hsServer.isEmpty() ? "" : ", HS " + hsHost + ":" + hsPort), true);
        // The interval fires at once, then every 3 s on the io scheduler; concatMap finishes one
        // round before starting the next, so rounds never overlap and late ticks wait.
        testDisposable = Observable.interval(0, 3, TimeUnit.SECONDS, Schedulers.io())
                .concatMap(i -> {
                    Observable<String> qv = Observable.fromCallable(() -> connect(server, AppConfig.QV_SERVER_PORT));
                    // With no HS address only the cloud server is tried; otherwise HS follows the
                    // cloud server within the round.
                    return hsServer.isEmpty() ? qv
                            : qv.concatWith(Observable.fromCallable(() -> connect(hsHost, hsPort)));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Results that arrive after the view detaches are dropped.
                    if (isViewAttached()) {
                        getV().showServiceTestInfo(info, false);
                    }
                }, LogUtil::printStackTrace);
        getDisposable().add(testDisposable);
    }

    /**
     * IO failures, including timeouts and unresolvable hosts, become a result string rather than
     * an error. Other exceptions, such as a port outside 0-65535, propagate and end the test
     * through the error handler.
     */
    private static String connect(String host, int port) {
        long begin = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return host + ":" + port + " connected in " + (System.currentTimeMillis() - begin) + " ms";
        } catch (IOException e) {
            return host + ":" + port + " failed after " + (System.currentTimeMillis() - begin) + " ms: " + e.getMessage();
        }
    }

    @Override
    public void sendAppLog() {
        sendFile(getM().generateAppLog(), "application/zip");
    }

    @Override
    public void sendSystemLog() {
        sendFile(getM().generateSystemLog(), "text/plain");
    }

    /** Hands the file to the view as a share intent through the app's FileProvider. */
    private void sendFile(Observable<File> fileObservable, String type) {
        // The loading view is hidden on both success and error, but only while the view is still
        // attached.
        getV().showLoading();
        getDisposable().add(fileObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    // The authority is the application id plus ".file_provider", which must match
                    // the provider declared for the app.
                    Uri uri = FileProvider.getUriForFile(getContext(),
                            App.Companion.getInstances().getApplicationId() + ".file_provider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(type);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The read grant lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getV().sendLog(intent);
                }, e -> {
                    LogUtil.printStackTrace(e);
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    // String.valueOf turns a null message into the text "null" instead of
                    // throwing.
                    getV().showMessage(String.valueOf(e.getMessage()));
                }));
    }

    @Override
    public void debugModeSwitch() {
        // The stored value is toggled, and the view then shows what was stored.
        boolean debugMode = !getM().isDebugMode();
        getM().setDebugMode(debugMode);
        getV().showDebugModeSwitchView(debugMode);
    }

    /** Empty values go back to AppConfig's defaults. The SDK reads them at start, hence the restart. */
    @Override
    public void switchServerAndRestart(String server, String hsAddress) {
        getM().saveServer(server, hsAddress);
        getV().restartApp();
    }

    @Override
    public void switchServerId(String id) {
        // Null becomes empty and spaces are trimmed; an empty id reads back as the AppConfig
        // default.
        getM().saveServiceId(id == null ? "" : id.trim());
        getV().restartApp();
    }

    @Override
    public void onDestroy() {
        // Stops the test before the base teardown, clearing testDisposable.
        serverTest(false);
        super.onDestroy();
    }
}
