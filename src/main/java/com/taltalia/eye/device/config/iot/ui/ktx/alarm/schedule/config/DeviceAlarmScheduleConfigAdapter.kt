/*
 * Lists AlarmConfigInfo.Schedule ranges in dci_item_device_video_program rows, reusing the date
 * column for a range number that starts at 1. The list is read as passed. A tap reports the
 * current position, that position's range and the tapped view to listener.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.iot.databinding.DciItemDeviceVideoProgramBinding
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

/**
 * The time ranges of one day, numbered from 1; a tap hands on the row's position, range and view.
 */
class DeviceAlarmScheduleConfigAdapter(
    val list: List<AlarmConfigInfo.Schedule>,
    val listener: (Int, AlarmConfigInfo.Schedule, View) -> Unit,
) : RecyclerView.Adapter<DeviceAlarmScheduleConfigAdapter.ViewHolder>() {

    class ViewHolder(val binding: DciItemDeviceVideoProgramBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(DciItemDeviceVideoProgramBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val schedule = list[position]
        holder.binding.apply {
            tvDate.text = (position + 1).toString()
            // Only the first five characters are shown, so "08:30:00" appears as "08:30"; a
            // shorter string is shown whole.
            tvStartTime.text = schedule.start.take(5)
            tvEndTime.text = schedule.end.take(5)
            llBackground.setOnClickListener {
                // The range is taken from list at the position read at tap time, so a moved row
                // reports its current entry; NO_POSITION is ignored.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) listener(pos, list[pos], it)
            }
        }
    }
}
