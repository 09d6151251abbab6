package com.taltalia.core.ui.contract;

import android.content.Intent;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

import java.io.File;

import io.reactivex.Observable;

/**
 * The hidden debug screen: the cloud and HS servers, the OEM service id, debug mode, push state,
 * a server reachability test and sending the app's and the system's logs.
 */
public interface DebugContract {
    interface Model extends IModel {
        /** The cloud server in use: the one chosen here, else AppConfig's default. */
        String getServerAddress();

        /** The HS server in use: the one chosen here, else AppConfig's default (empty: HS off). */
        String getHsServerAddress();

        /** The OEM service id in use: the one chosen here, else AppConfig's default. */
        String getServiceId();

        boolean isDebugMode();

        void setDebugMode(boolean debugMode);

        void saveServer(String server, String hsAddress);

        void saveServiceId(String serviceId);

        /** Zips the app's log files with the report info; emits the zip. */
        Observable<File> generateAppLog();

        /** Writes the system log (logcat) of this process to a file; emits it. */
        Observable<File> generateSystemLog();
    }

    interface View extends IView {
        void restartApp();

        void sendLog(Intent intent);

        void showDebugModeSwitchView(boolean checked);

        void showId(String id, boolean isShowArrow);

        void showPushMode(int model);

        void showPushState(String clientId);

        void showServerAddressView(String serverAddress);

        void showServerOperateOptionDialog();

        void showServiceTestInfo(String info, boolean isStart);

        void showSwitchServerDialog();
    }

    interface Presenter extends IPresenter {
        /** Starts (true) or stops (false) the repeated reachability test of the servers. */
        void serverTest(boolean start);

        void sendAppLog();

        void sendSystemLog();

        void debugModeSwitch();

        void getDebugInfo();

        void switchServerAndRestart(String server, String hsAddress);

        void switchServerId(String id);
    }
}
