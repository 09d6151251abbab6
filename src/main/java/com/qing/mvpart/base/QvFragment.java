/*
 * Ties the presenter's life to the fragment's and the view-bound state to the view's. The
 * presenter is made once, in onCreate, and released in onDestroy. The loading dialog and rootView
 * are dropped in onDestroyView, so a view built again after a back-stack return starts fresh and
 * the init steps run again on it. The activity helpers build intents on the host activity and let
 * an IntentCallBack fill them before launch. Messages go out as short toasts through QvToastUtil.
 */
package com.qing.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvlib.util.QvHandleBackUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the MVP fragments. The presenter is made in onCreate; the view is rootView (set by a
 * subclass before onCreateView returns, else inflated from getLayoutId). Once the view exists,
 * onLayoutComplete, initView, setListener and processLogic run in this order.
 */
public abstract class QvFragment<P extends IPresenter> extends Fragment implements IView,
        QvHandleBackUtil.HandleBackInterface {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    protected View rootView;
    protected P mPresenter;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context fails this cast with a
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter set before super.onCreate, or kept from an earlier onCreate of this
        // instance, is reused instead of calling createPresenter again.
        if (mPresenter == null) mPresenter = createPresenter();
        // The isRegistered check keeps a second onCreate of the same instance from registering it
        // twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only when no view exists yet. If getLayoutId is 0 and the subclass set
        // no rootView, null is returned and the fragment has no view, so onViewCreated and the
        // init steps never run.
        if (rootView == null && getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every new view, so after a back-stack return initView, setListener and
        // processLogic run again against the freshly inflated view.
        onLayoutComplete(view);
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    /**
     * A layout id, or 0 when the subclass sets rootView itself.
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

    public void onLayoutComplete(View view) {
    }

    /**
     * Asked by the activity (QvHandleBackUtil) before it handles back; true consumes it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected Intent createIntent(Class clazz) {
        return new Intent(getActivity(), clazz);
    }

    public void startActivity(Class clazz) {
        startActivity(createIntent(clazz));
    }

    public void startActivity(Class clazz, QvActivity.IntentCallBack callBack) {
        Intent intent = createIntent(clazz);
        // The callback fills the intent before launch, so the extras it adds travel with it. A
        // null callback throws a NullPointerException.
        callBack.onStart(intent);
        startActivity(intent);
    }

    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(createIntent(clazz), requestCode);
    }

    public void startActivityForResult(Class clazz, int requestCode, QvActivity.IntentCallBack callBack) {
        Intent intent = createIntent(clazz);
        callBack.onStart(intent);
        startActivityForResult(intent, requestCode);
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
        // mContext is set only in onAttach; while the fragment is not added, no dialog is shown.
        if (mContext == null || !isAdded()) return;
        if (loadingDialog == null) {
            // The dialog is built on the host activity and reused until onDestroyView drops it.
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // With the reference dropped, the next showLoading after the view is built again creates a
        // new dialog.
        loadingDialog = null;
        super.onDestroyView();
        // Cleared so the next onCreateView inflates a new layout instead of returning the old,
        // detached view.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the check covers fragments that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // For a BasePresenter this clears its subscriptions and drops the view, so late callbacks
        // see isViewAttached as false.
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroy();
    }
}
