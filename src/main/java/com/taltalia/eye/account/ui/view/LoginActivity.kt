/*
 * Runs the login screen and hands sign-in to a presenter built from LoginModel. The presenter
 * calls back through the LoginContract.View methods to fill the account and password fields, mask
 * the password, start watching password edits, or close the screen with RESULT_OK. Its init runs
 * from processLogic after a version check starts, and again when a new intent reaches the running
 * activity. Registration and password reset are started for a result, and the credentials they
 * return are put in the fields and submitted at once. When visitor mode is merged, the next button
 * logs the current session out first and only then submits the login.
 */
package com.taltalia.eye.account.ui.view

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.R as CommonR
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityLoginBinding
import com.taltalia.eye.account.listener.PwdEditChangedListener
import com.taltalia.eye.account.ui.contract.LoginContract
import com.taltalia.eye.account.ui.model.LoginModel
import com.taltalia.eye.account.ui.presenter.LoginPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.dbHelper.DBManager
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.publico.widget.dialog.MyDialog2

@Route(path = "/account/login")
class LoginActivity : TitlebarBaseActivity<AccountActivityLoginBinding, LoginContract.Presenter>(), LoginContract.View {
    /**
     * Created on first access, from watchPwdEditChanged, and it registers itself on the password's
     * inner edit text at that moment, so the watcher is attached once however often the presenter
     * asks.
     */
    private val pwdEditChangedListener by lazy {
        PwdEditChangedListener(binding.etPassword.getEtInput()).apply {
            binding.etPassword.getEtInput().addTextChangedListener(this)
        }
    }

