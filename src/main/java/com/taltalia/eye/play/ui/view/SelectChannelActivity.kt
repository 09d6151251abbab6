/*
 * Shows a dialog-like window in which the user picks devices or channels, and returns the choice
 * to the caller as a result Intent. Intent extras set the choice mode and flags and can seed
 * selectedChannelList. Presenter callbacks then switch between a searchable device list, a paged
 * channel grid and a channel list, and each view keeps its adapter once it has been created. In
 * MULTIPLE mode the grid reports ticks through onChannelSelected and onChannelUnselected, which
 * cap the selection at 4 from playback and at 64 otherwise. backToPlay wraps at most 64 channels
 * as ChannelCard under "selectedDevices", sets result 200 for a confirmed batch or 201 for a
 * single quick play, and finishes with the window transition.
 */
package com.taltalia.eye.play.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.IntDef
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.common.base.setClickEvent
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.play.R
import com.taltalia.eye.play.common.PlayVariate
import com.taltalia.eye.play.databinding.PlayActivitySelectChannelBinding
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem
import com.taltalia.eye.play.ui.adapter.ChannelListAdapter
import com.taltalia.eye.play.ui.adapter.DeviceListAdapter
import com.taltalia.eye.play.ui.adapter.PagedChannelGridAdapter
import com.taltalia.eye.play.ui.contract.SelectChannelContract
import com.taltalia.eye.play.ui.model.SelectChannelModel
import com.taltalia.eye.play.ui.presenter.SelectChannelPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.listener.OnChannelSelectListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.BarUtils
import com.taltalia.eye.publico.util.ConvertUtils
import com.taltalia.eye.publico.util.ScreenUtils
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvSoftKeyBoardListener
import kotlin.jvm.JvmField

/**
 * Acts as the contract view that the presenter drives and as the selection listener for the paged
 * grid; the grid receives that listener only in MULTIPLE mode.
 */
