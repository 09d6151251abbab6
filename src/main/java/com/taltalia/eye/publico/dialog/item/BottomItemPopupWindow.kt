/*
 * Builds a bottom-sheet menu whose rows are TextViews added one by one to an inflated layout's
 * root. Each addItemAction call styles one row by its PopItemStyle and wires its click, and
 * returns the window so calls can be chained. The base class shows whatever getContentView
 * returns, which is that root.
 */
package com.taltalia.eye.publico.dialog.item

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taltalia.core.R
import com.taltalia.core.databinding.PopItemBinding
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow

/**
 * A bottom window listing PopItemActions one under another, in the order they were added.
 */
class BottomItemPopupWindow(private val context: Context) : BaseBottomPopupWindow(context) {
    /**
     * Inflated once with the window, so rows added before or after a show all land in the same
     * root.
     */
    private val binding = PopItemBinding.inflate(LayoutInflater.from(context))

    fun addItemAction(itemAction: PopItemAction): BottomItemPopupWindow {
        val density = context.resources.displayMetrics.density
        val itemView = TextView(context).apply {
            // A given text wins over the resource id. A row made from a string id has no text, so
            // the id is looked up.
            text = itemAction.text ?: context.getString(itemAction.textResId)
            gravity = Gravity.CENTER
            // Padding is 14dp converted to pixels, e.g. 42px at density 3.
            val padding = (14 * density).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.WHITE)
        }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The Cancel row is set apart by an 8dp gap, the others by 1dp, e.g. 16px against 2px at
        // density 2.
        params.topMargin = ((if (itemAction.style == PopItemAction.PopItemStyle.Cancel) 8 else 1) * density).toInt()
        when (itemAction.style) {
            // Title rows get no click listener, so tapping them does nothing.
            PopItemAction.PopItemStyle.Title -> {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                itemView.setTextColor(ContextCompat.getColor(context, R.color.public_text_light))
            }
            PopItemAction.PopItemStyle.Cancel -> {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                itemView.setTextColor(ContextCompat.getColor(context, R.color.public_text))
                itemView.setOnClickListener { dismiss() }
            }
            PopItemAction.PopItemStyle.Normal -> {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                itemView.setTextColor(ContextCompat.getColor(context, R.color.public_text))
                itemView.setOnClickListener {
                    // The window closes before the action runs, so an action that opens another
                    // window does not sit under this one.
                    dismiss()
                    itemAction.action?.invoke()
                }
            }
        }
        binding.root.addView(itemView, params)
        return this
    }

    /**
     * Overridden to return the inflated root directly, so onCreateContentView is never consulted.
     */
    override fun getContentView(): View = binding.root
}
