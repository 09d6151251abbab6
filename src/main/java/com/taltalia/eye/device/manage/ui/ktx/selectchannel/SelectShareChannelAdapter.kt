/*
 * Shows each child of a Group as a row with its name, a permission summary and a checkbox, and
 * reports user actions through two callbacks. A checkbox tap flips that child's checked flag on
 * the Group and calls selectStateListener only when the group's selectState value changes. The
 * config button passes the row position and sub-channel to modifyConfigListener. The adapter keeps
 * a reference to the Group it is given, so toggles made here change the same object the view model
 * posts.
 */
package com.taltalia.eye.device.manage.ui.ktx.selectchannel

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmShareItemSelectShareChannelBinding
import com.taltalia.eye.publico.entity.DevicePermissionInfo
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.subDevices.SubChannel

class SelectShareChannelAdapter(
    private var data: Group,
    private val selectStateListener: (Int) -> Unit,
    private val modifyConfigListener: (Int, SubChannel) -> Unit
) : RecyclerView.Adapter<SelectShareChannelAdapter.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder, so it is null before the first row is created,
     * and getPermissionsText returns null while it is.
     */
    private var mContext: Context? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: Group) {
        this.data = data
        // Every update redraws the whole list, even when only one channel's config changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.childCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val binding = DmShareItemSelectShareChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.run {
            val child = data.getChildItem(position)

            tvName.text = child.subChannel.name
            tvSubName.text = getPermissionsText(mContext, child.subChannel.powers)
            setCheckStateView(holder, child.isChecked)

            ivCheckState.setOnClickListener {
                // Comparing selectState before and after the toggle means the activity is told
                // only when the group-level value actually differs.
                val lastSelectedState = data.selectState
                child.setChecked(!child.isChecked, true)
                val nowSelectState = data.selectState

                // Only this row's icon is redrawn here; other rows keep their current views.
                setCheckStateView(holder, child.isChecked)

                if (nowSelectState != lastSelectedState) {
                    selectStateListener(data.selectState)
                }
            }

            ivModifyConfig.setOnClickListener {
                // The position is the one captured when this row was bound; the activity stores it
                // for onActivityResult.
                modifyConfigListener(position, child.subChannel)
            }
        }
    }

    private fun setCheckStateView(holder: ViewHolder, isChecked: Boolean) {
        val resId = if (isChecked) {
            R.drawable.btn_checkbox_pre
        } else {
            R.drawable.btn_checkbox_n
        }
        holder.binding.ivCheckState.setImageResource(resId)
    }

    /**
     * Builds the device_permission label, a space, then the names of the allowed permissions in
     * the order preview, playback, alarm, joined by commas. For example, with preview and alarm
     * allowed it gives the label, a space, then the preview name, a comma and the alarm name. With
     * none allowed, the result is the label followed by a space.
     */
    private fun getPermissionsText(context: Context?, permissionsInt: String): String? {
        val devPermissionInfo = DevicePermissionInfo(permissionsInt)
        if (context == null) {
            return null
        }
        val permissionsBuilder = StringBuilder()
        val realPreviewText = context.getString(R.string.real_preview_menu)
        appendInfo(permissionsBuilder, realPreviewText, devPermissionInfo.allowPreview())
        val playbackText = context.getString(R.string.playback_menu)
        appendInfo(permissionsBuilder, playbackText, devPermissionInfo.allowPlayback())
        val alarmText = context.getString(R.string.alarmmanager_menu)
        appendInfo(permissionsBuilder, alarmText, devPermissionInfo.allowAlarm())
        return (context.getString(R.string.device_permission) + " " + permissionsBuilder)
    }

    private fun appendInfo(builder: StringBuilder, info: String, allow: Boolean) {
        if (!allow) return
        // The comma goes only between entries, never before the first one.
        if (builder.isEmpty()) {
            builder.append(info)
        } else {
            builder.append(',').append(info)
        }
    }

    data class ViewHolder(val binding: DmShareItemSelectShareChannelBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }
}
