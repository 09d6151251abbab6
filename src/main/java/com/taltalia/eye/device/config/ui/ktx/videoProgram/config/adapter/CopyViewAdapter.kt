/*
 * A list of label and state pairs in which row 0 is a "select all" header. Each state is the
 * string "true", "false" or "null", where "null" marks a fixed row that cannot be toggled. Tapping
 * the header only calls block. Tapping any other row flips that row, updates statusList (a mirror
 * of every row except the header), and then recomputes the header from the mirror.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config.adapter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.ItemCopyViewBinding

class CopyViewAdapter(private var myData: MutableList<Pair<String, String>>,
                      val block: () -> Unit):
    RecyclerView.Adapter<CopyViewAdapter.ViewHolder>() {

    // States of all items except the first ("select all") one
    private var statusList = myData.drop(1).map { it.second }.toMutableList()

    @SuppressLint("NotifyDataSetChanged")
    fun setDataNotify(myData: MutableList<Pair<String, String>>){
        this.myData = myData
        setStatusArray(myData)
        notifyDataSetChanged()
    }

    /**
     * The mirror is rebuilt from every pair and then the header entry is dropped, so statusList[i]
     * matches myData[i + 1]; an empty list makes removeAt(0) throw.
     */
    fun setStatusArray(myData: MutableList<Pair<String, String>>){
        statusList.clear()
        for (index in 0..myData.size - 1) {
            statusList.add(myData[index].second)
        }
        statusList.removeAt(0)
    }

    private fun changeStatus(position: Int, view: TextView) {
        if (position == 0) {
            block()
            return
        }
        // 设置状态
        if (myData[position].second == "null") return
        if (myData[position].second == "false") {
            myData[position] = Pair(myData[position].first, "true")
        } else {
            myData[position] = Pair(myData[position].first, "false")
        }
        notifyItemChanged(position)

        //控制总的状态
        val status = switchTotalSwitch(position)
        // A null result means the header keeps its current value.
        status ?: return
        if (status) {
            myData[0] = Pair("全选", "true")
            notifyItemChanged(0)
        } else {
            myData[0] = Pair("全选", "false")
            notifyItemChanged(0)
        }
    }

    /**
     * Example: the header is "true" and the rows are [true, true]; tapping row 2 gives [true,
     * false], which is mixed while the header is "true", so this returns false. Mixed rows under a
     * header that is not "true" return null. When no row is "false", this returns true.
     */
    private fun switchTotalSwitch(position: Int): Boolean? {
        statusList[position - 1] = myData[position].second
        return when {
            statusList.contains("true") && statusList.contains("false") -> {
                if (myData[0].second == "true") false else null
            }
            statusList.contains("true") -> true
            statusList.contains("false") && myData[0].second != "false" -> {
                false
            }
            else -> null
        }
    }

    data class ViewHolder(val binding: ItemCopyViewBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCopyViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val b = holder.binding
        val tvItem = b.tvItem

        tvItem.text = myData[position].first
        val id = when(myData[position].second) {
            "false" -> R.drawable.device_select_normal
            "true" -> R.drawable.device_plan_select
            "null" -> R.drawable.device_plan_fixed
            else -> R.drawable.device_select_normal
        }

        // setCompoundDrawables draws nothing unless bounds are set, so every icon is given a fixed
        // 50×50 pixel box.
        val drawable = tvItem.resources.getDrawable(id)
        drawable.setBounds(Rect(0, 0, 50, 50))
        tvItem.setCompoundDrawables(null, null, drawable, null)
        // The position is captured when the row is bound; it stays correct only because every data
        // change rebinds the affected rows.
        b.llCopyView.setOnClickListener {
            changeStatus(position, tvItem)
        }

    }

    override fun getItemCount(): Int = myData.size
}
