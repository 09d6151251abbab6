/*
 * Supplies list rows for the About screen from three parallel arrays; the row count comes from the
 * name array alone.
 */
package com.taltalia.eye.setting.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.taltalia.eye.setting.R

/**
 * The About screen's feature rows: row n shows name[n], version[n] and, when non-zero, icon[n].
 */
class AboutFeatureAdapter(
    private val context: Context,
    private val name: Array<String>,
    private val icon: IntArray,
    private val version: Array<String>
) : BaseAdapter() {

    /**
     * icon and version must be at least as long as name, or getView throws for the later rows.
     */
    override fun getCount() = name.size

    override fun getItem(position: Int) = name[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is, so every field below is set again for each position.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.setting_item_about_feature, parent, false)
        view.findViewById<TextView>(R.id.tv_feature_name).text = name[position]
        view.findViewById<TextView>(R.id.tv_feature_version).text = version[position]
        val iv = view.findViewById<ImageView>(R.id.iv_feature_icon)
        // Clearing the image for a zero icon keeps a reused row from showing the previous row's
        // icon.
        if (icon[position] != 0) iv.setImageResource(icon[position]) else iv.setImageDrawable(null)
        return view
    }
}
