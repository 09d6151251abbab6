/*
 * Shows each time period of a plan as a RecyclerView row with a numbered label, start and end
 * times and a selection icon. Rows read VideoPlanInfoOfPeriod entries from myData. setData swaps
 * the whole list and restores two-digit padding, while setDataNotifyItem redraws one row with its
 * times as stored. Tapping the label flips the entry's first enable flag in place. Tapping the
 * time area passes the row position to clickListener.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.alarmGuardPlanDateSetting.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltalia.common.base.App
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.ItemDateSettingConfigViewBinding
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfPeriod

class AlarmDateSettingConfigAdapter(private var myData: ArrayList<VideoPlanInfoOfPeriod> ) :RecyclerView.Adapter<AlarmDateSettingConfigAdapter.ViewHolder>() {

    /**
     * Assigned by the host screen; until it is set, taps on the time area are ignored instead of
     * throwing UninitializedPropertyAccessException.
     */
    lateinit var clickListener: OnTimeClick
    var context: Context? = null

    /**
     * True after setDataNotifyItem, so the next binds of the notified position show hour and minute
     * as stored. False after setData, so they are padded to two digits.
     */
    var notifyItem = false
    /**
     * -1 matches no adapter position, so until setDataNotifyItem runs every row is padded.
     */
    private var notifyPosition = -1

    @SuppressLint("NotifyDataSetChanged")
    fun setData(myData: ArrayList<VideoPlanInfoOfPeriod>) {
        this.myData = myData
        notifyItem = false
        notifyDataSetChanged()
    }

    /**
     * The flag stays true until setData is called again, so later binds of that position also skip
     * the padding.
     */
    fun setDataNotifyItem(position: Int) {
        notifyItem = true
        notifyPosition = position
        notifyItemChanged(position)
    }

    /**
     * Stores the parent's context in the context field each time a holder is created; strings for
     * the label come from App.context instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val mViewHolder = ItemDateSettingConfigViewBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return ViewHolder(binding = mViewHolder)
    }

    override fun getItemCount(): Int {
        return myData.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = myData[position]
        val binding = holder.binding
        // The label is the localized period text followed by the 1-based index, so position 0 ends
        // in 1.
        binding.tvTime.text = App.context.getString(R.string.share_time_period) + (position + 1)
        // Each time must contain a colon, because indexes 0 and 1 are read below and a value
        // without one throws IndexOutOfBoundsException. Only the first two parts are shown, so
        // 08:30:00 appears as 08:30.
        val startTimeArray = data.startTime.split(":")
        val endTimeArray = data.endTime.split(":")
        // notifyItem 导致刷新时，不需要转换时间样式，直接绑定即可
        val startTime = if (notifyItem && position == notifyPosition) "${startTimeArray[0]}:${startTimeArray[1]}" else "${convertTime(startTimeArray, 0)}:${convertTime(startTimeArray, 1)}"
        val endTime = if (notifyItem && position == notifyPosition) "${endTimeArray[0]}:${endTimeArray[1]}" else "${convertTime(endTimeArray, 0)}:${convertTime(endTimeArray, 1)}"
        binding.tvTimeStart.text = startTime
        binding.tvTimeEnd.text = endTime
        // The icon is set again on every bind because a recycled view still carries the previous
        // row's drawable.
        changeStatus(binding.tvTime, data)
        binding.tvTime.setOnClickListener {
            // Changes the entry object inside myData and redraws only this view without a notify
            // call, so the caller's list sees the new flag.
            data.typeEnableList[0] = !data.typeEnableList[0]
            changeStatus(binding.tvTime, data)
        }
        binding.rlTimeSelect.setOnClickListener {
            // Reports the position captured at this bind.
            if (::clickListener.isInitialized) clickListener.onClick(position)
        }

    }

    data class ViewHolder(val binding: ItemDateSettingConfigViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Callback for taps on a row's time area, receiving that row's adapter position.
     */
    interface OnTimeClick {
        fun onClick(position: Int)
    }

    /**
     * Puts the focus or normal icon left of the label at a fixed 50 by 50 pixels;
     * setCompoundDrawables draws nothing without bounds, so setBounds must come first.
     */
    private fun changeStatus(view: TextView, it: VideoPlanInfoOfPeriod) {
        val drawable = view.resources.getDrawable(if (it.typeEnableList[0]) R.drawable.device_select_focus else R.drawable.device_select_normal)
        drawable.setBounds(Rect(0, 0, 50, 50))
        view.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Pads single-digit values to two digits: "7" becomes "07", and "07" and "12" stay as they are.
     * A non-numeric part throws NumberFormatException.
     */
    private fun convertTime(timeArray: List<String>, index: Int) = if(timeArray[index].toInt() < 10 && timeArray[index].length < 2) "0${timeArray[index]}" else timeArray[index]

    private fun setCheckedListener(list: ArrayList<Boolean>, position: Int, tvTime: TextView){
        val drawable = tvTime.resources.getDrawable(if (list[position]) R.drawable.device_select_focus else R.drawable.device_select_normal)
        drawable.setBounds(Rect(0, 0, 50, 50))
        tvTime.setCompoundDrawables(drawable, null, null, null)
        tvTime.setOnClickListener {
            list[position] = !list[position]
            if(list[position]){
                val drawable1 = tvTime.resources.getDrawable(R.drawable.device_select_focus)
                drawable1.setBounds(Rect(0, 0, 50, 50))
                tvTime.setCompoundDrawables(drawable1, null, null, null)
            } else {
                val drawable1 = tvTime.resources.getDrawable(R.drawable.device_select_normal)
                drawable1.setBounds(Rect(0, 0, 50, 50))
                tvTime.setCompoundDrawables(drawable1, null, null, null)
            }
        }
    }

}
