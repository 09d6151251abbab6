/*
 * Lets the user choose what the app shows at startup: the last channels, a favorites group, one
 * device, or nothing. The choice is saved through SpUtil as "type&group:id&device:id", with the
 * type from 0 to 3. initView parses the saved value, highlights the matching row, and builds the
 * device list and group map before it restores the trailing names. Picking a group or device in
 * the shared popup, or tapping the other two rows, saves the string again. It then calls
 * selectDevice, which turns the choice into the preview channel and audio maps that SpUtil holds.
 */
package com.taltalia.eye.setting.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Checkable

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.logD
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.database.AppDatabase
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.PopDeviceViewBinding
import com.taltalia.eye.setting.databinding.SettingActivityStartupBinding
import com.taltalia.eye.setting.ui.adapter.DeviceAdapter
import com.taltalia.eye.setting.ui.model.DeviceInfo

class StartUpSettingActivity : TitlebarBaseActivity<SettingActivityStartupBinding, IPresenter>() {
    var deviceAdapter: DeviceAdapter? = null
    var deviceViewBinding: PopDeviceViewBinding? = null
    /**
     * Set only when the saved group or device still exists locally, so setDeviceEndName keeps or
     * drops the saved entry from these flags.
     */
    private var isContainCurrentCollect = false
    private var isContainCurrentDevice = false
    var loadingDialog: Dialog? = null
    /**
     * The saved value split on "&": index 0 is the type, index 1 is "group:id" and index 2 is
     * "device:id". It is assigned in initView before any method reads it.
     */
    private lateinit var mode: List<String>
    /**
     * 0 is last channels, 1 is a favorites group, 2 is one device and 3 is disabled, matching the
     * rows highlighted in initView.
     */
    var startUpType = 0
    var collectEndName = ""
    var deviceEndName = ""
    private var sDeviceList: ArrayList<DeviceInfo> = ArrayList()
    /**
     * Keyed by group name, so two groups with the same name leave only the one processed last.
     */
    private var sCollectMap: MutableMap<String, DeviceInfo> = mutableMapOf()
    // 1:收藏组  2:设备
    var type = 1
    /**
     * Shared by both popup contents; the current value of type, not the clicked item, decides
     * which row and which saved field change.
     */
    private val itemClickListener = object : DeviceAdapter.OnItemClickListener {
        override fun onClick(value: String, cId: String) {
            if (type == 1) {
                startUpType = type
                binding.tvPlayCollect.setNameColor(R.color.blue_tony)
                binding.tvPlayDevice.setNameColor(R.color.white)
                binding.tvDisabled.setNameColor(R.color.white)
                binding.tvLastChannel.setNameColor(R.color.white)

                //结尾显示
                collectEndName = "$value:$cId"
                binding.tvPlayCollect.setNameEnd(value)
                // The field not being changed is written back as it stands, so a device pick keeps
                // the saved group entry and the other way round.
                SpUtil.getInstance().startUpMode =
                    "$startUpType&${collectEndName}&$deviceEndName"
                SpUtil.getInstance().startupSettingType = binding.tvPlayCollect.name.toString()
                selectDevice(value, cId)
                // hide rather than dismiss, because setData keeps and shows this one dialog again.
                loadingDialog?.hide()
            }else if (type == 2) {
                startUpType = type
                binding.tvPlayDevice.setNameColor(R.color.blue_tony)
                binding.tvDisabled.setNameColor(R.color.white)
                binding.tvLastChannel.setNameColor(R.color.white)
                binding.tvPlayCollect.setNameColor(R.color.white)
                //结尾显示
                deviceEndName = "$value:$cId"
                binding.tvPlayDevice.setNameEnd(value)
                SpUtil.getInstance().startUpMode =
                    "$startUpType&${collectEndName}&$deviceEndName"
                SpUtil.getInstance().startupSettingType = binding.tvPlayDevice.name.toString()
                selectDevice(value, cId)
                loadingDialog?.hide()
            }
        }
    }
    /**
     * Reused by each selectDevice call and cleared first; the keys are window positions counted
     * from 0.
     */
    private val cardMap = HashMap<Int, ChannelCard>()
    private val videoMap = HashMap<Int, Boolean>()

