/*
 * Edits the start-up password with two fields that start filled with the stored value; Save stores
 * it only when both fields agree, then closes the screen.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityPwdProtectBinding

/**
 * The start-up password (SpUtil passwordProtectNumber), which the start screen asks for; saving
 * two empty fields turns it off.
 */
class PwdProtectActivity : TitlebarBaseActivity<SettingActivityPwdProtectBinding, IPresenter>() {

    override fun getViewBinding(): SettingActivityPwdProtectBinding =
        SettingActivityPwdProtectBinding.inflate(layoutInflater)

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.setting_pwd_protect))
        // Both fields show the stored password, so saving without edits keeps it unchanged.
        binding.etPwdProtect.setText(SpUtil.getInstance().passwordProtectNumber)
        binding.etPwdProtectConfirm.setText(SpUtil.getInstance().passwordProtectNumber)
    }

    override fun setListener() {
        binding.btPwdProtectSave.setOnClickListener {
            // Both values are trimmed before comparing and saving, so " 1234" and "1234 " match
            // and 1234 is stored, and a field of only spaces counts as empty.
            val password = binding.etPwdProtect.text.toString().trim()
            if (password != binding.etPwdProtectConfirm.text.toString().trim()) {
                // On a mismatch nothing is stored and the screen stays open for correction.
                showMessage(R.string.different_password)
                return@setOnClickListener
            }
            SpUtil.getInstance().setPasswordProtectNumber(password)
            showMessage(R.string.key_config_success)
            finish()
        }
    }

    override fun processLogic() {

    }
}
