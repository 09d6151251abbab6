/*
 * Drop-down adapter that lists devices by name; a null device or null name leaves the row text
 * empty.
 */
package com.taltalia.eye.file.ui.adapter

import android.content.Context
import com.taltalia.eye.publico.entity.Device

class DropDeviceAdapter(context: Context?, list: List<Device>?)
    : GirdDropDownBaseAdapter<Device>(context, list) {

    override fun convert(holder: ViewHolder?, t: Device?) {
        holder?.mText?.text = t?.deviceName ?: null
    }
}
