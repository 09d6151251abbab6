/*
 * Drives the settings screen: it shows the account, the rows that depend on login, the pan-tilt
 * step value, the startup setting and a pad-mode switch, and sends each row tap to another screen.
 * State comes from SpUtil preferences and AppVariate. It is read again in processLogic, onResume,
 * onHiddenChanged when the fragment is shown again, on a login change event and when the step
 * screen returns. The Autowired mainService, set by the ARouter injector, is used only by the
 * title bar menu button to toggle the drawer. Switching pad mode saves the new flag and then
 * restarts the app.
 */
package com.taltalia.eye.setting.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.App
import com.taltalia.common.base.retSuccess
import com.taltalia.common.base.setClickEvent
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.MainService
import com.taltalia.core.ui.activity.AppReportActivity
import com.taltalia.core.ui.activity.WebCommonActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseFragment
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingFragmentConfigBinding
import com.taltalia.qvlib.util.QvSystemUtil
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under "/setting/config". mainService stays null until
 * ConfigFragment$$ARouter$$Autowired.inject runs on this instance.
 */
@Route(path = "/setting/config")
class ConfigFragment : TitlebarBaseFragment<SettingFragmentConfigBinding, IPresenter>() {

    /**
     * Request code passed to startActivityForResult for the step screen; onActivityResult matches
     * it to refresh the step text.
     */
    companion object {
        /**
         * 设置云台步长界面回应
         */
        private const val REQUEST_CODE_SET_PTZ_STEP = 1
    }

    @JvmField
    @Autowired
    var mainService: MainService? = null

    override fun createPresenter() = SimpleIPresenter

    override fun initView(savedInstanceState: Bundle?) {
        // The menu icon callback toggles the drawer; if mainService was never injected, the tap
        // does nothing.
        setTitlebar(getString(R.string.localesetting_menu), R.drawable.selector_title_menu) {
            mainService?.toggleDrawer()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The step is refreshed whatever resultCode is, so a cancelled step screen also rereads
        // the stored step.
        if (requestCode == REQUEST_CODE_SET_PTZ_STEP) {
            updatePtzStep()
        }
    }

    /**
     * fragment切换会回调此函数
     * 重新显示时刷新界面状态
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //如果是true说明该fragment切换出去了
        if (hidden) return
        //切换到该fragment
        resume()
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageAccountChangeEvent(event: MessageLoginChangeEvent?) {
        showLoginStatus()
    }

    override fun onResume() {
        super.onResume()
        // A null or empty stored startup type falls back to the disabled label. The when compares
        // by value against the current getString results, so a stored value that matches none of
        // the four keys also shows the disabled label.
        var typeValue = SpUtil.getInstance().startupSettingType
        if (typeValue.isNullOrEmpty()) {
            typeValue = getString(R.string.key_config_disabled)
        } else {
            typeValue = SpUtil.getInstance().startupSettingType
        }
        binding?.tvStartUpSetting?.text =
            when (typeValue) {
                getString(R.string.key_config_disabled) -> getString(R.string.key_config_disabled)
                getString(R.string.key_config_play_favorite_group) -> getString(R.string.key_config_play_favorite_group)
                getString(R.string.key_config_play_device) -> getString(R.string.key_config_play_device)
                getString(R.string.key_config_play_last_preview_channels) -> getString(R.string.key_config_play_last_preview_channels)
                else -> getString(R.string.key_config_disabled)
            }
        // Logout button visibility is refreshed here as well as in resume().
        configLogoutState()
    }

    /**
     * Login rows and the pad-mode row are set up first, then the shared refresh in resume() runs.
     */
    override fun processLogic() {
        showLoginStatus()
        showPadModeView()
        resume()
    }

    /**
     * 设置退出登录的显示状态
     */
    private fun configLogoutState() {
        // Logout stays hidden when not logged in. It is also hidden when logged in while merged
        // visitor mode is supported and the stored auth mode equals 1.
        if (AppVariate.isLoginSuccess()) {
            if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE && SpUtil.getInstance().appAuthMode == 1) {
                binding?.btConfigLogout?.visibility = View.GONE
            } else {
                binding?.btConfigLogout?.visibility = View.VISIBLE
            }
        } else {
            binding?.btConfigLogout?.visibility = View.GONE
        }
    }

    /**
     * Shared refresh used by processLogic and onHiddenChanged: logout button, account label and
     * step text.
     */
    private fun resume() {
        configLogoutState()
        showAccount()
        updatePtzStep()
    }

    private fun showAccount() {
        val localLogin = SpUtil.getInstance().isLocalLogin
        // With local login, the free-login label replaces the account name, the arrow is hidden
        // and llAccount is disabled.
        val user = if (!localLogin) {
            AppVariate.getUser().account
        } else {
            getString(R.string.free_login)
        }
        binding?.run {
            configTvAccount.text = user
            ivConfigUserNameRightArrow.visibility = if (localLogin) View.GONE else View.VISIBLE
            llAccount.isEnabled = !localLogin
        }
    }

    /**
     * 显示账号状态
     */
    private fun showLoginStatus() {
        val loginSuccess = AppVariate.isLoginSuccess()
        // The account row and its divider need a real login (logged in and not in no-login mode),
        // while the alarm row and its divider need only loginSuccess. For example, a login in
        // no-login mode hides the account row but shows alarm settings.
        val isLogin = loginSuccess && !AppVariate.isNoLoginMode()
        binding?.run {
            llConfigAccount.visibility = if (isLogin) View.VISIBLE else View.GONE
            vCutLineAccount.visibility = if (isLogin) View.VISIBLE else View.GONE
            vAlarmSettingCutLine.visibility = if (loginSuccess) View.VISIBLE else View.GONE
            tvConfigAlarmSetting.visibility = if (loginSuccess) View.VISIBLE else View.GONE
        }
    }

