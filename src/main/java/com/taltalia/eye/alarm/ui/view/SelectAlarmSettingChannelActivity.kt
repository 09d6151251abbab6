/*
 * Lists alarm-capable devices with their sub channels so the user can open the alarm settings of
 * one of them. After the presenter's device query succeeds, changeData rebuilds the groups from
 * DeviceManager, adding a generated alarm-in entry ahead of the regular channels where the device
 * qualifies. A channel tap checks the row's parent device and the share permission, then starts
 * AlarmSettingDetailActivity with the channel's card. The screen itself sets no result and keeps
 * no selection.
 */
package com.taltalia.eye.alarm.ui.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ExpandableListView
import android.widget.ExpandableListView.OnChildClickListener
import androidx.appcompat.widget.SearchView
import com.taltalia.common.base.logI
import com.taltalia.core.ui.adapter.DeviceExpandListAdapter
import com.taltalia.eye.alarm.R
import com.taltalia.eye.alarm.databinding.AlarmDeviceActivitySelectAlarmChannelBinding
import com.taltalia.eye.alarm.ui.contract.SelectChannelContract
import com.taltalia.eye.alarm.ui.model.SelectChannelModel
import com.taltalia.eye.alarm.ui.presenter.SelectChannelPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.entity.Child
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.qvlib.util.LogUtil

class SelectAlarmSettingChannelActivity :
    TitlebarBaseActivity<AlarmDeviceActivitySelectAlarmChannelBinding, SelectChannelPresenter>(),
    SelectChannelContract.View {

    /**
     * Created in setListener in single-choice mode with a right arrow on rows; changeData and the
     * search filter both use it.
     */
    private lateinit var mAdapter: DeviceExpandListAdapter
    private var mLastExceedLimitTipTime: Long = 0
    private val groupList: MutableList<Group> = ArrayList()

    /**
     * Rebuilds groupList on each call. Devices that are HsCloud or report alarm-in support get one
     * extra child first, so a device with 3 channels and alarm-in shows 4 rows, with the alarm-in
     * row at the top. Rows get no select listener, since a tap opens settings instead of
     * collecting picks.
     */
    private fun changeData() {
        var group: Group
        var child: Child
        val newDevList = DeviceManager.getSupportAlarmDeviceList()
        groupList.clear()
        for (device in newDevList) {
            if (device != null) {
                group = Group(device)
                val channelList = DeviceManager.getSubChannelList(
                    device.cid
                )
                if (device.isHsCloudDevice || device.deviceAbility.isSupportAlarmIn) {
                    val channel = device.generateAlarmInSubChannel()
                    child = Child(channel)
                    child.addParent(group)
                    group.addChildItem(child)
                }
                for (channel in channelList) {
                    child = Child(channel)
                    child.addParent(group)
                    group.addChildItem(child)
                }
                groupList.add(group)
            }
        }
        mAdapter.updateGroups(groupList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.alarm_settings))
    }

    override fun processLogic() {
        p.queryDeviceList(true)
    }

    override fun setListener() {
        mAdapter = DeviceExpandListAdapter(this, 20, ChoiceMode.SINGLE, 0)
        mAdapter.setShowRightArrow(true)
        binding.deviceElvChannelList.setAdapter(mAdapter)
        binding.deviceElvChannelList.setOnChildClickListener(onChildClickListener)
        // keep only the newly expanded group open
        binding.deviceElvChannelList.setOnGroupExpandListener { groupPosition: Int ->
            val count = mAdapter.groupCount
            if (count > 0) {
                // Expanding group 1 of 3 collapses groups 0 and 2.
                for (i in 0 until count) {
                    if (groupPosition != i) {
                        binding.deviceElvChannelList.collapseGroup(i)
                    }
                }
            }
        }
        binding.svDevice.setOnClickListener {
            // Opens the search field when its iconified form is tapped.
            if (binding.svDevice.isIconified) {
                binding.svDevice.isIconified = false
            }
        }
        binding.svDevice.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                logI("onQueryTextSubmit: $query")
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                logI("onQueryTextChange: $newText")
                // Each change refilters the adapter with the raw text; submit returns false and
                // filters nothing itself.
                mAdapter.setFilterInfo(newText)
                return true
            }
        })
    }

    override fun showExceedNumLimitTip(maxCount: Int) {
        val currentTime = System.currentTimeMillis()
        // Uses the same 1000 ms toast throttle as the message channel picker: a second call within
        // one second of the last shown tip is dropped.
        if (currentTime - mLastExceedLimitTipTime <= 1000) return
        mLastExceedLimitTipTime = currentTime
        val text = String.format(getString(R.string.max_32), "$maxCount")
        ToastUtils.showS(text)
    }

    override fun showQueryDeviceListSucceedView(deviceList: List<Device>) {
        // Ignores the passed list and rebuilds from DeviceManager; the rebuild is skipped while
        // the activity is finishing.
        if (!isFinishing) {
            changeData()
        }
    }

    override fun showSelectChannelNumView(num: Int) {}

    override fun createPresenter(): SelectChannelPresenter {
        return SelectChannelPresenter(SelectChannelModel(), this)
    }

    override fun getViewBinding(): AlarmDeviceActivitySelectAlarmChannelBinding {
        return AlarmDeviceActivitySelectAlarmChannelBinding.inflate(inflater)
    }

    private val onChildClickListener =
        OnChildClickListener { parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long ->
            val child = mAdapter.getChild(groupPosition, childPosition)
            // A row without a parent device is logged and ignored.
            if (child.parentDevice == null) {
                LogUtil.e("parent data error ")
                return@OnChildClickListener false
            }
            val subChannel = child.subChannel
            // Channels shared without alarm permission show the no-permission message and open
            // nothing.
            if (!subChannel.subDevicePermissionInfo.allowAlarm()) {
                showMessage(R.string.sdk_err_share_no_permission)
                return@OnChildClickListener false
            }

            val intent = Intent(mContext, AlarmSettingDetailActivity::class.java)
            val channelCard = subChannel.convertChannelCard()
            // The cast makes putExtra store the card as a Parcelable under "channel_card" for
            // AlarmSettingDetailActivity.
            intent.putExtra("channel_card", channelCard as Parcelable)
            startActivity(intent)

            // Returns false on every path, leaving the click to the list's default handling.
            false
        }
}
