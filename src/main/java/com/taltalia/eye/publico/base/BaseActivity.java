/*
 * Base for MVP screens that use ViewBinding. It builds the binding and sets it as the content
 * view, injects router fields, and adds shared helpers for text views, toasts, SDK error messages
 * and snack bars. During creation it either restarts the app when the start was not normal, or
 * initializes the SDK and tracks navigation bar visibility. Subclasses supply getViewBinding. An
 * optional keyboard helper created by setTopMoveView moves a view up and down with the soft
 * keyboard and is released in onDestroy.
 */
package com.taltalia.eye.publico.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.base.QvActivity;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.R;
import com.taltalia.core.export.RouterService;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.AppStatusManager;
import com.taltalia.eye.publico.util.AutoMoveHelper;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SnackBarUtil;
import com.taltalia.eye.publico.util.SystemUtil;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;
import com.taltalia.qvlib.util.QvToastUtil;

import java.util.Objects;

public abstract class BaseActivity<T extends ViewBinding, P extends IPresenter> extends QvActivity<P> implements IView {
    public static final String BASE_INTENT_BUNDLE = "BASE_INTENT_BUNDLE";
    protected T binding;

    private AutoMoveHelper autoMoveHelper;
    @Override
    protected boolean onPreStart() {
        // Orientation is set before the parent's pre-start step runs; subclasses change it by
        // overriding initActivityOrientation.
        initActivityOrientation();
        return super.onPreStart();
    }

    @Override
    public int getLayoutId() {
        // Used as a creation hook: the binding is built here, set as the content view and reported
        // through onLayoutComplete before router injection. It returns 0 because the content view
        // is already set.
        binding = getViewBinding();
        setContentView(binding.getRoot());
        onLayoutComplete(binding.getRoot());
        RouterCenter.INSTANCE.inject(this);
        return 0;
    }

    protected LayoutInflater getInflater() {
        return (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean useButterKnife() {
        return false;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {

    }

    protected Intent createIntent() {
        return createIntent(BaseActivity.class);
    }

    protected Activity getContext() {
        return mContext;
    }

    protected abstract T getViewBinding();

    @Override
    protected boolean isDarkFont() {
        return true;
    }

    @Override
    protected void onResume() {
        // In pad mode the navigation bar is hidden on every resume, before the parent's resume
        // work runs.
        if (AppVariate.isPadMode) {
            hideNavigationBar(null);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在非深色模式下，强制禁用背景反色
        SystemUtil.setForceDarkNotAllowed(getWindow().getDecorView());
        // When the start was not normal, SDK setup and the navigation listener are skipped and the
        // app is restarted instead.
        if (!AppStatusManager.getInstance().isNormalStart()) {
            LogUtil.e(TAG, "应用在后台被强杀，重启应用");
            SystemUtil.restartApp(this);
        } else {
            SdkManager.getInstance().init();
            listenNavigationState();
        }
    }

    /**
     * 监听虚拟导航栏的状态变化
     */
    private void listenNavigationState() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The latest flags go into a static field shared by all screens, so it holds
                // whatever the most recently changed window reported.
                ScreenUtils.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
            }
        });
    }

    public void setText(Object view, String data) {
        // Empty or null text leaves the view unchanged, and views that are not a TextView are
        // ignored.
        if (isEmpty(data)) {
            return;
        }
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(data);
            }
        }
    }

    public String getText(Object view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // A view that is not a TextView is logged and yields an empty string, which isEmpty then
        // counts as empty.
        LogUtil.e("类型转换异常");
        return "";
    }

    public boolean isEmpty(Object view) {
        // Null throws NullPointerException here rather than counting as empty.
        Objects.requireNonNull(view);
        return isEmpty(getText(view));
    }

    public boolean isEmpty(String data) {
        return TextUtils.isEmpty(data);
    }


    @Override
    public void showError(int errorCode, String dataName) {
        // A name of "Device" and an error code produce "Device" on the first line and the SDK's
        // text for that code on the second.
        QvToastUtil.showS(dataName + '\n' + QvSdkErrorUtil.getSdkResult(errorCode));
    }

    @Override
    public void showResult(int errorCode) {
        showMessage(QvSdkErrorUtil.getSdkResult(errorCode));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent returns the new intent when fields are injected
        // again.
        setIntent(intent);
        RouterCenter.INSTANCE.inject(this);
    }

    protected void backToMain() {
        // Finishing right after navigation removes this screen from the back stack.
        RouterCenter.INSTANCE.navigationActivity(this, "/main/MainActivity");
        finish();
    }

    protected void backToMain(IntentCallBack intentCallBack) {
        Intent intent = createIntent();
        // The caller adds its data to the intent here, before the intent is handed to the main
        // service.
        intentCallBack.onStart(intent);
        RouterService.Main(service -> backToMainService(intent, service));
        finish();
    }

    private void backToMainService(Intent intent, MainService mainService) {
        mainService.backMain(mContext, intent);
    }

    protected void initActivityOrientation() {
        AppConfig.configDefaultActivityOrientation(this);
    }

    public void toast(String msg) {
        QvToastUtil.showS(msg);
    }

    public void toast(int resId) {
        QvToastUtil.showS(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoMoveHelper != null) {
            autoMoveHelper.release();
            autoMoveHelper = null;
        }
    }
    protected void setTopMoveView(View moveView) {
        // Only the first call creates the helper and registers the keyboard listener; later calls,
        // even with another view, change nothing.
        if (autoMoveHelper == null) {
            autoMoveHelper = new AutoMoveHelper(moveView);
            QvSoftKeyBoardListener.SetListener(this, this::autoMoveForKeyboard);
        }
    }
    /**
     * The keyboard height is not used; the helper only moves the view to its top or bottom
     * position.
     */
    private void autoMoveForKeyboard(boolean isShow, int height) {
        if (isShow) {
            autoMoveHelper.moveTop();
        } else {
            autoMoveHelper.moveBottom();
        }
    }

    protected void showSnackBar(View view, String msg) {
        SnackBarUtil.Show(view, msg);
    }

    protected void showSnackBar(View view, int stringId) {
        SnackBarUtil.Show(view, getString(stringId));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }
}
