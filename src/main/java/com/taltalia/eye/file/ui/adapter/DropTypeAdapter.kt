/*
 * Drop-down adapter that shows each string of the given array as its row text.
 */
package com.taltalia.eye.file.ui.adapter

import android.content.Context

class DropTypeAdapter(context: Context?, list: Array<String?>)
    : GirdDropDownBaseAdapter<String>(context, list.toList()) {

    override fun convert(holder: ViewHolder?, t: String?) {
        holder?.mText?.text = t
    }
}
