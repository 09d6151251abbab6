/*
 * RecyclerView adapter that shows each alarm event's name in a row. It passes clicks that
 * ClickFilter lets through to the listener, along with the event and its position. A null list
 * counts as zero rows, and setData swaps the list and redraws every row.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.alarm.entity.AlarmEvent
import com.taltalia.eye.device.config.databinding.DeviceItemAlarmEventBinding
import com.taltalia.qvlib.util.ClickFilter

class DeviceAlarmEventAdapter(
    var list: List<AlarmEvent>?,
    var listener: (AlarmEvent, Int) -> Unit
) : RecyclerView.Adapter<DeviceAlarmEventAdapter.ViewHolder>() {

    override fun getItemCount(): Int = list?.count() ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<AlarmEvent>?) {
        this.list = list
        // Full refresh with no diffing, so every visible row binds again.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // get throws for a position out of range; the safe call only guards against a null list.
        list?.get(position)?.let { alarm ->
            holder.binding.apply {
                ovAlarmEvent.setName(alarm.eventName)
                ovAlarmEvent.setOnClickListener {
                    // A click is dropped when ClickFilter.filter returns true for this id; every
                    // row inflates the same layout, so all rows share the same id.
                    if (ClickFilter.filter(ovAlarmEvent.id)) return@setOnClickListener
                    // Uses the position captured at bind time, which is the value the activity
                    // forwards to the detail screen.
                    listener.invoke(alarm, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DeviceItemAlarmEventBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    data class ViewHolder(val binding: DeviceItemAlarmEventBinding) :
        RecyclerView.ViewHolder(binding.root)
}