    /**
     * Rebuilds the popup's device list from the devices whose deviceBindState is null, and marks
     * whether the saved device is among them.
     */
    private fun filterLocalDevice() {
        sDeviceList.clear()
        val deviceInfo = DeviceManager.getDeviceList()
        for (index in deviceInfo.indices) {
            val device = deviceInfo[index]
            if (device.deviceBindState == null) {
                sDeviceList.add(DeviceInfo(device.deviceName, device.cid, null))
                // The saved device entry is compared by its part after the first colon; for
                // example "Cam:x9" is matched against cid "x9".
                if (mode[2].contains(":")) {
                    if (device.cid == mode[2].split(":")[1]) {
                        isContainCurrentDevice = true
                    }
                }
            }
        }

    }

    /**
     *  获取收藏组中的设备
     */
    private fun getCollectDevice() {
        // For each favorite group, it attaches to each stored channel record whose favoritesId
        // matches the group, using the live sub channel of the device with the same cid. Records
        // with an empty cid, with no matching device, or with no sub channel are left out.
        sCollectMap.clear()
        val favoritesMap = AppDatabase.getAllFavoritesChannelByUserId()
        val favorites = AppDatabase.getAllFavorites()
        for (i in favorites.indices) {
            val favorite = favorites[i]
            for (index in favoritesMap.indices) {
                val fc = favoritesMap[index]

                if (favorite.id == fc.favoritesId) {
                    val cid = fc.uid
                    val deviceMap = DeviceManager.getDeviceList()
                    for (item in deviceMap) {
                        if (!TextUtils.isEmpty(cid) && cid == item?.cid) {
                            // This continue moves to the next device in the inner loop, so the
                            // record is added only if some device with this cid has the channel.
                            val subChannel = DeviceManager.getSubChannel(cid, fc.channelNo)?:continue
                            fc.channel = subChannel
                            favorite.favoriteChannelList.add(fc)
                            break
                        }

                    }

                }
            }
            // Groups are matched by name: the part of the saved entry before the first colon.
            if (mode[1].contains(":")) {
                if (favorite.favoritesName == mode[1].split(":")[0]) {
                    isContainCurrentCollect = true
                }
            }
            sCollectMap[favorite.favoritesName] = DeviceInfo(
                favorite.favoritesName,
                "",
                favorite.favoriteChannelList
            )
        }
    }

    /**
     * Converts startUpType into the channel and audio maps the preview screen reads at startup. s
     * is a group name and is used only for type 1; s1 is a device cid and is used only for type 2.
     */
    fun selectDevice(s: String?, s1: String?) {
        cardMap.clear()
        videoMap.clear()
        when(startUpType){
            1->{
                // Records whose channel is null are skipped, so positions are counted over the
                // remaining channels only; for example three records with one null give keys 0 and
                // 1.
                val larrayList = sCollectMap[s]?.favoriteList?.toMutableList()
                val favoriteChannels = mutableListOf<SubChannel>()
                larrayList?.run {
                    forEach {
                        if (it.channel != null) {
                            favoriteChannels.add(it.channel)
                        }
                    }
                    val size = favoriteChannels.size
                    if (size > 0) {
                        for (index in 0 until size) {
                            val favoriteItem = favoriteChannels[index]
                            val cardItem = ChannelCard(favoriteItem)
                            cardMap[index] = cardItem
                            videoMap[index] = false
                        }
                    }
                }
                SpUtil.getInstance().previewChannelMap = cardMap
                SpUtil.getInstance().needAudioMap = videoMap
            }
            2->{
                // An unknown cid leaves both maps empty, and the shared channelMap is then left as
                // it was.
                val sCard = DeviceManager.getDevice(s1)?.subChannelList
                if (sCard != null) {
                    // The shared channelMap in DeviceManager is replaced by this device's
                    // channels, each marked isStop = false, and the cards are then built from it.
                    DeviceManager.getInstance().channelMap.clear()
                    val size = sCard.size
                    for (index in 0 until size){
                        val card = sCard[index]
                        card.isStop = false
                        DeviceManager.getInstance().channelMap[index] = card
                    }

                    val channelMap = DeviceManager.getInstance().channelMap
                    val sortedKeys = channelMap.keys
                    sortedKeys.forEach {
                        val cardItem = ChannelCard(channelMap[it])
                        cardMap[it] = cardItem
                        videoMap[it] = false
                    }
                }
                SpUtil.getInstance().previewChannelMap = cardMap
                SpUtil.getInstance().needAudioMap = videoMap

            }
            // Last channels: the maps are taken from DeviceManager's last preview state instead of
            // being built here.
            0->{
                SpUtil.getInstance().previewChannelMap = DeviceManager.getInstance().lastCardMap
                SpUtil.getInstance().needAudioMap = DeviceManager.getInstance().lastConvertNeedAudioMap
            }else ->{
                // Reached for type 3 (disabled), so startup gets empty maps.
                SpUtil.getInstance().previewChannelMap = HashMap<Int, ChannelCard>()
                SpUtil.getInstance().needAudioMap = HashMap<Int, Boolean>()
                }
    }
        // Set for every type, including disabled.
        SpUtil.getInstance().currentWindowNum = 4
        SpUtil.getInstance().isStopAll = false
    }

