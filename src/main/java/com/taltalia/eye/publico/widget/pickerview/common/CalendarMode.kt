package com.taltalia.eye.publico.widget.pickerview.common

/**
 * The calendar the date pickers show.
 */
enum class CalendarMode {
    GREGORIAN,
    PERSIAN
}
