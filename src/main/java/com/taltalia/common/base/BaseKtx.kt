package com.taltalia.common.base

import android.view.View
import com.taltalia.qvlib.util.ClickFilter
import com.taltalia.qvlib.util.LogUtil

private const val TAG = "App"

fun logD(msg: String?, tag: String? = null) = LogUtil.d(tag ?: TAG, msg.toString())

fun logI(msg: String?, tag: String? = null) = LogUtil.i(tag ?: TAG, msg.toString())

fun logW(msg: String?, tag: String? = null) = LogUtil.w(tag ?: TAG, msg.toString())

fun logE(msg: String?, tag: String? = null) = LogUtil.e(tag ?: TAG, msg.toString())

fun logE(e: Throwable) = LogUtil.printStackTrace(e)

fun logException(e: Throwable) = LogUtil.printStackTrace(e)

fun String.logI() = logI(this)

@JvmName("logEOf")
fun Throwable.logE() = logE(this)

fun retSuccess(code: Int) = code == 0

@JvmName("retSuccessOf")
fun Int.retSuccess() = this == 0

/**
 * Sets one click listener on each view; with needFilter, quick repeated clicks on one view id are
 * dropped (see ClickFilter). The listener gets the view that was clicked.
 */
fun setClickEvent(vararg views: View, needFilter: Boolean = true, listener: (View) -> Unit) =
    setClickEvent(views, needFilter, listener)

@JvmName("setClickEventOf")
fun setClickEvent(views: Array<out View>, needFilter: Boolean = true, listener: (View) -> Unit) {
    for (view in views) {
        view.setOnClickListener {
            if (needFilter && ClickFilter.filter(it.id)) return@setOnClickListener
            listener(view)
        }
    }
}
