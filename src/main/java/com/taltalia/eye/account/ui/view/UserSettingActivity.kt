/*
 * Account settings screen that fills its rows from the cached user in AppVariate and wires
 * debounced click handlers to them. The title is set in initView, and processLogic fills the rows.
 * The password and delete rows open other screens. Logout goes through UserHelper's confirm dialog
 * and closes the screen once logout finishes. The nickname row opens an edit dialog that sends the
 * new name through QvOpenSDK and updates the cached user and the label on success.
 */
package com.taltalia.eye.account.ui.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityUserSettingBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.SimpleLoadListener
import org.greenrobot.eventbus.EventBus

@Route(path = "/account/userSetting")
class UserSettingActivity : TitlebarBaseActivity<AccountActivityUserSettingBinding, IPresenter>() {
    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun getViewBinding(): AccountActivityUserSettingBinding =
        AccountActivityUserSettingBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.config_account_security))
    }

    override fun processLogic() {
        // In visitor mode the account label shows the visitor text, and the password row, delete
        // row and separator are hidden. The nickname label keeps its layout default.
        if (AppVariate.isNoLoginMode()) {
            binding.run {
                configTvAccount.setText(R.string.key_visitor)
                tvAccountModifyUserPwd.visibility = View.GONE
                tvAccountDelete.visibility = View.GONE
                vCutLine.visibility = View.GONE
            }
        } else {
            binding.configTvAccount.text = AppVariate.getUser().account
            binding.configTvNickName.text = AppVariate.getUser().nickName
        }

        // Logout visibility depends only on isLoginSuccess, separately from the visitor check
        // above.
        binding.btConfigLogout.visibility = if(AppVariate.isLoginSuccess()) View.VISIBLE else View.GONE
    }

    override fun setListener() {
        binding.run {
            // Every row uses an 800 ms window, so quick repeat taps do not open duplicate dialogs
            // or screens.
            accountLlNickName.singleClick(800) { showModifyNickNameDialog() }
            tvAccountModifyUserPwd.singleClick(800) {
                startActivity(UserPwdModifyActivity::class.java)
            }
            tvAccountDelete.singleClick(800) {
                startActivity(PermanentDeleteAccountActivity::class.java)
            }
            btConfigLogout.singleClick(800) {
                UserHelper.getInstance().showConfirmLogoutDialog(this@UserSettingActivity, object : SimpleLoadListener {
                    override fun onResult(errorCode: Int) {
                        // The result can arrive after the screen is detached, so it returns before
                        // touching the loading state or finishing.
                        if (!isViewAttached()) {
                            return
                        }
                        hideLoading()
                        // A nonzero code is shown to the user. On zero with merge visitor mode,
                        // the app re-initialises no-login mode and closes only if that also
                        // returns 0; otherwise the screen closes at once.
                        if (errorCode != 0) {
                            showResult(errorCode)
                        } else if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                            UserHelper.getInstance().noLoginInit(false, object : SimpleLoadListener {
                                override fun onResult(result: Int) {
                                    if (result == 0) {
                                        finish()
                                    }
                                }
                            })
                        } else {
                            finish()
                        }
                    }
                })
            }
        }
    }

    // Ignores clicks that follow the last handled one within [time] ms, unless the view is checkable
    private inline fun <T : View> T.singleClick(time: Long, crossinline block: (T) -> Unit) {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The tag holds the time of the last accepted click. With no tag, lastTime is 0,
                // so the first click always passes. Example: time 800, last 1000, a click at 1500
                // gives 500, which is filtered and leaves the tag alone; a click at 1900 gives
                // 900, which passes and stores 1900.
                val lastTime = this@singleClick.getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
                val currentTimeMillis = System.currentTimeMillis()
                val value = currentTimeMillis - lastTime
                // Checkable views skip the filter and run the block on every click.
                if (value <= time && this@singleClick !is Checkable) {
                    logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $value")
                } else {
                    this@singleClick.setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                    block(this@singleClick)
                }
            }
        })
    }

    private fun showModifyNickNameDialog() {
        val dialog = MyDialog2(mContext).apply {
            setMessage(R.string.account_modify_nick_name)
            setEditHintText(R.string.account_nick_name)

            // The old name comes from the label, not AppVariate, trimmed of spaces and control
            // characters (code points up to space).
            val oldNickName = binding.configTvNickName.text.toString().trim { it <= ' ' }
            setEtMessage(oldNickName)
            setEtInputMaxBytes(60)
            setEtInputFilterRegex("[<>]")

            setPositiveClickListener(R.string.general_confirm) {
                // The input is trimmed the same way, so an unchanged name padded with spaces still
                // matches the old one.
                val newNickName = editText.trim { it <= ' ' }.toString()
                // An empty name returns before dismiss, so the dialog stays open for another try.
                if (TextUtils.isEmpty(newNickName)) {
                    showMessage(R.string.account_input_nick_name)
                    return@setPositiveClickListener
                }

                // An unchanged name reports success without a network request.
                if (oldNickName == newNickName) {
                    showMessage(R.string.account_modify_nick_name_success)
                } else {
                    showLoading()
                    QvOpenSDK.getInstance().accountModifyNickName(newNickName) { errorCode ->
                        hideLoading()
                        if (errorCode == 0) {
                            // The cached user and the label are both updated, and the event lets
                            // other screens that track login data refresh.
                            AppVariate.getUser().nickName = newNickName
                            binding.configTvNickName.text = newNickName
                            EventBus.getDefault().post(MessageLoginChangeEvent())
                            showMessage(R.string.account_modify_nick_name_success)
                        } else {
                            showMessage(R.string.account_modify_nick_name_fail)
                        }
                    }
                }

                // This runs right after the request starts, so the dialog closes before the result
                // callback arrives.
                dismiss()
            }

            setNegativeClickListener(R.string.cancel) { dismiss() }
        }

        dialog.show()
    }
}
