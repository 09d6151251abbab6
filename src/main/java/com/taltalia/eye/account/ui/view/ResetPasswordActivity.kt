/*
 * Screen for requesting a password reset by account, with the account field prefilled from the
 * intent's "email" extra through p.initEmail and showEmail. The send button drops repeated clicks
 * within 800 ms. When visitor-mode merging is on, it first logs out and sends the request only if
 * logout reports 0. There are two outcomes: showSendEmailSucceed shows a message on the button for
 * three seconds, while showSendVerifyCodeSucceedView opens ResetPwdVerifyActivity for the account
 * and passes on its OK result to this screen's caller.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.widget.Checkable
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityResetPasswordBinding
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.account.ui.contract.ResetPasswordContract
import com.taltalia.eye.account.ui.model.ResetPasswordModel
import com.taltalia.eye.account.ui.presenter.ResetPasswordPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.common.R as CommonR

class ResetPasswordActivity : TitlebarBaseActivity<AccountActivityResetPasswordBinding, ResetPasswordPresenter>()
, ResetPasswordContract.View {

    /**
     * Applies only when phone reset is supported: the left icon becomes the username icon, the
     * other three drawables (top, right, bottom at indices 1 to 3) stay, and the hint changes.
     * setCompoundDrawables uses the drawable's own bounds, so they are set first or the icon draws
     * at zero size.
     */
    private fun initWidgetColor() {
        if (AppConfig.IS_SUPPORT_RESET_PWD_BY_PHONE) {
            val drawables: Array<Drawable?> = binding.accountEtEmail.compoundDrawables
            val accountDrawable = getDrawable(R.drawable.login_icon_username)
            accountDrawable?.setBounds(
                0, 0, accountDrawable.minimumWidth, accountDrawable.minimumHeight
            )
            binding.accountEtEmail.setCompoundDrawables(
                accountDrawable, drawables[1], drawables[2], drawables[3]
            )
            binding.accountEtEmail.setHint(R.string.key_account_hint)
        }
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.loss_password))
        initWidgetColor()
        if (intent != null) {
            val stringExtra = intent.getStringExtra("email")
            p.initEmail(stringExtra)
        }
    }

    override fun processLogic() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a matching request code, RESULT_OK and non-null data pass the result on and close;
        // a cancelled verification leaves this screen open.
        if (requestCode == REQUEST_CODE_VERIFY_CODE && resultCode == RESULT_OK && data != null) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun setListener() {
        // Account input filtering is in place before the send button gets its handler.
        InputCheckHelper.setAccountInputFilter(binding.accountEtEmail)
        val sendButton = binding.btResetPwdSendEmail
        sendButton.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val lastClickTime = sendButton.getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            val interval = currentTime - lastClickTime
            // Same filter as elsewhere: clicks at 1,000 and 1,600 ms give 600 ≤ 800, so the second
            // is ignored; a click at 1,900 gives 900 and is sent.
            if (interval <= 800L && sendButton !is Checkable) {
                logD("click filter, time: 800, current: $currentTime, last: $lastClickTime, value: $interval")
            } else {
                sendButton.setTag(CommonR.id.common_record_time, currentTime)
                if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                    // Any logout result other than 0 drops the reset request with no message
                    // shown.
                    UserHelper.getInstance().logout(null, object : SimpleLoadListener {
                        override fun onResult(result: Int) {
                            if (result == 0) p.requestResetPassword(binding.accountEtEmail.text.toString())
                        }
                    })
                } else {
                    p.requestResetPassword(binding.accountEtEmail.text.toString())
                }
            }
        }
    }

    override fun showEmail(email: String) {
        binding.accountEtEmail.setText(email)
    }

    override fun showSendEmailSucceed(msg: String) {
        // The message shows on the send button, which is blocked for 3000 ms and then
        // reset.
        binding.btResetPwdSendEmail.setText(msg)
        // Uses isClickable rather than isEnabled, so the button keeps its look while blocked.
        binding.btResetPwdSendEmail.isClickable = false
        // The runnable is posted on this thread's looper and checks isFinishing so that it does
        // not touch views of a closing screen.
        Handler().postDelayed(Runnable {
            if (isFinishing) return@Runnable
            binding.btResetPwdSendEmail.setText(R.string.send_password_to_email)
            binding.btResetPwdSendEmail.isClickable = true
        }, 3000)
    }

    override fun showSendVerifyCodeSucceedView(account: String) {
        val intent = Intent(this, ResetPwdVerifyActivity::class.java)
        // The verify screen reads the card under the "UserCard" key, holding only the account.
        intent.putExtra("UserCard", UserCard(account))
        startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE)
    }

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(ResetPasswordModel(), this)
    }

    override fun getViewBinding(): AccountActivityResetPasswordBinding {
        return AccountActivityResetPasswordBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out results from the verify screen.
         */
        private const val REQUEST_CODE_VERIFY_CODE = 0x01
    }
}
