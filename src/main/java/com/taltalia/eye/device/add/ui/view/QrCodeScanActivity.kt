/*
 * Scans a QR code from the camera preview or from a picked gallery image and hands the decoded
 * text to DeviceHelper, which reports either a device to bind, a shared device, or a failure code.
 * A bind result is stored in deviceAddInfo and ends in addDevice, and a share result is stored in
 * deviceShareInfo and ends in addShare. Both go through a login check first. The request codes
 * passed to that check return to onActivityResult, where a cloud add-ability check must report 0
 * before the flow continues. addType travels in every intent built by createIntent, and isPausing
 * and qvObservable keep late results and pending checks from acting after the screen moves on.
 */
package com.taltalia.eye.device.add.ui.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.logD
import com.taltalia.core.export.RouterService
import com.taltalia.core.ui.activity.BaseScanQrActivity
import com.taltalia.eye.device.add.R
import com.taltalia.eye.device.add.common.DeviceAddHelper
import com.taltalia.eye.device.add.databinding.DaActivityQrCodeScanBinding
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.util.DeviceTypeUtil
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.QrCodeUtil
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.widget.dialog.TipDialog
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.publico.entity.QvObservable
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

@Route(path = "/qvcode//scan")
class QrCodeScanActivity : BaseScanQrActivity<DaActivityQrCodeScanBinding, SimpleIPresenter>() {

    /**
     * Filled by findDeviceBindInfo or by the standalone button; addDevice and the REQUEST_CODE_ADD
     * branch read it later, so it must outlive the login round trip.
     */
    private var deviceAddInfo: DeviceAddInfo? = null
    /**
     * Filled only by findDeviceShareInfo and later returned to the caller by addShare.
     */
    private var deviceShareInfo: DeviceShareInfo? = null
    /**
     * Add mode from the launching intent. 0 titles the screen as device adding, and 2 hides LAN
     * search and makes addDevice go to network configuration. The standalone button overwrites it
     * with 3, and both createIntent overloads copy the current value into the new intent.
     */
    private var addType = 0
    /**
     * Handle of the pending cloud add-ability check. It is stopped when a new bind or share result
     * arrives and when the activity is destroyed.
     */
    private var qvObservable: QvObservable? = null
    /**
     * Mask of accepted QR kinds passed to dealQrCodeInfo; it is 65535 when the extra is absent.
     */
    private var mSupportQrType = 0
    /**
     * True between onPause and onResume; the gallery decode callback drops its result while it is
     * set.
     */
    private var isPausing = false

    override fun createPresenter() = SimpleIPresenter

    override fun getViewBinding() = DaActivityQrCodeScanBinding.inflate(layoutInflater)

    override fun getTargetView(): View = binding.ivTarget

    override fun getFrameLayout(): FrameLayout = binding.flBackground

    override fun initView(savedInstanceState: Bundle?) {
        mSupportQrType = intent.getIntExtra("support_qr_type", 65535)
        addType = intent.getIntExtra("intent_device_add_type", 0)
        // Refreshes the device config list; the result code is only logged and nothing here waits
        // for it.
        DeviceTypeUtil.getInstance().getDeviceConfigListInfo { qvResult -> LogUtil.i("update ret: " + qvResult.code) }
        val activity = this
        val titleBar: CommonTitleBar = binding.publicoTitlebar.publicoTitlebar
        titleBar.run {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
            //设置标题text的颜色
            centerTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            centerTextView.setText(R.string.key_scan_qr_code)
            leftImageButton.setImageResource(R.drawable.publico_selector_btn_back_white)
            leftImageButton.setOnClickListener {
                finish()
            }
        }
        // The base class toggles the torch, then the icon is redrawn from the new isLightShow
        // value.
        binding.ivLight.setOnClickListener { switchLightShow();showLightStatus() }
        binding.tvLan.singleClick {
            startActivity(SearchOnlineDevActivity::class.java)
        }
        binding.ivPicture.singleClick { choosePhoto() }
        // With exactly one supported device config, type selection is skipped and that config goes
        // straight to the info input screen; otherwise the type selection screen opens. In both
        // cases this screen closes.
        binding.tvManual.singleClick {
            if (AppConfig.APP_DEVICE_CONFIG_SUPPORT.size == 1) {
                val deviceInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(AppConfig.APP_DEVICE_CONFIG_SUPPORT[0])
                val intent = activity.createIntent(DeviceInfoInputActivity::class.java)
                intent.putExtra("device_config_info", deviceInfo)
                activity.startActivity(intent)
            } else {
                activity.startActivity(activity.createIntent(DeviceAddTypeSelectActivity::class.java))
            }
            activity.finish()
        }
        if (!AppConfig.IS_SUPPORT_STAND_ALONE_ADD_IOT) {
            binding.tvStandalone.visibility = View.GONE
        } else {
            binding.tvStandalone.visibility = View.VISIBLE
        }
        // addType is set to 3 before createIntent so the extra carries the standalone mode. The
        // intent goes to the network config service, and this screen stays open.
        binding.tvStandalone.singleClick {
            addType = 3
            val addInfo = DeviceAddInfo()
            addInfo.setIotDevice(true)
            addInfo.setDeviceConfigInfo(DeviceTypeUtil.getInstance().standaloneIotDeviceConfigInfo)
            deviceAddInfo = addInfo
            val intent = activity.createIntent()
            intent.putExtra("device_add_info", deviceAddInfo)
            RouterService.DeviceNetConfig { routerService ->
                routerService.configure(activity, intent)
            }
        }
        // Replaces the title set above according to the add mode.
        when (addType) {
            0 -> {
                titleBar.centerTextView.setText(R.string.key_add_device)
            }
            2 -> {
                //设备配网
                binding.tvLan.setVisibility(View.GONE)
                titleBar.centerTextView.setText(R.string.key_config_device_wifi)
            }
            else -> {
                titleBar.centerTextView.setText(R.string.key_scan_qr_code)
            }
        }
    }

