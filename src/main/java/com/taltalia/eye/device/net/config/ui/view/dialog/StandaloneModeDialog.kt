/*
 * Dialog that shows the phone's current Wi-Fi name and offers buttons to open the system Wi-Fi
 * settings, go on, or close, keeping the name current while it is shown. Listeners passed to the
 * chained setters replace the defaults, but onCreate reads them only once, so they must be set
 * before the first show. When the dialog is built from an Activity, onCreate subscribes to network
 * changes through QvNetUtil and onStop drops the subscription.
 */
package com.taltalia.eye.device.net.config.ui.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.taltalia.eye.device.net.config.R
import com.taltalia.eye.device.net.config.databinding.DncDialogStandaloneModeBinding
import com.taltalia.qvlib.util.QvNetUtil

/**
 * 独立配网模式对话框
 */
class StandaloneModeDialog : Dialog {

    constructor(context : Context) : super(context, R.style.MyDialog)

    constructor(context : Context, themeResId : Int) : super(context, themeResId)

    private constructor(context : Context, cancelable : Boolean, cancelListener : DialogInterface.OnCancelListener)
            : super(context, cancelable, cancelListener)

    private var customToSetOnClickListener : View.OnClickListener? = null

    private var customNextOnClickListener : View.OnClickListener? = null

    private var customCancelOnClickListener : View.OnClickListener? = null

    // 默认点击前往设置开启wifi
    private val defaultToSetOnClickListener = View.OnClickListener {
        context.startActivity(Intent("android.settings.WIFI_SETTINGS"))
    }

    // 默认点击下一步
    private val defaultNextOnClickListener = View.OnClickListener {
        dismiss()
    }

    // 默认点击叉叉关闭对话框
    private val defaultCancelOnClickListener = View.OnClickListener {
        dismiss()
    }

    /**
     * Only the Activity constructor sets this; the other constructors leave it null, and the
     * network callback then skips its UI update.
     */
    private var mActivity : Activity? = null

    private lateinit var binding: DncDialogStandaloneModeBinding

    constructor(activity : Activity) : super(activity, R.style.MyDialog) {
        mActivity = activity
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DncDialogStandaloneModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btSetWifi.setOnClickListener(customToSetOnClickListener ?: defaultToSetOnClickListener)
        binding.btNext.setOnClickListener(customNextOnClickListener ?: defaultNextOnClickListener)
        binding.ivCancel.setOnClickListener(customCancelOnClickListener ?: defaultCancelOnClickListener)
        showCurrentWifiName(QvNetUtil.getCurrentWifiName(mActivity))

        QvNetUtil.bindNetState(mActivity) {
            // When the callback reports false, an empty name is used, so only the label is shown.
            val wifiName = if (it) QvNetUtil.getCurrentWifiName() else ""
            mActivity?.apply {
                showCurrentWifiName(wifiName)
            }
        }
    }

    override fun onStop() {
        // Pairs with the bind in onCreate, so updates stop once the dialog stops.
        QvNetUtil.unbindNetState(mActivity)
        super.onStop()
    }

    /// 供外部调用的方法（实现相应的回调接口）
    fun setCustomToSetOnClickListener(listener : View.OnClickListener) : StandaloneModeDialog {
        customToSetOnClickListener = listener
        return this
    }

    fun setCustomNextOnClickListener(listener : View.OnClickListener) : StandaloneModeDialog {
        customNextOnClickListener = listener
        return this
    }

    fun setCustomCancelOnClickListener(listener : View.OnClickListener) : StandaloneModeDialog {
        customCancelOnClickListener = listener
        return this
    }

    fun showCurrentWifiName(wifiName: String?) {
        // This needs binding, so it works only after onCreate; a null name is printed as the text
        // null after the label string.
        val currentWifi = "${context.getString(R.string.device_current_wifi)} $wifiName"
        binding.tvCurrentWifi.text = currentWifi
    }

}