class SelectChannelActivity : BaseActivity<PlayActivitySelectChannelBinding, SelectChannelPresenter>(),
    SelectChannelContract.View, OnChannelSelectListener {

    /**
     * These are the values that ShowMode allows; showCurrentDeviceName gives the device title the
     * checked colour only for SHOW_MODE_DEVICE_LIST.
     */
    companion object {
        const val SHOW_MODE_CHANNEL_GRID = 0
        const val SHOW_MODE_CHANNEL_LIST = 1
        const val SHOW_MODE_DEVICE_LIST = 2
    }

    /**
     * Set in getIntentData, falling back to SINGLE when there are no extras or no ChoiceMode among
     * them; being lateinit, it throws if read before that.
     */
    private lateinit var choiceMode: ChoiceMode
    /**
     * When true, selection checks picture-mode support and playback permission, the multi-select
     * cap drops from 64 to 4, and the add-device button also sets RESULT_OK before finishing.
     */
    private var isFromPlayback = false
    /**
     * Read from the "isFromAlarm" extra; when true, the "selectDevs" preselection is never loaded.
     */
    private var isForAlarm = false
    /**
     * Passed to PagedChannelGridAdapter at construction. quickPreviewDevice and quickPlayChannel
     * clear and refill it just before backToPlay reads it.
     */
    private val selectedChannelList: MutableList<SubChannel> = mutableListOf()
    /**
     * Read from the "checkZeroChannelAbility" extra and passed to initData.
     */
    private var checkZeroChannel = false
    /**
     * Channels converted from the "selectDevs" ChannelCard extra; they are copied into
     * selectedChannelList only in MULTIPLE mode.
     */
    private var mIntentChannelList: List<SubChannel>? = null

    /**
     * Each adapter is created the first time its view is shown; after that it only receives new
     * data.
     */
    private var mPagedChannelGridAdapter: PagedChannelGridAdapter? = null
    private var mChannelListAdapter: ChannelListAdapter? = null
    private var mDeviceListAdapter: DeviceListAdapter? = null

    /**
     * Picture mode from the "isPicMode" extra; in playback it rejects IoT devices.
     */
    private var mIsPicMode = false
    /**
     * Window height restored when the soft keyboard hides; -2 equals WRAP_CONTENT until the post
     * in initView replaces it with the real window attribute height.
     */
    private var mHeight = -2
    /**
     * Window height used while the keyboard is shown: screen height minus 80dp, so a 2340 px
     * screen at density 3 gives 2100. It stays -1 (MATCH_PARENT) until initView's post runs.
     */
    private var mHeightOnSoftKeyBoard = -1

    /**
     * Time of the last exceed-limit toast, used to show at most one toast per second.
     */
    private var mLastExceedLimitTipTime = 0L

    /**
     * Lint-only restriction that limits Int parameters to the three show-mode constants.
     */
    @IntDef(SHOW_MODE_CHANNEL_GRID, SHOW_MODE_CHANNEL_LIST, SHOW_MODE_DEVICE_LIST)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ShowMode

    /**
     * Filled by the ARouter syringe class; the lookup can leave it null, so callers use safe
     * calls.
     */
    @JvmField
    @Autowired
    var mainService: MainService? = null

    /**
     * On pads the window is locked to user landscape, except on API 26 (O), where the orientation
     * is left unspecified.
     */
    override fun initActivityOrientation() {
        requestedOrientation = if (AppVariate.isPadMode && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content transitions must be requested before any content is set, so this runs before
        // super.onCreate; the enter and return transitions set in adjustDialogLayout depend on it.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
    }

    override fun processLogic() {
        p.queryDeviceList(true)
    }

    override fun getViewBinding(): PlayActivitySelectChannelBinding {
        return PlayActivitySelectChannelBinding.inflate(layoutInflater)
    }

    /**
     * An empty grid adapter is created first so the pager has one before any data arrives; then
     * clicks, search filtering and keyboard resizing are wired up.
     */
    override fun setListener() {
        initPagedChannelGridAdapter(mutableListOf())
        setClickEvent(
            binding.ivChannelShowMode,
            binding.ivClose,
            binding.tvCurrentDevice,
            binding.ivAddDevice,
            binding.deviceBtToPreview
        ) {
            when (it.id) {
                R.id.iv_channel_show_mode -> p.switchChannelShowMode()
                R.id.iv_close -> finishAfterTransition()
                R.id.tv_current_device -> p.switchSelectMode()
                // Confirm returns the whole current selection with result code 200.
                R.id.device_bt_to_preview -> backToPlay(200)
                // Marks a pending scan jump, switches the main screen to the device-list tab and
                // closes; when coming from playback it also sets RESULT_OK.
                R.id.iv_add_device -> {
                    AppVariate.setIsNeedJumpToScan(true)
                    mainService?.switchFunction(AppVariate.fragmentTagDeviceList)
                    if (isFromPlayback) setResult(Activity.RESULT_OK)
                    finishAfterTransition()
                }
            }
        }

        // A tap on the collapsed search view expands it.
        binding.svDevice.setOnClickListener {
            if (binding.svDevice.isIconified) {
                binding.svDevice.isIconified = false
            }
        }
        binding.svDevice.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                logI("onQueryTextSubmit: $query")
                // Returning false leaves submit handling to the SearchView default.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                logI("onQueryTextChange: $newText")
                // The filter is applied on every keystroke; while the device list has never been
                // shown the adapter is null and nothing is filtered.
                mDeviceListAdapter?.setFilterInfo(newText)
                return true
            }
        })

        // Switches the window height between the two stored values; if the keyboard event comes
        // before initView's post has run, the initial -2 and -1 are applied.
        QvSoftKeyBoardListener.SetListener(this) { isShow, _ ->
            window.attributes?.let {
                it.height = if (isShow) mHeightOnSoftKeyBoard else mHeight
                window.attributes = it
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first: initData takes checkZeroChannel from it, and the lateinit choiceMode is
        // read right after.
        getIntentData()
        p.initData(PlayVariate.getPlayWindow(), PlayVariate.getVideoPlayer(), checkZeroChannel)
        if (choiceMode == ChoiceMode.SINGLE) {
            binding.deviceBtToPreview.visibility = View.GONE
        } else {
            binding.deviceBtToPreview.visibility = View.VISIBLE
        }

        // 适应软键盘弹出
        binding.svDevice.post {
            // Deferred with post so the height is read after the current pass instead of during
            // initView.
            mHeight = window.attributes.height
            mHeightOnSoftKeyBoard = ScreenUtils.getScreenHeight(mContext) - ConvertUtils.dp2px(mContext, 80f)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adjustDialogLayout()
        //处理ChannelGrid的Pager容器的高度
        val dm: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        // On displays with either side above 1280 px, the grid pager gets a fixed 240dp height and
        // weight 0 and no longer stretches inside its LinearLayout.
        if (dm.widthPixels > 1280 || dm.heightPixels > 1280) {
            val params = binding.pgChannelGrid.layoutParams as LinearLayout.LayoutParams
            params.height = ConvertUtils.dp2px(this, 240f)
            params.weight = 0f
            binding.pgChannelGrid.layoutParams = params
        }
    }

    /**
     * Turns the window into a panel anchored bottom-start. Portrait gives full width, half height
     * and a bottom-to-top slide. Landscape gives half width, full height (minus the status bar on
     * pads) and a start-to-end slide. For example, a reported 1080x2340 portrait screen yields a
     * 1080x1170 window.
     */
    private fun adjustDialogLayout() {
        val decorView = window.decorView
        val params = decorView.layoutParams as WindowManager.LayoutParams
        var transition: Int
        if (ScreenUtils.isPortrait(this)) {
            params.gravity = Gravity.BOTTOM or Gravity.START
            //整数代表pixels
            params.x = 1
            params.y = 1
            params.width = ScreenUtils.getScreenWidth(this)
            params.height = ScreenUtils.getScreenHeight(this) * 1 / 2
            transition = R.transition.common_transition_bottom2top
        } else {
            params.x = 1
            params.y = 1
            params.gravity = Gravity.BOTTOM or Gravity.START
            params.width = ScreenUtils.getScreenWidth(this) * 1 / 2
            val statusBarHeight = BarUtils.getStatusBarHeight()
            val screenHeight = ScreenUtils.getScreenHeight(this)
            params.height = if (AppVariate.isPadMode) screenHeight - statusBarHeight else screenHeight
            transition = R.transition.common_transition_start2end
        }
        // The decor view's params are cast to WindowManager.LayoutParams, so this only works once
        // the view is attached; that is why it is called from onAttachedToWindow and
        // onConfigurationChanged.
        windowManager.updateViewLayout(decorView, params)

        // One transition serves as both enter and return, so finishAfterTransition plays the same
        // slide when closing.
        val tf = TransitionInflater.from(this).inflateTransition(transition)
        window.enterTransition = tf
        window.returnTransition = tf
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes size and slide direction for the new orientation.
        adjustDialogLayout()
    }

    override fun onResume() {
        super.onResume()
        binding.deviceLlSelectChannelParent.setBackgroundColor(resources.getColor(R.color.public_bg_color))
    }

    //点击dialog外边缘关闭dialog
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN outside the window closes it, and that event is consumed.
                if (isOutOfBounds(this, it)) {
                    finishAfterTransition()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    // 触摸点是否超出窗口范围（含触摸容差）
    private fun isOutOfBounds(context: Activity, event: MotionEvent): Boolean {
        // Coordinates are relative to the window, so negative values lie left of or above it. With
        // a slop of 16 px, x = -20 counts as outside while x = -10 does not.
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = context.window.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    private fun getIntentData() {
        // Without extras, the mode stays SINGLE, every flag stays false and there is no
        // preselection.
        if (intent != null && intent.extras != null) {
            // A missing value or one that is not a ChoiceMode falls back to SINGLE.
            choiceMode = intent.extras?.getSerializable("choiceMode") as? ChoiceMode ?: ChoiceMode.SINGLE
            isFromPlayback = intent.getBooleanExtra("isFromPlayback", false)
            isForAlarm = intent.getBooleanExtra("isFromAlarm", false)
            checkZeroChannel = intent.getBooleanExtra("checkZeroChannelAbility", false)
            mIsPicMode = intent.getBooleanExtra("isPicMode", false)
            if (!isForAlarm) {
                // 传入selectDevs
                val list = intent.getParcelableArrayListExtra<ChannelCard>("selectDevs")
                list?.let {
                    mIntentChannelList = DeviceManager.getSubChannelListFromChannelCardList(it)
                }
                // Runs after choiceMode is set, because it returns early for SINGLE.
                initSelectedChannelList()
            }
            // SINGLE mode always starts with an empty selection, including on the alarm path.
            if (choiceMode == ChoiceMode.SINGLE) {
                selectedChannelList.clear()
            }
        } else {
            choiceMode = ChoiceMode.SINGLE
        }
    }

    override fun showQueryDeviceListSucceedView(deviceList: List<Device>) {
        p.applyDeviceListChange(deviceList)
    }

    /**
     * Hides every channel view and shows search, the device list and add-device, with the device
     * title in the checked colour.
     */
    override fun showSelectDeviceModeView(deviceList: MutableList<Device>?) {
        binding.pgChannelGrid.visibility = View.GONE
        binding.ciChannelsIndicator.visibility = View.GONE
        binding.rvChannelList.visibility = View.GONE
        binding.svDevice.visibility = View.VISIBLE
        binding.rvDeviceList.visibility = View.VISIBLE
        //设置搜索和新增设备可以显示
        binding.ivAddDevice.visibility = View.VISIBLE
        binding.tvCurrentDevice.setTextColor(resources.getColor(R.color.play_select_device_text_checked))
        showDeviceListView(deviceList)
    }

    private fun initDeviceListAdapter(deviceList: MutableList<Device>?) {
        mDeviceListAdapter = DeviceListAdapter(deviceList, !isFromPlayback)
        mDeviceListAdapter?.setOnItemChildClickListener { _, view, position ->
            val device = mDeviceListAdapter?.getItem(position)
            when (view.id) {
                R.id.iv_quick_preview -> quickPreviewDevice(device)
            }
        }
        mDeviceListAdapter?.setOnItemClickListener { _, _, position ->
            val device = mDeviceListAdapter?.getItem(position)
            device?.let {
                if (!p.checkIfAllowOperation(isFromPlayback, mIsPicMode, it)) {
                    return@setOnItemClickListener
                }
                // A device with exactly one channel is played directly with result 201; any other
                // device is handed to switchSelectDevice.
                if (it.subChannelList.size == 1) {
                    quickPlayChannel(it.subChannelList[0])
                } else {
                    p.switchSelectDevice(it)
                }
            }
        }
        binding.rvDeviceList.layoutManager = LinearLayoutManager(this)
        binding.rvDeviceList.setHasFixedSize(true)
        binding.rvDeviceList.adapter = mDeviceListAdapter
    }

    override fun showSelectChannelNumView(selectChannelNum: Int) {
        // The count is appended to the confirm label, so OK with 3 selected reads "OK(3)".
        val okString = getString(R.string.ok)
        val newOkString = "$okString($selectChannelNum)"
        binding.deviceBtToPreview.text = newOkString
    }

    /**
     * Outside playback every channel is allowed. In playback a channel whose device cannot be
     * found is rejected without a message, an IoT device in picture mode is rejected, and so is a
     * channel without playback permission, each of the last two with a message.
     */
    private fun checkIfAllowOperation(channel: SubChannel): Boolean {
        return if (isFromPlayback) {
            val device = DeviceManager.getDevice(channel.cid)
            if (device == null) {
                false
            } else {
                if (mIsPicMode && device.isIotDevice()) {
                    showMessage(R.string.key_can_no_pic_play)
                    false
                } else {
                    if (channel.subDevicePermissionInfo.allowPlayback()) {
                        true
                    } else {
                        showMessage(R.string.sdk_err_share_no_permission)
                        false
                    }
                }
            }
        } else {
            true
        }
    }

    override fun showDeviceListView(deviceList: MutableList<Device>?) {
        // The adapter is built on the first call and updated with new data afterwards.
        if (mDeviceListAdapter == null) {
            initDeviceListAdapter(deviceList)
        } else {
            mDeviceListAdapter?.updateData(deviceList)
        }
    }

    /**
     * Clears first, so a repeat call replaces the list instead of appending. SINGLE mode and a
     * missing preselection both leave it empty.
     */
    private fun initSelectedChannelList() {
        selectedChannelList.clear()
        if (choiceMode == ChoiceMode.SINGLE) return
        val temp = mIntentChannelList
        if (temp == null) {
            logE("mIntentChannelList is null!")
            return
        }
        selectedChannelList.addAll(temp)
    }

    /**
     * Replaces the selection with every channel of the tapped device and returns with code 200;
     * backToPlay trims it to 64.
     */
    private fun quickPreviewDevice(device: Device?) {
        selectedChannelList.clear()
        selectedChannelList.addAll(DeviceManager.getSubChannelList(device?.cid, false))
        backToPlay(200)
    }

    /**
     * Replaces any multi-selection with just this channel and returns with result code 201.
     */
    private fun quickPlayChannel(channel: SubChannel) {
        if (!checkIfAllowOperation(channel)) return
        selectedChannelList.clear()
        selectedChannelList.add(channel)
        backToPlay(201)
    }

    private fun backToPlay(resultCode: Int) {
        LogUtil.i("selectedChannelList.size=${selectedChannelList.size}")
        // The warning appears only for code 200. With 70 selected, the toast shows and the first
        // 64 are wrapped as ChannelCard; an empty selection still returns an empty list.
        if (selectedChannelList.size > 64 && resultCode == 200) {
            showMessage(R.string.max_preview_channel_num)
        }
        val count = selectedChannelList.size.coerceAtMost(64)
        val channelList = ArrayList<ChannelCard>(count)
        for (index in 0 until count) {
            channelList.add(ChannelCard(selectedChannelList[index]))
        }
        val intent = Intent()
        intent.putParcelableArrayListExtra("selectedDevices", channelList)
        setResult(resultCode, intent)
        finishAfterTransition()
    }

    /**
     * The indicator appears only when a device is given, using the adapter's page count (1 without
     * an adapter) and starting at page 0.
     */
    override fun showChannelGridModeView(device: Device?, channelItemList: MutableList<ChannelItem>) {
        binding.pgChannelGrid.visibility = View.VISIBLE
        binding.ciChannelsIndicator.visibility = View.VISIBLE
        binding.rvChannelList.visibility = View.GONE

        binding.ivChannelShowMode.setImageResource(R.drawable.play_device_selector_mode_grid)
        showCurrentDeviceName(SHOW_MODE_CHANNEL_GRID, device?.deviceName ?: "")
        showPagedChannelGridView(channelItemList)
        showPagedChannelBottomIndicatorView(device != null, mPagedChannelGridAdapter?.pageCount() ?: 1, 0)
    }

    private fun initPagedChannelGridAdapter(channelItemList: MutableList<ChannelItem?>) {
        // This activity is passed as the selection listener only in MULTIPLE mode.
        mPagedChannelGridAdapter = PagedChannelGridAdapter(this, null, if (choiceMode == ChoiceMode.MULTIPLE) this else null, selectedChannelList, channelItemList)
        binding.pgChannelGrid.adapter = mPagedChannelGridAdapter
        // A tap goes to tick first; when tick does not return true, the item's channel is played
        // directly with result 201.
        binding.pgChannelGrid.setOnItemClickListener { _, _, position, _ ->
            if (mPagedChannelGridAdapter?.tick(binding.pgChannelGrid, position) != true) mPagedChannelGridAdapter?.getList(position)?.channel?.let { quickPlayChannel(it) }
        }
        binding.pgChannelGrid.setOnPageChangedListener { _, pageIndex ->
            binding.ciChannelsIndicator.setCurrentPage(pageIndex)
            // Each page change moves the indicator; reaching page index 1 also assigns the same
            // adapter to the pager again.
            if (pageIndex == 1) {
                binding.pgChannelGrid.adapter = mPagedChannelGridAdapter
            }
        }
    }

    //分页
    override fun showPagedChannelGridView(list: MutableList<ChannelItem>) {
        // The casts widen the list to nullable items; when the adapter already exists, the pager's
        // own notifyDataSetChanged runs after setData.
        if (mPagedChannelGridAdapter == null) {
            initPagedChannelGridAdapter(list as MutableList<ChannelItem?>)
        } else {
            mPagedChannelGridAdapter?.setData(list as MutableList<ChannelItem?>)
            //分页
            binding.pgChannelGrid.notifyDataSetChanged()
        }
    }

    /**
     * 分页使用自绘
     *
     * @param shouldVisible true-显示，false-不显示
     * @param max           最大值
     * @param currentPage   默认值
     */
    override fun showPagedChannelBottomIndicatorView(shouldVisible: Boolean, max: Int, currentPage: Int) {
        // initData runs before the visibility change, so the indicator holds the new page count
        // when it appears.
        binding.ciChannelsIndicator.initData(max, currentPage)
        binding.ciChannelsIndicator.visibility = if (shouldVisible) View.VISIBLE else View.GONE
    }

    override fun showChannelListModeView(device: Device?, channelItemList: MutableList<ChannelItem>) {
        binding.pgChannelGrid.visibility = View.GONE
        binding.ciChannelsIndicator.visibility = View.GONE
        binding.rvChannelList.visibility = View.VISIBLE

        binding.ivChannelShowMode.setImageResource(R.drawable.play_device_selector_mode_list)
        // Passing SHOW_MODE_CHANNEL_GRID gives the title the unchecked colour, as in grid mode.
        showCurrentDeviceName(SHOW_MODE_CHANNEL_GRID, device?.deviceName ?: "")

        showChannelListView(channelItemList)
    }

    private fun initChannelListAdapter(dataList: MutableList<ChannelItem>) {
        mChannelListAdapter = ChannelListAdapter(dataList)
        // A tap on a list row always quick-plays that channel; this adapter is given no selection
        // listener.
        mChannelListAdapter?.setOnItemClickListener { _, _, position ->
            mChannelListAdapter?.getItem(position)?.channel?.let {
                quickPlayChannel(it)
            }
        }
        binding.rvChannelList.layoutManager = LinearLayoutManager(this)
        binding.rvChannelList.setHasFixedSize(true)
        binding.rvChannelList.adapter = mChannelListAdapter
    }

    override fun showChannelListView(list: MutableList<ChannelItem>) {
        if (mChannelListAdapter == null) {
            initChannelListAdapter(list)
        } else {
            mChannelListAdapter?.setNewData(list)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCurrentDeviceName(@ShowMode mode: Int, deviceName: String?) {
        // The colour is set before the null check, so a null name still updates the colour but
        // keeps the old text.
        binding.tvCurrentDevice.setTextColor(binding.tvCurrentDevice.resources.getColor(
            if (mode == SHOW_MODE_DEVICE_LIST) R.color.play_select_device_text_checked else R.color.play_select_device_text_unchecked
        ))

        if (deviceName == null) return
        // 长度大于20，取前6位
        if (deviceName.length > 20) {
            val newDeviceName = deviceName.substring(0, 6)
            binding.tvCurrentDevice.text = "$newDeviceName.."
        } else {
            binding.tvCurrentDevice.text = deviceName
        }
    }

    override fun onChannelSelected(channel: SubChannel): Boolean {
        // Unlike checkIfAllowOperation, a channel whose device cannot be found passes these checks
        // here. Returns false whenever the channel is not added.
        if (isFromPlayback) {
            val device = DeviceManager.getDevice(channel.cid)
            if (device != null) {
                if (mIsPicMode && device.isIotDevice()) {
                    showMessage(R.string.key_can_no_pic_play)
                    return false
                }
                if (!channel.subDevicePermissionInfo.allowPlayback()) {
                    showMessage(R.string.sdk_err_share_no_permission)
                    return false
                }
            }
        }

        // From playback with 4 already selected, a fifth channel is refused and the toast reports
        // 4; elsewhere the cap is 64.
        val checkTemp = if (isFromPlayback) 4 else 64
        if (selectedChannelList.size < checkTemp) {
            selectedChannelList.add(channel)
            showSelectChannelNumView(selectedChannelList.size)
        } else {
            showExceedNumLimitTip(checkTemp)
            return false
        }
        return true
    }

    override fun onChannelUnselected(channel: SubChannel) {
        // Removes the first equal element and refreshes the count on the confirm button.
        selectedChannelList.remove(channel)
        showSelectChannelNumView(selectedChannelList.size)
    }

    override fun showExceedNumLimitTip(limitNum: Int) {
        val curTime = System.currentTimeMillis()
        // A second call 800 ms after a shown toast is dropped, while one 1200 ms later is shown;
        // limitNum is inserted into the R.string.max_32 format.
        if (curTime - mLastExceedLimitTipTime > 1000L) {
            mLastExceedLimitTipTime = curTime
            val toastContent = String.format(getString(R.string.max_32), limitNum.toString())
            ToastUtils.showS(toastContent)
        }
    }

    override fun showSelectChannelModeView(
        @ShowMode mode: Int, device: Device?, channelItemList: MutableList<ChannelItem>
    ) {
        // Hides device search, the device list and add-device, then shows the grid for
        // SHOW_MODE_CHANNEL_GRID and the list for any other value.
        binding.svDevice.visibility = View.GONE
        binding.rvDeviceList.visibility = View.GONE
        //设置搜索和新增设备消失
        binding.ivAddDevice.visibility = View.GONE
        binding.tvCurrentDevice.setTextColor(resources.getColor(R.color.play_select_device_text_unchecked))
        if (mode == SHOW_MODE_CHANNEL_GRID) {
            showChannelGridModeView(device, channelItemList)
        } else {
            showChannelListModeView(device, channelItemList)
        }
    }

    inner class LoadDeviceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.i("BroadcastReceiver onReceive")
            // Ignores broadcasts once finishing; otherwise it re-reads the full device list from
            // DeviceManager and passes it on.
            if (isFinishing) return
            p.applyDeviceListChange(DeviceManager.getDeviceList())
        }
    }

    override fun createPresenter(): SelectChannelPresenter {
        return SelectChannelPresenter(SelectChannelModel(), this)
    }

}