    private fun choosePhoto() {
        val innerIntent = Intent(Intent.ACTION_PICK, null)
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(innerIntent, 2)
    }

    /**
     * A null Uri means the picker returned no image, so nothing is shown or decoded.
     */
    private fun scanResult(imageUri: Uri?) {
        if (imageUri == null) {
            return
        }
        showLoading()
        QrCodeUtil.scanLocalPicture(this, imageUri) { result: QvResult<String> ->
            //如果跳转到其他界面了，就不处理扫描结果
            if (isPausing)
                return@scanLocalPicture
            hideLoading()
            if (result.retSuccess()) {
                onDecode(result.result)
            } else {
                showMessage(R.string.device_qr_scan_failure)
            }
        }
    }

    /**
     * Entry point for both camera and gallery decodes. Empty text shows a failure toast and
     * resumes the preview after 1000 ms.
     */
    override fun onDecode(info: String) {
        LogUtil.i("onDecode: $info")
        if (TextUtils.isEmpty(info)) {
            QvToastUtil.showS(R.string.device_qr_scan_failure)
            restartPreviewAfterDelay(1000)
            return
        }
        DeviceHelper.getInstance().dealQrCodeInfo(info, mSupportQrType, object : DeviceHelper.QrCodeInfoCallBack {

            override fun findDeviceBindInfo(deviceAddInfo: DeviceAddInfo) {
                // Without a network the bind result is dropped and scanning resumes after 100 ms.
                if (!NetworkUtils.isNetworkAvailable(this@QrCodeScanActivity)) {
                    ToastUtils.showS(R.string.net_error)
                    restartPreviewAfterDelay(100)
                    return
                }
                this@QrCodeScanActivity.deviceAddInfo = deviceAddInfo
                // Any earlier cloud check is stopped so its callback cannot run addDevice for a
                // replaced device.
                if (qvObservable != null) {
                    qvObservable!!.stop()
                }
                val activity = this@QrCodeScanActivity
                //账号未登录需要先登录
                if (DeviceAddHelper.getInstance().checkAccountLoginStatus(activity, REQUEST_CODE_ADD, {
                        restartPreviewAfterDelay(1000)
                    })
                ) {
                    addDevice()
                }
            }

            override fun findDeviceShareInfo(deviceShareInfo: DeviceShareInfo) {
                if (!NetworkUtils.isNetworkAvailable(this@QrCodeScanActivity)) {
                    ToastUtils.showS(R.string.net_error)
                    restartPreviewAfterDelay(100)
                    return
                }
                this@QrCodeScanActivity.deviceShareInfo = deviceShareInfo
                if (qvObservable != null) {
                    qvObservable!!.stop()
                }
                val activity = this@QrCodeScanActivity
                //账号未登录需要先登录
                if (DeviceAddHelper.getInstance().checkAccountLoginStatus(activity, false, REQUEST_CODE_SHARE, {
                        restartPreviewAfterDelay(1000)
                    })
                ) {
                    addShare()
                }
            }

            // -1 and -3 show a prompt and resume scanning after it is dismissed. -2 closes the
            // screen with result code -2. Any other code shows nothing and leaves the preview
            // stopped.
            override fun onFail(code: Int) {
                when (code) {
                    -1 -> {
                        TipDialog.ShowSimpleInfo(mContext, R.string.device_qr_error_prompt) {
                            restartPreviewAfterDelay(1000)
                        }
                    }
                    -2 -> {
                        TipDialog.ShowSimpleInfo(mContext, R.string.device_qr_error_no_support) {
                            setResult(-2)
                            finish()
                        }
                    }
                    -3 -> {
                        TipDialog.ShowSimpleInfo(mContext, R.string.device_exist) {
                            restartPreviewAfterDelay(1000)
                        }
                    }
                }
            }
        })
    }

