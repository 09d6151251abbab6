package com.taltalia.qvnet.device;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Probes of how a recorder's CGI must be spoken to: over https or http, and whether it answers
 * its transparent ability through the stream port (the old API).
 */
public class QvDeviceCtrlCoreHelper {

    private QvDeviceCtrlCoreHelper() {
    }

    private static class SingletonHolder {
        private static final QvDeviceCtrlCoreHelper instance = new QvDeviceCtrlCoreHelper();
    }

    public static QvDeviceCtrlCoreHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 1 when the device answers over https, 0 over http, -1 when it answers neither. A local-mode
     * device is asked at its https or http port.
     */
    public Observable<Integer> queryIsUseHttps(QvDevice device) {
        return Observable.fromCallable(() -> {
            if (answers(device, 1, device.isLocalMode() ? device.getHttpsPort() : device.getCgiPort())) {
                return 1;
            }
            if (answers(device, 0, device.isLocalMode() ? device.getHttpPort() : device.getCgiPort())) {
                return 0;
            }
            return -1;
        }).subscribeOn(Schedulers.io());
    }

    private boolean answers(QvDevice device, int scheme, int port) {
        QvDevice probe = probe(device, 1);
        probe.setCgiScheme(scheme);
        probe.setCgiPort(port);
        try {
            HttpDeviceManager.getInstance().postCommand(probe, DeviceRequestHelp.getSystemAbilityInfo(probe),
                    SystemAbilityInfoResp.class).blockingFirst();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The transparent ability of a device that only answers at its stream port; a code when it
     * does not answer there either.
     */
    public Observable<QvResult<String>> queryTransparentAbility(QvDevice device) {
        return Observable.fromCallable(() -> {
            QvDevice probe = probe(device, 1);
            probe.setCgiPort(device.getPort());
            try {
                SystemAbilityInfoResp resp = HttpDeviceManager.getInstance().postCommand(probe,
                        DeviceRequestHelp.getSystemAbilityInfo(probe), SystemAbilityInfoResp.class).blockingFirst();
                int code = QvDeviceCgiCtrlCore.convertCgiError(resp.getBody().getError());
                if (code != 0) {
                    return new QvResult<String>(code);
                }
                return new QvResult<>(0, QvDeviceCgiCtrlCore.convertToTransparentAbility(
                        resp.getBody().getContent().getSystem().getAbility(), 1, probe.getCgiScheme()));
            } catch (Exception e) {
                return new QvResult<String>(-10007);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static QvDevice probe(QvDevice device, int cgiType) {
        QvDevice probe = new QvDevice(device.getCloudType(), device.getUsername(), device.getPassword(), cgiType);
        probe.setUmid(device.getUmid());
        probe.setIp(device.getIp());
        probe.setParsedIp(device.getParsedIp());
        probe.setLocalMode(device.isLocalMode());
        probe.setCgiScheme(device.getCgiScheme());
        probe.setCgiPort(device.getCgiPort());
        return probe;
    }
}