    private fun setData(deviceList: List<DeviceInfo>, title: String) {
        // The first call builds the popup and its dialog. Later calls only swap the title and the
        // data, so the adapter and the listener stay the same.
        if (deviceAdapter == null) {
            deviceViewBinding = PopDeviceViewBinding.inflate(LayoutInflater.from(mContext), null, false)

            deviceViewBinding?.run {
                tvTitle.text = title
                tvTitle.text = title
                deviceAdapter = DeviceAdapter(deviceList, itemClickListener)
                rlView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val decoration = DividerItemDecoration(this@StartUpSettingActivity, DividerItemDecoration.VERTICAL)
                decoration.setDrawable(resources.getDrawable(R.drawable.divider_recyclerview))
                rlView.addItemDecoration(decoration)
                rlView.adapter = deviceAdapter
                rlView.adapter
                loadingDialog = Dialog(context, R.style.NormalDialogStyle)
                loadingDialog?.setContentView(root)
                loadingDialog?.setCancelable(true)
                loadingDialog?.setCanceledOnTouchOutside(true)
                val window = loadingDialog?.window
                // Assumes the dialog has a window; this !! throws if it does not.
                val layoutParams = window!!.attributes
                val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                // The width is three quarters of the screen, for example 810 px on a screen 1080
                // px wide. The height is a fixed 1000 px.
                layoutParams.width = (0.75 * metrics.widthPixels).toInt()
                layoutParams.height = 1000
                layoutParams.gravity = Gravity.CENTER
                window.attributes = layoutParams
                loadingDialog?.show()
            }
        }else{
            // The type decides which list was passed in, so one dialog serves both the groups and
            // the devices.
            deviceViewBinding?.tvTitle?.text = title
            deviceAdapter?.notifyData(deviceList)
            loadingDialog?.show()
        }
    }

    private fun setDeviceEndName() {
        // The saved entries keep their ":cid", so a later save writes them back whole.
        collectEndName = if (isContainCurrentCollect) mode[1] else ""
        // A device saved but no longer found is blanked here, and the next save drops it from the
        // stored string.
        deviceEndName = if (isContainCurrentDevice) mode[2] else ""
        binding.tvPlayCollect.setNameEnd(setEndName(isContainCurrentCollect, 1))
        binding.tvPlayDevice.setNameEnd(setEndName(isContainCurrentDevice, 2))
    }

