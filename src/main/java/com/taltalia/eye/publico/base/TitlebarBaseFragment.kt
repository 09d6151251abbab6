package com.taltalia.eye.publico.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * A BaseFragment whose layout holds the common title bar (id publico_titlebar). The bar is looked
 * up from the fragment's root view on first use, so it can be set up from initView.
 */
abstract class TitlebarBaseFragment<T : ViewBinding, P : IPresenter> : BaseFragment<T, P>() {
    @JvmField
    protected var mTitlebar: CommonTitleBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        getTitlebar()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mTitlebar = null
    }

    fun getTitlebar(): CommonTitleBar {
        return mTitlebar ?: rootView.findViewById<CommonTitleBar>(R.id.publico_titlebar)!!.also { mTitlebar = it }
    }

    /**
     * Sets the title and a left button with its own click action (e.g. the drawer menu).
     */
    protected fun setTitlebar(title: String, @DrawableRes titleBarRes: Int, pressEvent: View.OnClickListener) {
        setTitleName(title)
        setTitlebarLeftBtn(titleBarRes, pressEvent)
    }

    /**
     * Empty text keeps the current title.
     */
    protected fun setTitleName(title: String) {
        if (TextUtils.isEmpty(title)) return
        getTitlebar().centerTextView.visibility = View.VISIBLE
        getTitlebar().centerTextView.text = title
    }

    protected fun setTitlebarLeftBtn(@DrawableRes leftResId: Int, clickEvent: View.OnClickListener) {
        getTitlebar().leftImageButton.setImageResource(leftResId)
        getTitlebar().leftImageButton.visibility = View.VISIBLE
        getTitlebar().leftImageButton.setOnClickListener(clickEvent)
    }

    protected fun setTitlebarRightBtn(@DrawableRes rightResId: Int, clickEvent: View.OnClickListener) {
        setTitlebarRightBtnDrawable(rightResId)
        getTitlebar().rightImageButton.visibility = View.VISIBLE
        getTitlebar().rightImageButton.setOnClickListener(clickEvent)
    }

    protected fun setTitlebarRightBtnDrawable(@DrawableRes rightResId: Int) {
        getTitlebar().rightImageButton.setImageResource(rightResId)
    }
}
