/*
 * Lets the user pick an alarm-capable device or one of its channels, and hands the choice back to
 * the caller as an AlarmMsgFilter under result code 201. Launch extras set the choice mode, the
 * playback flag and any preselected channels. When the presenter's device query succeeds, the
 * expandable list is rebuilt from DeviceManager. Each channel row reports checks back through
 * OnChannelSelectListener, which maintains selectedChannelList, so that list must be filled before
 * refreshData marks rows checked. In single mode, a channel tap or a tap on a non-HsCloud device
 * header closes the screen at once.
 */
package com.taltalia.eye.alarm.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ExpandableListView.OnChildClickListener
import android.widget.ExpandableListView.OnGroupClickListener
import androidx.appcompat.widget.SearchView
import com.taltalia.common.base.logI
import com.taltalia.core.ui.adapter.DeviceExpandListAdapter
import com.taltalia.eye.alarm.R
import com.taltalia.eye.alarm.databinding.AlarmDeviceActivitySelectAlarmChannelBinding
import com.taltalia.eye.alarm.entity.AlarmMsgFilter
import com.taltalia.eye.alarm.ui.contract.SelectChannelContract
import com.taltalia.eye.alarm.ui.model.SelectChannelModel
import com.taltalia.eye.alarm.ui.presenter.SelectChannelPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.entity.Child
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.entity.subDevices.SubDevice
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.listener.OnChannelSelectListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.ToastUtils

