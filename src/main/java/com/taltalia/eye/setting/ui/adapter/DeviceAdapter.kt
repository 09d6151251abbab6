/*
 * Binds a list of DeviceInfo to rows that show each device name and how many favorite channels it
 * has, and passes row taps to the supplied listener as name and cId. The whole list can be swapped
 * through notifyData, which redraws every row.
 */
package com.taltalia.eye.setting.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.setting.databinding.ItemListViewBinding
import com.taltalia.eye.setting.ui.model.DeviceInfo

class DeviceAdapter(
    private var deviceList: List<DeviceInfo>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<DeviceAdapter.ViewHolder>() {

    override fun getItemCount() = deviceList.size

    /**
     * Replaces the stored reference rather than copying the list, then redraws all rows, since no
     * per-item change is worked out.
     */
    fun notifyData(deviceList: List<DeviceInfo>) {
        this.deviceList = deviceList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val deviceInfo = deviceList[position]
        holder.binding.tvDeviceName.text = deviceInfo.deviceName
        // A null list shows nothing, while an empty one shows (0); three favorites show (3).
        if (deviceInfo.favoriteList == null) {
            holder.binding.tvCollectNum.text = ""
        } else {
            holder.binding.tvCollectNum.text = "(" + deviceInfo.favoriteList.size + ")"
        }
        holder.binding.clAll.setOnClickListener {
            listener.onClick(deviceInfo.deviceName, deviceInfo.cId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemListViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
    }

    data class ViewHolder(val binding: ItemListViewBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onClick(name: String, cid: String)
    }
}
