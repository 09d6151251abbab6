/*
 * Shows the advanced-settings screen, where tapping the modify-password row opens the
 * verification-code modify screen with modify type 0. The screen inflates its layout through view
 * binding and has no data to load, because initData is empty.
 */
package com.taltalia.eye.device.config.ui.ktx.advance

import android.content.Intent
import android.os.Bundle

import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceAdvanceConfigBinding
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

class DeviceAdvanceConfigActivity :
    BaseDeviceVMActivity<DcActivityDeviceAdvanceConfigBinding>() {

    /**
     * The same instance is returned by getBaseViewModel and startObserve, so the base class
     * observes the object it also uses.
     */
    private val viewModel = BaseDeviceViewModel()
    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel
    override fun getViewBinding(): DcActivityDeviceAdvanceConfigBinding {
        return DcActivityDeviceAdvanceConfigBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_advanced_settings))
        binding.ovModifyPassword.setClickListener{
            val intent = Intent(this, DeviceVerificationCodeModifyActivity::class.java)
            initIntent(intent)
            intent.putExtra("intent_modify_type", 0)
            // If the start fails, for example because the target activity cannot be resolved, the
            // error is logged and its text shown as a toast, so the screen does not crash.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                QvToastUtil.showS(e.toString())
            }
        }
    }

    override fun startObserve(): KtxBaseViewModel {
        return viewModel
    }
}
