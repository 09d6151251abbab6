/*
 * Base activity for view-binding screens. It applies the default orientation before start, keeps a
 * single reusable loading dialog, turns SDK result codes into messages, and configures the shared
 * title bar found by id in the binding's root view. The title bar is looked up lazily on first
 * use, so the title helpers only work once the binding's root exists. The shorter setTitlebar
 * overloads fill in the default background colour or show the back button, then delegate to the
 * three-argument form. That form sets the title, the background and the status bar mode, and the
 * left button.
 */
package com.taltalia.eye.publico.ktx.mvvm

import android.app.ProgressDialog
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.R
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.util.SnackBarUtil
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvlib.util.ClickFilter
import com.taltalia.qvlib.util.QvSystemUtil
import com.taltalia.qvmvvm.core.base.activity.KtxBaseVMActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

abstract class BaseVMActivity<VB: ViewBinding> : KtxBaseVMActivity<VB>() {
    protected val mTitleBar: CommonTitleBar by lazy { binding.root.findViewById(R.id.publico_titlebar) }
    protected var mProgressDialog: ProgressDialog? = null
    protected open fun initActivityOrientation() {
        AppConfig.configDefaultActivityOrientation(this)
    }

    /**
     * Orientation is configured before the base class's pre-start step runs, so it is already in
     * place when that step continues.
     */
    override fun onPreStart(): Boolean {
        initActivityOrientation()
        return super.onPreStart()
    }

    /**
     * 统一给某些View设置点击事件
     *
     * @param needFilter 是否要快速点击屏蔽
     * @param viewArray 需要设置点击事件的View的数组
     * @param listener 点击回调,参数为设置事件的View
     */
    fun setClickEvent(vararg viewArray: View, needFilter: Boolean = true, listener: (View) -> Unit) {
        for (view in viewArray) {
            // Each view gets its own listener. When needFilter is true and ClickFilter.filter
            // returns true for the view's id, the click is dropped. The callback receives the view
            // from the array, not the listener's argument.
            view.setOnClickListener { v ->
                if (needFilter && ClickFilter.filter(v.id)) {
                    return@setOnClickListener
                }
                listener(view)
            }
        }
    }

    /**
     * Showing creates the dialog on first use and only calls show when it is not already visible,
     * so repeated show requests do nothing extra. Hiding dismisses only a visible dialog, and does
     * nothing if the dialog was never created.
     */
    override fun showOrHideLoading(show: Boolean) {
        if (show){
            initProgressDialog()
            if (mProgressDialog?.isShowing == false) {
                // Outside touches are disabled, so cancelling here (for example with the back key)
                // finishes the whole activity.
                mProgressDialog?.setOnCancelListener { finish() }
                mProgressDialog?.show()
                // The custom layout is set after show on every display, replacing the default
                // spinner content.
                mProgressDialog?.setContentView(R.layout.publico_custom_progress_dlg)
            }
        }else{
            if (mProgressDialog?.isShowing == true) {
                mProgressDialog?.dismiss()
            }
        }
    }

