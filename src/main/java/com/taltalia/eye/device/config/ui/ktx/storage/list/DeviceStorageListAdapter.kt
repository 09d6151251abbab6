/*
 * Binds each Hdd in the storage info to a row in the list. A disk that is present shows its index,
 * name and usage, an arrow and a click handler that passes the disk to the callback. An absent
 * slot shows only its index and the no-disk text, with no arrow and no click.
 */
package com.taltalia.eye.device.config.ui.ktx.storage.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcItemStorageBinding
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo

/**
 * updateData clears and refills this object's hddList in place, so any other holder of the same
 * object sees the change.
 */
class DeviceStorageListAdapter(
    private val storageInfo: QvDeviceStorageInfo,
    private val onItemClickListener: (QvDeviceStorageInfo.Hdd) -> Unit
) : RecyclerView.Adapter<DeviceStorageListAdapter.ViewHolder>() {

    data class ViewHolder(val binding: DcItemStorageBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    override fun getItemCount() = storageInfo.hddList.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(info: QvDeviceStorageInfo) {
        storageInfo.hddList.clear()
        storageInfo.hddList.addAll(info.hddList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hdd = storageInfo.hddList[position]
        holder.binding.ovItem.run {
            if (hdd.isExist) {
                setClickListener { onItemClickListener(hdd) }
                // Rows are numbered from 1, so position 0 with name "sda" reads "[1]   sda".
                setName("[${(position + 1)}]   ${hdd.name}")
                setNameEnd(DeviceHelper.getInstance().getStorageSpaceSize(hdd.free, hdd.total))
                setShowArrow(true)
            } else {
                // Holders are recycled, so the listener must be cleared, or an empty slot would
                // keep a previous disk's click handler.
                setClickListener(null)
                setName("[${(position + 1)}]")
                setNameEnd(R.string.key_no_hhd)
                setShowArrow(false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DcItemStorageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
