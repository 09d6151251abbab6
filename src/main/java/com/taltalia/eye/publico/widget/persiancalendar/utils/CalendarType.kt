package com.taltalia.eye.publico.widget.persiancalendar.utils

/**
 * The calendars a date can be shown in.
 */
enum class CalendarType {
    SHAMSI,
    GREGORIAN
}
