/*
 * Runs the sign-up screen. The register button stays disabled until every agreement that AppConfig
 * requires is ticked, and the entered email and passwords go to RegisterPresenter. When the
 * presenter reports a sent verification code, the screen opens RegisterVerifyActivity. An OK
 * result from that screen, or a completed registration, is handed back to this activity's caller
 * and the screen closes. Agreement dialogs load HTML text from assets and set the matching
 * checkbox from the user's choice.
 */
package com.taltalia.eye.account.ui.view

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityRegisterBinding
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.account.ui.contract.RegisterContract
import com.taltalia.eye.account.ui.model.RegisterModel
import com.taltalia.eye.account.ui.presenter.RegisterPresenter
import com.taltalia.eye.account.widget.ProtocolCheckDialog
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.helper.WebHelper
import com.taltalia.eye.publico.util.LanguageUtil
import com.taltalia.eye.publico.util.ToastUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class RegisterActivity : TitlebarBaseActivity<AccountActivityRegisterBinding, RegisterPresenter>(), RegisterContract.View {
    companion object {
        /**
         * Identifies the verification screen's result in onActivityResult.
         */
        private const val REQUEST_CODE_VERIFY_CODE = 100
    }
    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.regist))

        initWidgetColor()

        // The policy link is shown, underlined and anti-aliased, only when this flag is set.
        if (AppConfig.IS_REGISTER_SHOW_POLICY) {
            binding.accountTvPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.accountTvPolicy.paint.isAntiAlias = true
            binding.accountTvPolicy.visibility = View.VISIBLE
        } else {
            binding.accountTvPolicy.visibility = View.GONE
        }

        binding.accountLlServiceAgreement.visibility = if (AppConfig.IS_NEED_SERVICE_AGREEMENT) View.VISIBLE else View.GONE
        binding.accountLlPrivacyPolicy.visibility = if (AppConfig.IS_NEED_PRIVACY_POLICY) View.VISIBLE else View.GONE

        // If either agreement is required, the button starts disabled and only the checkbox
        // listeners can enable it. With both flags false it is enabled at once.
        setRegisterBtnEnable(!(AppConfig.IS_NEED_SERVICE_AGREEMENT || AppConfig.IS_NEED_PRIVACY_POLICY))
    }

    override fun processLogic() = Unit

    override fun setListener() {
        InputCheckHelper.setAccountInputFilter(binding.etRegisterEmail)
        InputCheckHelper.setRegisterPasswordInputFilter(binding.etRegisterPwd)
        InputCheckHelper.setRegisterPasswordInputFilter(binding.etRegisterConfirmPwd)

        // The button is enabled only when this box is checked and, if the privacy policy is also
        // required, that box is checked too. Unchecking either box always disables it. The
        // listener below mirrors this for the other box.
        binding.accountCbServiceAgreement.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (AppConfig.IS_NEED_PRIVACY_POLICY) setRegisterBtnEnable(binding.accountCbPrivacyPolicy.isChecked)
                else setRegisterBtnEnable(true)
            } else {
                setRegisterBtnEnable(false)
            }
        }

        binding.accountCbPrivacyPolicy.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (AppConfig.IS_NEED_SERVICE_AGREEMENT) setRegisterBtnEnable(binding.accountCbServiceAgreement.isChecked)
                else setRegisterBtnEnable(true)
            } else {
                setRegisterBtnEnable(false)
            }
        }

        // Each click target ignores repeat clicks within 800 ms of the last handled one.
        binding.btRegisterRegister.singleClick(800) { confirmRegister() }
        binding.accountTvPolicy.singleClick(800) { WebHelper.showPrivacyPolicy(mContext) }
        binding.accountTvServiceAgreement.singleClick(800) { showServiceAgreementDialog() }
        binding.accountTvPrivacyPolicy.singleClick(800) { showPrivacyPolicyDialog() }
    }

    private fun setRegisterBtnEnable(enable: Boolean) {
        binding.btRegisterRegister.isEnabled = enable
    }

    override fun createPresenter(): RegisterPresenter = RegisterPresenter(RegisterModel(), this)

    fun confirmRegister() {
        // Only the username is trimmed, so surrounding spaces in the passwords reach the presenter
        // as typed. Note the argument order: pwd, confirmPwd, username.
        val username = binding.etRegisterEmail.text.toString().trim()
        val pwd = binding.etRegisterPwd.text.toString()
        val confirmPwd = binding.etRegisterConfirmPwd.text.toString()
        p.requestRegister(pwd, confirmPwd, username)
    }

    override fun showMessage(msg: String) {
        ToastUtils.showL(msg)
    }

    override fun showRegisterCompleted(email: String, pwd: String) {
        // Hands the credentials back under the "email" and "userPassword" keys with RESULT_OK,
        // then closes.
        Intent().apply {
            putExtra("email", email)
            putExtra("userPassword", pwd)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    override fun showSendVerifyCodeSucceedView(userCard: UserCard) {
        val intent = Intent(this, RegisterVerifyActivity::class.java)
        // The card travels under the "UserCard" key, and the outcome returns through
        // onActivityResult.
        intent.putExtra("UserCard", userCard)
        startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries data is forwarded unchanged to the caller. A cancel or
        // null data keeps this screen open for another attempt.
        if (requestCode == REQUEST_CODE_VERIFY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun getViewBinding() = AccountActivityRegisterBinding.inflate(layoutInflater)

    private fun initWidgetColor() {

    }

    private fun getAssetsContent(fileName: String): String? {
        // Returns an empty string when activity is null, and null when the asset cannot be read.
        val activity = activity ?: return ""
        val language = LanguageUtil.getAssetsProtocolSupportLanguage()
        try {
            // For example, language "en" and fileName "ServiceAgreement" give
            // "text/en/ServiceAgreement.html". The buffer is sized from available() before
            // reading.
            return activity.assets.open("text/$language${File.separator}$fileName.html").use { inputStream: InputStream ->
                val buf = ByteArray(inputStream.available())
                // Text is decoded as UTF-8 unless the language is "ar", in which case the charset
                // named "unicode" is used.
                if (language != "ar") {
                    inputStream.read(buf)
                    String(buf, Charsets.UTF_8)
                } else {
                    inputStream.read(buf)
                    String(buf, Charset.forName("unicode"))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    fun showPrivacyPolicyDialog() {
        val activity = activity ?: return
        val dialog = ProtocolCheckDialog(activity)
        dialog.setTitle(R.string.ST_Privacy_Policy)
        // The flag selects which privacy policy asset file is shown.
        dialog.setMessage(getAssetsContent(if (AppConfig.IS_CUSTOM_LOCAL_PRIVACY_POLICY) "PrivacyPolicy" else "PrivacyPolicy_neutral"))
        // Setting the checkbox fires its change listener, so each dialog choice also updates the
        // register button.
        dialog.setNegativeClickListener {
            binding.accountCbPrivacyPolicy.isChecked = false
            dialog.dismiss()
        }
        dialog.setPositiveClickListener {
            binding.accountCbPrivacyPolicy.isChecked = true
            dialog.dismiss()
        }
        // The dialog opens reflecting the current checkbox state. Because it cannot be cancelled,
        // only its two buttons close it.
        dialog.setConfirmCheck(binding.accountCbPrivacyPolicy.isChecked)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showServiceAgreementDialog() {
        val activity = activity ?: return
        val dialog = ProtocolCheckDialog(activity)
        dialog.setTitle(R.string.account_service_agreement)
        // Unlike the privacy dialog, this one always loads the same asset name.
        dialog.setMessage(getAssetsContent("ServiceAgreement"))
        dialog.setNegativeClickListener {
            dialog.dismiss()
            binding.accountCbServiceAgreement.isChecked = false
        }
        dialog.setPositiveClickListener {
            dialog.dismiss()
            binding.accountCbServiceAgreement.isChecked = true
        }

        dialog.setConfirmCheck(binding.accountCbServiceAgreement.isChecked)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}

// Runs block on click, ignoring clicks within [time] ms of the last handled one unless the view is Checkable.
private inline fun <T : View> T.singleClick(time: Long, crossinline block: (T) -> Unit) {
    setOnClickListener {
        // The last handled click time is stored in the view's tag. It defaults to 0 when no tag is
        // set, so the first click always passes.
        val lastTime = getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastTime
        // For example, with time 800, last 1000 and current 1500, the interval is 500 and the
        // click is dropped. Checkable views are never filtered. A dropped click does not update
        // the stored time, so the window always counts from the last handled click.
        if (interval <= time && this !is Checkable) {
            logD("click filter, time: $time, current: $currentTime, last: $lastTime, value: $interval")
        } else {
            setTag(com.taltalia.common.R.id.common_record_time, currentTime)
            block(this)
        }
    }
}
