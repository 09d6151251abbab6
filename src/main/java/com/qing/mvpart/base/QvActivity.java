package com.qing.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvlib.util.QvToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the MVP screens. onCreate runs, in this order: onPreStart (false closes the screen),
 * getLayoutId (a non-zero id becomes the content view), createPresenter (unless onPreStart made
 * one), the EventBus registration when useEventBus, the status bar colours, initView, setListener
 * and processLogic.
 */
public abstract class QvActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    protected P mPresenter;
    protected ProgressDialog mProgressDialog;

    /**
     * Fills the intent that startActivity(Class, IntentCallBack) and
     * startActivityForResult(Class, int, IntentCallBack) send.
     */
    public interface IntentCallBack {
        void onStart(Intent intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!onPreStart()) {
            finish();
            return;
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) setContentView(layoutId);
        if (mPresenter == null) mPresenter = createPresenter();
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatusBar();
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    /**
     * Returning false skips the layout, presenter and init steps and finishes the screen.
     */
    protected boolean onPreStart() {
        return true;
    }

    /**
     * A layout id, or 0 when the subclass sets its content view itself.
     */
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void processLogic();

    public abstract P createPresenter();

    public P getP() {
        return mPresenter;
    }

    public boolean useEventBus() {
        return false;
    }

    public boolean useButterKnife() {
        return false;
    }

    /**
     * Called once the content view is set.
     */
    public void onLayoutComplete(View view) {
    }

    /**
     * Whether the status bar draws dark icons and text.
     */
    protected boolean isDarkFont() {
        return false;
    }

    /**
     * Colour resource of the status bar; 0 keeps the theme's.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    private void initStatusBar() {
        int colorId = getStatusBarColor();
        if (colorId != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
        }
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(isDarkFont() ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Hides the navigation bar until the user swipes it in; then runs the action, if any, after
     * the layout has changed.
     */
    public void hideNavigationBar(Runnable action) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (action != null) decorView.post(action);
    }

    public void showNavigationBar(Runnable action) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        if (action != null) decorView.post(action);
    }

    protected Intent createIntent(Class clazz) {
        return new Intent(this, clazz);
    }

    public void startActivity(Class clazz) {
        startActivity(createIntent(clazz));
    }

    public void startActivity(Class clazz, IntentCallBack callBack) {
        Intent intent = createIntent(clazz);
        callBack.onStart(intent);
        startActivity(intent);
    }

    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(createIntent(clazz), requestCode);
    }

    public void startActivityForResult(Class clazz, int requestCode, IntentCallBack callBack) {
        Intent intent = createIntent(clazz);
        callBack.onStart(intent);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(int messageId) {
        QvToastUtil.showS(messageId);
    }

    @Override
    public void showMessage(String message) {
        QvToastUtil.showS(message);
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void showLoading(boolean cancelable) {
        if (isFinishing() || isDestroyed()) return;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setCancelable(cancelable);
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    public void hideSoftInput() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Adds the fragment to the container the first time, tagged with its class's simple name (the
     * tag findFragmentByTag looks for after a restore), else shows it again.
     */
    public void showFragment(int containerId, Fragment fragment) {
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(containerId, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    public void hideFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) return;
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroy();
    }
}
