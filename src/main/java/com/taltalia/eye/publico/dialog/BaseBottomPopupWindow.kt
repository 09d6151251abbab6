package com.taltalia.eye.publico.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A window that slides in at the bottom of the screen, full width. Subclasses give its content
 * either by onCreateContentView (built once, on the first show) or by overriding getContentView.
 */
open class BaseBottomPopupWindow(private val context: Context) {
    private var contentView: View? = null
    private var dialog: Dialog? = null

    open fun onCreateContentView(): View? = null

    open fun getContentView(): View? {
        if (contentView == null) {
            contentView = onCreateContentView()
        }
        return contentView
    }

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun show() {
        val window = dialog ?: Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
            val view = getContentView()
            // A view kept from an earlier window is moved into this one.
            (view?.parent as? ViewGroup)?.removeView(view)
            if (view != null) setContentView(view)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setWindowAnimations(android.R.style.Animation_InputMethod)
            }
        }
        dialog = window
        if (!window.isShowing) window.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
