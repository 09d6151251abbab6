package com.taltalia.publico.utils;

import android.content.Context;
import android.media.AudioManager;

import com.taltalia.publico.common.SDKVariates;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Talk through a Bluetooth headset: once the app turns it on for a device and a headset is
 * connected, the talk records and plays in call mode over the headset's SCO link, which is held
 * while recording.
 */
public class QvBluetoothHelper {

    private static final QvBluetoothHelper INSTANCE = new QvBluetoothHelper();

    private final Set<String> enabledDevices = Collections.synchronizedSet(new HashSet<>());

    public static QvBluetoothHelper getInstance() {
        return INSTANCE;
    }

    public AudioManager getManager() {
        Context context = SDKVariates.applicationContext;
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setBluetoothEnable(String deviceId, boolean open) {
        if (open) {
            enabledDevices.add(deviceId);
        } else {
            enabledDevices.remove(deviceId);
        }
    }

    /**
     * Bluetooth talk is on for a device and a headset that takes calls is connected.
     */
    public boolean isEnable() {
        AudioManager manager = getManager();
        return !enabledDevices.isEmpty() && manager != null && manager.isBluetoothScoAvailableOffCall()
                && (manager.isBluetoothScoOn() || manager.isBluetoothA2dpOn());
    }

    public void setRecordStatus(boolean recording) {
        AudioManager manager = getManager();
        if (manager == null) {
            return;
        }
        if (recording && isEnable()) {
            manager.startBluetoothSco();
            manager.setBluetoothScoOn(true);
        } else if (!recording && manager.isBluetoothScoOn()) {
            manager.setBluetoothScoOn(false);
            manager.stopBluetoothSco();
            manager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
