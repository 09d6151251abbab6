/*
 * Shows a device's system details and upgrade state, and opens the upgrade screen when the version
 * row is tapped. initData asks the view model for both kinds of data, and startObserve subscribes
 * to its two LiveData values, sending each result to showSystemInfo or showUpgradeStatus, which
 * fill in and show or hide rows of the binding. The same view model instance is handed to the base
 * class through startObserve and getBaseViewModel. Once a status arrives, the version row's
 * clickability follows it.
 */
package com.taltalia.eye.device.config.ui.ktx.device

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceDetailVBinding
import com.taltalia.eye.device.config.ui.view.DeviceUpgradeActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.qvnet.device.entity.QvSystemInfo
import com.taltalia.qvplayer.publico.entity.QvDateTime
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 设备详情界面
 *
 */
class DeviceDetailVActivity : BaseDeviceVMActivity<DcActivityDeviceDetailVBinding>() {
    /**
     * Keys that only select a row in showOrHideView's when; they have no other meaning.
     */
    companion object {
        const val TYPE_MODEL = 0
        const val TYPE_VIDEO_CHANNEL = 1
        const val TYPE_ANALOG_CHANNEL = 2
        const val TYPE_DIGITAL_CHANNEL = 3
    }

    /**
     * Resolved lazily through Koin; startObserve and getBaseViewModel return this same instance.
     */
    private val viewModel by viewModel<DeviceDetailVViewModel>()

    /**
     * Both requests start together and report back separately through LiveData, so either group of
     * rows may update first.
     */
    override fun initData() {
        viewModel.getSystemInfo()
        viewModel.getUpgradeStatusInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_device_detail))
        binding.apply {
            ovVersion.setOnClickListener {
                Intent(this@DeviceDetailVActivity, DeviceUpgradeActivity::class.java).also { intent ->
                    initIntent(intent)
                    // A failed launch is logged and its exception text is shown as a short toast
                    // instead of crashing the screen.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                        QvToastUtil.showS(e.toString())
                    }
                }
            }
        }
    }

    override fun startObserve(): KtxBaseViewModel {
        return viewModel.apply {
            // Each observer is tied to this activity's lifecycle and runs whenever the view model
            // posts a new value.
            systemInfoState.observe(this@DeviceDetailVActivity) {
                showSystemInfo(it)
            }

            upgradeStatusInfoState.observe(this@DeviceDetailVActivity){
                showUpgradeStatus(it.status)
            }
        }

    }

    override fun getViewBinding(): DcActivityDeviceDetailVBinding {
        return DcActivityDeviceDetailVBinding.inflate(layoutInflater)
    }

    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    private fun showSystemInfo(info: QvSystemInfo) {
        info.apply {
            // TextUtils.isEmpty treats null and "" alike, so either hides the model row.
            val hasModel = !TextUtils.isEmpty(model)
            showOrHideView(TYPE_MODEL, hasModel)
            if (hasModel) binding.ovDeviceModel.setSubName(model)
            // UVR devices show the analog and digital rows instead of the single video-channel
            // row. For example, isUVR true hides the video row and shows analogNum and digitalNum.
            showOrHideView(TYPE_VIDEO_CHANNEL, !isUVR)
            showOrHideView(TYPE_ANALOG_CHANNEL, isUVR)
            showOrHideView(TYPE_DIGITAL_CHANNEL, isUVR)
            if (isUVR) {
                binding.ovAnalogChannel.setSubName("$analogNum")
                binding.ovDigitalChannel.setSubName("$digitalNum")
            } else {
                binding.ovVideoChannel.setSubName("$channelNum")
            }
            // Ports are shown as input/output, so 4 inputs and 1 output read "4/1".
            binding.ovAudioPort.setSubName("$audioInPortNum/$audioOutPortNum")
            binding.ovAlarmPort.setSubName("$alarmInPortNum/$alarmOutPortNum")
            binding.ovVersion.setSubName(version)
            // The raw releaseDate is converted to a display string by QvDateTime before being
            // shown.
            val v6Datetime = QvDateTime(releaseDate).toStandardFormat()
            binding.ovReleaseDate.setSubName(v6Datetime)
            binding.ovMac.setSubName(mac)
        }
    }

    /**
     * A type outside the four constants matches no branch and changes nothing.
     */
    private fun showOrHideView(type: Int, isShow: Boolean) {
        val visibility = if (isShow) View.VISIBLE else View.GONE
        when (type) {
            TYPE_MODEL -> binding.ovDeviceModel.visibility = visibility
            TYPE_VIDEO_CHANNEL -> binding.ovVideoChannel.visibility = visibility
            TYPE_ANALOG_CHANNEL -> binding.ovAnalogChannel.visibility = visibility
            TYPE_DIGITAL_CHANNEL -> binding.ovDigitalChannel.visibility = visibility
        }
    }

    // Status 4: new version detected; 2 and 7: upgrade in progress
    private fun showUpgradeStatus(status:Int){
        // For example, status 4 makes the row clickable and adds the new-version icon, and 2 or 7
        // makes it clickable and adds the upgrading text. Any other status only makes it
        // unclickable.
        val clickable = (status == 4
                || status == 2
                || status == 7)
        binding.ovVersion.isClickable = clickable
        var nameEndBgId: Int? = null
        var endIconResId: Int? = null
        when(status){
            2 -> nameEndBgId = R.string.key_upgrading
            4 -> endIconResId = R.drawable.publico_icon_new_version
            7 -> nameEndBgId = R.string.key_upgrading
        }
        // Only non-null values are applied, and nothing is cleared, so marks set by an earlier
        // status stay on the row.
        nameEndBgId?.let {  binding.ovVersion.setNameEnd(it) }
        endIconResId?.let { binding.ovVersion.setEndIcon(it) }
    }
}