class SelectAlarmMsgChannelActivity :
    TitlebarBaseActivity<AlarmDeviceActivitySelectAlarmChannelBinding, SelectChannelPresenter>(),
    SelectChannelContract.View, OnChannelSelectListener {

    /**
     * Built in setListener with the choiceMode read from the intent; refreshData and the search
     * filter need it to exist first.
     */
    private lateinit var mAdapter: DeviceExpandListAdapter
    /**
     * Time in ms of the last over-limit toast that was shown; the starting value of 0 lets the
     * first tip show at once.
     */
    private var mLastExceedLimitTipTime: Long = 0
    /**
     * Channels passed in under "selectDevs", which are copied into selectedChannelList as the
     * initial picks.
     */
    private var mIntentChannelList: List<SubChannel>? = null
    private val groupList: MutableList<Group> = ArrayList()
    private var choiceMode: ChoiceMode? = null
    private var isForAlarm = false
    /**
     * Current picks. refreshData compares against this list with equals to mark rows checked; the
     * list is changed by the listener callbacks, by the intent copy and by the clears in this
     * class.
     */
    private val selectedChannelList: MutableList<SubChannel> = ArrayList()
    private var isForPlayback = false

    /**
     * Rebuilds the rows so their checks match selectedChannelList, then reports the pick count.
     */
    private fun applyDataChange() {
        refreshData()
        showSelectChannelNumView(selectedChannelList.size)
    }

    private fun dealSelectChannel() {
        val intent = Intent()
        val bundle = Bundle()
        // Takes the first entry of selectedChannelList as the chosen channel, and uses its cid to
        // look up the owning device.
        val subDevice: SubDevice = selectedChannelList[0]
        val device = DeviceManager.getDevice(subDevice.cid)
        if (device == null) {
            // The channel's device is no longer known to DeviceManager. No result is set and the
            // activity stays open, with the pick cleared so the channel can be tapped again.
            showResult(-4)
            selectedChannelList.clear()
            applyDataChange()
            return
        }
        val alarmMsgFilter = AlarmMsgFilter()
        alarmMsgFilter.setFilterCloudType(device.cloudType)
        alarmMsgFilter.setDeviceId(subDevice.cid)
        alarmMsgFilter.setNodeName(subDevice.name)
        alarmMsgFilter.setChannelNo(subDevice.id)
        bundle.putParcelable("alarmMsgFilter", alarmMsgFilter)
        intent.putExtras(bundle)
        // Returns the filter under result code 201 and key "alarmMsgFilter", the same as
        // dealSelectDevice; here the channel number narrows the filter to this one channel.
        setResult(201, intent)
        finish()
    }

    /**
     * Builds a device-wide filter: unlike dealSelectChannel, it sets no channel number, only cloud
     * type, cid and device name.
     */
    private fun dealSelectDevice(device: Device) {
        val intent = Intent()
        val bundle = Bundle()
        val alarmMsgFilter = AlarmMsgFilter()
        alarmMsgFilter.setFilterCloudType(device.cloudType)
        alarmMsgFilter.setDeviceId(device.cid)
        alarmMsgFilter.setNodeName(device.deviceName)
        bundle.putParcelable("alarmMsgFilter", alarmMsgFilter)
        intent.putExtras(bundle)
        setResult(201, intent)
        finish()
    }

    /**
     * Reads the launch options. Without extras, the screen falls back to single choice with no
     * preselection and both flags false.
     */
    private fun getIntentData() {
        val intent = intent
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            // Stays null if the extras hold no "choiceMode"; in that case the click listeners take
            // their non-single paths.
            choiceMode = bundle?.getSerializable("choiceMode") as ChoiceMode?
            isForPlayback = intent.getBooleanExtra("isFromPlayback", false)
            isForAlarm = intent.getBooleanExtra("isFromAlarm", false)
            // Preselected channels are read only when the screen is not opened for alarm use.
            if (!isForAlarm) {
                mIntentChannelList =
                    intent.getSerializableExtra("selectDevs") as List<SubChannel>?
                initSelectedChannelList()
            }
            // Single choice discards any preselection, so picking starts from an empty list.
            if (choiceMode == ChoiceMode.SINGLE) {
                selectedChannelList.clear()
            }
        } else {
            choiceMode = ChoiceMode.SINGLE
        }
    }

    /**
     * Replaces the list rather than appending, so a second call does not duplicate picks; a null
     * intent list leaves the current picks as they are.
     */
    private fun initSelectedChannelList() {
        if (mIntentChannelList != null) {
            selectedChannelList.clear()
            selectedChannelList.addAll(mIntentChannelList!!)
        }
    }

    /**
     * Rebuilds groupList from scratch on each call: one Group per non-null alarm-capable device
     * and one Child per sub channel. A channel found in selectedChannelList is checked with the
     * second argument false and counted on its group, so a device with 2 of 5 channels picked has
     * its selected count raised twice.
     */
    private fun refreshData() {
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
                for (channel in channelList) {
                    child = Child(channel)
                    child.setChannelSelectListener(this)
                    if (selectedChannelList.contains(channel)) {
                        child.setChecked(true, false)
                        group.addSelectedChildCount()
                    }
                    child.addParent(group)
                    group.addChildItem(child)
                }
                groupList.add(group)
            }
        }
        mAdapter.updateGroups(groupList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.str_devlist))
        // choiceMode read here is passed to the adapter in setListener, so that call depends on
        // this one having run first.
        getIntentData()
    }

    override fun onChannelSelected(channel: SubChannel): Boolean {
        // Caps picks at 4 when opened from playback and at 64 otherwise. With 4 already picked for
        // playback, a fifth tap adds nothing, returns false and shows the throttled tip.
        val maxCount = if (isForPlayback) 4 else 64
        return if (selectedChannelList.size < maxCount) {
            selectedChannelList.add(channel)
            showSelectChannelNumView(selectedChannelList.size)
            true
        } else {
            showExceedNumLimitTip(maxCount)
            false
        }
    }

    override fun onChannelUnselected(channel: SubChannel) {
        // Removes by equals; a channel that is not in the list leaves it unchanged, but the count
        // is still reported again.
        selectedChannelList.remove(channel)
        showSelectChannelNumView(selectedChannelList.size)
    }

    override fun processLogic() {
        p.queryDeviceList(true)
    }

    override fun setListener() {
        // The choiceMode passed here may be null when the intent carried none.
        mAdapter = DeviceExpandListAdapter(this, 20, choiceMode, 0, true)
        binding.deviceElvChannelList.setAdapter(mAdapter)
        binding.deviceElvChannelList.setOnChildClickListener(onChildClickListener)
        binding.deviceElvChannelList.setOnGroupClickListener(onGroupClickListener)
        // keep only the newly expanded group open
        binding.deviceElvChannelList.setOnGroupExpandListener { groupPosition: Int ->
            val count = mAdapter.groupCount
            if (count > 0) {
                // Expanding group 2 of 4 collapses groups 0, 1 and 3.
                for (i in 0 until count) {
                    if (groupPosition != i) {
                        binding.deviceElvChannelList.collapseGroup(i)
                    }
                }
            }
        }
        binding.svDevice.setOnClickListener {
            // A tap on the iconified search field opens it for typing.
            if (binding.svDevice.isIconified) {
                binding.svDevice.isIconified = false
            }
        }
        binding.svDevice.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                logI("onQueryTextSubmit: $query")
                // Returning false leaves submit to the SearchView's own handling; filtering
                // already happens on each change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                logI("onQueryTextChange: $newText")
                // Each keystroke refilters the adapter with the raw text, and returning true marks
                // the change as handled.
                mAdapter.setFilterInfo(newText)
                return true
            }
        })
    }

    override fun showExceedNumLimitTip(maxCount: Int) {
        val currentTime = System.currentTimeMillis()
        // Throttles the toast: with the last tip at t=0, a call at t=800 ms is dropped and one at
        // t=1200 ms is shown. The timestamp only moves when a toast is actually shown.
        if (currentTime - mLastExceedLimitTipTime <= 1000) return
        mLastExceedLimitTipTime = currentTime
        // Fills the max_32 format with the actual cap as text, for example "4" or "64".
        val text = String.format(getString(R.string.max_32), "$maxCount")
        ToastUtils.showS(text)
    }

    override fun showQueryDeviceListSucceedView(deviceList: List<Device>) {
        // Ignores the passed list and rebuilds from DeviceManager; the rebuild is skipped while
        // finishing, for example after a pick has already set the result.
        if (!isFinishing) {
            applyDataChange()
        }
    }

    override fun showSelectChannelNumView(num: Int) {
    }

    override fun createPresenter(): SelectChannelPresenter {
        return SelectChannelPresenter(SelectChannelModel(), this)
    }

    override fun getViewBinding(): AlarmDeviceActivitySelectAlarmChannelBinding {
        return AlarmDeviceActivitySelectAlarmChannelBinding.inflate(inflater)
    }

    private val onChildClickListener =
        OnChildClickListener { parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long ->
            if (choiceMode == ChoiceMode.SINGLE) {
                val child = mAdapter.getChild(groupPosition, childPosition)
                child.toggle()
                dealSelectChannel()
            } else {
                mAdapter.handleClick(childPosition, groupPosition)
            }
            false
        }

    private val onGroupClickListener =
        OnGroupClickListener { parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long ->
            if (choiceMode == ChoiceMode.SINGLE) {
                val group = groupList[groupPosition]
                val device = group.device
                if (!device!!.isHsCloudDevice) {
                    dealSelectDevice(device)
                    return@OnGroupClickListener true
                }
            }
            false
        }
}
