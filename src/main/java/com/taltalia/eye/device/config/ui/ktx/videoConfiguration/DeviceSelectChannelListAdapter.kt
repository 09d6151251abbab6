/*
 * Shows a single-choice list of strings, labelling each row with the entry's second
 * colon-separated segment, or the whole entry if it has no colon, and putting a check icon on the
 * row at mPosition. setData swaps the list and target text, selectPosition moves mPosition, and
 * the whole list redraws. A tap moves the check, passes the raw entry and its index to block, and
 * redraws.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcDeviceItemVideoBinding

/**
 * The constructor never searches for nameEnd, so the checked row is the mPosition passed in until
 * setData runs.
 */
class DeviceSelectChannelListAdapter(private var mPosition: Int = 0,
                                     private var videoList: List<String>,
                                     private var nameEnd: String,
                                     private val block: (String, Int) -> Unit)
    : RecyclerView.Adapter<DeviceSelectChannelListAdapter.DeviceVideoViewHolder>() {
    private var mContext: Context? = null
    /**
     * Finds the first entry whose second segment, or whole text if it has no colon, equals
     * nameEnd; for example "1:1080P" matches "1080P". With no match, mPosition keeps its previous
     * value.
     */
    private fun selectPosition() {
        for (i in videoList.indices) {
            if (videoList[i].contains(":")) {
                if (videoList[i].split(":")[1] == nameEnd) {
                    mPosition = i
                    break
                }
            } else {
                if (videoList[i] == nameEnd) {
                    mPosition = i
                    break
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    fun setData(videoList: List<String>, nameEnd: String) {
        this.videoList = videoList
        this.nameEnd = nameEnd
        selectPosition()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DeviceVideoViewHolder, position: Int) {
        if (videoList[position].contains(":"))
            holder.binding.ovItem.setName(videoList[position].split(":")[1])
        else
            holder.binding.ovItem.setName(videoList[position])

        if (position == mPosition)
            holder.binding.ovItem.setEndIcon(R.drawable.check_sign)
        else
            holder.binding.ovItem.setEndIcon(0)
        holder.binding.ovItem.setOnClickListener {
            mPosition = position
            block.invoke(videoList[position], position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceVideoViewHolder {
        this.mContext = parent.context
        val binding = DcDeviceItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return DeviceVideoViewHolder(binding)
    }


    data class DeviceVideoViewHolder(val binding: DcDeviceItemVideoBinding) : RecyclerView.ViewHolder(binding.root)

}
