/*
 * Gives activities a shared title bar that subclasses set up through protected helpers: a centered
 * title, a left button that is either a back arrow that finishes the screen or a caller-supplied
 * icon and action, a right button, and the bar's background. The bar is looked up when getLayoutId
 * runs and kept in mTitlebar, which every helper uses. Setting the background also picks the
 * title's text color. The back-arrow icon depends on both the background and
 * AppConfig.IS_WHITE_BG.
 */
package com.taltalia.eye.publico.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.core.R;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * A BaseActivity whose layout holds the common title bar (id publico_titlebar): title, back
 * button and one right button.
 */
public abstract class TitlebarBaseActivity<T extends ViewBinding, P extends IPresenter> extends BaseActivity<T, P> {
    /**
     * Every helper below uses this without a null check, so they may only be called after the
     * lookup in getLayoutId has found the bar.
     */
    protected CommonTitleBar mTitlebar;

    @Override
    public int getLayoutId() {
        int layoutId = super.getLayoutId();
        // findViewById finds the bar only if the content view is already in place when getLayoutId
        // is called; otherwise mTitlebar stays null.
        mTitlebar = findViewById(R.id.publico_titlebar);
        return layoutId;
    }

    /**
     * False once the screen is destroyed, so results that arrive later leave it alone.
     */
    public boolean isViewAttached() {
        return !isDestroyed();
    }

    protected void setTitlebar(String name) {
        // Sets the default background and a back arrow that finishes the screen; an empty name
        // keeps the current title.
        setTitlebar(name, R.color.public_titlebar_bg, true);
    }

    /**
     * Unlike the private overload, this leaves the left button's visibility as it was.
     */
    protected void setTitlebar(String name, @DrawableRes int leftResId, View.OnClickListener clickEvent) {
        setTitleName(name);
        setTitlebarBg(R.color.public_titlebar_bg);
        mTitlebar.getLeftImageButton().setImageResource(leftResId);
        mTitlebar.getLeftImageButton().setOnClickListener(clickEvent);
    }

    private void setTitlebar(String name, @ColorRes int bgColorId, boolean isShowBack) {
        setTitleName(name);
        setTitlebarBg(bgColorId);
        if (isShowBack) {
            // A black arrow is used only when the white-background setting is on and the bar is
            // transparent. For example, with IS_WHITE_BG true, setTransparentTitleBar() gets the
            // black selector and setTitlebar(name) gets the normal one.
            mTitlebar.getLeftImageButton().setImageResource(
                    AppConfig.IS_WHITE_BG && bgColorId == R.color.transparent
                            ? R.drawable.publico_selector_btn_back_black
                            : R.drawable.publico_selector_btn_back);
            mTitlebar.getLeftImageButton().setVisibility(View.VISIBLE);
            mTitlebar.getLeftImageButton().setOnClickListener(v -> finish());
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the bar.
            mTitlebar.getLeftImageButton().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A title bar with no title over the screen's own background.
     */
    protected void setTransparentTitleBar() {
        setTransparentTitleBar(true);
    }

    protected void setTransparentTitleBar(boolean isShowBack) {
        // Passing "" leaves any title set earlier in place, because setTitleName ignores empty
        // text.
        setTitlebar("", R.color.transparent, isShowBack);
    }

    private void setTitleName(String name) {
        // Empty text keeps the current title.
        if (!TextUtils.isEmpty(name)) {
            TextView centerTextView = mTitlebar.getCenterTextView();
            centerTextView.setVisibility(View.VISIBLE);
            centerTextView.setText(name);
        }
    }

    public String getTitleName() {
        // Returns the center text as it stands, even if that view is hidden.
        return mTitlebar.getCenterTextView().getText().toString();
    }

    private void setTitlebarBg(@ColorRes int colorResId) {
        int color = getResources().getColor(colorResId);
        mTitlebar.setBackgroundColor(color);
        // Light backgrounds get dark gray title text and all others get white, so the title stays
        // readable on any background color passed in.
        mTitlebar.getCenterTextView().setTextColor(QvSystemUtil.isLightColor(color) ? Color.parseColor("#333333") : Color.WHITE);
    }

    protected void setTitlebarRightBtn(@DrawableRes int rightResId, View.OnClickListener clickEvent) {
        setRightBtn(rightResId, clickEvent);
    }

    protected void setRightBtn(@DrawableRes int rightResId, View.OnClickListener clickEvent) {
        mTitlebar.getRightImageButton().setImageResource(rightResId);
        mTitlebar.getRightImageButton().setVisibility(View.VISIBLE);
        mTitlebar.getRightImageButton().setOnClickListener(clickEvent);
    }

    /**
     * The right button leaves the whole flow for the main screen.
     */
    protected void setRightBackBtn() {
        setRightBtn(R.drawable.publico_selector_btn_cancel, v -> backToMain());
    }
}