    /**
     * Returns the display name before the first colon of mode[index], for example "Home:abc" gives
     * "Home". It returns "" when the entry is not current or has no colon.
     */
    private fun setEndName(isContainCurrent: Boolean, index: Int): String {
        return if (isContainCurrent) {
            if (mode[index].contains(":")) {
                mode[index].split(":")[0]
            } else {
                ""
            }
        } else {
            ""
        }
    }
    /**
     * Type 1 shows the favorite groups and any other value shows the devices; type must be set
     * before this call.
     */
    fun showVerificationCodeDialog(title: String) {
        if (type == 1) {
            setData(sCollectMap.values.toList(), title)
        } else {
            setData(sDeviceList, title)
        }
    }

    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A default with no colons, used when nothing has been saved yet, so neither the group nor
        // the device is marked current.
        mode = mutableListOf("", "&", "", "&", "")
        setTitlebar(getString(R.string.key_config_launch_set))
        val mode = SpUtil.getInstance().startUpMode
        if (mode.contains("&")) {
            this.mode = mode.split("&")
            // The first field must parse as an Int, or toInt throws. A number outside 0 to 3
            // highlights no row.
            when (this.mode[0].toInt()) {
                0 -> {
                    binding.tvLastChannel.setNameColor(R.color.blue_tony)
                }

                1 -> {
                    binding.tvPlayCollect.setNameColor(R.color.blue_tony)
                }

                2 -> {
                    binding.tvPlayDevice.setNameColor(R.color.blue_tony)
                }

                3 -> {
                    binding.tvDisabled.setNameColor(R.color.blue_tony)
                }
            }
        } else {
            // When no "&" is found, the disabled row is highlighted but mode keeps its default.
            binding.tvDisabled.setNameColor(R.color.blue_tony)
        }
        // The order matters: both loaders set the flags that setDeviceEndName reads.
        filterLocalDevice()
        getCollectDevice()
        setDeviceEndName()



    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the popup dialog, which may still be showing.
        loadingDialog?.dismiss()
    }

    override fun setListener() {
        // This row and the disabled row save at once. The group and device rows only open the
        // popup, and saving happens in itemClickListener.
        binding.tvLastChannel.singleClick {
            binding.tvLastChannel.setNameColor(R.color.blue_tony)
            binding.tvPlayCollect.setNameColor(R.color.white)
            binding.tvPlayDevice.setNameColor(R.color.white)
            binding.tvDisabled.setNameColor(R.color.white)
            startUpType = 0
            // The saved group and device entries are kept, so choosing one of them later still
            // shows its last name.
            SpUtil.getInstance().startUpMode =
                "$startUpType&${collectEndName}&$deviceEndName"
            selectDevice(null, null)
            SpUtil.getInstance().startupSettingType = binding.tvLastChannel.name.toString()
        }
        binding.tvPlayCollect.singleClick {
            type = 1
            val title = getString(R.string.key_config_play_favorite_group)
            showVerificationCodeDialog(title)
        }
        binding.tvPlayDevice.singleClick {
            type = 2
            val title = getString(R.string.key_config_play_device)
            showVerificationCodeDialog(title)
        }
        binding.tvDisabled.singleClick {
            binding.tvDisabled.setNameColor(R.color.blue_tony)
            binding.tvLastChannel.setNameColor(R.color.white)
            binding.tvPlayCollect.setNameColor(R.color.white)
            binding.tvPlayDevice.setNameColor(R.color.white)
            startUpType = 3
            SpUtil.getInstance().startUpMode =
                "$startUpType&${collectEndName}&$deviceEndName"
            selectDevice(null, null)
            SpUtil.getInstance().startupSettingType = binding.tvDisabled.name.toString()
        }
    }

    override fun getViewBinding(): SettingActivityStartupBinding {
        return SettingActivityStartupBinding.inflate(layoutInflater)
    }

    /**
     * Ignores clicks that follow the last accepted click within [time] ms (checkable views always pass).
     */
    private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
        setOnClickListener {
            val lastTime = (getTag(com.taltalia.common.R.id.common_record_time) as? Long) ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val interval = currentTimeMillis - lastTime
            // A click counts only if more than the limit has passed since the last accepted one.
            // With the default 800 ms, clicks at 1000 and 1500 ms keep only the first, since 500 ≤
            // 800. The first click ever finds no tag, reads 0 and always passes.
            if (interval <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
            } else {
                // Only accepted clicks update the stored time; filtered clicks leave it unchanged.
                setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                block(this)
            }
        }
    }

}