    /**
     * Created once and then reused. An override must still assign mProgressDialog, because
     * showOrHideLoading only works through that field.
     */
    protected open fun initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(mContext, R.style.CustomDialog)
            mProgressDialog?.setCanceledOnTouchOutside(false)
            mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
    }

    override fun showResult(code: Int) {
        val message = QvSdkErrorUtil.getSdkResult(code)
        showMessage(message)
    }

    override fun getStatusBarColor(): Int {
        return R.color.colorPrimary
    }

    protected open fun backToMain() {
        RouterCenter.navigationActivity(this, "/main/MainActivity")
        finish()
    }

    /**
     * 获取 title
     */
    open val titleName: String
        get() {
            // Surrounding whitespace is trimmed, so a title of "  Home " is returned as "Home".
            var title: String? = mTitleBar.centerTextView.text.toString()
            title = title?.trim()
            return title ?: ""
        }

    open fun setTitleName(text: String) {
        // Empty text leaves the current title and its visibility unchanged. This means
        // setTransparentTitleBar keeps whatever title was already shown.
        if (!TextUtils.isEmpty(text)) {
            val centerTextView: TextView = mTitleBar.centerTextView
            centerTextView.visibility = View.VISIBLE
            centerTextView.text = text
        }
    }

    open fun setTitleNameColor(colorResId: Int) {
        val centerTextView: TextView = mTitleBar.centerTextView
        centerTextView.setTextColor(resources.getColor(colorResId))
    }

    fun setTitlebarBg(@ColorRes colorResId: Int) {
        val color = resources.getColor(colorResId)
        mTitleBar.setBackgroundColor(color)
        mTitleBar.statusBarColor = color
        val centerTextView: TextView = mTitleBar.centerTextView
        // Light backgrounds get dark grey text and status bar mode 0; all other backgrounds get
        // white text and mode 1.
        if (QvSystemUtil.isLightColor(resources.getColor(colorResId))) {
            centerTextView.setTextColor(Color.parseColor("#333333"))
            mTitleBar.changeStatusBarMode(0)
        } else {
            centerTextView.setTextColor(Color.WHITE)
            mTitleBar.changeStatusBarMode(1)
        }
    }

    protected open fun setTitlebar(name: String) {
        setTitlebar(name, R.color.public_titlebar_bg, true)
    }

    protected open fun setTitlebar(
        name: String,
        @ColorRes bgColorId: Int
    ) {
        setTitlebar(name, bgColorId, true)
    }

    protected open fun setTitlebar(
        name: String,
        isShowBack: Boolean
    ) {
        setTitlebar(name, R.color.public_titlebar_bg, isShowBack)
    }

    protected open fun setTitlebar(
        name: String,
        @ColorRes bgColorId: Int,
        isShowBack: Boolean
    ) {
        setTitleName(name)
        setTitlebarBg(bgColorId)
        if (isShowBack) {
            // The black back icon is used only when AppConfig.IS_WHITE_BG is set and the
            // background is the transparent colour resource; every other case uses the normal back
            // icon.
            mTitleBar.leftImageButton.setImageResource(
                if (AppConfig.IS_WHITE_BG && bgColorId == R.color.transparent)
                    R.drawable.publico_selector_btn_back_black
                else
                    R.drawable.publico_selector_btn_back
            )
            // This replaces any earlier title bar listener. Only action 2 is handled, and it
            // closes the activity.
            mTitleBar.setListener(CommonTitleBar.OnTitleBarListener { v, action, extra ->
                // 2: 左侧按钮点击
                if (action == 2) {
                    finish()
                }
            })
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike setLeftImageButtonVisible,
            // which uses GONE.
            mTitleBar.leftImageButton.visibility = View.INVISIBLE
        }
    }

    protected open fun setTransparentTitleBar(isShowBack: Boolean) {
        setTitlebar("", R.color.transparent, isShowBack)
    }

    /**
     * @param name        title
     * @param bgColorId   titlebar的背景色
     * @param leftResId   左侧返回按钮的图片Id
     * @param mClickEvent 事件
     */
    protected open fun setTitlebar(
        name: String,
        @ColorRes bgColorId: Int,
        @DrawableRes leftResId: Int,
        mClickEvent: View.OnClickListener
    ) {
        // Unlike the Boolean overloads, this attaches a plain click listener directly to the left
        // button and leaves the title bar listener as it was.
        setTitleName(name)
        setTitlebarBg(bgColorId)
        mTitleBar.leftImageButton.setImageResource(leftResId)
        mTitleBar.leftImageButton.setOnClickListener(mClickEvent)
    }

    protected open fun setTitlebar(
        title: String,
        @DrawableRes leftResId: Int,
        mClickEvent: View.OnClickListener
    ) {
        setTitlebar(title, R.color.public_titlebar_bg, leftResId, mClickEvent)
    }

    fun setTitlebarLeftBtn(
        @DrawableRes leftResId: Int,
        clickEvent: View.OnClickListener
    ) {
        if (mTitleBar == null) return
        mTitleBar.leftImageButton ?: return
        mTitleBar.leftImageButton.setImageResource(leftResId)
        mTitleBar.leftImageButton.setOnClickListener(clickEvent)
    }

    fun setLeftImageButtonVisible(isVisible: Boolean) {
        mTitleBar.leftImageButton ?: return
        mTitleBar.leftImageButton.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun setRightImageButtonVisible(isVisible: Boolean) {
        mTitleBar.rightImageButton ?: return
        mTitleBar.rightImageButton.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Passing null for clickEvent removes the button's previous click handler while still changing
     * its image.
     */
    open fun setRightBtn(@DrawableRes rightResId: Int, clickEvent: View.OnClickListener?) {
        mTitleBar.rightImageButton ?: return
        mTitleBar.rightImageButton.setImageResource(rightResId)
        mTitleBar.rightImageButton.setOnClickListener(clickEvent)
    }

    open fun setRightBackBtn() {
        // Shows a cancel icon on the right that routes to the main screen and finishes this
        // activity.
        setRightBtn(R.drawable.publico_selector_btn_cancel) { backToMain() }
    }

    fun showSnackBar(resId: Int) {
        // The snack bar is anchored on the title bar view, so it needs the same title bar id as
        // the other helpers.
        SnackBarUtil.Show(mTitleBar, getString(resId))
    }

    fun showSnackBar(msg: String) {
        SnackBarUtil.Show(mTitleBar, msg)
    }
}
