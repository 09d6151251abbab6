/*
 * Single-choice list of four schedule modes at positions 0 to 3: all day, daytime, night and
 * custom. selectMode holds the checked position. Each row reports taps to the listener with its
 * position, and the owner must call switchMode to move the check, because a tap alone does not
 * change the selection.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciItemAlarmScheduleModeBinding

class DeviceAlarmDetailScheduleAdapter(private var selectMode: Int, val listener: (Int) -> Unit) :
    RecyclerView.Adapter<DeviceAlarmDetailScheduleAdapter.ViewHolder>() {

    data class ViewHolder(val binding: DciItemAlarmScheduleModeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Mode values double as row positions, e.g. a switch from 0 to 2 rebinds only rows 0 and 2 so
     * just their checkbox icons change; an unchanged mode returns early.
     */
    fun switchMode(selectMode: Int) {
        if (this.selectMode == selectMode) {
            return
        }
        val lastSelectMode = this.selectMode
        this.selectMode = selectMode
        notifyItemChanged(lastSelectMode)
        notifyItemChanged(selectMode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mBinding = DciItemAlarmScheduleModeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(mBinding)
    }

    override fun getItemCount(): Int {
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.ovItem.apply {
            when (position) {
                0 -> {
                    setName(R.string.key_schedule_mode_all_day)
                    setSubName(R.string.key_schedule_mode_all_day_hint)
                }
                1 -> {
                    setName(R.string.key_schedule_mode_daytime)
                    setSubName(R.string.key_schedule_mode_daytime_hint)
                }
                2 -> {
                    setName(R.string.key_schedule_mode_night)
                    setSubName(R.string.key_schedule_mode_night_hint)
                }
                3 -> {
                    setName(R.string.key_schedule_mode_custom)
                    // Custom has no hint, so the sub-name is cleared explicitly; otherwise a
                    // recycled holder could keep another mode's hint.
                    setSubName("")
                }
            }
            setEndIcon(
                if (position == selectMode) R.drawable.btn_checkbox_pre
                else R.drawable.btn_checkbox_n
            )
            // Reports the position captured at bind time; the checked state is left to switchMode.
            setClickListener { listener.invoke(position) }
        }
    }
}
