/*
 * Lets the user move the device to another Wi-Fi network. processLogic and pull-to-refresh both
 * ask the presenter for nearby networks, and showWifiList copies them into the list the adapter
 * was built over. Tapping an encrypted network opens a password dialog, tapping an open one asks
 * for plain confirmation, and the manual button takes an SSID and password typed by hand. Every
 * path ends in the presenter's setWifi call, and showSetWifiSuccess shows a message and closes the
 * screen. showCurrentStatus fills the row for the network the device is on now.
 */
package com.taltalia.eye.device.config.iot.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceConfigWifiBinding;
import com.taltalia.eye.device.config.iot.ui.adapter.DeviceWifiListAdapter;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigWifiContract;
import com.taltalia.eye.device.config.iot.ui.model.DeviceConfigWifiModel;
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceConfigWifiPresenter;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigWifiActivity extends BaseDeviceActivity<DciActivityDeviceConfigWifiBinding, DeviceConfigWifiContract.Presenter> implements DeviceConfigWifiContract.View {

    /**
     * Created in initView; setListener registers the item-click listener on it, so initView must
     * run before setListener or that call fails on null.
     */
    private DeviceWifiListAdapter adapter;
    /**
     * The adapter holds this same list object, so the list must be changed in place and never
     * reassigned, or the adapter would keep showing the old data.
     */
    private List<QvDeviceWifiInfo> list = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_switch));
        adapter = new DeviceWifiListAdapter(mContext, list);
        binding.rvList.setAdapter(adapter);
        // The RecyclerView needs a layout manager before it lays out any rows; here the items are
        // stacked vertically.
        binding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        super.setListener();
        // A pull re-requests the list; the spinner is turned off only when the presenter calls
        // showRefresh(false).
        binding.srlMain.setOnRefreshListener(() -> refreshWifiList());
        adapter.setOnItemClickListener(info -> onWifiItemClicked(info));
        binding.btManual.setOnClickListener(v -> showManualWifiInput(v));
    }

    /**
     * 处理逻辑
     */
    @Override
    public void processLogic() {
        super.processLogic();
        getP().getWifiList();
    }

    @Override
    protected DciActivityDeviceConfigWifiBinding getViewBinding() {
        return DciActivityDeviceConfigWifiBinding.inflate(getInflater());
    }

    private void showManualWifiInput(View v) {
        showInputWifiInfo();
    }

    private void refreshWifiList() {
        getP().getWifiList();
    }

    private void onWifiItemClicked(QvDeviceWifiInfo wifiInfo) {
        // Logs the tapped entry's toString before the dialog opens, for tracing which network was
        // picked.
        LogUtil.i("info: " + wifiInfo.toString());
        showChangeWifi(wifiInfo);
    }

    /**
     * 弹出更换wifi dialog
     */
    private void showChangeWifi(final QvDeviceWifiInfo info) {
        String ssid = info.getSsid();
        // The SSID is inserted into a localized format string, and the result is used as the
        // dialog title or message.
        String message = String.format(getString(R.string.key_switch_device_network), ssid);
        // Encrypted networks need a password typed into the dialog's edit field; open networks
        // only need a yes, and are sent with an empty password.
        if (info.isEncrypt()) {
            MyDialog2 dialog2 = new MyDialog2(mContext);
            dialog2.setTitle(message);
            dialog2.setEditHintText(R.string.key_enter_password);
            dialog2.setShowOrHideEdit(true);
            // The confirm callback decides on its own whether to dismiss, so the dialog can stay
            // open when the field is empty.
            dialog2.setPositiveClickListener(R.string.general_confirm, () -> setWifiWithPassword(dialog2, info));
            dialog2.show();
        } else {
            MyDialog2.Builder.GenerateCommonDialog(mContext, message, () -> setWifiWithoutPassword(info)).show();
        }
    }

    private void showInputWifiInfo() {
        // The two input fields are built in code and stacked in a vertical layout instead of being
        // inflated from XML.
        LinearLayout llInput = new LinearLayout(mContext);
        llInput.setOrientation(LinearLayout.VERTICAL);

        final EditText etInputWifi = new EditText(mContext);
        etInputWifi.setTextColor(getResources().getColor(R.color.public_text));
        etInputWifi.setHintTextColor(getResources().getColor(R.color.public_text_hint));
        etInputWifi.setHint(R.string.key_ssid);

        final EditText etInputPwd = new EditText(mContext);
        etInputPwd.setTextColor(getResources().getColor(R.color.public_text));
        etInputPwd.setHintTextColor(getResources().getColor(R.color.public_text_hint));
        etInputPwd.setHint(R.string.pwd_register);
        // Masks the typed password on screen.
        etInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        llInput.addView(etInputWifi);
        llInput.addView(etInputPwd);

        // AlertDialog buttons dismiss the dialog after their listener runs; the cancel listener
        // does nothing beyond that.
        new AlertDialog.Builder(mContext).setView(llInput)
                .setPositiveButton(R.string.general_confirm, (dialogInterface, which) -> setWifiFromInput(etInputWifi, etInputPwd, dialogInterface, which))
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> {}).show();
    }

    private void setWifiFromInput(EditText etInputWifi, EditText etInputPwd, DialogInterface dialogInterface, int which) {
        String ssid = etInputWifi.getText().toString();
        String pwd = etInputPwd.getText().toString();

        // Both fields are required, so manual entry cannot join an open network. When either is
        // empty, a message is shown and nothing is sent, and the user has to reopen the dialog
        // because it has already been dismissed.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
            showMessage(R.string.general_input_empty);
            return;
        } else {
            getP().setWifi(ssid, pwd);
        }
    }

    private void setWifiWithPassword(MyDialog2 dialog2, QvDeviceWifiInfo info) {
        // An empty password returns without dismissing or sending, so the user can type one and
        // confirm again.
        if (dialog2.getEditText().length() < 1) {
            return;
        }
        dialog2.dismiss();
        // The password is read from the dialog after dismiss and passed with the SSID of the
        // network that was tapped.
        getP().setWifi(info.getSsid(), dialog2.getEditText());
    }

    private void setWifiWithoutPassword(QvDeviceWifiInfo info) {
        // An empty string stands for no password when the network is open.
        getP().setWifi(info.getSsid(), "");
    }

    @Override
    public void showWifiList(final List<QvDeviceWifiInfo> wifiList) {
        // Clearing and refilling the shared list, then notifying, redraws every row with the new
        // scan result.
        list.clear();
        list.addAll(wifiList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRefresh(final boolean refresh) {
        // The presenter drives the spinner, both for pull-to-refresh and for the first load.
        binding.srlMain.setRefreshing(refresh);
    }

    @Override
    public void showSetWifiSuccess() {
        showMessage(R.string.key_config_success);
        // Closes the screen after success, since the device is now on the chosen network.
        finish();
    }

    @Override
    public void showCurrentStatus(String ssid, int signal, Boolean isEncrypt) {
        if (TextUtils.isEmpty(ssid)) {
            // INVISIBLE keeps the row's space in the layout, so the list below does not move when
            // there is no current network.
            binding.llCurrent.setVisibility(View.INVISIBLE);
        } else {
            binding.llCurrent.setVisibility(View.VISIBLE);
            binding.tvCurrent.setText(ssid);
            DeviceHelper.getInstance().showDeviceSign(signal, binding.ivSign);
            // A null encryption flag is treated as encrypted: the lock shows for null or true and
            // hides only for false.
            binding.ivLock.setVisibility(isEncrypt == null || isEncrypt ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public DeviceConfigWifiContract.Presenter createPresenter() {
        return new DeviceConfigWifiPresenter(new DeviceConfigWifiModel(), this);
    }
}
