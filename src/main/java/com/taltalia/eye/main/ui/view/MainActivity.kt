/*
 * Hosts the app's main pages: a side drawer holds the menu fragment, and a content frame shows one
 * of seven page fragments at a time. Each page is created through a router path the first time it
 * is needed, then kept in a field so later switches reuse it. Every switch path hides the current
 * page, shows the target, records the tag in mCurrentFragmentTag and AppVariate, and asks the menu
 * to highlight it. Switches started from the menu wait for the drawer to close: switchContent
 * stores a listener, and the drawer-closed callback runs it once and then clears it. The activity
 * also warns about mobile data on connectivity changes, reacts to add-device and push extras in
 * intents, checks the clipboard for share info on resume, and shows share-request dialogs for the
 * presenter.
 */
package com.taltalia.eye.main.ui.view

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.logI
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.QvCore
import com.taltalia.core.export.RouterService
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.main.R
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.main.databinding.MainActivityMainBinding
import com.taltalia.eye.main.ui.adapter.MenuAdapter
import com.taltalia.eye.main.ui.contract.MainContract
import com.taltalia.eye.main.ui.model.MainModel
import com.taltalia.eye.main.ui.presenter.MainPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.entity.Channel
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.event.SharePushEvent
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.eye.share.entity.card.DeviceShareCard
import com.taltalia.eye.share.manager.DeviceShareManager
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.SDKConfig
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvFileUtils
import com.taltalia.qvlib.util.QvHandleBackUtil
import com.taltalia.qvlib.util.QvSystemUtil
import com.taltalia.qvlib.util.QvToastUtil
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path. The injector class in the same package assigns
 * deviceManageService when ARouter injection runs on this activity.
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseActivity<MainActivityMainBinding, MainContract.Presenter>(), MainContract.View {
    /**
     * Fired by onClosed. Only one listener is held, and each call to
     * setOnContentShowCompletedListener replaces it.
     */
    interface OnContentShowCompletedListener {
        fun onShowCompleted()
    }

    private var listener: OnContentShowCompletedListener? = null

    /**
     * Cleared in onDestroy, so any subscription added to it ends with the activity.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registered by registerReceiver from setListener and unregistered in releaseRes from
     * onDestroy. The receiver acts only while a network is available. In merged visitor mode
     * without a login, it re-runs the no-login init. On mobile data, it warns unless the user
     * already chose to continue or is outside preview and playback. On Wi-Fi, it resets the
     * continue choice.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE && !AppVariate.isLoginSuccess()) {
                        UserHelper.getInstance().noLoginInit(false) {}
                    }
                    if (NetworkUtils.isMobileConnected(context)) {
                        // Example trace: the user taps confirm during preview, so
                        // isClickedContinue becomes true and no further warnings appear. Wi-Fi
                        // then connects and resets the flag. A later switch back to mobile data
                        // during preview shows the dialog again.
                        if (!Constants.isClickedContinue && AppVariate.isInPreviewOrPlaybackModule) {
                            showNetworkChangeDialog(context)
                        }
                    } else if (NetworkUtils.isWifiConnected(context)) {
                        Constants.isClickedContinue = false
                    }
                }
            }
        }
    }

    /**
     * This state belongs to the class rather than to an instance, so it survives activity
     * recreation. That is why onDestroy resets mDialog and dialog_num by hand.
     */
    companion object {
        /** 当前Fragment的标识 */
        private const val CURRENT_FRAGMENT_TAG = "current_fragment_tag"
        private var bCheckGTPushTaskRun = true

        /**
         * Number of share-request dialogs currently open. showNewDeviceShareDialog refuses to open
         * another while it is above zero, so at most one is on screen.
         */
        var dialog_num: Int = 0

        /**
         * Also works as the "warning already showing" guard: while it is non-null,
         * showNetworkChangeDialog returns without building a second dialog.
         */
        private var mDialog: MyDialog2? = null

        // 到手机网络提示
        @SuppressLint("NewApi")
        fun showNetworkChangeDialog(context: Context) {
            // Returns early in two cases: a warning is already on screen, or the user earlier
            // ticked the never-prompt box, which is persisted in SpUtil.
            if (mDialog != null || SpUtil.getInstance().isNetChangedNoTip) {
                return
            }
            mDialog = MyDialog2(context)
            mDialog?.setMessage(R.string.network_to_mobile_warning)
            if (AppConfig.IS_NET_CHANGE_SHOW_NO_PROMPT_CHECKBOX) {
                mDialog?.setCheckBoxText(R.string.never_prompt)
            }
            // Confirm records that the user chose to continue on mobile data, both in the general
            // flag the receiver checks and in the preview flag. It persists the never-prompt
            // choice when ticked. Resetting mDialog lets a later call build a fresh dialog.
            mDialog?.setPositiveClickListener(R.string.general_confirm) {
                Constants.isClickedContinue = true
                Constants.isClickedContinueInPreview = true
                if (mDialog!!.isChecked) {
                    // 网络变化不提示标记存储到sp
                    SpUtil.getInstance().setIsNetChangedNoTip(true)
                }
                mDialog!!.dismiss()
                mDialog = null
            }
            // Cancel sets only isClickedCancel. The receiver checks isClickedContinue, so after a
            // cancel the warning can appear again on the next change to mobile data while in
            // preview or playback.
            mDialog?.setNegativeClickListener(R.string.cancel) {
                Constants.isClickedCancel = true
                if (mDialog!!.isChecked) {
                    // 网络变化不提示标记存储到sp
                    SpUtil.getInstance().setIsNetChangedNoTip(true)
                }
                mDialog!!.dismiss()
                mDialog = null
            }
            // The dialog cannot be cancelled by back or an outside touch, so only the two buttons
            // close it. They and onDestroy are the only places mDialog is reset to null; if it were
            // dismissed any other way, the check at the top would suppress every later warning.
            mDialog?.setCancelable(false)
            mDialog?.setCanceledOnTouchOutside(false)
            mDialog?.show()
        }
    }

    /** 预览界面的标识  */
    private var FRAGMENT_TAG_PREVIEW = AppVariate.fragmentTagPreview

    /**
     * All page tags are copied from AppVariate when this instance is constructed. The
     * when-branches in switchFragment and noticeToSwitchFragment compare against these copies,
     * while findAvailableFragment reads AppVariate directly.
     */
    private var FRAGMENT_TAG_PLAYBACK = AppVariate.fragmentTagPlayback

    /** 设备管理界面的标识  */
    private var FRAGMENT_TAG_DEVICE_MANAGE = AppVariate.fragmentTagDeviceList

    /** 设备分享界面的标识  */
    private var FRAGMENT_TAG_DEVICE_SHARE_MANAGE = AppVariate.fragmentTagShareList

    /** 告警列表界面的标识  */
    private var FRAGMENT_TAG_ALARM = AppVariate.fragmentTagAlarmList

    /** 文件管理界面的标识  */
    private var FRAGMENT_TAG_FILE_MANAGE = AppVariate.fragmentTagAlbum

    /** 配置界面的标识  */
    private var FRAGMENT_TAG_CONFIG = AppVariate.fragmentTagConfig

    /** 添加分享的requestCode */
    private val REQUEST_CODE_ADD_SHARE = 1
    /** 预览的界面碎片 */
    private var previewFragment: Fragment? = null

    /** 回放的界面碎片 */
    private var playbackFragment: Fragment? = null

    /** 设备管理的界面碎片 */
    private var deviceManageFragment: Fragment? = null

    /** 设备分享管理的界面碎片 */
    private var deviceShareManageFragment: Fragment? = null

    /** 告警消息列表的界面碎片 */
    private var alarmMsgListFragment: Fragment? = null

    /** 文件管理的界面碎片 */
    private var fileManageFragment: Fragment? = null

    /** 配置的界面碎片 */
    private var configFragment: Fragment? = null

    /** 菜单的界面碎片 */
    private var menuFragment: MenuFragment? = null

    /**
     * Time in milliseconds of the last back press on the preview page that did not exit. exitApp
     * measures a 2000 ms window from it.
     */
    var mLastTime: Long = 0

    /** 当前显示的界面碎片 */
    private var mCurrentFragment: Fragment? = null

    /** 当前显示的界面碎片标识 */
    private var mCurrentFragmentTag: String? = null

    /** 滑动到指定界面的监听器 */
    private var mSwitchAndDrawerClosedListener: OnSwitchAndDrawerClosedListener? = null

    /** 已转到指定界面的监听器  */
    interface OnSwitchAndDrawerClosedListener {
        /** 回调  */
        fun onSwitchAndDrawerClosed()
    }

    /**
     * Set by onActivityResult for the add-share request. The next onResume reads it once, resets
     * it, and uses it to choose between clearing and checking the clipboard.
     */
    @Volatile
    private var needClearClipboard = false

    /**
     * The menu fragment is set up before the content. That way the first switchFragment, run
     * inside initContents, already has a menuFragment to refresh; notifyMenuRefresh is null-safe
     * if the adapter is not ready. MainVariate.mainActivity is cleared again in onDestroy.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MainVariate.mainActivity = this
        AppVariate.isFirstLoadPreview = true
        initMenu(savedInstanceState)
        initContents(savedInstanceState)

        // Tapping the overlay marks the current page's guide as seen. Once all five guide flags
        // are true, it also sets the skip-guide flag. It then undoes what showGuidePage did by
        // hiding the image and showing the drawer layout again. The file manage and config pages
        // have no guide flag here.
        binding.ivGuide.setOnClickListener { v: View? ->
            if (mCurrentFragment === previewFragment) {
                SpUtil.getInstance().setAppFirstGuidePage(true)
            } else if (mCurrentFragment === playbackFragment) {
                SpUtil.getInstance().setAppSecondGuidePage(true)
            } else if (mCurrentFragment === deviceManageFragment) {
                SpUtil.getInstance().setAppThreeGuidePage(true)
            } else if (mCurrentFragment === alarmMsgListFragment) {
                SpUtil.getInstance().setAppFourGuidePage(true)
            } else if (mCurrentFragment === deviceShareManageFragment) {
                SpUtil.getInstance().setAppFiveGuidePage(true)
            }
            if (SpUtil.getInstance().appFirstGuidePage &&
                SpUtil.getInstance().appSecondGuidePage &&
                SpUtil.getInstance().appThreeGuidePage &&
                SpUtil.getInstance().appFourGuidePage &&
                SpUtil.getInstance().appFiveGuidePage
            ) {
                SpUtil.getInstance().setSkipGuide(true)
            }
            binding.dlMainDrawer.visibility = View.VISIBLE
            binding.ivGuide.visibility = View.GONE
        }
    }

    /**
     * 初始化菜单列表，并设置进布局中
     */
    private fun initMenu(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has already restored the menu fragment, so it is
        // looked up by its class simple name instead of adding a second instance.
        if (savedInstanceState != null) { // 保存的实例对象不为空
            // 从栈中查找碎片
            menuFragment = supportFragmentManager.findFragmentByTag(MenuFragment::class.java.simpleName) as? MenuFragment
            MenuAdapter.setSelectedFragmentTag(mCurrentFragmentTag)
        }
        if (menuFragment == null) {
            menuFragment = MenuFragment()
        }

        // 设置侧滑菜单利用Fragment
        showFragment(R.id.ll_main_menu, menuFragment!!)
    }

    /**
     * 初始化MainActivity要显示的内容
     */
    private fun initContents(savedInstanceState: Bundle?) {
        // In local-login mode the alarm fragment is not looked up after recreation.
        // alarmMsgListFragment then stays null until getAlarmMsgListFragment creates one.
        val isLocalLogin: Boolean = SpUtil.getInstance().isLocalLogin
        // On recreation the fields are rebound by tag to the fragments the manager restored, and
        // all of them are hidden. Without the rebinding, the getters would route to new instances
        // alongside the restored ones. The saved tag then picks which page is shown again.
        if (savedInstanceState != null) { // 保存的实例对象不为空
            val fragmentManager: FragmentManager = this.supportFragmentManager

            // 从栈中查找保存的碎片
            previewFragment?.tag
            previewFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PREVIEW)
            playbackFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK)
            deviceManageFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_DEVICE_MANAGE)
            deviceShareManageFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_DEVICE_SHARE_MANAGE)
            if (!isLocalLogin) {
                alarmMsgListFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_ALARM)
            }
            fileManageFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_FILE_MANAGE)
            configFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_CONFIG)

            // 隐藏查找到的碎片
            hideFragment(previewFragment)
            hideFragment(playbackFragment)
            hideFragment(deviceManageFragment)
            hideFragment(deviceShareManageFragment)
            hideFragment(alarmMsgListFragment)
            hideFragment(fileManageFragment)
            hideFragment(configFragment)

            // 获取当前显示的碎片标识
            mCurrentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG)
        }
        // A saved tag is used directly unless it is empty or "tag_null". Otherwise the first
        // available page is chosen by the fixed priority in findAvailableFragment.
        if (!mCurrentFragmentTag.isNullOrEmpty() && mCurrentFragmentTag != "tag_null") {
            switchFragment(mCurrentFragmentTag)
        } else {
            findAvailableFragment()
        }
    }

    /**
     * Tries the pages in a fixed order (preview, playback, device list, share list, alarm list,
     * album, config) and switches to the first whose AppVariate tag is not "tag_null". Example: if
     * preview is "tag_null" and playback is set, playback is shown. If every tag is "tag_null",
     * nothing is shown.
     */
    private fun findAvailableFragment() {
        if (AppVariate.fragmentTagPreview != "tag_null") {
            switchFragment(AppVariate.fragmentTagPreview)
        } else if (AppVariate.fragmentTagPlayback != "tag_null") {
            switchFragment(AppVariate.fragmentTagPlayback)
        } else if (AppVariate.fragmentTagDeviceList != "tag_null") {
            switchFragment(AppVariate.fragmentTagDeviceList)
        } else if (AppVariate.fragmentTagShareList != "tag_null") {
            switchFragment(AppVariate.fragmentTagShareList)
        } else if (AppVariate.fragmentTagAlarmList != "tag_null") {
            switchFragment(AppVariate.fragmentTagAlarmList)
        } else if (AppVariate.fragmentTagAlbum != "tag_null") {
            switchFragment(AppVariate.fragmentTagAlbum)
        } else if (AppVariate.fragmentTagConfig != "tag_null") {
            switchFragment(AppVariate.fragmentTagConfig)
        }
    }

    /**
     * 获取预览的Fragment
     *
     * @return 预览的界面碎片
     */
    private fun getPreviewFragment(): Fragment? {
        // This getter and the six below follow the same pattern: build the fragment through
        // RouterCenter on first use and cache it in its field. If routing returns null, the field
        // stays null, the next call tries again, and switchFragment logs and returns without
        // switching.
        if (previewFragment == null) {
            previewFragment = RouterCenter.navigationFragment("/play/preview")
        }
        return previewFragment
    }

    /**
     * 获取回放的Fragment
     *
     * @return 回放的界面碎片
     */
    private fun getPlaybackFragment(): Fragment? {
        if (playbackFragment == null) {
            playbackFragment = RouterCenter.navigationFragment("/play/remotePlayBack")
        }
        return playbackFragment
    }

    /**
     * 获取设备管理的Fragment
     *
     * @return 设备管理的界面碎片
     */
    private fun getDeviceManageFragment(): Fragment? {
        if (deviceManageFragment == null) {
            deviceManageFragment = RouterCenter.navigationFragment("/deviceManage/deviceList")
        }
        return deviceManageFragment
    }

    /**
     * 获取设备分享管理的Fragment
     *
     * @return 设备分享管理的界面碎片
     */
    private fun getDeviceShareManageFragment(): Fragment? {
        if (deviceShareManageFragment == null) {
            deviceShareManageFragment = RouterCenter.navigationFragment("/deviceManage/deviceShare")
        }
        return deviceShareManageFragment
    }

    /**
     * 获取告警消息列表的Fragment
     *
     * @return 告警消息列表的界面碎片
     */
    private fun getAlarmMsgListFragment(): Fragment? {
        if (alarmMsgListFragment == null) {
            alarmMsgListFragment = RouterCenter.navigationFragment("/alarm/alarmList")
        }
        return alarmMsgListFragment
    }

    /**
     * 获取文件管理的Fragment
     *
     * @return 文件管理的界面碎片
     */
    private fun getFileManageFragment(): Fragment? {
        if (fileManageFragment == null) {
            fileManageFragment = RouterCenter.navigationFragment("/lfm/fileList")
        }
        return fileManageFragment
    }

    /**
     * 获取配置的Fragment
     *
     * @return 配置的界面碎片
     */
    private fun getConfigFragment(): Fragment? {
        if (configFragment == null) {
            configFragment = RouterCenter.navigationFragment("/setting/config")
        }
        return configFragment
    }

    /**
     * 切换界面显示的内容
     *
     * @param tag 碎片标识
     */
    fun switchContent(tag: String) {
        // An empty tag is ignored. The drawer is always closed. When the tag differs from the
        // current one, the switch is parked in the listener and runs from onDrawerClosed. When the
        // tag is already current, only the drawer closes.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        // 关闭左侧菜单
        toggleDrawer(false)

        // 事件响应
        if (TextUtils.isEmpty(mCurrentFragmentTag) ||
            mCurrentFragmentTag != tag
        ) { // 标签为空或者不是当前显示的界面标识

            // 设置滑动到指定界面的监听器
            setOnSwitchAndDrawerClosedListener(object : OnSwitchAndDrawerClosedListener {
                override fun onSwitchAndDrawerClosed() {
                    switchFragment(tag)
                }
            })
        }
    }

    /**
     * 打开或关闭左侧菜单
     *
     * @param open true：打开左侧菜单；false：关闭左侧菜单
     */
    fun toggleDrawer(open: Boolean = !isDrawerOpen()) {
        // The default argument flips the drawer's current state. A missing binding makes the call
        // do nothing.
        binding?.dlMainDrawer?.run {
            if (open) {
                openDrawer(Gravity.START)
            } else {
                closeDrawer(Gravity.START)
            }
        }
    }

    /**
     * 获取左侧菜单的是否打开
     *
     * @return true：左侧菜单已打开；false：左侧菜单未打开
     */
    fun isDrawerOpen(): Boolean = binding?.dlMainDrawer?.isDrawerOpen(Gravity.START) ?: false

    /**
     * 设置滑动到指定界面的监听器
     *
     * @param listener 滑动到指定界面的监听器
     */
    fun setOnSwitchAndDrawerClosedListener(listener: OnSwitchAndDrawerClosedListener?) {
        // Only one pending switch is held. If switchContent is called twice before the drawer
        // finishes closing, the second tag replaces the first, and only the last one is shown.
        mSwitchAndDrawerClosedListener = listener
    }

    /**
     * 设置侧滑菜单背景颜色
     *
     * @param color 背景颜色
     */
    fun setDrawerBg(color: Int) {
        binding.dlMainDrawer.setBackgroundColor(color)
    }

    /**
     * 设置界面的滑动手势是否可用<br></br>
     *
     * @param able true设置手势可以，false设置手势不可用
     */
    fun setDrawerGestureSwipeEnable(able: Boolean) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and ignores swipe gestures until it is
        // unlocked again.
        binding.dlMainDrawer.setDrawerLockMode(if (able) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Fragments handled by QvHandleBackUtil get the first chance to consume back. Next, an open
     * drawer is closed. Otherwise the task moves to the background without finishing the activity.
     */
    override fun onBackPressed() {
        if (QvHandleBackUtil.handleBackPress(this)) return
        if (isDrawerOpen()) {
            toggleDrawer(false)
        } else {
            moveTaskToBack(false)
        }
    }

    /**
     * 连续点击两次退出APP
     */
    private fun exitApp() {
        // Example trace: a press at t=10000 shows the toast and stores 10000. A press at 11500 is
        // 1500 ms later, below 2000, so the activity finishes. A press at 12500 would instead show
        // the toast again and restart the window.
        val nowTime = System.currentTimeMillis()
        if (nowTime - mLastTime < 2000) {
            finish()
        } else {
            ToastUtils.showL(getString(R.string.key_Press_again_to_exit))
            mLastTime = nowTime
        }
    }

    // 释放资源
    fun releaseRes() {
        // Runs from onDestroy. It unregisters mReceiver, which must be registered exactly once
        // beforehand, because unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered. It also resets the mobile-data prompt flags and deletes the
        // files in the download picture directory.
        AppVariate.isPcNeedStop = false
        AppVariate.isFromHelpFrag = false

        // 反注册网络变化广播
        unregisterReceiver(mReceiver)

        // 到手机网络提示状态还原
        Constants.isClickedCancel = false
        Constants.isClickedContinue = false
        AppVariate.isInPreviewOrPlaybackModule = false
        QvFileUtils.delAllFile(AppVariate.getDownloadPicPath(""))
    }

    /**
     * 展示APP新功能介绍页面
     */
    override fun showGuide() {
        startActivity(HelloActivity::class.java)
    }

    /**
     * 显示APP首次使用指引
     */
    override fun showGuidePage() {
        // Shows the guide image for the current page while that page's flag is still false. It
        // hides the whole drawer layout so the image stands alone, and the overlay's click handler
        // in initView restores it. Pages that match none of these branches keep their normal view.
        if (mCurrentFragment === previewFragment) {
            if (SpUtil.getInstance().appFirstGuidePage == false) {
                binding.ivGuide.setImageResource(R.drawable.guide_1)
                binding.ivGuide.visibility = View.VISIBLE
                binding.dlMainDrawer.visibility = View.GONE
            }
        } else if (mCurrentFragment === playbackFragment) {
            if (SpUtil.getInstance().appSecondGuidePage == false) {
                binding.ivGuide.setImageResource(R.drawable.guide_2)
                binding.ivGuide.visibility = View.VISIBLE
                binding.dlMainDrawer.visibility = View.GONE
            }
        } else if (mCurrentFragment === deviceManageFragment) {
            if (SpUtil.getInstance().appThreeGuidePage == false) {
                binding.ivGuide.setImageResource(R.drawable.guide3)
                binding.ivGuide.visibility = View.VISIBLE
                binding.dlMainDrawer.visibility = View.GONE
            }
        } else if (mCurrentFragment === alarmMsgListFragment) {
            if (SpUtil.getInstance().appFourGuidePage == false) {
                binding.ivGuide.setImageResource(R.drawable.guide4)
                binding.ivGuide.visibility = View.VISIBLE
                binding.dlMainDrawer.visibility = View.GONE
            }
        } else if (mCurrentFragment === deviceShareManageFragment) {
            if (SpUtil.getInstance().appFiveGuidePage == false) {
                binding.ivGuide.setImageResource(R.drawable.guide5)
                binding.ivGuide.visibility = View.VISIBLE
                binding.dlMainDrawer.visibility = View.GONE
            }
        }
    }

    /**
     * The online listener looks up each status item's device by uid and ignores uids DeviceManager
     * does not know. It updates the device's status and starts a P2P pre-connect when the item
     * reports P2P online.
     */
    override fun processLogic() {
        p.init()

        QvCore.getInstance().addOnlineListener { item ->
            // 根据uid检索获取设备
            val device: Device = DeviceManager.getDevice(item.uid) ?: return@addOnlineListener
            DeviceHelper.getInstance().setOnlineStatus(device, item) // 更新设备上下线状态

            if (item.isP2pOnline) {
                QvDeviceSDK.getInstance().preConnect(item.uid) // 提前p2p连接接口
            }
        }

        // With no network at startup, the login request is posted to the content view so it runs
        // after the current setup step has finished.
        if (!Utils.isNetworkAvailable(mContext)) { // 没有网络
            binding.flMainContent.post {
                UserHelper.getInstance().requestLogin(this)
            }
        }
    }

    override fun setListener() {
        //注册广播
        registerReceiver()

        // The pending switch runs once when the drawer closes and is then cleared, so a later
        // manual close of the drawer does not repeat it.
        binding.dlMainDrawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                mSwitchAndDrawerClosedListener?.run {
                    onSwitchAndDrawerClosed()
                    mSwitchAndDrawerClosedListener = null
                }
            }
        })
    }

    /**
     * This no-argument overload wraps the framework's two-argument registerReceiver. Only the
     * connectivity filter is passed to it.
     */
    private fun registerReceiver() {
        //注册监听网络变化广播接收器
        var intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mReceiver, intentFilter)

        // 蓝牙状态过滤器（未注册）
        intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
    }

    /**
     * 切换要显示的碎片
     *
     * @param fragmentTag 要显示的标签
     */
    fun switchFragment(fragmentTag: String?) {
        // Maps the tag to its page and sets isInPreviewOrPlaybackModule, which the connectivity
        // receiver reads to decide whether to warn. Branches compare by string equality in order,
        // so if two AppVariate tags hold the same string, the first matching branch wins. A tag
        // that matches no branch shows the preview page.
        LogUtil.i("switchFragment, tag = $fragmentTag")

        // 事件响应
        if (fragmentTag.isNullOrEmpty()) {
            return
        }

        // 根据界面标签获取要显示的碎片
        /** 到达界面的碎片  */
        var targetFragment: Fragment? = null
        when (fragmentTag) {
            FRAGMENT_TAG_PREVIEW -> {
                AppVariate.isInPreviewOrPlaybackModule = true
                targetFragment = getPreviewFragment()
            }

            FRAGMENT_TAG_PLAYBACK -> {
                AppVariate.isInPreviewOrPlaybackModule = true
                targetFragment = getPlaybackFragment()
            }

            FRAGMENT_TAG_DEVICE_MANAGE -> {
                AppVariate.isInPreviewOrPlaybackModule = false
                targetFragment = getDeviceManageFragment()
            }

            FRAGMENT_TAG_DEVICE_SHARE_MANAGE -> {
                AppVariate.isInPreviewOrPlaybackModule = false
                targetFragment = getDeviceShareManageFragment()
            }

            FRAGMENT_TAG_ALARM -> {
                AppVariate.isInPreviewOrPlaybackModule = false
                targetFragment = getAlarmMsgListFragment()
            }

            FRAGMENT_TAG_FILE_MANAGE -> {
                AppVariate.isInPreviewOrPlaybackModule = false
                targetFragment = getFileManageFragment()
            }

            FRAGMENT_TAG_CONFIG -> {
                AppVariate.isInPreviewOrPlaybackModule = false
                targetFragment = getConfigFragment()
            }

            else -> {
                AppVariate.isInPreviewOrPlaybackModule = true
                targetFragment = getPreviewFragment()
            }
        }

        // 无法获取到要显示到碎片实例
        if (targetFragment == null) { // 碎片实例为空
            logI("targetFragment is null")
            return
        }
        // For the current tag, the fragment is only re-shown if hidden, for example after
        // initContents hid the restored fragments. For any other tag, the old page is hidden
        // before the new one is shown, so only one page is visible in the content frame.
        if (fragmentTag == mCurrentFragmentTag) { // 要显示的碎片是当前显示的碎片
            if (!targetFragment.isVisible) {
                showFragment(R.id.fl_main_content, targetFragment)
            }
        } else { // 要显示的碎片不是当前显示的碎片
            hideFragment(mCurrentFragment)
            showFragment(R.id.fl_main_content, targetFragment)
            mCurrentFragmentTag = fragmentTag
        }

        // 界面切换后赋值
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        mCurrentFragment = targetFragment
        notifyMenuRefresh(mCurrentFragmentTag)

        // 显示指定界面引导页面
        showGuidePage()
    }

    /**
     * 替换回放碎片并切换到回放界面
     *
     * @param fragment 新的回放碎片
     */
    fun switchPlaybackFragment(fragment: Fragment) {
        // Replaces the cached playback fragment with the given instance. The fragment under the
        // playback tag is removed in its own transaction, committed after showFragment has placed
        // the new one. commitAllowingStateLoss lets the removal run even after state is saved, at
        // the risk that the removal is lost if that saved state is restored. No guide overlay is
        // checked here.
        AppVariate.isInPreviewOrPlaybackModule = true
        hideFragment(mCurrentFragment)
        val transaction = supportFragmentManager.beginTransaction()
        val oldFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PLAYBACK)
        if (oldFragment != null && oldFragment.isAdded) {
            transaction.remove(oldFragment)
        }
        playbackFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_PLAYBACK
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        notifyMenuRefresh(FRAGMENT_TAG_PLAYBACK)
    }

    /**
     * 替换预览碎片并切换到预览界面
     *
     * @param fragment 新的预览碎片
     */
    fun switchPreviewFragment(fragment: Fragment) {
        // Same steps as switchPlaybackFragment, applied to the preview slot and tag.
        AppVariate.isInPreviewOrPlaybackModule = true
        hideFragment(mCurrentFragment)
        val transaction = supportFragmentManager.beginTransaction()
        val oldFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREVIEW)
        if (oldFragment != null && oldFragment.isAdded) {
            transaction.remove(oldFragment)
        }
        previewFragment = fragment
        showFragment(R.id.fl_main_content, fragment)
        transaction.commitAllowingStateLoss()
        mCurrentFragment = fragment
        mCurrentFragmentTag = FRAGMENT_TAG_PREVIEW
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        notifyMenuRefresh(FRAGMENT_TAG_PREVIEW)
    }

    /**
     * 刷新数据菜单
     */
    fun notifyMenuRefresh(fragmentTag: String?) {
        // Empty tags are ignored. A missing menu fragment or adapter makes the refresh do nothing.
        if (fragmentTag.isNullOrEmpty()) {
            return
        }
        menuFragment?.let {
            it.getMenuAdapter()?.refreshSelectedFragmentTag(fragmentTag)
        }
    }

    /**
     * 隐藏导航栏
     */
    fun hideNavigationBar() {
        hideNavigationBar(null)
    }

    /**
     * 显示导航栏
     */
    fun showNavigationBar() {
        showNavigationBar(null)
    }

    override fun createPresenter(): MainPresenter = MainPresenter(MainModel(), this)

    override fun getViewBinding(): MainActivityMainBinding = MainActivityMainBinding.inflate(layoutInflater)

    /**
     * After a failed or logged-out add-share result, the clipboard share text is cleared once.
     * Every other resume checks the clipboard for share info instead.
     */
    override fun onResume() {
        super.onResume()
        if (needClearClipboard) {
            needClearClipboard = false
            clearShareInfoFromClipboard()
        } else {
            checkShareInfoFromClipboard()
        }

        intent.getBundleExtra("bundle_add_device")?.let {
            val fromActivity: String? = it.getString("tag_add_device")
            val channelCards = it.getParcelableArrayList<ChannelCard>("channel_card_list")
            val deviceCard: Serializable? = it.getSerializable("deviceCard")
            // Only extras from the add-device screen are acted on. A non-empty channel card list
            // opens preview with those cards and takes priority over a device card, which opens
            // device management. The bundle is emptied after handling.
            if (fromActivity == "AddDeviceActivity") { // 从添加设备界面来
                if (!channelCards.isNullOrEmpty()) { // 获取到的通道卡片列表不为空
                    // 设置通道卡片列表
                    val devicelists = Bundle()
                    devicelists.putParcelableArrayList("devicelist", channelCards)
                    getPreviewFragment()?.let { fragment -> // 预览Fragment不为空
                        // 切换内容到预览界面
                        AppVariate.isInPreviewOrPlaybackModule = true
                        switchArgumentToFragment(devicelists, fragment, FRAGMENT_TAG_PREVIEW)
                    }
                } else if (null != deviceCard) {
                    val devicelists = Bundle()
                    devicelists.putSerializable("deviceCard", deviceCard)
                    getDeviceManageFragment()?.let { fragment -> // 设备管理Fragment不为空
                        // 切换内容到设备管理界面
                        AppVariate.isInPreviewOrPlaybackModule = false
                        switchArgumentToFragment(
                            devicelists,
                            fragment,
                            FRAGMENT_TAG_DEVICE_MANAGE
                        )
                    }
                }
                it.clear()
            }
        }

    }

    /**
     * When QvSystemUtil.IsAndroidQ() is true, the etTest field takes focus with the soft keyboard
     * suppressed. The clipboard check runs in a runnable posted after that focus request, and the
     * field then gives the focus up again.
     */
    private fun checkShareInfoFromClipboard() {
        if (QvSystemUtil.IsAndroidQ()) {
            binding?.etTest?.run {
                showSoftInputOnFocus = false
                requestFocus()
                post {
                    DeviceShareManager.getInstance().checkShareInfo(mContext, REQUEST_CODE_ADD_SHARE)
                    clearFocus()
                    hideSoftInput()
                }
            }
        } else {
            DeviceShareManager.getInstance().checkShareInfo(mContext, REQUEST_CODE_ADD_SHARE)
        }
    }

    /**
     * Same focus sequence as checkShareInfoFromClipboard, but it clears the clipboard share info
     * instead of reading it.
     */
    private fun clearShareInfoFromClipboard() {
        if (QvSystemUtil.IsAndroidQ()) {
            binding?.etTest?.run {
                showSoftInputOnFocus = false
                requestFocus()
                post {
                    DeviceShareManager.getInstance().clearClipboard(3)
                    clearFocus()
                    hideSoftInput()
                }
            }
        } else {
            DeviceShareManager.getInstance().clearClipboard(3)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * A push with no channel id does nothing. The preview, playback and alarm ids map to their
     * pages, and any other non-empty id opens the share list.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i("MainActivity onNewIntent")
        this.intent = intent // onNewIntent(intent)要读取getInent会获取不到最新的intent数据
        val pushBundle = intent.getBundleExtra("push_bundle")
        val pushChannelId = pushBundle?.getString("push_channel_id")
        if (TextUtils.isEmpty(pushChannelId)) {
            return
        }
        val tag = when (pushChannelId) {
            "channel_alarm_preview" -> FRAGMENT_TAG_PREVIEW
            "channel_alarm_playback" -> FRAGMENT_TAG_PLAYBACK
            "channel_alarm" -> FRAGMENT_TAG_ALARM
            else -> FRAGMENT_TAG_DEVICE_SHARE_MANAGE
        }
        noticeToSwitchFragment(tag)
    }

    /**在后台，有消息提示时，点击进去后，切换到指定的Fragment */
    private fun noticeToSwitchFragment(fragmentTag: String?) {
        // Unlike switchFragment, this builds arguments from the push bundle before switching and
        // skips the guide overlay. The preview branch builds a single channel card from the pushed
        // channel number and cid without checking that the device exists. The playback branch
        // looks the channel up through DeviceManager.
        fragmentTag?.run {
            if (isEmpty()) {
                return
            }
            val targetFragment: Fragment? = when (this) {
                FRAGMENT_TAG_PREVIEW -> {
                    AppVariate.isInPreviewOrPlaybackModule = true
                    val channel = Channel()
                    // The first fallback 1 applies when the key is missing; the elvis 1 applies
                    // when the push bundle itself is absent.
                    val channelNo = intent.getBundleExtra("push_bundle")?.getInt("push_channel_no", 1) ?: 1
                    val cid = intent.getBundleExtra("push_bundle")?.getString("push_c_id")
                    channel.channelNo = channelNo
                    channel.cid = cid
                    val channelCardList = ArrayList<ChannelCard>(1)
                    val channelCard = ChannelCard(channel)
                    channelCardList.add(channelCard)
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("devicelist", channelCardList)
                    getPreviewFragment()?.apply { arguments = bundle }
                }

                FRAGMENT_TAG_PLAYBACK -> {
                    AppVariate.isInPreviewOrPlaybackModule = true
                    AppVariate.isClickPush = true
                    val channelNo = intent.getBundleExtra("push_bundle")?.getInt("push_channel_no", 1) ?: 1
                    val cid = intent.getBundleExtra("push_bundle")?.getString("push_c_id")
                    val alarmTime = intent.getBundleExtra("push_bundle")?.getString("push_alarm_time")
                    // Because run is inline, this return leaves noticeToSwitchFragment itself. The
                    // user sees the message and nothing is switched.
                    if (null == DeviceManager.getDevice(cid)) {
                        showMessage(R.string.sdk_device_no_exist)
                        return
                    }
                    val channel = DeviceManager.getSubChannel(cid, channelNo)
                    val channelCardList = ArrayList<ChannelCard>(1)
                    val channelCard = ChannelCard(channel)
                    channelCardList.add(channelCard)
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("devicelist", channelCardList)
                    bundle.putString("alarmTime", alarmTime)
                    bundle.putLong("endMillis", 60000)
                    // The playback arguments carry the single channel card, the alarm time string
                    // and an endMillis of 60000.
                    getPlaybackFragment()?.apply {
                        arguments = bundle
                        // A playback tab already shown plays the alarm as it is shown again, as from another tab.
                        if (isVisible) {
                            hideFragment(this)
                            showFragment(R.id.fl_main_content, this)
                        }
                    }
                }

                FRAGMENT_TAG_ALARM -> {
                    AppVariate.isInPreviewOrPlaybackModule = false
                    getAlarmMsgListFragment()
                }

                FRAGMENT_TAG_DEVICE_SHARE_MANAGE -> {
                    AppVariate.isInPreviewOrPlaybackModule = false
                    getDeviceShareManageFragment()
                }

                else -> null
            }

            // Also returns from the whole function. Unknown tags and failed fragment routing leave
            // the current page untouched.
            targetFragment ?: return
            // Here this is the tag string, so the comparison is against mCurrentFragmentTag.
            if (this == mCurrentFragmentTag) {
                // 要显示的碎片实例是当前显示的碎片实例
                if (!targetFragment.isVisible) {
                    showFragment(R.id.fl_main_content, targetFragment)
                }

            } else {
                // 要显示的碎片实例不为当前显示的碎片实例
                // 隐藏当前显示的碎片实例
                hideFragment(mCurrentFragment)

                // 显示要显示的碎片实例
                showFragment(R.id.fl_main_content, targetFragment)

                // 更新当前显示的界面标签
                mCurrentFragmentTag = fragmentTag
            }
            AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)

            // 设置当前显示的碎片实例
            mCurrentFragment = targetFragment

            // 刷新菜单列表
            notifyMenuRefresh(mCurrentFragmentTag)
        }
    }

    /**
     * 切换碎片，并切换内容
     *
     * @param arguments      要显示的内容
     * @param targetFragment 要显示的碎片
     * @param fragmentTag    碎片标识
     */
    private fun switchArgumentToFragment(
        arguments: Bundle,
        targetFragment: Fragment,
        fragmentTag: String?
    ) {
        // 目标碎片设置参数
        targetFragment.arguments = arguments
        // Same show-or-swap logic as switchFragment, with arguments set first. Setting arguments
        // on a fragment that is already added throws IllegalStateException once the activity has
        // saved its state, so this must run before that point.
        if (fragmentTag == mCurrentFragmentTag) { // 要显示的碎片是当前显示的碎片
            if (!targetFragment.isVisible) {
                showFragment(R.id.fl_main_content, targetFragment)
            }
        } else { // 要显示的碎片不是当前显示的碎片
            hideFragment(mCurrentFragment)
            showFragment(R.id.fl_main_content, targetFragment)
            mCurrentFragmentTag = fragmentTag
        }
        AppVariate.setCurrentFragmentTag(mCurrentFragmentTag)
        mCurrentFragment = targetFragment
        notifyMenuRefresh(mCurrentFragmentTag)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the public background color to the content frame after every configuration
        // change handled by the activity.
        binding?.flMainContent?.setBackgroundColor(resources.getColor(R.color.public_bg_color))
    }

    override fun initActivityOrientation() {
        // In pad mode the screen stays landscape but may use either landscape direction; otherwise
        // the system picks the orientation.
        requestedOrientation = if (AppVariate.isPadMode) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.i("MainActivity onSaveInstanceState")
        // The saved tag is read back by initContents to reopen the same page after recreation.
        outState.putString(CURRENT_FRAGMENT_TAG, mCurrentFragmentTag)
    }

    override fun onDestroy() {
        // The companion dialog state outlives this instance, so it is dismissed and reset here. A
        // later instance would otherwise find mDialog set or dialog_num above zero and never show
        // those dialogs.
        super.onDestroy()
        LogUtil.i("come to onDestroy!")
        // Activity 销毁时取消所有的订阅
        mCompositeDisposable.clear()
        releaseRes()
        mDialog?.dismiss()
        mDialog = null
        dialog_num = 0
        MainVariate.mainActivity = null
    }

    override fun useEventBus(): Boolean = true

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here. Fragments and the open drawer handle it first. Otherwise,
        // preview uses the double-press exit, and any other page returns to the page the menu
        // reports for preview.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QvHandleBackUtil.handleBackPress(this)) return true
            if (isDrawerOpen()) {
                toggleDrawer(false)
                return true
            }
            jumpToAssignPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Decides by fragment identity. The preview page uses the double-press exit. Any other known
     * page switches to the tag returned by the menu's switchPreviewFragment, and a null result
     * leaves the page unchanged.
     */
    private fun jumpToAssignPage() {
        if (mCurrentFragment === previewFragment) {
            exitApp()
        } else if (mCurrentFragment === playbackFragment
            || mCurrentFragment === deviceManageFragment
            || mCurrentFragment === deviceShareManageFragment
            || mCurrentFragment === alarmMsgListFragment
            || mCurrentFragment === fileManageFragment
            || mCurrentFragment === configFragment
        ) {
            menuFragment?.switchPreviewFragment()?.let { switchFragment(it) }
        }
    }

    /**
     * 设置一旦内容显示完成的监听
     *
     * @param listener listener
     */
    fun setOnContentShowCompletedListener(listener: OnContentShowCompletedListener?) {
        this.listener = listener
    }

    /**
     * Forwards to the registered listener; with none set, nothing happens.
     */
    fun onClosed() {
        listener?.onShowCompleted()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Example trace for the add-share request: the user backs out with RESULT_CANCELED, so
        // needClearClipboard becomes true, and the next onResume clears the clipboard instead of
        // checking it. RESULT_OK while logged in sets it false.
        when (requestCode) {
            REQUEST_CODE_ADD_SHARE -> {
                // 未成功返回或未登录时，需要清除剪切板中的分享信息
                needClearClipboard = !(resultCode == RESULT_OK && AppVariate.isLoginSuccess())
            }

            // On RESULT_OK, a DeviceShareInfo in the result extras is passed to
            // dealWithDeviceShareInfo; a missing extra is ignored.
            204 -> {
                if (resultCode == RESULT_OK) {
                    val deviceShareInfo = data?.getParcelableExtra<DeviceShareInfo>("device_share_info")
                    deviceShareInfo?.run {
                        dealWithDeviceShareInfo(this)
                    }
                }
            }
        }
    }

    override fun showNewDeviceShareDialog(context: Context, card: DeviceShareCard) {
        if (dialog_num > 0) {
            return
        }
        // Raised here and lowered by either button. Because the dialog is not cancelable, those
        // buttons and onDestroy are the only ways back to zero.
        dialog_num++
        val dialog = MyDialog2(mContext)
        // The share-request string is formatted with the source name first and the device name
        // second. Accept and ignore both report the choice to the presenter by device uid.
        val info = getString(R.string.key_share_request_info)
        val message = String.format(info, card.srcName, card.devName)
        dialog.setMessage(message)
        dialog.setPositiveClickListener(R.string.key_accept) {
            p.setDeviceShareStatus(card.devUid, true)
            dialog_num--
            dialog.dismiss()
        }
        dialog.setNegativeClickListener(R.string.share_ignore) {
            p.setDeviceShareStatus(card.devUid, false)
            dialog_num--
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun dealWithDeviceShareInfo(info: DeviceShareInfo) {
        // Three checks run in order. The share type must match the current login mode. The
        // logged-in account must not be the owner, and an empty account skips this check. The
        // share code must be non-empty, otherwise nothing happens and no toast appears.
        if (SDKConfig.getLoginMode() != info.type) {
            QvToastUtil.showL(R.string.key_share_not_support_hint)
            return
        }
        val account = AppVariate.getUser().account
        if (!TextUtils.isEmpty(account)
            && account == info.ownerId
        ) {
            QvToastUtil.showL(R.string.key_share_device_failed_hint1)
            return
        }
        if (!TextUtils.isEmpty(info.shareCode)) {
            // Acceptance is delegated to DeviceManageService through RouterService, with the share
            // info wrapped in an intent extra.
            RouterService.DeviceManage { service ->
                val intent = Intent().apply {
                    putExtra("device_share_info", info)
                }
                service.acceptDeviceShare(mContext, intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageLoginChangeEvent(event: MessageLoginChangeEvent?) {
        // Any login change returns the content to the preview page.
        switchFragment(FRAGMENT_TAG_PREVIEW)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSharePushEvent(event: SharePushEvent?) {
        // Only events whose message carries non-empty devInfo trigger the device list refresh and
        // the new-share check.
        if (event != null && event.msg != null && !TextUtils.isEmpty(event.msg!!.devInfo)) {
            p.refreshDevListAndCheckNewShare()
        }
    }

    /** 启动与之关联的Fragment的刷新方法 */
    override fun refresh() {
        // Only the device list page is refreshed. A null injected service makes this a no-op.
        if (mCurrentFragment === deviceManageFragment) { // 设备列表界面，刷新设备列表
            deviceManageService?.refresh()
        }
    }

    /**
     * Assigned by the ARouter injector class; stays null until that injection runs.
     */
    @Autowired
    @JvmField
    var deviceManageService: DeviceManageService? = null
}
