/*
 * Holds one mutable, non-null Boolean mode flag as a data class value.
 */
package com.taltalia.qvweb.device.bean.json.respond

data class GetBabysitterState(
    var mode: Boolean,
)
