/*
 * Checks the old, new and confirmed passwords locally, then calls QvOpenSDK.accountModifyPassword
 * directly, without a presenter. On code 0 it writes the new password into AppInfo and calls
 * update before closing. Any other code is shown and the screen stays open. Results that arrive
 * after the activity began finishing are dropped.
 */
package com.taltalia.eye.account.ui.view

import android.os.Bundle
import android.text.TextUtils
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityUserPwdModifyBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.util.InputCheckUtil
import com.taltalia.openapi.QvOpenSDK

/**
 * Changes the logged-in account's password; the stored password follows, so the next start logs
 * in with the new one.
 */
class UserPwdModifyActivity : TitlebarBaseActivity<AccountActivityUserPwdModifyBinding, IPresenter>() {
    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): AccountActivityUserPwdModifyBinding =
        AccountActivityUserPwdModifyBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.account_modify_pwd))
    }

    /**
     * Nothing to load: the screen starts with empty fields.
     */
    override fun processLogic() = Unit

    override fun setListener() {
        // The only handler: all checks and the call run on the button press.
        binding.accountBtModifyPwd.setOnClickListener { modifyPassword() }
    }

    private fun modifyPassword() {
        val oldPwd = binding.accountEtOldPwd.text.toString()
        val newPwd = binding.accountEtNewPwd.text.toString()
        val confirmPwd = binding.accountEtConfirmPwd.text.toString()
        val message = when {
            // An empty old or new password gets the same prompt.
            TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) -> R.string.input_pwd
            TextUtils.isEmpty(confirmPwd) -> R.string.input_confirm_pass
            // The first failure in order wins. For example, new "abc" with confirm "abd" reports
            // the mismatch, not the length.
            newPwd != confirmPwd -> R.string.different_password
            // Only the new password is checked for length and format; the old one only has to be
            // non-empty.
            newPwd.length < 6 || newPwd.length > 16 -> R.string.account_register_password_6_16_character
            !InputCheckUtil.checkPassword(newPwd) -> R.string.account_register_password_format_error
            else -> 0
        }
        if (message != 0) {
            showMessage(message)
            return
        }
        showLoading()
        QvOpenSDK.getInstance().accountModifyPassword(oldPwd, newPwd) { code ->
            if (isFinishing) return@accountModifyPassword
            hideLoading()
            if (code == 0) {
                AppInfo.getInstance().apply {
                    // Assigned on the shared AppInfo instance first; update() then runs on that
                    // same instance.
                    password = newPwd
                    update()
                }
                // The message is shown before finish closes the screen.
                showMessage(R.string.modify_success)
                finish()
            } else {
                showResult(code)
            }
        }
    }
}
