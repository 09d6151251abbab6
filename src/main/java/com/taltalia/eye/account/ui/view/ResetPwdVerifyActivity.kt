/*
 * Finishes a password reset using the account from the UserCard extra. A code was already sent, so
 * a 60-second resend countdown starts at once. The code and new password are checked locally
 * before ResetPasswordModel is called directly, without a presenter. type() picks e-mail or phone
 * for both resend and reset. Each model callback returns early once the activity is finishing, so
 * late results leave the views alone.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityResetPwdVerifyBinding
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.account.ui.model.ResetPasswordModel
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.InputCheckUtil
import com.taltalia.qvlib.util.QvCountDownUtil

/**
 * Second step of the password reset: the code sent to the account (the "UserCard" extra) and the
 * new password. On success the caller gets the account under "account" and the new password under
 * "userPassword".
 */
class ResetPwdVerifyActivity : TitlebarBaseActivity<AccountActivityResetPwdVerifyBinding, IPresenter>() {
    /**
     * Called directly from this activity's click handlers. SimpleIPresenter takes no part in the
     * reset.
     */
    private val model = ResetPasswordModel()
    /**
     * Set from the card in processLogic. type() and both model calls read it.
     */
    private var account: String = ""
    /**
     * Lazy, so the countdown object is made on first use. 60 is the count handed to
     * QvCountDownUtil, and onCount shows each step as seconds.
     */
    private val countDownUtil: QvCountDownUtil by lazy {
        QvCountDownUtil(60)
    }

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): AccountActivityResetPwdVerifyBinding =
        AccountActivityResetPwdVerifyBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.loss_password))
    }

    override fun onDestroy() {
        // Released before the base class's teardown runs.
        countDownUtil.release()
        super.onDestroy()
    }

    override fun processLogic() {
        val userCard: UserCard? = intent.getParcelableExtra("UserCard")
        // Without the card there is no account to reset, so the screen closes at once.
        if (userCard == null) {
            finish()
            return
        }
        account = userCard.account
        // The account fills the hint string's format argument, so the hint names where the code
        // went.
        binding.accountTvResetVerifyCodeHint.text = String.format(getString(R.string.account_register_verify_code_email), account)
        // A code was just sent: the next one only after the countdown.
        startCountDown()
    }

    // The same numbering as ResetPasswordPresenter: 0 e-mail, 1 phone number
    private fun type() = if (account.contains("@")) 0 else 1

    override fun setListener() {
        countDownUtil.setListener(object : QvCountDownUtil.Listener {
            override fun onCount(second: Int) {
                // Ticks that arrive while the activity is finishing are dropped.
                if (isFinishing) return
                binding.accountBtRetrySendVerifyCode.text = "${second}s"
            }

            override fun onComplete() {
                if (isFinishing) return
                // Only completion enables resend again; startCountDown disabled it.
                binding.accountBtRetrySendVerifyCode.isEnabled = true
                binding.accountBtRetrySendVerifyCode.setText(R.string.account_resend)
            }
        })
        binding.accountBtRetrySendVerifyCode.setOnClickListener {
            showLoading()
            model.sendVerifyCode(type(), account) { code ->
                if (isFinishing) return@sendVerifyCode
                hideLoading()
                // Code 0 means a new code went out, so the countdown restarts and resend is
                // disabled again. Any other code is shown by showResult and the button stays
                // enabled.
                if (code == 0) startCountDown() else showResult(code)
            }
        }
        binding.accountBtResetPwd.setOnClickListener { resetPassword() }
    }

    private fun startCountDown() {
        binding.accountBtRetrySendVerifyCode.isEnabled = false
        countDownUtil.start()
    }

    private fun resetPassword() {
        // Only the code is trimmed. Passwords are taken as typed, spaces included.
        val verifyCode = binding.accountEtResetVerifyCode.text.toString().trim()
        val pwd = binding.accountEtResetPwd.text.toString()
        val confirmPwd = binding.accountEtResetConfirmPwd.text.toString()
        // The first failing check in order picks the message, and 0 means all passed. For example,
        // "abc12" with a matching confirmation passes the first four checks and stops at the 6 to
        // 16 length rule.
        val message = when {
            TextUtils.isEmpty(verifyCode) -> R.string.account_input_verify_code
            TextUtils.isEmpty(pwd) -> R.string.input_pwd
            TextUtils.isEmpty(confirmPwd) -> R.string.input_confirm_pass
            // Equality is checked before length, so a mismatch is reported even for a too-short
            // password.
            pwd != confirmPwd -> R.string.different_password
            pwd.length < 6 || pwd.length > 16 -> R.string.account_register_password_6_16_character
            // The format rule is reached only for passwords of 6 to 16 characters.
            !InputCheckUtil.checkPassword(pwd) -> R.string.account_register_password_format_error
            else -> 0
        }
        if (message != 0) {
            showMessage(message)
            return
        }
        showLoading()
        // type() is derived again from the same account, so the reset takes the route the code was
        // sent by.
        model.resetPassword(type(), account, verifyCode, pwd) { code ->
            if (isFinishing) return@resetPassword
            hideLoading()
            if (code == 0) {
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, Intent().putExtra("account", account).putExtra("userPassword", pwd))
                finish()
            } else {
                showResult(code)
            }
        }
    }
}
