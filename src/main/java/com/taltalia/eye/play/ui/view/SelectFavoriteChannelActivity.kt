/*
 * Shows a panel that lets the user browse favorites and channels and pick channels, then hands the
 * chosen channels back to the calling screen as a result Intent. Intent extras set the choice
 * mode, the playback and picture flags and any preselected channels before the presenter p is
 * initialised. The presenter then drives the screen through the View callbacks, which switch
 * between the favorite list and the channel list. The selection builds up in selectedChannelList
 * through the OnChannelSelectListener callbacks. A result leaves as a ChannelCard list under
 * "selectedDevices", either from a single-channel quick preview or from the presenter's
 * backToPreview. The window is resized whenever it is attached or rotated.
 */
package com.taltalia.eye.play.ui.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionInflater
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.taltalia.common.base.logE
import com.taltalia.common.base.setClickEvent
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.common.DeviceManagerHelper
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.play.R
import com.taltalia.eye.play.common.PlayVariate
import com.taltalia.eye.play.databinding.PlayActivitySelectFavoriteChannelBinding
import com.taltalia.eye.play.entity.pagedchannelgrid.ChannelItem
import com.taltalia.eye.play.ui.adapter.ChannelListAdapter
import com.taltalia.eye.play.ui.adapter.FavoriteListAdapter
import com.taltalia.eye.play.ui.contract.SelectFavoriteChannelContract
import com.taltalia.eye.play.ui.model.SelectFavoriteChannelModel
import com.taltalia.eye.play.ui.presenter.SelectFavoriteChannelPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.Favorites
import com.taltalia.eye.publico.entity.FavoritesChannel
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.helper.FavoritesHelper
import com.taltalia.eye.publico.listener.OnChannelSelectListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.BarUtils
import com.taltalia.eye.publico.util.ScreenUtils
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.qvlib.util.LogUtil

