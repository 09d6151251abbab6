/*
 * Shows one row per child of a Group, with the sub-channel name and a shared or not-shared label.
 * The label text and colour follow the child's checked flag. Tapping a row reports its position
 * and child to the listener supplied by the owner.
 */
package com.taltalia.eye.device.manage.ui.ktx.modifychannel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmShareItemModifyShareChannelBinding
import com.taltalia.eye.publico.entity.Child
import com.taltalia.eye.publico.entity.Group

class ModifyShareChannelAdapter(
    private var data: Group,
    private val listener: (Int, Child) -> Unit
) : RecyclerView.Adapter<ModifyShareChannelAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder from the parent, so it exists before any bind.
     */
    private lateinit var mContext: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        mContext = parent.context
        val binding = DmShareItemModifyShareChannelBinding.inflate(
            LayoutInflater.from(mContext),parent,false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = data.childCount

    /**
     * Replaces the whole group and redraws every row, with no per-item diffing.
     */
    fun setData(data: Group) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        with(holder.binding) {
            // Row order is the group's child order, so position n shows the n-th child.
            val item = data.getChildItem(position)
            with(ovItem) {
                setName(item.subChannel.name)
                setNameEnd(if (item.isChecked) R.string.device_shared else R.string.device_not_shared)
                setEndNameColor(if (item.isChecked) R.color.green_select else R.color.public_text_light)
                // The position is captured at bind time. It stays in step with the data because
                // setData always redraws every row.
                setOnClickListener { listener(position, item) }
            }
        }
    }


    data class ViewHolder(val binding: DmShareItemModifyShareChannelBinding): RecyclerView.ViewHolder(binding.root)
}
