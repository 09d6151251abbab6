/*
 * Runs the last step of registration: it reads a UserCard from the launching intent, shows a hint
 * naming the card's email as a highlighted span, and keeps the resend button on a cooldown. The
 * countdown listener writes the remaining seconds onto the resend button and re-enables it on
 * completion, while showSendVerifyCodeSucceedView disables the button and starts the countdown
 * again. Both buttons drop clicks that come within 800 ms of the last accepted one. On success the
 * account and password go back to the caller as a RESULT_OK result and the screen closes.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityRegisterVerifyBinding
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.account.ui.contract.RegisterVerifyContract
import com.taltalia.eye.account.ui.model.RegisterVerifyModel
import com.taltalia.eye.account.ui.presenter.RegisterVerifyPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.qvlib.util.QvCountDownUtil
import com.taltalia.qvlib.util.QvTextUtil
import com.taltalia.common.R as CommonR

class RegisterVerifyActivity : TitlebarBaseActivity<AccountActivityRegisterVerifyBinding, RegisterVerifyPresenter>
(), RegisterVerifyContract.View {
    private var mUserCard: UserCard? = null
    /**
     * Created lazily with 60, then given a 60-second timeout in initView; it is released in
     * onDestroy.
     */
    private val countDownUtil: QvCountDownUtil by lazy {
        QvCountDownUtil(60)
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.regist))
        countDownUtil.setTimeOut(60)
    }

    override fun onDestroy() {
        countDownUtil.release()
        super.onDestroy()
    }

    override fun processLogic() {
        // Without a card the screen closes and returns at once, so nothing below or in the click
        // handlers runs with a null card.
        mUserCard = intent.getParcelableExtra("UserCard")
        if (mUserCard == null) {
            finish()
            return
        }
        QvTextUtil.setClickText(
            binding.accountTvRegisterVerifyCodeHint, String.format(
                getString(R.string.account_register_verify_code_email),
                mUserCard?.email
            ), QvTextUtil.ClickBlock(
                mUserCard?.email,
                false,
                R.color.public_link,
                null
            )
        )
        // Starts the cooldown as soon as the screen opens, so the resend button begins disabled.
        showSendVerifyCodeSucceedView()
    }

    override fun setListener() {
        countDownUtil.setListener(object : QvCountDownUtil.Listener {
            override fun onCount(second: Int) {
                // Ticks can arrive while the activity is closing, so updates to its views are
                // skipped then.
                if (isFinishing) return
                binding.accountBtRetrySendVerifyCode.text = "${second}s"
            }

            override fun onComplete() {
                if (isFinishing) return
                binding.accountBtRetrySendVerifyCode.isEnabled = true
                binding.accountBtRetrySendVerifyCode.setText(R.string.account_resend)
            }
        })
        val retrySendButton = binding.accountBtRetrySendVerifyCode
        retrySendButton.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val lastClickTime = retrySendButton.getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            val interval = currentTime - lastClickTime
            // Example: last accepted click at 10,000 ms and a new one at 10,500 gives 500 ≤ 800,
            // so it is ignored and the tag stays at 10,000; a click at 10,900 gives 900 and is
            // accepted. A first click finds no tag, reads 0 and always passes. The filter applies
            // only when the view is not Checkable.
            if (interval <= 800L && retrySendButton !is Checkable) {
                logD("click filter, time: 800, current: $currentTime, last: $lastClickTime, value: $interval")
            } else {
                retrySendButton.setTag(CommonR.id.common_record_time, currentTime)
                p.sendVerifyCode(mUserCard?.account)
            }
        }
        val registerButton = binding.accountBtRegister
        registerButton.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val lastClickTime = registerButton.getTag(CommonR.id.common_record_time) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            val interval = currentTime - lastClickTime
            if (interval <= 800L && registerButton !is Checkable) {
                logD("click filter, time: 800, current: $currentTime, last: $lastClickTime, value: $interval")
            } else {
                registerButton.setTag(CommonR.id.common_record_time, currentTime)
                // Passes the card and the raw text of the code field, with no check made here.
                p.requestRegister(
                    mUserCard,
                    binding.accountEtRegisterVerifyCode.text.toString()
                )
            }
        }
    }

    /**
     * The caller receives the account under "email" and the password under "userPassword".
     */
    override fun showRegisterSucceed(account: String, pwd: String) {
        showMessage(R.string.account_register_succeed);
        val intent = Intent()
        intent.putExtra("email", account)
        intent.putExtra("userPassword", pwd)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showSendVerifyCodeSucceedView() {
        // Disabled before the countdown starts; only onComplete enables it again.
        binding.accountBtRetrySendVerifyCode.isEnabled = false
        countDownUtil.start()
    }

    override fun createPresenter(): RegisterVerifyPresenter {
        return RegisterVerifyPresenter(RegisterVerifyModel(), this)
    }

    override fun getViewBinding(): AccountActivityRegisterVerifyBinding {
        return AccountActivityRegisterVerifyBinding.inflate(layoutInflater)
    }
}
