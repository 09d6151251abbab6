/*
 * Shows and edits the settings of one device, found from the "dev_uId" intent extra. The lookup
 * tries DeviceManager first and the local database second, and the result is stored in the shared
 * device field. showDeviceInfoView fills the views from that field. Each edit opens a MyDialog2
 * and forwards the input to the presenter p. The presenter's success callbacks repaint the
 * matching text view from device. Stream choices use a bottom list dialog that writes 1-based
 * values into device, and the caller receives result 100 (open preview) or 101 (deleted), each
 * with the device id.
 */
package com.taltalia.eye.device.manage.ui.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.taltalia.common.base.logD
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityDeviceInfoBinding
import com.taltalia.eye.device.manage.ui.contract.DeviceInfoContract
import com.taltalia.eye.device.manage.ui.model.DeviceInfoModel
import com.taltalia.eye.device.manage.ui.presenter.DeviceInfoPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.dbHelper.DBManager
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.widget.dialog.MyDialog2

class DeviceInfoActivity : TitlebarBaseActivity<DmActivityDeviceInfoBinding, DeviceInfoPresenter>(),
    DeviceInfoContract.View {

    /**
     * Row i of this list stands for preview stream value i + 1 (see showDialog);
     * playbackStreamStrArr works the same way for playback.
     */
    private val streamStrArr: Array<String> by lazy { resources.getStringArray(R.array.maliu) }
    private val playbackStreamStrArr: Array<String> by lazy { resources.getStringArray(R.array.maliu_playback) }
    /**
     * Assigned only inside getIntentDevice; every handler and callback below reads it, so any use
     * before initDeviceInfoView has found a device throws UninitializedPropertyAccessException.
     */
    private lateinit var device: Device
    /**
     * Records which stream text view opened showDialog, so the item click knows whether to set
     * previewStream or playbackStream.
     */
    private var mCurrentStreamTv: TextView? = null

    companion object {
        /**
         * Matched in onActivityResult to read back the "deviceNameModify" extra.
         */
        private const val REQUEST_MODIFY_DEVICE_NAME = 1
    }

    /**
     * Builds a fresh Device from the database record, copying only cid, devName and outAuthCode;
     * every other field keeps the Device defaults. Returns null when the database has no record
     * for the uid.
     */
    private fun getLocalDevice(uid: String): Device?{
        val localDevice = DBManager.getInstance(mContext).queryForUid(uid)
        localDevice?.let { temp ->
            val device = Device()
            device.cid = uid
            device.deviceName = temp.devName
            device.authCode = temp.outAuthCode
            return device
        } ?: run {
            return null
        }
    }

    /**
     * Two-step lookup that also assigns the device field as a side effect. It returns null only
     * when the intent is null or both sources miss; a missing extra reaches the database query as
     * an empty string.
     */
    private fun getIntentDevice(): Device? {
        return intent?.let { temp ->
            val deviceUid =  temp.getStringExtra("dev_uId")
            DeviceManager.getDevice(deviceUid)?.let {
                device = it
                // Non-local return: leaves getIntentDevice straight from inside the let, so the
                // database fallback is skipped.
                return it
            } ?:run {
                getLocalDevice(deviceUid.orEmpty())?.also { device = it }
            }
        }
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.device_info))
        // The delete button is wired before the device is loaded; if the lookup fails,
        // initDeviceInfoView finishes the activity anyway.
        setTitlebarRightBtn(R.drawable.selector_file_del) { showDeleteDeviceDialog() }
        initParam()
        initDeviceInfoView()
    }

    private fun initDeviceInfoView() {
        // A null result means neither source knows the uid. The activity shows a message and
        // closes rather than showing empty fields.
        getIntentDevice()?.let {
            showDeviceInfoView()
        } ?:run {
            showMessage(R.string.sdk_device_no_exist)
            finish()
        }
    }

    override fun processLogic() {}

    /**
     * Ignores repeated clicks within the given interval, except on checkable views
     */
    private inline fun <T : View> T.singleClick(time: Long, crossinline block: (T) -> Unit) {
        setOnClickListener {
            // A view that has never been clicked has no tag, so lastTime is 0 and the interval
            // equals the current time, which lets the first click through.
            val lastTime = getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - lastTime
            // The timestamp is updated only on accepted clicks. With time 800, clicks at 1000 and
            // 1500 give an interval of 500, so the second is dropped; a click at 1900 measures 900
            // from 1000 and passes.
            if (interval > time || this is Checkable) {
                setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                block(this)
            } else {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
            }
        }
    }

    /**
     * Every row and button uses the same 800 ms filter, and the tag is kept per view, so clicks on
     * different views do not block each other.
     */
    override fun setListener() {
        binding.deviceLlDevName.singleClick(800) {
            showModifyDeviceNameDialog()
        }

        binding.deviceTvPreviewStream.singleClick(800) {
            mCurrentStreamTv = binding.deviceTvPreviewStream
            // previewStream is stored 1-based, so subtracting 1 gives the list row to pre-check; a
            // value of 2 checks the second row.
            showDialog(getString(R.string.real_preview_menu), streamStrArr, device.previewStream - 1)
        }

        binding.deviceTvPlaybackStream.singleClick(800) {
            mCurrentStreamTv = binding.deviceTvPlaybackStream
            showDialog(getString(R.string.playback_menu), playbackStreamStrArr, device.playbackStream - 1)
        }

        binding.deviceBtSave.singleClick(800) {
            // An empty port field leaves the device's current value unchanged; non-empty text is
            // parsed with toInt.
            if (binding.tvDeviceHttpPort.text.toString() != "") {
                device.httpPort = binding.tvDeviceHttpPort.text.toString().toInt()
            }
            if (binding.tvDeviceHttpsPort.text.toString() != "") {
                device.httpsPort = binding.tvDeviceHttpsPort.text.toString().toInt()
            }
            if (binding.tvDevicePort.text.toString() != "") {
                device.port = binding.tvDevicePort.text.toString().toInt()
            }

            // Copies the IP, name and credentials from the text views into device and hands the
            // whole object to modifyDeviceName. Stream choices made in showDialog are already on
            // device, so they travel in the same call.
            device.ip = binding.tvDeviceIp.text.toString()
            // 更新当前设备的名称/用户名/密码
            device.deviceName = binding.deviceTvDevName.text.toString()
            device.devUserName = binding.deviceTvUsername.text.toString()
            device.devPassword = binding.deviceTvPassword.text.toString()
            p.modifyDeviceName(binding.deviceTvDevName.text.toString(), device)
        }

        binding.deviceBtJumpToPreview.singleClick(800) {
            jumpToPreview()
        }

        binding.deviceLlUsername.singleClick(800) {
            showModifyDevUsernameDialog()
        }

        binding.deviceLlPassword.singleClick(800) {
            showModifyDevPasswordDialog()
        }

        binding.llDeviceIp.singleClick(800) {
            showModifyDeviceIpDialog()
        }

        binding.llDevicePort.singleClick(800) {
            showModifyDevicePortDialog()
        }

        binding.llDeviceHttpPort.singleClick(800) {
            showModifyDeviceCgiPortDialog(false)
        }

        binding.llDeviceHttpsPort.singleClick(800) {
            showModifyDeviceCgiPortDialog(true)
        }

        binding.deviceLlAuthCode.singleClick(800) {
            showModifyDevAuthDialog()
        }
    }

    private fun initParam() {

    }

    /**
     * 获取对应的删除结果返回值
     */
    private fun deleteDeviceFinish() {
        // Result code 101 tells the caller the device was deleted, and dev_uId identifies which
        // one; jumpToPreview uses 100 instead.
        setResult(
            101,
            Intent().apply {
                putExtra("dev_uId", device.cid)
            }
        )
        finish()
    }

    /**
     * Called by the presenter after deleteDevice succeeds.
     */
    override fun showDeleteDeviceSuccessView() = deleteDeviceFinish()

    override fun finishActivity() {
        finish()
    }

    override fun showDeviceInfoView() {
        binding.deviceTvUid.text = device.cid
        binding.deviceTvDevName.text = device.deviceName.toString()
        binding.deviceTvChannelName.text = device.channelNum.toString()
        // The credentials row is hidden for devices not added by IP that are either not cloud
        // devices or are shared. For example, isHsCloudDevice true, isShareDevice false and
        // isIpAdd false shows it; IP-added devices always reach the else branch, although the VSU
        // case below hides the row again.
        if ((!device.isHsCloudDevice || device.isShareDevice) && !device.isIpAdd) {
            binding.deviceLlUserAndPwd.visibility = View.GONE
        } else {
            binding.deviceLlUserAndPwd.visibility = View.VISIBLE
            binding.deviceTvUsername.text = device.devUserName
            binding.deviceTvPassword.text = device.devPassword
        }
        if (device.isIpAdd) {
            binding.llIpDevice.visibility = View.VISIBLE
            binding.tvDeviceIp.text = device.showCid
            binding.tvDevicePort.text = device.streamPort.toString()
            binding.tvDeviceHttpPort.text = device.httpPort.toString()
            binding.tvDeviceHttpsPort.text = device.httpsPort.toString()
            binding.deviceLlUid.visibility = View.GONE

            // cloudType 1 is handled as a VSU box. It hides the HTTPS, port and password rows,
            // shows the auth code and hides the credentials row. The HTTP row is also hidden when
            // AppConfig.IP_ADD_VSU_MODE is 1, even for devices that are not boxes.
            val isDevBoxVSU = device.cloudType == 1
            val deviceInfoItemVisibility = if (isDevBoxVSU) View.GONE else View.VISIBLE
            val isDevBoxOrNoIpAdd = isDevBoxVSU || AppConfig.IP_ADD_VSU_MODE == 1
            binding.llDeviceHttpPort.visibility = if (isDevBoxOrNoIpAdd) View.GONE else View.VISIBLE
            binding.llDeviceHttpsPort.visibility = deviceInfoItemVisibility
            binding.llDevicePort.visibility = deviceInfoItemVisibility
            binding.deviceLlPassword.visibility = deviceInfoItemVisibility
            if (isDevBoxVSU) {
                binding.deviceLlAuthCode.visibility = View.VISIBLE
                binding.deviceTvAuthCode.text = device.authCode
                binding.deviceLlUserAndPwd.visibility = View.GONE
            } else {
                binding.deviceLlAuthCode.visibility = View.GONE
            }
        } else {
            binding.llIpDevice.visibility = View.GONE
            binding.deviceLlUid.visibility = View.VISIBLE
            // For devices not added by IP, a non-null deviceBindState shows the auth code from
            // defaultOutAuthCode and hides the channel text.
            if (device.deviceBindState != null) {
                binding.deviceLlAuthCode.visibility = View.VISIBLE
                binding.deviceTvAuthCode.text = device.defaultOutAuthCode
                binding.deviceTvChannelName.visibility = View.GONE
            } else {
                binding.deviceLlAuthCode.visibility = View.GONE
                binding.deviceTvChannelName.visibility = View.VISIBLE
            }
        }
    }

    override fun showDeleteDeviceDialog() {
        MyDialog2(mContext).apply {
            setMessage(R.string.resure_delete)
            setPositiveClickListener(R.string.general_confirm) {
                dismiss()
                // The dialog closes before the presenter call; success comes back through
                // showDeleteDeviceSuccessView.
                p.deleteDevice(device)
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }
    }


    override fun showModifyDeviceNameDialog() {
        MyDialog2(mContext).apply {
            setMessage(R.string.device_modify_dev_name)
            setEditHintText(R.string.devices_alias)
            setEtMessage(binding.deviceTvDevName.text.toString())
            setEtInputMaxBytes(60)
            setEtInputFilterRegex("[<>]")
            setPositiveClickListener(R.string.general_confirm) {
                // Trims every char up to ' '. Empty input shows a hint and keeps the dialog open.
                // An unchanged name only shows the success message and skips the presenter, and
                // both paths then dismiss.
                var s = getEditText().trim { it <= ' ' }
                if (TextUtils.isEmpty(s)) {
                    showMessage(R.string.input_device_name)
                    return@setPositiveClickListener
                }
                if (s != device.deviceName) {
                    p.modifyDeviceName(s, device)
                } else {
                    showMessage(R.string.device_modify_dev_name_success)
                }
                dismiss()
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }
    }

    override fun showModifyDeviceNameSucceed() {
        // Repaints from device.deviceName, so it shows whatever the name is after the presenter's
        // update.
        binding.deviceTvDevName.text = device.deviceName
    }

    override fun showModifyDevUsernameDialog() {
        MyDialog2(mContext).apply {
            setMessage(R.string.device_modify_dev_username)
            setEditHintText(R.string.username)
            setEtMessage(binding.deviceTvUsername.text.toString().trim())
            setEtInputMaxBytes(60)
            setEtInputFilterRegex("[<>]")
            setPositiveClickListener(R.string.general_confirm) {
                dismiss()
                // The edit text goes to the presenter as typed, with no trim or empty check,
                // unlike the name dialog.
                p.modifyDevUsername(device.cid, getEditText())
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }
    }

    override fun showModifyDevPasswordDialog() {
        MyDialog2(mContext).apply {
            setMessage(R.string.device_modify_dev_password)
            setEditHintText(R.string.pwd_register)
            setEtMessage(binding.deviceTvPassword.text.toString())
            setEtInputMaxBytes(60)
            setEtInputFilterRegex("[<>]")
            setEditPwd(true)
            setShowOrHideEdit(true)
            setPositiveClickListener(R.string.general_confirm) {
                dismiss()
                p.modifyDevPassword(device.cid, getEditText())
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }
    }

    private fun showModifyDeviceIpDialog() {

        val myDialog2 = MyDialog2(mContext)

        myDialog2.apply {
            setMessage(R.string.key_modify_device_ip)
            setEditHintText(R.string.key_ip_address)
            setEtMessage(binding.tvDeviceIp.text.toString())
            setEditTrim(true)
            setPositiveClickListener(R.string.general_confirm) {
                val data = getEditText()
                // An invalid entry returns early, keeping the dialog open with the typed text so
                // the user can correct it.
                if (!checkInputIpValid(data)){
                    return@setPositiveClickListener
                }
                dismiss()
                p.modifyDeviceIP(device, data)
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }

    }

    /**
     * Runs three checks in order and shows the message for the first failure: empty, not an IP or
     * domain, then equal to the cid of any device in DeviceManager. The current device's own cid
     * also counts as existing.
     */
    private fun checkInputIpValid(data: String): Boolean {
        if (TextUtils.isEmpty(data)) {
            showMessage(R.string.key_ip_cannot_empty)
            return false
        }

        if (!InputCheckHelper.checkIpOrDomainFormat(data)) {
            showMessage(R.string.key_ip_format_error)
            return false
        }

        for (deviceInDeviceList in DeviceManager.getDeviceList()) {
            if (data == deviceInDeviceList.cid) {
                showMessage(R.string.device_exist)
                return false
            }
        }

        return true
    }

    private fun showModifyDevicePortDialog() {

        MyDialog2(mContext).apply {
            setMessage(R.string.key_modify_device_port)
            setEditHintText(R.string.key_media_port)
            setEtMessage(binding.tvDevicePort.text.toString())
            setEditTrim(true)
            setEditNum(true)
            setPositiveClickListener(R.string.general_confirm) {
                val data = getEditText()
                // Only emptiness is checked here before the raw string goes to the presenter.
                if (TextUtils.isEmpty(data)) {
                    showMessage(R.string.key_media_port_empty)
                    return@setPositiveClickListener
                }
                dismiss()
                p.modifyDevicePort(device, data)
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }

    }

    /**
     * One dialog serves both web ports; isHttps chooses the hint and the prefilled text, and is
     * passed on so the presenter knows which port to change.
     */
    private fun showModifyDeviceCgiPortDialog(isHttps: Boolean) {
        MyDialog2(mContext).apply {
            setMessage(R.string.key_modify_http_s_port)
            setEditHintText(if (isHttps) R.string.key_https_port else R.string.key_http_port)
            val etMessage = if (isHttps) {
                binding.tvDeviceHttpsPort.text.toString()
            } else {
                binding.tvDeviceHttpPort.text.toString()
            }
            setEtMessage(etMessage)
            setEditTrim(true)
            setEditNum(true)
            setPositiveClickListener(R.string.general_confirm) {

                val data = getEditText()
                if (TextUtils.isEmpty(data)) {
                    showMessage(R.string.key_http_s_port_empty)
                    return@setPositiveClickListener
                }
                dismiss()
                p.modifyDeviceCgiPort(device, isHttps, data)
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }
    }

    private fun showModifyDevAuthDialog() {
        MyDialog2(mContext).apply {
            setMessage(R.string.key_modify_check_code)
            setEditHintText(R.string.account_verify_code)
            setEtMessage(binding.deviceTvAuthCode.text.toString())
            setEtInputMaxBytes(60)
            setEtInputFilterRegex("[<>]")
            // The auth code is entered masked, with the same show/hide toggle as the password
            // dialog.
            setEditPwd(true)
            setShowOrHideEdit(true)
            setPositiveClickListener(R.string.general_confirm) {
                dismiss()
                p.modifyDevAuthCode(device, getEditText())
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
            show()
        }
    }

    /**
     * Each modify-success callback repaints its own field and also re-reads channelNum from the
     * shared device object.
     */
    override fun showModifyDevUsernameSucceed(username: String) {
        binding.deviceTvUsername.text = username
        binding.deviceTvChannelName.text = device.channelNum.toString()
    }

    override fun showModifyHsDevPasswordSucceed(password: String) {

        binding.deviceTvPassword.text = password
        binding.deviceTvChannelName.text = device.channelNum.toString()
    }

    override fun showModifyDeviceIpSucceed() {
        binding.tvDeviceIp.text = device.showCid
        binding.deviceTvChannelName.text = device.channelNum.toString()
    }

    override fun showModifyDevicePortSucceed() {
        binding.tvDevicePort.text = device.streamPort.toString()
        binding.deviceTvChannelName.text = device.channelNum.toString()
    }

    override fun showModifyDeviceCgiPortSucceed() {
        binding.tvDeviceHttpPort.text = device.httpPort.toString()
        binding.tvDeviceHttpsPort.text = device.httpsPort.toString()
        binding.deviceTvChannelName.text = device.channelNum.toString()
    }

    override fun showModifyAuthCodeSucceed(authCode: String?) {
        // Shows the value passed in by the presenter rather than reading device.authCode.
        binding.deviceTvAuthCode.text = authCode
    }

    /**
     * Bottom-anchored single-choice list. currentStream is the 0-based row to pre-check.
     */
    private fun showDialog(title: String, list: Array<String>, currentStream: Int) {
        val dialog = Dialog(this, R.style.CustomDialogTheme)
        val v = inflater.inflate(R.layout.dm_adddev_dialog, null)
        val layout = v as LinearLayout
        val tv_addDev = layout.findViewById(R.id.tv_adddev) as TextView
        val tv_title = layout.findViewById(R.id.tv_dialog_title) as TextView

        tv_title.text = title

        tv_addDev.setOnClickListener {
            dialog.dismiss()
        }

        val lv_addDev = layout.findViewById(R.id.lv_adddev) as ListView
        lv_addDev.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, list)
        lv_addDev.choiceMode = ListView.CHOICE_MODE_SINGLE
        lv_addDev.setItemChecked(currentStream, true)
        lv_addDev.setOnItemClickListener { _, _, position, _ ->
            if (mCurrentStreamTv === binding.deviceTvPreviewStream) {
                // Converts the 0-based row back to the 1-based value: tapping the third row
                // (position 2) stores 3 and shows list[2].
                device.previewStream = position + 1
            } else {
                device.playbackStream = position + 1
            }
            // Only device and the label change here; nothing is sent to the presenter until the
            // Save button.
            mCurrentStreamTv?.text = list[position]
            dialog.dismiss()
        }

        dialog.setContentView(layout)
        val dialogWindow = dialog.window
        // When the dialog has no window, it shows with default placement and size.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
        }

        dialog.show()
    }

    private fun jumpToPreview() {
        val intent = Intent()
        intent.putExtra("dev_uId", device.cid)
        // Result code 100 with dev_uId tells the caller to open preview for this device.
        setResult(100, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with data is handled. A missing "deviceNameModify" extra gives null,
        // which is written to both the view and device.deviceName.
        if ((resultCode == Activity.RESULT_OK) && data != null) {
            when (requestCode) {
                REQUEST_MODIFY_DEVICE_NAME -> {
                    val modifyName = data.getStringExtra("deviceNameModify")
                    binding.deviceTvDevName.text = modifyName
                    device.deviceName = modifyName
                }
            }
        }
    }

    /**
     * Each activity instance gets its own presenter, holding a new DeviceInfoModel and this view.
     */
    override fun createPresenter(): DeviceInfoPresenter = DeviceInfoPresenter(DeviceInfoModel(), this)

    override fun getViewBinding(): DmActivityDeviceInfoBinding = DmActivityDeviceInfoBinding.inflate(layoutInflater)

}
