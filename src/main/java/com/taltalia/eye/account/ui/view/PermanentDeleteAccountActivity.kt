/*
 * Drives the screen for permanently deleting the signed-in account. Tapping Next passes a click
 * filter and then the device check in judgeDevice. Only if that check passes does a confirmation
 * dialog open, and confirming asks the presenter to send a verification code. When sending
 * succeeds, showSendVerifyCodeSucceedView opens a code-entry dialog, and a six-character code is
 * handed to the presenter's unRegisterUser. The presenter closes the two dialogs through
 * hideTipsDialog and hideVertifyCodeDialog, and jumpPreview logs out and returns to the main
 * screen.
 */
package com.taltalia.eye.account.ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.Checkable
import androidx.core.content.ContextCompat
import com.taltalia.common.base.logD
import com.taltalia.common.base.retSuccess
import com.taltalia.common.helper.RouterCenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityPermanentDeleteAccountBinding
import com.taltalia.eye.account.databinding.ViewAccountVertifycodeBinding
import com.taltalia.eye.account.ui.contract.PermanentDeleteAccountContract
import com.taltalia.eye.account.ui.model.PermanentDeleteAccountModel
import com.taltalia.eye.account.ui.presenter.PermanentDeleteAccountPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.widget.QvCodeInputView
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.entity.QvDevice

