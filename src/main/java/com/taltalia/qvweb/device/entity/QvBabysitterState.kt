/*
 * Carries the same single non-null Boolean mode flag as a separate entity type.
 */
package com.taltalia.qvweb.device.entity

data class QvBabysitterState(
    var mode: Boolean,
)
