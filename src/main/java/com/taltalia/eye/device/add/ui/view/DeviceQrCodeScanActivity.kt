/*
 * Scans QR codes and passes each decoded text to DeviceHelper with the allowed QR types read from
 * the intent. A bind or share code returns RESULT_OK with qr_type 1 or 2 and finishes the screen.
 * An empty decode, a lost network, or an invalid or already-added code shows a message and resumes
 * scanning after 1000 ms. An unsupported code finishes with result code -2. A light button toggles
 * the base class light and keeps its icon in step.
 */
package com.taltalia.eye.device.add.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taltalia.core.ui.activity.BaseScanQrActivity
import com.taltalia.eye.device.add.R
import com.taltalia.eye.device.add.databinding.DaCaptureBinding
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.widget.dialog.TipDialog
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.qvlib.util.LogUtil

class DeviceQrCodeScanActivity : BaseScanQrActivity<DaCaptureBinding, SimpleIPresenter>() {
    /**
     * Set in initView from the "support_qr_type" extra, defaulting to 0xFFFF when absent, and
     * passed unchanged to dealQrCodeInfo.
     */
    private var mSupportQrType = 0

    override fun createPresenter(): SimpleIPresenter? {
        // Returns the SimpleIPresenter object itself, not a new instance.
        return SimpleIPresenter
    }

    override fun getViewBinding(): DaCaptureBinding = DaCaptureBinding.inflate(layoutInflater)

    override fun getFrameLayout(): FrameLayout {
        return binding.flBackground
    }

    override fun getTargetView(): View {
        return binding.ivTarget
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSupportQrType = intent.getIntExtra("support_qr_type", 0xFFFF)
        with(binding.publicoTitlebar.publicoTitlebar) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
            centerTextView.apply {
                setTextColor(ContextCompat.getColor(mContext, R.color.white))
                setText(R.string.key_scan_qr_code)
            }
            leftImageButton.apply {
                setImageResource(R.drawable.publico_selector_btn_back_white)
            }.setOnClickListener { finish() }
        }

        // Toggles first, then redraws the icon from isLightShow, so the icon follows the actual
        // light state.
        binding.ivLight.setOnClickListener {
            switchLightShow()
            showLightStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the orientation is set before the base class runs its
        // onCreate.
        AppConfig.configDefaultActivityOrientation(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Re-reads isLightShow on pause, so the icon matches the light state at that point.
        showLightStatus()
    }

    private fun showLightStatus() {
        binding.ivLight.setImageResource(if (isLightShow()) R.drawable.icon_light_open else R.drawable.icon_light_close)
    }

    override fun onDecode(info: String) {
        LogUtil.d("DeviceQRCode", "DeviceQRCode = $info")
        if (TextUtils.isEmpty(info)) {
            //扫描失败
            showMessage(R.string.device_qr_scan_failure)
            // 延时1s后恢复扫描
            restartPreviewAfterDelay(1000)
            return
        }

        // dealQrCodeInfo reports exactly one outcome through this callback: a bind info, a share
        // info, or an error code.
        DeviceHelper.getInstance().dealQrCodeInfo(info, mSupportQrType, object : DeviceHelper.QrCodeInfoCallBack {
            override fun findDeviceBindInfo(info: DeviceAddInfo) {
                // A result is returned only while a network is available; otherwise the screen
                // stays open and scanning restarts after 1000 ms.
                if (!NetworkUtils.isNetworkAvailable(this@DeviceQrCodeScanActivity)) {
                    showMessage(R.string.net_error)
                    restartPreviewAfterDelay(1000)
                    return
                }
                // qr_type 1 tells the caller to read a DeviceAddInfo under "deviceBindQrCodeInfo";
                // the share branch uses 2 with "device_share_info".
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("qr_type", 1)
                    putExtra("deviceBindQrCodeInfo", info)
                })
                finish()
            }

            override fun findDeviceShareInfo(info: DeviceShareInfo) {
                if (!NetworkUtils.isNetworkAvailable(this@DeviceQrCodeScanActivity)) {
                    showMessage(R.string.net_error)
                    restartPreviewAfterDelay(1000)
                    return
                }
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("qr_type", 2)
                    putExtra("device_share_info", info)
                })
                finish()
            }

            override fun onFail(errCode: Int) {
                // For -1 and -3, scanning resumes only after the dialog's callback runs. For -2,
                // the screen closes instead.
                when (errCode) {
                    -1 -> TipDialog.ShowSimpleInfo(mContext, R.string.device_qr_error_prompt) {
                        restartPreviewAfterDelay(1000)
                    }

                    -3 -> TipDialog.ShowSimpleInfo(mContext, R.string.device_exist) {
                        restartPreviewAfterDelay(1000)
                    }

                    -2 -> TipDialog.ShowSimpleInfo(mContext, R.string.device_qr_error_no_support) {
                        // Result code -2 with no data intent lets the caller tell this case apart
                        // from RESULT_OK (-1) and RESULT_CANCELED (0).
                        setResult(-2)
                        finish()
                    }
                }
            }
        })
    }
}
