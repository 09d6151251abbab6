/*
 * Fragment counterpart of the activity base. It builds a ViewBinding in onCreateView, hands its
 * root to the parent as rootView, injects router fields and drops the binding in onDestroyView. It
 * also offers the same text, toast and SDK error helpers, plus a way to hide the soft keyboard.
 * Because binding is null outside the view's lifetime, code that uses it can guard with
 * checkBindingFail.
 */
package com.taltalia.eye.publico.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qing.mvpart.base.QvFragment;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.common.helper.RouterCenter;
import com.taltalia.eye.publico.util.SystemUtil;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import java.util.Objects;

public abstract class BaseFragment<T extends ViewBinding, P extends IPresenter> extends QvFragment<P> implements IView{

    @Nullable
    protected T binding;

    @Override
    public int getLayoutId() {
        // Returns 0 because the view comes from the binding, not from a layout ID.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = getViewBinding(inflater, container);
        // rootView is set before the parent's onCreateView runs, so the parent sees the binding's
        // root.
        rootView = binding.getRoot();
        RouterCenter.INSTANCE.inject(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract T getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //在非深色模式下，强制禁用背景反色
        SystemUtil.setForceDarkNotAllowed(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding once the view is destroyed releases its views; later access can
        // guard with checkBindingFail.
        binding = null;
    }

    protected LayoutInflater getInflater() {
        // Returns null while the fragment is not attached to a context.
        return getContext() == null ? null : (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void toast(String msg) {
        QvToastUtil.showS(msg);
    }

    public void toast(int msgId) {
        QvToastUtil.showS(msgId);
    }

    public String getText(Object view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        LogUtil.e("类型转换异常");
        return "";
    }

    public boolean isEmpty(Object view) {
        Objects.requireNonNull(view);
        return TextUtils.isEmpty(getText(view));
    }

    public boolean isEmpty(String data) {
        return TextUtils.isEmpty(data);
    }

    @Override
    public boolean useButterKnife() {
        return false;
    }

    public boolean checkBindingFail() {
        // True means the binding is null, for example before onCreateView or after onDestroyView,
        // and that case is logged.
        boolean result = binding == null;
        if (result) {
            LogUtil.i("check view binding fail");
        }
        return result;
    }

    @Override
    public void showError(int errorCode, String dataName) {
        QvToastUtil.showS(dataName + '\n' + QvSdkErrorUtil.getSdkResult(errorCode));
    }

    @Override
    public void showResult(int errorCode) {
        showMessage(QvSdkErrorUtil.getSdkResult(errorCode));
    }

    protected void hideSoftInput() {
        // Without an activity the fragment is not attached, so there is nothing to hide.
        if (getActivity() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses the window token of the activity's decor view, so no specific focused view is
            // needed.
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
