/*
 * Shows a device's storage card state and formats the card. The state is kept as one string on the
 * device. Text with a single slash, "used/total", goes to the normal view, and anything else goes
 * to the error view. Formatting reports through the model's progress callback. On success the card
 * info is read again, turned into a new state string and written back to the device, and
 * queryState redraws from that string. The format path therefore ends in the same display logic
 * that opens the screen.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceTfCardConfigContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DeviceTfCardConfigPresenter extends BaseDevicePresenter<DeviceTfCardConfigContract.Model, DeviceTfCardConfigContract.View> implements DeviceTfCardConfigContract.Presenter {

    public DeviceTfCardConfigPresenter(DeviceTfCardConfigContract.Model m, DeviceTfCardConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryState() {
        // "1.5GB/29.72GB" splits into two parts and uses the normal view. A message with no slash,
        // or with more than one, goes to the error view, which shows only the first part.
        String[] stringArray = getDevice().getSdCardState().split("/");
        if (stringArray.length == 2) {
            getV().showTfNormalState(stringArray[0], stringArray[1]);
        } else {
            getV().showTfErrorState(stringArray[0]);
        }
    }


    @Override
    public void setTfCardFormat() {
        // The device is read once here and passed through to updateSdCardState, which writes the
        // new state into it.
        Device device = getDevice();
        getV().showLoading();
        getM().setTfCardFormat(new QvProgressCallBack() {
            @Override
            public void onSuccess() {
                // A successful format only triggers a fresh read. The loading indicator stays up
                // until updateSdCardState hides it.
                getM().getSdCardState(qvDeviceAllInfo ->
                        updateSdCardState(device, qvDeviceAllInfo)
                );
            }

            @Override
            public void onProgress(int i) {
                // Progress is only logged; the view shows no percentage.
                LogUtil.i("onProgress: " + i);
            }

            @Override
            public void onFail(int i) {
                LogUtil.i("onFail: " + i);
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                // Code -10017 gets its own error view. Any other code is appended to the generic
                // failure text, for example "... (-5)".
                if (i == -10017) {
                    getV().showTfFormatError();
                } else {
                    getV().showMessage(getString(R.string.key_device_manager_format_sd_card_fail) + " (" + i + ")");
                }
            }
        });
    }

    private void updateSdCardState(Device device, QvDeviceAllInfo qvDeviceAllInfo) {
        if (!isViewAttached()) {
            return;
        }
        String sdCardState;
        // A null or empty list counts as no card. Only the first entry in the list is ever used.
        if (qvDeviceAllInfo.getTfCardInfoList() == null || qvDeviceAllInfo.getTfCardInfoList().size() == 0) {
            LogUtil.i("no storage");
            sdCardState = QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
        } else {
            QvDeviceAllInfo.Info info = qvDeviceAllInfo.getTfCardInfoList().get(0);
            if (!info.isExist()) {
                sdCardState = QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
            } else if (info.getStatus() == 1) {
                sdCardState = QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
            } else if (info.getStatus() != 4) {
                sdCardState = QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
            } else {
                // The card ID on the device is updated only for a card in status 4.
                device.setTfCardId(info.getId());
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                // Forces '.' as the decimal separator so sizes read the same in every locale, for
                // example 1.5 rather than 1,5.
                decimalFormatSymbols.setDecimalSeparator('.');
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                // Sizes are divided by 1024 and labelled GB. Total 30432 with free 1024 gives
                // 28.72 used and 29.72 total, so the state is "28.72GB/29.72GB".
                double totle = info.getTotal() / 1024.0;
                double used = (info.getTotal() - info.getFree()) / 1024.0;
                sdCardState = decimalFormat.format(used) + "GB/" + decimalFormat.format(totle) + "GB";
            }
        }
        device.setSdCardState(sdCardState);
        getV().hideLoading();
        // The success message is shown even when the re-read finds no card or an error status.
        getV().showMessage(R.string.key_device_manager_format_sd_card_success);
        // Redrawing from the string just stored sends the no-card and error texts, which have no
        // slash, to the error view.
        queryState();
    }
}