    /**
     * The presenter becomes p and gets this activity as its view.
     */
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(LoginModel(), this)
    }

    override fun getViewBinding(): AccountActivityLoginBinding =
        AccountActivityLoginBinding.inflate(layoutInflater)

    override fun onBackPressed() {
        super.onBackPressed()
        backToMain()
    }

    /**
     * Running init again lets the presenter refill the fields of the reused activity instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        p.init()
    }

    /**
     * initWidget runs before the inputs are set up, so branding and logo size are applied first;
     * the password filter caps input at 16 characters.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setTransparentTitleBar(false)
        initWidget()
        // Inputs stay disabled until the first layout pass
        binding.etAccount.isEnabled = false
        binding.etPassword.isEnabled = false
        // The re-enable is posted to the view's queue, so it runs only after the work already
        // pending for the view.
        binding.etAccount.post {
            binding.etAccount.isEnabled = true
            binding.etPassword.isEnabled = true
        }
        InputCheckHelper.setAccountInputFilter(binding.etAccount)
        InputCheckHelper.setEditTextDefaultInputFilter(binding.etPassword.getEtInput(), false, 16)
    }

    /**
     * Both branches act only on RESULT_OK with data; a missing extra becomes an empty string and
     * is still submitted. Registration returns the account under "email", reset under "account".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_REGISTER -> if (resultCode == Activity.RESULT_OK && data != null) {
                val email = data.getStringExtra("email") ?: ""
                val userPassword = data.getStringExtra("userPassword") ?: ""
                login(email, userPassword)
            }

            REQUEST_CODE_RESET_PWD -> if (resultCode == Activity.RESULT_OK && data != null) {
                val account = data.getStringExtra("account") ?: ""
                val userPassword = data.getStringExtra("userPassword") ?: ""
                login(account, userPassword)
            }
        }
    }

    override fun processLogic() {
        //检测更新
        AppVersionManager.getInstance().checkNewVersion { checkResult, _, message, _ ->
            if (!checkResult) return@checkNewVersion
            // Shown only when the check reports a newer version. An empty message falls back to
            // the default text. It can't be dismissed by touch or back, so confirm is the only way
            // out: it starts the upgrade and then ends the process with System.exit(0).
            MyDialog2(mContext).apply {
                setTitle(R.string.key_update_remind_title)
                setMessage(if (TextUtils.isEmpty(message)) {
                    getString(R.string.key_update_remind_content)
                } else {
                    message
                })
                setPositiveClickListener(R.string.general_confirm) {
                    dismiss()
                    AppVersionManager.getInstance().upgradeWithPlay(mContext)
                    System.exit(0)
                }
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
        }
        // init runs right after the check starts, without waiting for its callback.
        p.init()
    }

    override fun setListener() {
        with(binding) {
            setTopMoveView(tbMain)
            btNext.singleClick {
                // In merged visitor mode the login goes through logOutVisitorMode; otherwise the
                // typed account is stored as loginName before submitting.
                if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                    logOutVisitorMode()
                } else {
                    DBManager.getInstance(this@LoginActivity).loginName = etAccount.getInputText()
                    confirmLogin()
                }
            }
            btRegister.singleClick {
                startActivityForResult(RegisterActivity::class.java, REQUEST_CODE_REGISTER)
            }
            btLossPassword.singleClick {
                jumpToResetPasswordView()
            }
            clBackground.setOnClickListener {
                hideSoftInput()
            }
            btVisitor.singleClick {
                // Stores the fixed name "visitor" as the login name and lets the presenter
                // continue without credentials.
                DBManager.getInstance(this@LoginActivity).loginName = "visitor"
                p.noLogin()
            }
        }
    }

    private fun jumpToResetPasswordView() {
        startActivityForResult(ResetPasswordActivity::class.java, REQUEST_CODE_RESET_PWD) {
            // The trim drops leading and trailing characters at or below a space, covering
            // whitespace and control characters, so the reset screen starts with the cleaned
            // account.
            it.putExtra("email", binding.etAccount.getInputText().trim { c -> c <= ' ' })
        }
    }

    /**
     * Filling both fields first means confirmLogin reads them back the same way as for a typed
     * login.
     */
    private fun login(account: String, password: String) {
        binding.etAccount.setEditText(account)
        binding.etPassword.setEditText(password)
        confirmLogin()
    }

    /**
     * Reads the fields as they are at call time and does no checks of its own.
     */
    internal fun confirmLogin() {
        p.requestLogin(binding.etAccount.getInputText(), binding.etPassword.getInputText())
    }

    internal fun logOutVisitorMode() {
        val account = binding.etAccount.getInputText()
        val password = binding.etPassword.getInputText()

        // An empty account or password shows a prompt and stops before any logout.
        if (TextUtils.isEmpty(account)) {
            showMessage(R.string.input_email)
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(R.string.input_pwd)
            return
        }
        // Only result code 0 continues. The account is read again after logout, stored as
        // loginName, and the login is submitted; any other code ends silently.
        UserHelper.getInstance().logout(null) { code ->
            if (code == 0) {
                DBManager.getInstance(this).loginName = binding.etAccount.getInputText()
                confirmLogin()
            }
        }
    }

    private fun initWidget() {
        val showSystemName: Boolean
        val logoSrcId: Int
        // Four application IDs use login_icon sized by correctIvLogoSize, two at the default 1.5
        // scale and two at 1f, and hide the app name. Any other ID keeps logo at its layout size
        // and shows the name.
        when (App.getInstances().getApplicationId()) {
            "com.vguard.eyepro" -> {
                logoSrcId = R.drawable.login_icon
                correctIvLogoSize(logoSrcId)
                showSystemName = false
            }

            "com.optik.eyepro" -> {
                logoSrcId = R.drawable.login_icon
                correctIvLogoSize(logoSrcId)
                showSystemName = false
            }

            "com.gweye.eyepro" -> {
                logoSrcId = R.drawable.login_icon
                correctIvLogoSize(logoSrcId, 1f)
                showSystemName = false
            }

            "com.vguardian.eyepro" -> {
                logoSrcId = R.drawable.login_icon
                correctIvLogoSize(logoSrcId, 1f)
                showSystemName = false
            }

            else -> {
                logoSrcId = R.drawable.logo
                showSystemName = true
            }
        }
        with(binding) {
            accountIvLogo.setImageResource(logoSrcId)
            // INVISIBLE keeps the name's space in the layout, while GONE on the two views below
            // removes theirs.
            accountTvAppName.visibility = if (showSystemName) View.VISIBLE else View.INVISIBLE
            accountIvBottomLogo.visibility = if (App.getInstances().getApplicationId() == "com.britoncctv.eyepro") View.VISIBLE else View.GONE
            // Hidden in merged mode, where visitors go through the next button instead.
            btVisitor.visibility = if (AppConfig.IS_SUPPORT_VISITOR_LOGIN && !AppConfig.IS_SUPPORT_MERGE_VISITORMODE) View.VISIBLE else View.GONE
        }
    }

    /**
     * inJustDecodeBounds makes decodeStream fill only outWidth and outHeight, the raw resource's
     * pixel size, without loading pixels. A 100x40 image at scale 1.5 gives 150x60. toInt
     * truncates, so 33 becomes 49.
     */
    private fun correctIvLogoSize(logoSrcId: Int, scale: Float = 1.5f) {
        val options = BitmapFactory.Options()
        val typedValue = TypedValue()
        options.inJustDecodeBounds = true
        resources.openRawResource(logoSrcId, typedValue).use {
            BitmapFactory.decodeStream(it, null, options)
        }
        options.inTargetDensity = typedValue.density
        options.inScaled = false
        val logoHeight = (options.outHeight * scale).toInt()
        val logoWidth = (options.outWidth * scale).toInt()

        val logoParams = binding.accountIvLogo.layoutParams as ConstraintLayout.LayoutParams
        logoParams.width = logoWidth
        logoParams.height = logoHeight
        binding.accountIvLogo.layoutParams = logoParams
    }

    override fun showMaskPwd() {
        binding.etPassword.setEditText("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")
    }

    override fun showPassword(password: String?) {
        binding.etPassword.setEditText(password)
    }

    override fun showUserName(userName: String?) {
        binding.etAccount.setEditText(userName)
    }

    /**
     * Reports success to the starter of this screen and closes it.
     */
    override fun showLoginSuc() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun watchPwdEditChanged() {
        // Reading the lazy property is what creates and attaches the watcher.
        pwdEditChangedListener
        logD("init pwd watch")
    }

    override fun onResume() {
        super.onResume()
        // Re-initialise the not-logged-in state when visitor mode is merged
        if (!AppVariate.isLoginSuccess() && AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            // This runs on every resume until a login succeeds.
            UserHelper.getInstance().noLoginInit(false) {}
        }
    }

    // Ignores clicks that follow the previous accepted click within the given time
    private inline fun <T : View> T.singleClick(time: Long = 800L, crossinline block: (T) -> Unit) {
        setOnClickListener {
            val lastTime = (getTag(CommonR.id.common_record_time) as? Long) ?: 0L
            val currentTime = System.currentTimeMillis()
            val interval = currentTime - lastTime
            if (interval <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTime, last: $lastTime, value: $interval")
            } else {
                setTag(CommonR.id.common_record_time, currentTime)
                block(this)
            }
        }
    }

    companion object {
        /**
         * These codes tell the two returns apart in onActivityResult.
         */
        private const val REQUEST_CODE_REGISTER = 1
        private const val REQUEST_CODE_RESET_PWD = 2
    }
}
