/*
 * Shows the alarm events a device supports and opens a detail screen for the tapped one. initData
 * reads the device uid from the intent and asks the view model for the list. startObserve
 * subscribes to alarmEventListState, and each new list goes to showAlarmEventListView, which
 * builds the adapter on the first delivery and only swaps its data after that. Tapping a row
 * starts DeviceAlarmConfigDetailVActivity with the uid and the row position.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.eye.alarm.entity.AlarmEvent
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DeviceActivityAlarmConfigVBinding
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail.DeviceAlarmConfigDetailVActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceAlarmConfigVActivity :
    BaseDeviceVMActivity<DeviceActivityAlarmConfigVBinding>(),
    DeviceAlarmConfigVContract.View {

    /**
     * Resolved lazily by Koin; getBaseViewModel and startObserve both return this same instance.
     */
    private val viewModel: DeviceAlarmConfigVViewModel by viewModel()

    /**
     * Stays null until the first list arrives; showAlarmEventListView checks it to choose between
     * creating and updating.
     */
    private var mAdapter: DeviceAlarmEventAdapter? = null

    /**
     * Set from the launching intent in initData and stays null if that extra is missing; it is
     * passed unchanged to the detail screen.
     */
    private var uid: String? = null

    private fun initAlarmEventAdapter(list: List<AlarmEvent>?) {
        // The callback ignores the event and sends only its row index as "intent_position_type",
        // so the detail screen relies on this list's order.
        mAdapter = DeviceAlarmEventAdapter(list) { _, pos ->
            startActivity(Intent(this@DeviceAlarmConfigVActivity, DeviceAlarmConfigDetailVActivity::class.java).apply {
                putExtra("intent_device_uid", uid)
                putExtra("intent_position_type", pos)
            })
        }
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    override fun initData() {
        uid = intent.getStringExtra("intent_device_uid")
        // Returns at once; the list arrives later through alarmEventListState, which startObserve
        // observes.
        viewModel.queryDeviceSupportAlarmEventList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.alarm_settings))
    }

    override fun showAlarmEventListView(list: List<AlarmEvent>?) {
        // The first delivery builds the adapter and attaches it to rvList; later deliveries reuse
        // it, so the RecyclerView is set up only once.
        if (mAdapter == null) {
            initAlarmEventAdapter(list)
        } else {
            mAdapter?.setData(list)
        }
    }

    override fun startObserve(): KtxBaseViewModel {
        return viewModel.apply {
            alarmEventListState.observe(this@DeviceAlarmConfigVActivity) {
                // This renames the first event in place, inside the list the LiveData holds, when
                // the list has at least one entry.
                it.firstOrNull()?.eventName = getString(R.string.channel_type3)
                showAlarmEventListView(it)
            }
        }
    }

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun getViewBinding(): DeviceActivityAlarmConfigVBinding =
        DeviceActivityAlarmConfigVBinding.inflate(layoutInflater)

}
