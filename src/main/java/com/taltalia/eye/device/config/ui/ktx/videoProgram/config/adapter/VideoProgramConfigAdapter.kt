/*
 * Shows one row per time period, labelled with a 1-based period number. Each row shows its start
 * and end times, three type toggles, and a tap area for picking the time. The toggles change the
 * typeEnableList of the shared VideoPlanInfoOfPeriod directly and redraw only their own view. A
 * tap on the time area forwards the row position to clickListener. setDataNotifyItem marks one row
 * so that its times show unpadded until the next setData.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.common.base.App
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.ItemVideoPlanConfigViewBinding
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfPeriod

class VideoProgramConfigAdapter(private var myData: ArrayList<VideoPlanInfoOfPeriod>):
    RecyclerView.Adapter<VideoProgramConfigAdapter.ViewHolder>() {

    // 自定义一个接口并定义抽象方法
    interface OnTimeClick {
        fun onClick(position: Int)
    }

    //声明一个变量来接收监听器对象
    lateinit var clickListener: OnTimeClick

    /**
     * Set by setDataNotifyItem and cleared only by setData. Until the next setData, binds of the
     * notified position skip zero padding.
     */
    private var notifyItem = false
    /**
     * The -1 value matches no row, so padding applies everywhere until setDataNotifyItem is
     * called.
     */
    private var notifyPosition = -1

    fun setData(myData: ArrayList<VideoPlanInfoOfPeriod>) {
        this.myData = myData
        notifyItem = false
        notifyDataSetChanged()
    }

    fun setDataNotifyItem(position: Int) {
        notifyItem = true
        notifyPosition = position
        notifyItemChanged(position)
    }

    data class ViewHolder(val binding: ItemVideoPlanConfigViewBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVideoPlanConfigViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = myData[position]

        val b = holder.binding
        val tvTime = b.tvTime
        tvTime.text = App.context.getString(R.string.share_time_period) + (position+1).toString()


        // Both times must be of the form "h:m". A value without a colon fails when index 1 is
        // read.
        val timeStartArr = data.startTime.split(":")
        val timeEndArr = data.endTime.split(":")

        val timeStart: String
        val timeEnd: String
        // The marked row shows its first two parts exactly as stored, so "1:5" stays "1:5". Every
        // other row is padded, so it would show "01:05".
        if (notifyItem && position == notifyPosition) {
            //01:11 -->> 01:11
            timeStart = timeStartArr[0] + ":" + timeStartArr[1]
            timeEnd = timeEndArr[0] + ":" + timeEndArr[1]
        } else {
            //0:0 -->> 00:00
            timeStart =  convertTime(timeStartArr, 0) + ":" + convertTime(timeStartArr, 1)
            timeEnd = convertTime(timeEndArr, 0) + ":" + convertTime(timeEndArr, 1)
        }
        b.tvTimeStart.text = timeStart
        b.tvTimeEnd.text = timeEnd

      //设置品种
        setCheckedListener(data.typeEnableList, 0, b.cbOrdinary)
        setCheckedListener(data.typeEnableList, 1, b.cbTest)
        setCheckedListener(data.typeEnableList, 2, b.cbAlarm)

        b.rlTimeSelect.setOnClickListener {
            // Without this check, a tap made before a listener is assigned would throw
            // UninitializedPropertyAccessException.
            if (this::clickListener.isInitialized) {
                clickListener.onClick(position)
            }
        }
    }

    /**
     * Prefixes a single-digit part with "0": "5" becomes "05", while "05" and "12" stay as they
     * are. A non-numeric part throws NumberFormatException.
     */
    private fun convertTime(arr: List<String>, position: Int): String {
        return if (arr[position].toInt() < 10 && arr[position].length < 2) "0" + arr[position] else arr[position]
    }

    private fun setCheckedListener(typeList: ArrayList<Boolean> , position: Int, view: TextView) {
        var isCheck = typeList[position]
        var drawable = if (isCheck) {
            view.resources.getDrawable(R.drawable.device_select_focus)
        } else {
            view.resources.getDrawable(R.drawable.device_select_normal)
        }
        drawable.setBounds(Rect(0, 0, 50, 50))
        view.setCompoundDrawables(drawable, null, null, null)

        // Each tap flips the stored flag and swaps the icon in place without notifying the
        // adapter. The change lives in the caller's list and survives rebinding.
        view.setOnClickListener {
            typeList[position] = !typeList[position]
            isCheck = typeList[position]
            drawable = if (isCheck) {
                view.resources.getDrawable(R.drawable.device_select_focus)
            } else {
                view.resources.getDrawable(R.drawable.device_select_normal)
            }
            drawable.setBounds(Rect(0, 0, 50, 50))
            view.setCompoundDrawables(drawable, null, null, null)

        }
    }

    override fun getItemCount(): Int = myData.size
}