    private fun showPadModeSwitchView(flag: Boolean) {
        binding?.run {
            // Skips the update when the binding has no tvPadMode view.
            val tv = tvPadMode ?: return@run
            val drawables = tv.compoundDrawablesRelative
            val drawableResId = if (flag) R.drawable.alarmmangement_btn_on else R.drawable.alarmmangement_btn_off
            val right = App.getInstances().getDrawable(drawableResId)
            // compoundDrawablesRelative is ordered start, top, end, bottom. Only index 2, the end
            // drawable, is replaced with the on/off image, and the other three are kept.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3])
        }
    }

    /**
     * 显示pad模式切换功能
     */
    private fun showPadModeView() {
        // The row is visible only on devices QvSystemUtil reports as pads; the switch image is set
        // from the saved flag either way.
        val visibility = if (QvSystemUtil.isPad(App.getInstances())) View.VISIBLE else View.GONE
        binding?.vPadModeCutLine?.visibility = visibility
        binding?.tvPadMode?.visibility = visibility
        showPadModeSwitchView(SpUtil.getInstance().isPadMode)
    }

    private fun showSwitchPadModeDialog() {
        // The dialog text and the new value both come from the in-memory AppVariate flag, not the
        // saved one: if it is true, confirming passes false.
        val padMode = AppVariate.isPadMode
        val messageTipId = if (padMode) R.string.config_pad_mode_close_tip else R.string.config_pad_mode_open_tip

        val dialog2 = MyDialog2(mContext)
        dialog2.setMessage(getString(messageTipId))
        dialog2.setPositiveClickListener(getString(R.string.general_confirm)) {
            dialog2.dismiss()
            switchPadMode(!padMode)
        }
        dialog2.setNegativeClickListener(getString(R.string.cancel)) {
            dialog2.dismiss()
        }
        dialog2.show()
    }

    private fun switchPadMode(padModeFlag: Boolean) {
        // The in-memory flag is updated and persisted before the restart begins.
        AppVariate.isPadMode = padModeFlag
        SpUtil.getInstance().setPadMode(padModeFlag) //保存pad模式
        restartApp()
    }

    private fun restartApp() {
        // Hides the keyboard before SystemUtil.restartApp is handed the host activity.
        hideSoftInput()
        SystemUtil.restartApp(activity)
    }

    private fun updatePtzStep() {
        // Shows the stored cloudStep integer as decimal text, for example 5 becomes "5".
        val step = Integer.toString(SpUtil.getInstance().cloudStep)
        binding?.tvConfigPtzStep?.text = step
    }

    override fun setListener() {
        binding?.run {
            // One click handler serves all ten views, and the when dispatches on the clicked view.
            setClickEvent(arrayOf(
                llConfigAccount, tvConfigPwdProtect, llConfigPtzStep, tvConfigAlarmSetting,
                tvConfigHelp, tvConfigAbout, btConfigLogout, tvPadMode, tvConfigFeedback, llStartupSettings
            )) {
                when (it) {
                    llConfigAccount -> {
                        RouterCenter.navigationActivity(activity, "/account/userSetting")
                    }
                    tvConfigPwdProtect -> {
                        startActivity(PwdProtectActivity::class.java)
                    }
                    llConfigPtzStep -> {
                        // Started for result so that onActivityResult can refresh the step text on
                        // return.
                        startActivityForResult(PtzStepActivity::class.java, REQUEST_CODE_SET_PTZ_STEP)
                    }
                    tvConfigAlarmSetting -> {
                        startActivity(AlarmNotificationSettingActivity::class.java)
                    }
                    tvConfigFeedback -> {
                        startActivity(AppReportActivity::class.java)
                    }
                    // The web screen gets the help URL and the title string resource id as extras.
                    tvConfigHelp -> startActivity(WebCommonActivity::class.java) { bundle ->
                        bundle.putExtra("intent_target_url", AppConfig.ST_HELP_URL)
                        bundle.putExtra("intent_title", R.string.key_help)
                    }
                    tvConfigAbout -> startActivity(AboutActivity::class.java)
                    btConfigLogout -> {
                        //当弹出那个对话框时，点击确定注销后操作隐藏loading
                        UserHelper.getInstance().showConfirmLogoutDialog(this@ConfigFragment) {
                            binding?.run {
                                hideLoading()
                                // A failed result is shown to the user. On success, merged visitor
                                // mode starts no-login init with false and an empty callback.
                                if (!retSuccess(it)) {
                                    showResult(it)
                                } else if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                                    UserHelper.getInstance().noLoginInit(false) {}
                                }
                            }
                        }
                    }
                    tvPadMode -> showSwitchPadModeDialog()
                    llStartupSettings -> startActivity(StartUpSettingActivity::class.java)
                }
            }
        }
    }

    /**
     * Opts in to event bus delivery, which onMessageAccountChangeEvent relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): SettingFragmentConfigBinding {
        // attachToRoot is false, so the fragment framework attaches the view itself.
        return SettingFragmentConfigBinding.inflate(inflater, container, false)
    }
}
