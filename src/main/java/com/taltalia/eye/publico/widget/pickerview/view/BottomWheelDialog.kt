/*
 * Holds a bottom-anchored Dialog with a Cancel and OK bar above a horizontal row of NumberPicker
 * wheels. Callers add wheels with addWheel in display order and keep the returned pickers to read
 * their values. They then call show. OK dismisses the dialog and then passes its button to
 * onConfirm; Cancel only dismisses.
 */
package com.taltalia.eye.publico.widget.pickerview.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * The frame of the wheel pickers: a bottom dialog with Cancel / OK over a row of wheels. OK calls
 * onConfirm with the OK button.
 */
internal class BottomWheelDialog(private val context: Context, private val onConfirm: (View) -> Unit) {
    /**
     * Each wheel added here gets weight 1 and zero width, so all the wheels share the row's width
     * equally.
     */
    private val wheelRow = LinearLayout(context)
    private val dialog = Dialog(context)

    init {
        val cancel = Button(context).apply {
            setText(android.R.string.cancel)
            setOnClickListener { dialog.dismiss() }
        }
        val ok = Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                dialog.dismiss()
                onConfirm(it)
            }
        }
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.END
            addView(cancel)
            addView(ok)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(wheelRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        dialog.setContentView(root)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Adds a wheel over [min, max], or over the given texts when displayed is set.
     */
    fun addWheel(min: Int, max: Int, displayed: Array<String>? = null): NumberPicker {
        val wheel = NumberPicker(context).apply {
            minValue = min
            maxValue = max
            // When texts are given, the wheel shows the text for each value instead of the number.
            // WeekTimePickerView passes 0..size-1 so each value indexes its list.
            displayedValues = displayed
            // Blocking descendant focus keeps the wheel's inner text field from taking focus and
            // opening the keyboard, so values change only by scrolling.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Numbers are padded to two digits, so 7 shows as 07. When displayedValues is set, the
            // texts are shown instead.
            setFormatter { String.format(java.util.Locale.ENGLISH, "%02d", it) }
        }
        wheelRow.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return wheel
    }

    fun show() = dialog.show()
}
