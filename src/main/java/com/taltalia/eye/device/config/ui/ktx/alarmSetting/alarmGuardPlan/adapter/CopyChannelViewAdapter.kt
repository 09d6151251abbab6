/*
 * Shows a list of named channels where only entries sharing the first entry's channel type are
 * drawn white with an icon and react to taps. Checked states are strings: "true" and "false" flip
 * on tap, and "null" marks a fixed entry that gets its own icon and ignores taps. Tapping the
 * first entry instead flips a shared all-channels flag and passes it to block as text.
 * setDataNotify swaps the list and recomputes the reference type before redrawing.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.ItemCopyViewBinding
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.alarmGuardPlan.model.AlarmChannelInfo

class CopyChannelViewAdapter(
    private var myData: MutableList<Pair<String, AlarmChannelInfo>>,
    val block: (String) -> Unit
) : RecyclerView.Adapter<CopyChannelViewAdapter.ViewHolder>() {

    private var mContext: Context? = null
    private var isBreak = false
    private var mChanneltype: String = ""
    private var mChannelFirstName: String = ""
    /**
     * Index of the earliest non-"null" entry after the first, compared against later entries;
     * reset to 1 on each scan.
     */
    private var j: Int = 1
    /**
     * Stays null when no comparison happens, for example with two entries; true when every
     * compared pair matched, false at the first mismatch.
     */
    private var isAllTrue: Boolean? = null
    private var isChannelAll = false

    private fun changeStatus(position: Int, pair: Pair<String, AlarmChannelInfo>) {
        // Entry 0 acts as the select-all toggle: only the flag and the callback change, so its row
        // is not rebound here.
        if (position == 0) {
            isChannelAll = !isChannelAll
            block.invoke(isChannelAll.toString())
        }else {
            when (pair.second.isChecked) {
                "null" -> {
                    return
                }

                "false" -> {
                    myData[position] = Pair(pair.first, AlarmChannelInfo("true", pair.second.channeltype))
                }
                else -> {
                    myData[position] = Pair(pair.first, AlarmChannelInfo("false", pair.second.channeltype))
                }
            }
            // Rebinding refreshes the row and the pair captured by its click listener; without it
            // a second tap would read the old state and set the same value again.
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int {
        return myData.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDataNotify(myData: MutableList<Pair<String, AlarmChannelInfo>>) {
        this.myData = myData
        // Must run before notifyDataSetChanged so rows bind against the new list's reference type.
        setStatusArray(myData)
        notifyDataSetChanged()
    }

    // Takes the channel type from the first item and checks whether the selectable items share one checked state
    fun setStatusArray(myData: MutableList<Pair<String, AlarmChannelInfo>>) {
        j = 1
        isAllTrue = null
        for (i in 0..myData.size - 1) {
            if (i == 0) {
                mChanneltype = myData[0].second.channeltype
                mChannelFirstName = myData[0].first
            } else {
                // A "null" entry at index j pushes j forward. With states [x, null, true, true], j
                // becomes 2 at i=1, i=2 is skipped because j equals i, and i=3 compares index 2
                // with index 3, giving true.
                if (myData[j].second.isChecked == "null") {
                    j++
                } else {
                    if (j != i) {
                        if (myData[j].second.isChecked == myData[i].second.isChecked) {
                            isAllTrue = true
                        } else {
                            isAllTrue = false
                            break
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val pair = myData[position]
        with(binding) {
            tvItem.text = pair.first

            // Entries of another type lose their icon and are greyed; the listener below is still
            // attached but ignores them.
            if (pair.second.channeltype != mChanneltype) {
                tvItem.setCompoundDrawables(null, null, null, null)
                tvItem.isClickable = false
                tvItem.setTextColor(Color.rgb(162, 163, 163))
            } else {
                tvItem.isClickable = true
                tvItem.setTextColor(Color.rgb(254, 254, 254))
                val icon: Drawable
                val select = when (pair.second.isChecked) {
                    "true" -> {
                        R.drawable.device_plan_select
                    }

                    "false" -> {
                        R.drawable.device_select_normal
                    }

                    "null" -> {
                        R.drawable.device_plan_fixed
                    }

                    else -> {
                        R.drawable.device_select_normal
                    }
                }
                icon = tvItem.resources.getDrawable(select)
                // Compound drawables set this way need explicit bounds; this sizes the icon to 50
                // by 50 pixels.
                icon.setBounds(Rect(0, 0, 50, 50))
                tvItem.setCompoundDrawables(null, null, icon, null)
            }
            tvItem.setOnClickListener {
                // Re-checks the type at tap time against the current reference type, not the one
                // in force when the row was bound.
                if (pair.second.channeltype == mChanneltype) changeStatus(position, pair)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mContext = parent.context
        val binding = ItemCopyViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding = binding)
    }

    data class ViewHolder(val binding: ItemCopyViewBinding) : RecyclerView.ViewHolder(binding.root)
}