class SelectFavoriteChannelActivity : BaseActivity<PlayActivitySelectFavoriteChannelBinding, SelectFavoriteChannelPresenter>(),
    SelectFavoriteChannelContract.View, OnChannelSelectListener {

    /**
     * Whenever a broadcast arrives, it pushes DeviceManager's current device list into the
     * presenter through the same applyDeviceListChange path used after a query.
     */
    inner class LoadDeviceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.i("BroadcastReceiver onReceive")
            // The activity may already be closing after finishAfterTransition, so the update is
            // dropped.
            if (isFinishing) {
                return
            }
            p.applyDeviceListChange(DeviceManager.getDeviceList())
        }
    }

    /**
     * Filled by the ARouter inject method of the companion Autowired class, which looks up
     * MainService by type.
     */
    @Autowired
    @JvmField
    var mainService: MainService? = null

    //view
    private var mLastExceedLimitTipTime: Long = 0L

    //device data
    private lateinit var choiceMode: ChoiceMode
    private var isFromPlayback = false
    private var isForAlarm = false
    private var checkZeroChannel = false
    /**
     * Channels decoded from the "selectDevs" ChannelCard extra; this stays null when the extra is
     * absent or when the screen was opened for an alarm.
     */
    private var mIntentChannelList: List<SubChannel>? = null
    private var mIsPicMode = false

    private var mFavoriteListAdapter: FavoriteListAdapter? = null
    private var mChannelListAdapter: ChannelListAdapter? = null

    /**
     * Working selection that backToPlay returns; onChannelSelected caps it at 4 entries for
     * playback and 64 otherwise, and single mode starts it empty.
     */
    private val selectedChannelList: MutableList<SubChannel> = ArrayList()

    override fun getViewBinding(): PlayActivitySelectFavoriteChannelBinding =
        PlayActivitySelectFavoriteChannelBinding.inflate(layoutInflater)

    override fun createPresenter(): SelectFavoriteChannelPresenter =
        SelectFavoriteChannelPresenter(SelectFavoriteChannelModel(), this)

    public override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let { e ->
            if (e.action == MotionEvent.ACTION_DOWN) {
                // A press outside the window closes the panel with its exit transition and
                // consumes the event, so a tap on the dimmed area behaves like the close button.
                if (isOutOfBounds(this, e)) {
                    finishAfterTransition()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The window counts as touched outside only past the touch slop, for example with a slop of 8
     * and a width of 540, x = -5 is inside but x = -10 or x = 549 is outside.
     */
    private fun isOutOfBounds(context: Activity, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = context.window.decorView
        return x < -slop
                || y < -slop
                || x > decorView.width + slop
                || y > decorView.height + slop
    }

    override fun initActivityOrientation() {
        // Pad mode locks the screen to user landscape on every API level except 26, where
        // orientation stays unspecified.
        requestedOrientation = if (AppVariate.isPadMode && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun setListener() {
        setClickEvent(binding.ivClose, binding.tvCurrentFavorite, binding.ivAddDevice) {
            when (it.id) {
                R.id.iv_close -> finishAfterTransition()
                R.id.tv_current_favorite -> p.switchSelectMode()
                R.id.iv_add_device -> showAddFavoriteDialog()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        getIntentData()
        // getIntentData has to run first because checkZeroChannel, which is passed here, is read
        // from the intent.
        p.initData(PlayVariate.getPlayWindow(),PlayVariate.getVideoPlayer(),checkZeroChannel)
    }

    override fun processLogic() {
        p.queryDeviceList(true)
    }

    override fun onResume() {
        super.onResume()
        // The panel background is set again on every resume, not only once at creation.
        binding.deviceLlSelectChannelParent.setBackgroundColor(resources.getColor(R.color.public_bg_color))
    }

    private fun getIntentData() {
        val intent = intent
        // Without extras every flag keeps its default of false and the selection stays empty in
        // single mode.
        if (intent == null || intent.extras == null) {
            choiceMode = ChoiceMode.SINGLE
            return
        }

        //获取传入参数
        choiceMode = (intent.extras?.getSerializable("choiceMode") as? ChoiceMode) ?: ChoiceMode.SINGLE
        isFromPlayback = intent.getBooleanExtra("isFromPlayback", false)
        isForAlarm = intent.getBooleanExtra("isFromAlarm", false)
        checkZeroChannel = intent.getBooleanExtra("checkZeroChannelAbility", false)
        mIsPicMode = intent.getBooleanExtra("isPicMode", false)
        // Alarm callers never get a preselection, even if "selectDevs" is present.
        if (!isForAlarm) {
            val channelCards = intent.getParcelableArrayListExtra<ChannelCard>("selectDevs")
            if (null != channelCards) {
                mIntentChannelList = DeviceManager.getSubChannelListFromChannelCardList(channelCards)
            }
            initSelectedChannelList()
        }
        // Single mode always starts with an empty selection, whatever channels were passed in.
        if (choiceMode == ChoiceMode.SINGLE) {
            selectedChannelList.clear()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //动画与位置
        adjustDialogLayout()
    }

    /**
     * 显示添加收藏夹弹窗
     */
    override fun showAddFavoriteDialog() {
        // The name is trimmed and limited to 60 bytes, and the "[<>]" regex is passed as the input
        // filter. The positive button returns before dismiss when the name is rejected, so the
        // dialog stays open for another try.
        val dialog = MyDialog2(mContext).apply {
            setTitle(R.string.input_name)
            setEditHintText(R.string.input_name)
            setEditTrim(true)
            setEtInputMaxBytes(60)
            setEtInputFilterRegex("[<>]")
            setPositiveClickListener(R.string.ok) {
                val inputString = editText
                if (TextUtils.isEmpty(inputString)) {
                    showMessage(R.string.favorite_empty)
                    return@setPositiveClickListener
                }
                // Names are compared as exact keys of the presenter's mFavoriteMap.
                if (p.mFavoriteMap.containsKey(inputString)) {
                    showMessage(R.string.favorite_exists)
                    return@setPositiveClickListener
                }
                p.addFavorite(inputString)
                dismiss()
            }
            setNegativeClickListener(R.string.cancel) {
                dismiss()
            }
        }
        dialog.show()
    }

    override fun showDeleteFavoriteChannelDialog(favoriteChannel: FavoritesChannel) {
        // The favorite channel is deleted only after the user confirms.
        MyDialog2.Builder.ShowCommonDialog(this, R.string.is_cancel_collect) {
            p.deleteFavoriteChannel(favoriteChannel)
        }
    }

    /**
     * 初始化选中的通道
     */
    private fun initSelectedChannelList() {
        selectedChannelList.clear()
        // In multi-choice modes the intent channels are copied in. A null list is only logged and
        // leaves the selection empty.
        if (choiceMode != ChoiceMode.SINGLE) {
            if (mIntentChannelList == null) {
                logE("mIntentChannelList is null!")
            } else {
                selectedChannelList += mIntentChannelList!!
            }
        }
    }

    /**
     * 处理横竖屏切换,并决定弹窗位置
     */
    private fun adjustDialogLayout() {
        val decorView = window.decorView
        // The cast and updateViewLayout need the decor view to be attached to the window manager,
        // which is why this runs from onAttachedToWindow and onConfigurationChanged. For a
        // 1080x2340 portrait screen the panel is 1080 wide, 1170 high and anchored bottom-start.
        // In landscape at 2340x1080 it is 1170 wide and 1080 high, less the status bar height in
        // pad mode.
        val lp = decorView.layoutParams as WindowManager.LayoutParams
        val transitionID: Int
        if (ScreenUtils.isPortrait(this)) {
            lp.gravity = Gravity.START or Gravity.BOTTOM
            lp.width = ScreenUtils.getScreenWidth(this)
            lp.height = ScreenUtils.getScreenHeight(this) * 1 / 2
            lp.x = 1
            lp.y = 1
            transitionID = R.transition.common_transition_bottom2top
        } else {
            lp.gravity = Gravity.START or Gravity.BOTTOM
            lp.height = if (AppVariate.isPadMode) {
                ScreenUtils.getScreenHeight(this) - BarUtils.getStatusBarHeight()
            } else {
                ScreenUtils.getScreenHeight(this)
            }
            lp.width = ScreenUtils.getScreenWidth(this) * 1 / 2
            lp.x = 1
            lp.y = 1
            transitionID = R.transition.common_transition_start2end
        }
        windowManager.updateViewLayout(decorView, lp)
        // The same inflated transition is used for both enter and return, so opening and
        // finishAfterTransition share one animation.
        val slide = TransitionInflater.from(this).inflateTransition(transitionID)
        window.enterTransition = slide
        window.returnTransition = slide
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation swaps between the bottom-half and the side-half layouts.
        adjustDialogLayout()
    }

    /**
     * 返回给播放界面
     */
    private fun backToPlay(resultCode: Int) {
        LogUtil.i("selectedChannelList.size=" + selectedChannelList.size)
        val data = Intent()
        // The result is built from selectedChannelList, so callers must fill that list first, as
        // quickPreviewChannel does.
        val channelCards = DeviceManagerHelper.convertToChanelCardList(selectedChannelList)
        data.putParcelableArrayListExtra("selectedDevices", channelCards as ArrayList<ChannelCard>)
        setResult(resultCode, data)
        finishAfterTransition()
    }

    private fun quickPreviewChannel(channel: SubChannel) {
        // Any earlier multi-selection is dropped and only the tapped channel goes back, with
        // result code 201.
        selectedChannelList.clear()
        selectedChannelList.add(channel)
        backToPlay(201)
    }

    override fun showCurrentFavoriteName(favoriteName: String?) {
        binding.tvCurrentFavorite.text = favoriteName
    }

    override fun backToPreview(resultCode: Int, channelList: List<SubChannel>) {
        LogUtil.i("selectedChannelList.size=" + channelList.size)
        // Only result code 200 warns about the cap. For example, 70 channels with 200 show the
        // message and return the first 64, while 70 with 201 return 64 silently. An empty list
        // returns an empty extra.
        if (channelList.size > 64 && resultCode == 200) {
            showMessage(R.string.max_preview_channel_num)
        }
        val size = channelList.size.coerceAtMost(64)
        val cardList = ArrayList<ChannelCard>(size)
        if (size > 0) {
            for (i in 0 until size) {
                cardList.add(ChannelCard(channelList[i]))
            }
        }
        val data = Intent()
        data.putParcelableArrayListExtra("selectedDevices", cardList)
        setResult(resultCode, data)
        finishAfterTransition()
    }

    override fun showSelectFavoriteModeView(favorite: Favorites?, favoriteInfoList: List<Favorites>) {
        binding.apply {
            // Favorite mode shows the favorite list, shows the add button and colors the header as
            // checked. Channel mode reverses all three.
            rvChannelList.visibility = View.GONE
            rvDeviceList.visibility = View.VISIBLE
            ivAddDevice.visibility = View.VISIBLE
            tvCurrentFavorite.setTextColor(resources.getColor(R.color.play_select_device_text_checked))
        }
        showFavoriteListView(favoriteInfoList)
    }

    override fun showSelectChannelModeView(favorite: Favorites?, channelList: MutableList<ChannelItem>?) {
        binding.apply {
            rvDeviceList.visibility = View.GONE
            ivAddDevice.visibility = View.GONE
            rvChannelList.visibility = View.VISIBLE
            tvCurrentFavorite.setTextColor(resources.getColor(R.color.play_select_device_text_unchecked))
        }
        showChannelListView(channelList)
    }

    /**
     * The queried list goes through the same applyDeviceListChange path as the broadcast receiver.
     */
    override fun showQueryDeviceListSucceedView(alDeviceList: List<Device>) {
        p.applyDeviceListChange(alDeviceList)
    }

    override fun showExceedNumLimitTip(max: Int) {
        val currentSystemTime = System.currentTimeMillis()
        // Calls within 1000 ms of the last toast are dropped without moving the timestamp. For
        // example, a toast at 5000 suppresses calls at 5800, but a call at 6001 shows a toast
        // again.
        if (currentSystemTime - mLastExceedLimitTipTime <= 1000) {
            return
        }
        mLastExceedLimitTipTime = currentSystemTime
        // The limit is formatted into the R.string.max_32 text, so the toast shows 4 or 64
        // depending on the caller.
        val tip = String.format(getString(R.string.max_32), max.toString())
        ToastUtils.showS(tip)
    }

    private fun initChannelListAdapter(channelItemList: MutableList<ChannelItem>?) {
        mChannelListAdapter = ChannelListAdapter(channelItemList).apply {
            //设置通道点击事件
            setOnItemClickListener { _, _, position ->
                val channelItem = getItem(position)
                // Tapping a channel returns it to the caller at once through quickPreviewChannel.
                // Items without a channel do nothing.
                channelItem?.channel?.let {
                    quickPreviewChannel(it)
                }
            }
            setOnItemLongClickListener { _, _, position ->
                val channelItem = getItem(position)
                channelItem?.favoritesChannel?.let {
                    showDeleteFavoriteChannelDialog(it)
                }
                // The long press is consumed even when the item has no favoritesChannel and no
                // dialog opens.
                true
            }
        }
        val layoutManager = LinearLayoutManager(this@SelectFavoriteChannelActivity)
        binding.rvChannelList.apply {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            adapter = mChannelListAdapter
        }
    }

    private fun initFavoriteListAdapter(favoriteInfoList: List<Favorites>) {
        mFavoriteListAdapter = FavoriteListAdapter(favoriteInfoList).apply {
            //设置通道点击事件
            setOnItemChildClickListener { _, view, position ->
                getItem(position)?.also {
                    // Child views are told apart by view id. Only the quick-preview and
                    // add-channel icons act, and other child clicks are ignored.
                    if (view.id == R.id.iv_quick_preview) {
                        p.quickPreviewFavorite(it)
                    } else if (view.id == R.id.iv_add_channel) {
                        p.addFavoriteChannel(it)
                    }
                }
            }
            //设置通道点击事件
            setOnItemClickListener { _, _, position ->
                getItem(position)?.also {
                    // Tapping a favorite row asks the presenter to switch to that favorite.
                    p.switchSelectFavorite(it)
                }
            }
            setOnItemLongClickListener { _, _, position ->
                getItem(position)?.also {
                    // Renaming or otherwise changing a favorite goes through FavoritesHelper with
                    // the presenter's mFavoriteMap and a FavoriteModifyCallback bound to this
                    // activity.
                    FavoritesHelper.getInstance().modifyFavorites(mContext, it, p.mFavoriteMap,
                        FavoriteModifyCallback(this@SelectFavoriteChannelActivity)
                    )
                }
                return@setOnItemLongClickListener true
            }
        }

        val layoutManager = LinearLayoutManager(this@SelectFavoriteChannelActivity)
        binding.rvDeviceList.apply {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            adapter = mFavoriteListAdapter
        }
    }

    /**
     * 刷新收藏夹列表数据
     * @param favoriteInfoList 收藏夹数据
     */
    override fun showFavoriteListView(favoriteInfoList: List<Favorites>) {
        // The adapter is built lazily on the first call, and later calls only replace its data, so
        // the listeners are set once.
        if (mFavoriteListAdapter == null) {
            initFavoriteListAdapter(favoriteInfoList)
        } else {
            mFavoriteListAdapter!!.setNewData(favoriteInfoList)
        }
    }

    /**
     * 刷新数据
     * @param channelItemList 通道数据
     */
    override fun showChannelListView(channelItemList: MutableList<ChannelItem>?) {
        // Same lazy-create-then-replace pattern as for the favorite list.
        if (mChannelListAdapter == null) {
            initChannelListAdapter(channelItemList)
        } else {
            mChannelListAdapter!!.setNewData(channelItemList)
        }
    }

    override fun onChannelSelected(subChannel: SubChannel): Boolean {
        // The playback checks apply only when DeviceManager knows the device. With an unknown cid
        // both checks are skipped and only the count limit applies.
        if (isFromPlayback) {
            val device = DeviceManager.getDevice(subChannel.cid)
            device?.let {
                // In picture mode, IoT devices are refused with a message and the channel is not
                // added.
                if (mIsPicMode && it.isIotDevice) {
                    showMessage(R.string.key_can_no_pic_play)
                    return false
                }
                if (!subChannel.subDevicePermissionInfo.allowPlayback()) {
                    showMessage(R.string.sdk_err_share_no_permission)
                    return false
                }
            }
        }
        // The cap is 4 for playback and 64 otherwise. For example, in playback with 4 channels
        // already chosen, a fifth returns false and shows the tip with 4.
        val maxSize = if (isFromPlayback) 4 else 64
        return if (selectedChannelList.size < maxSize) {
            selectedChannelList.add(subChannel)
            true
        } else {
            showExceedNumLimitTip(maxSize)
            false
        }
    }

    override fun onChannelUnselected(subChannel: SubChannel) {
        // remove drops only the first element equal to subChannel, and nothing happens if it is
        // absent.
        selectedChannelList.remove(subChannel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature must run before any content is added to the window, so it comes before
        // super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS) //启用转场动画
        super.onCreate(savedInstanceState)
    }

}
