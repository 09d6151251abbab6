/*
 * Listener that shows a spinner progress dialog when loading starts and dismisses it on each
 * terminal callback: failure, success, partial data or completion. onLoading does nothing. The
 * dialog exists only when a non-null context is passed to the constructor, so the no-argument
 * constructor gives a listener with no visible effect.
 */
package com.taltalia.eye.publico.listener.impl;

import android.app.ProgressDialog;
import android.content.Context;

import com.taltalia.core.R;
import com.taltalia.eye.publico.listener.LoadListener;

public class LoadListenerImpl<S, F> implements LoadListener<S,F> {
    // 联网提示对话框
    private ProgressDialog mProgressDialog;
    private Context context;

    public LoadListenerImpl() {
    }

    /**
     * The dialog is built at construction time so that onStart can show it.
     */
    public LoadListenerImpl(Context context){
        this.context = context;
        if (context != null){
            initProgressDialog(null);
        }
    }

    public LoadListenerImpl(Context context, String message){
        this.context = context;
        if (context != null){
            initProgressDialog(message);
        }
    }

    @Override
    public void onStart() {
        show();
    }

    @Override
    public void onLoading() {

    }

    @Override
    @Deprecated
    public void onFail() {
        dismiss();
    }

    @Override
    public void onFail(F fail) {
        dismiss();
    }

    @Override
    public void onLittleData(S s) {
        dismiss();
    }

    @Override
    public void onHalfLoad(S s) {
        dismiss();
    }

    @Override
    public void onSuccess(S value) {
        dismiss();
    }

    @Override
    public void onComplete(Object complete) {
        dismiss();
    }

    /**
     * Any exception thrown while dismissing is printed and swallowed, so the terminal callbacks
     * never pass it on. The isShowing check makes repeated terminal callbacks harmless.
     */
    private void dismiss() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示联网提示框
     */
    private void show() {
        // The guard skips both steps when the dialog is already showing. The custom layout is set
        // after show(), replacing the dialog's own content.
        if (mProgressDialog != null && !mProgressDialog.isShowing()){
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_load_dialog);
        }
    }

    /**
     * 初始化联网提示框
     */
    private void initProgressDialog(String msg) {
        // The dialog is created at most once; the back key can cancel it, but a touch outside
        // cannot.
        if (mProgressDialog == null && context != null) {
            mProgressDialog = new ProgressDialog(context, R.style.public_dialog_load);
            //给对话框设置style,点击外部不可取消
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);// default
        }
    }
}
