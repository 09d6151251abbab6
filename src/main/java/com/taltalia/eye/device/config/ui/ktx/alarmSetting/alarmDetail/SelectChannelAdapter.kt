/*
 * Shows a list of channels as rows and passes the tapped channel to the given callback.
 * onCreateViewHolder inflates a row whose binding the holder keeps. onBindViewHolder then fills
 * that row's label and click handler from the list entry at its position.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmDetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltalia.eye.device.config.databinding.ItemSelectChannelBinding
import com.taltalia.eye.publico.entity.Channel

internal class SelectChannelAdapter(private val myData: List<Channel>, private val listener: (Channel) -> (Unit))
    : RecyclerView.Adapter<SelectChannelAdapter.ViewHolder>() {
    /**
     * Keeping the binding lets each bind reach the row's views directly.
     */
    internal data class ViewHolder(val binding: ItemSelectChannelBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: SelectChannelAdapter.ViewHolder, position: Int) {
        val binding: ItemSelectChannelBinding = holder.binding
        // Names of the form "prefix:name" show only the part after the first ':'
        if(myData[position].chanName.contains(":")){
            // For example, "cam:front:door" shows "front:door".
            binding.tvItemDevice.text = myData[position].chanName.substringAfter(":")
        }else{
            binding.tvItemDevice.text = myData[position].chanName
        }
        /**
         * The tap reads the entry at the position captured at bind time; each rebind replaces this
         * listener.
         */
        binding.llMain.setOnClickListener {
            listener(myData[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectChannelAdapter.ViewHolder {
        val item = ViewHolder(
            ItemSelectChannelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return item
    }

    override fun getItemCount(): Int {
        return myData.size
    }
}
