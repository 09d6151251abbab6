/*
 * Shows a fixed week of seven rows, Monday at position 0 through Sunday at 6, each with the start
 * and end time of the schedule whose week equals that position. The list is searched on every
 * bind, and a tapped row passes its matching schedule to the listener.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciItemDeviceVideoProgramBinding
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

class DeviceAlarmDetailAdapter(val list: List<AlarmConfigInfo.Schedule>, val listener: (AlarmConfigInfo.Schedule) -> Unit) :
    RecyclerView.Adapter<DeviceAlarmDetailAdapter.ViewHolder>() {

    data class ViewHolder(val binding: DciItemDeviceVideoProgramBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mBinding = DciItemDeviceVideoProgramBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(mBinding)
    }

    override fun getItemCount(): Int {
        // Always seven rows whatever the list size, so a schedule with week outside 0..6 is never
        // shown.
        return 7
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 匹配iou的周周期
        var scheduleGroup: AlarmConfigInfo.Schedule? = null
        // Linear scan where the first match wins, so with duplicate weeks only the earliest entry
        // is used.
        for (schedule in list) {
            if (schedule.week == position) {
                scheduleGroup = schedule
                break
            }
        }
        holder.binding.apply {
            when (position) {
                0 -> tvDate.setText(R.string.key_monday)
                1 -> tvDate.setText(R.string.key_tuesday)
                2 -> tvDate.setText(R.string.key_wednesday)
                3 -> tvDate.setText(R.string.key_thursday)
                4 -> tvDate.setText(R.string.key_friday)
                5 -> tvDate.setText(R.string.key_saturday)
                6 -> tvDate.setText(R.string.key_sunday)
            }
            // Expects times in at least HH:mm form, e.g. "08:30:00" shows as "08:30"; a day with
            // no schedule falls back to 00:00 to 23:59.
            tvStartTime.text = scheduleGroup?.start?.substring(0, 5) ?: "00:00"
            tvEndTime.text = scheduleGroup?.end?.substring(0, 5) ?: "23:59"
            llBackground.setOnClickListener {
                // A tap on a day with no matching schedule does nothing.
                scheduleGroup?.let { it1 -> listener(it1) }
            }
        }
    }
}