    /**
     * 执行添加设备的操作
     */
    private fun addDevice() {
        // Returns when no bind result is stored. createIntent supplies addType, which picks the
        // target: 2 goes to the network config service, and anything else goes to the status query
        // screen. This screen finishes either way.
        if (deviceAddInfo == null)
            return
        val intent = createIntent()
        intent.putExtra("device_add_info", deviceAddInfo)
        if (addType == 2) {
            //需要设备配网，跳转到配网页面
            RouterService.DeviceNetConfig { routerService -> routerService.configure(this, intent) }
        } else {
            //如果是直接添加，跳转到查询设备是否配网
            intent.setClass(this, DeviceAddStatusQueryActivity::class.java)
            startActivity(intent)
        }
        //设置属性之后finish掉
        finish()
    }

    /**
     * 执行添加分享设备的操作
     */
    private fun addShare() {
        // Returns the share info to the caller with RESULT_OK and qr_type 2 instead of opening
        // another screen.
        if (deviceShareInfo == null)
            return
        val intent = Intent()
        intent.putExtra("qr_type", 2)
        intent.putExtra("device_share_info", deviceShareInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showLightStatus() {
        // Called from onPause as well, so the icon matches the torch state the base class holds
        // after pausing.
        binding.ivLight.setImageResource(if (isLightShow) R.drawable.icon_light_open else R.drawable.icon_light_close)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.i("onActivityResult: requestCode = $requestCode ,resultCode = $resultCode")
        // 2 is the gallery pick started by choosePhoto; its data Uri is decoded like a camera
        // frame.
        when (requestCode) {
            2 -> {
                //扫描本地的图片
                data?.let { scanResult(it.data) }
            }
            REQUEST_CODE_ADD -> {
                // The main screen switches to the device list tab before the result code is
                // checked.
                RouterService.Main {
                    (it.switchFunction(AppVariate.fragmentTagDeviceList))
                }
                val addInfo = deviceAddInfo
                if (resultCode == Activity.RESULT_OK && addInfo != null) {
                    //回到了应用，并获取到设备信息，接着查询一下是否设备是否可以直接被通过云的方式添加
                    showLoading()
                    // The check handle is kept so a newer scan or onDestroy can stop it. Only
                    // retCode 0 continues to addDevice; other codes just hide the loading view and
                    // the screen stays.
                    qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, addInfo.getUid()) { retCode: Int ->
                        hideLoading()
                        if (retCode == 0) {
                            addDevice()
                        }
                    }
                }
            }
            REQUEST_CODE_SHARE -> {
                val tmpDeviceShareInfo = deviceShareInfo
                if (resultCode == Activity.RESULT_OK && tmpDeviceShareInfo != null) {
                    //回到了应用，并获取到设备信息，接着查询一下是否设备是否可以直接被通过云的方式添加
                    showLoading()
                    // Same cloud check as for binding, keyed by the shared device's uid; only
                    // retCode 0 returns the share to the caller.
                    qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, tmpDeviceShareInfo.getUid()) { retCode: Int ->
                        hideLoading()
                        if (retCode == 0) {
                            addShare()
                        }
                    }
                }
            }
        }
    }

    /**
     * Overrides the base builders so every intent from this screen carries the current addType.
     */
    override fun createIntent(): Intent = Intent().apply { putExtra("intent_device_add_type", addType) }

    override fun createIntent(target: Class<*>): Intent = Intent(this, target).apply { putExtra("intent_device_add_type", addType) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is applied before super.onCreate, so the base setup runs with it already
        // set.
        AppConfig.configDefaultActivityOrientation(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        isPausing = true
        showLightStatus()
    }

    override fun onResume() {
        super.onResume()
        isPausing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        qvObservable?.stop()
    }

    companion object {
        //云端登录、添加设备的跳转id
        private const val REQUEST_CODE_ADD = 100
        /**
         * Evaluates to 101, which keeps share results apart from add results in onActivityResult.
         */
        private const val REQUEST_CODE_SHARE = REQUEST_CODE_ADD + 1
    }


}

/**
 * Click listener that ignores repeated clicks within [time] milliseconds (checkable views are never filtered).
 */
private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
    setOnClickListener {
        // The last accepted click time is kept in a view tag. A missing tag reads as 0, so the
        // first click always passes.
        val lastTime = (getTag(com.taltalia.common.R.id.common_record_time) as? Long) ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        val interval = currentTimeMillis - lastTime
        // With time 800 and a last accepted click at 1000, a click at 1700 gives 700 and is
        // dropped without updating the tag. A click at 1900 gives 900, so it runs and becomes the
        // new reference.
        if (interval <= time && this !is Checkable) {
            logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
        } else {
            setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
            block(this)
        }
    }
}
