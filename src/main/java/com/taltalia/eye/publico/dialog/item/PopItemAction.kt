package com.taltalia.eye.publico.dialog.item

import androidx.annotation.StringRes

/**
 * One row of a BottomItemPopupWindow: a text (given or from a string id), its style and the action
 * run when a Normal row is tapped.
 */
class PopItemAction private constructor(
    val text: String?,
    @StringRes val textResId: Int,
    val style: PopItemStyle,
    val action: (() -> Unit)?
) {
    enum class PopItemStyle {
        /** A plain row that runs its action and closes the window. */
        Normal,
        /** A heading: not tappable. */
        Title,
        /** Closes the window; set apart from the rows above it. */
        Cancel
    }

    constructor(@StringRes textResId: Int, action: () -> Unit) : this(null, textResId, PopItemStyle.Normal, action)

    constructor(text: String, style: PopItemStyle) : this(text, 0, style, null)
}
