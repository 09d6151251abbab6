/*
 * Pairs a calendar type with a display title, and toString returns that title.
 */
package com.taltalia.eye.publico.widget.persiancalendar

import com.taltalia.eye.publico.widget.persiancalendar.utils.CalendarType

data class CalendarTypeItem(
    val type: CalendarType,
    private val title: String
) {
    override fun toString() = title
}