class PermanentDeleteAccountActivity : TitlebarBaseActivity<AccountActivityPermanentDeleteAccountBinding, PermanentDeleteAccountContract.Presenter>(),
    PermanentDeleteAccountContract.View {
    /**
     * Working copy of the device map, rebuilt on every judgeDevice call; after the call it holds
     * only the devices that block deletion.
     */
    private val mDeviceMap: MutableMap<String, Device> = mutableMapOf()
    /**
     * Both dialogs are lateinit, so hideTipsDialog and hideVertifyCodeDialog must only run after
     * showDialog or showVerificationCodeDialog has created them, or the access throws.
     */
    private lateinit var dialog: MyDialog2
    private lateinit var loadingDialog: Dialog

    /**
     * Returns true only when no blocking device is left, and shows a toast otherwise. For example,
     * devices A, B and C where B is in the SDK's IP-added list and C has a nonzero bind state
     * leaves only A, so the result is false.
     */
    fun judgeDevice(): Boolean {
        mDeviceMap.clear()
        mDeviceMap.putAll(DeviceManager.getDeviceMap())
        val devices: List<QvDevice> = QvOpenSDK.getInstance().getIpAddDeviceList()
        var i = 0

        // An empty SDK list gives iMax = -1, which skips the loop; otherwise i walks from 0 to
        // iMax inclusive.
        val iMax = devices.size - 1

        if (iMax >= 0) {
            while (true) {
                if (mDeviceMap.containsKey(devices[i].umid)) {
                    mDeviceMap.remove(devices[i].umid)
                }
                if (i == iMax) {
                    break
                }
                i++
            }
        }

        // Iterate over a copy so entries can be removed from the map
        for ((key, value) in mDeviceMap.toMap()) {
            val device: Device? = mDeviceMap[key]
            // Entries whose bind state is null or converts to 0 stay in the map and block
            // deletion.
            if (device != null && device.deviceBindState != null && device.deviceBindState?.toInt() != 0) {
                mDeviceMap.remove(key)
            }
        }

        // An empty map, including the case of having no devices at all, permits deletion.
        var result = true
        if (mDeviceMap.isNotEmpty()) {
            result = false
            ToastUtils.showL(getString(R.string.key_account_info_delete_device_failed))
        }

        return result
    }

    fun showDialog() {
        dialog = MyDialog2(mContext)
        dialog.setTitle(R.string.key_account_info_delete_alart_title)
        dialog.setMessage(
            String.format(
                getString(R.string.key_account_info_delete_alart_content),
                AppVariate.getUser().account
            )
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setPositiveClickListener(R.string.general_confirm){
            // The flag is true when the account string has no "@" and false when it has one; what
            // each value selects is up to the presenter.
            if(!AppVariate.getUser().account.contains("@")){
                p.requestSendVerifyCode(true)
            }else{
                p.requestSendVerifyCode(false)
            }
        }
        dialog.setNegativeClickListener(R.string.cancel){
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 显示验证码输入
     */
    private fun showVerificationCodeDialog() {
        val viewDialog = ViewAccountVertifycodeBinding.inflate(LayoutInflater.from(mContext), null, false)
        viewDialog.viewVerifyCode.setInputCompleteListener(object : QvCodeInputView.InputCompleteListener {
            // Input events need no handling; the code is read when confirming
            override fun inputComplete() {
            }

            override fun invalidContent() {
            }
        })
        // A new dialog is built and assigned on each call, so loadingDialog refers to the most
        // recently shown code dialog.
        loadingDialog = Dialog(context)
        loadingDialog.setTitle(getString(R.string.key_account_input_code))
        loadingDialog.setContentView(viewDialog.root)
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        val window: Window? = loadingDialog.window
        // The non-null assertion relies on a plain Dialog having a window once it is constructed.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.attributes = params
        loadingDialog.show()

        viewDialog.tvCancel.setOnClickListener {
            loadingDialog.dismiss()
        }
        viewDialog.tvSure.setOnClickListener {
            val codeInputContent = viewDialog.viewVerifyCode.editContent
            // Only exactly six characters reach the presenter; any shorter, longer or null input
            // makes the tap do nothing and leaves the dialog open.
            if (null != codeInputContent && 6 == codeInputContent.length) {
                p.unRegisterUser(codeInputContent)
            }
        }
    }

    override fun hideTipsDialog() {
       dialog.dismiss()
    }

    override fun hideVertifyCodeDialog() {
        loadingDialog.dismiss()
    }

    override fun initView(bundle: Bundle?) {
        with(binding){
            publicoTitlebar.publicoTitlebar.centerTextView.apply {
                setTextColor(ContextCompat.getColor(mContext, R.color.white))
                setText(R.string.key_account_info_delete)
            }
            publicoTitlebar.publicoTitlebar.leftImageButton.apply {
                setImageResource(R.drawable.publico_selector_btn_back_white)
                setOnClickListener { finish() }
            }
            tvFirst.text = String.format(getString(R.string.key_account_info_delete_text_one),getString(R.string.app_name))
            tvSecond.text = String.format(getString(R.string.key_account_info_delete_text_two),getString(R.string.app_name))
            tvThird.text = String.format(getString(R.string.key_account_info_delete_text_three),getString(R.string.app_name))
            tvFour.text = String.format(getString(R.string.key_account_info_delete_text_four),getString(R.string.app_name))
            tvFive.text = String.format(getString(R.string.key_account_info_delete_text_five),getString(R.string.app_name),getString(
                R.string.app_name),getString(R.string.app_name))
            // Ignore repeated clicks within 800 ms
            btnNext.setOnClickListener {
                // The last accepted click time is kept in a view tag and defaults to 0. Accepted
                // at 1000 ms, a tap at 1500 ms (interval 500) is ignored without updating the tag,
                // while a tap at 1900 ms (interval 900) proceeds.
                val lastTime = btnNext.getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
                val currentTimeMillis = System.currentTimeMillis()
                val interval = currentTimeMillis - lastTime
                // A Checkable button is never filtered.
                if (interval <= 800L && btnNext !is Checkable) {
                    logD("click filter, time: 800, current: $currentTimeMillis, last: $lastTime, value: $interval")
                } else {
                    btnNext.setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                    if(judgeDevice()){
                        showDialog()
                    }
                }
            }
        }
    }

    override fun jumpPreview() {
        // The logout completion hides the loading indicator and shows the result only when it is
        // not successful.
        UserHelper.getInstance().logout(this){
            hideLoading()
            if (!it.retSuccess()) {
                showResult(it)
            }
            // Navigation to the main route and finishing this activity happen whether or not
            // logout succeeded.
            RouterCenter.navigationActivity(activity,"/main/MainActivity")
            activity.finish()
        }
    }

    override fun showSendVerifyCodeSucceedView() {
        showVerificationCodeDialog()
    }


    /**
     * The presenter receives a new model and this activity as its view, and the contract callbacks
     * above are how it drives the dialogs.
     */
    override fun createPresenter(): PermanentDeleteAccountContract.Presenter = PermanentDeleteAccountPresenter(PermanentDeleteAccountModel(), this)

    override fun getViewBinding() = AccountActivityPermanentDeleteAccountBinding.inflate(layoutInflater)

}
