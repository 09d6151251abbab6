package com.taltalia.core.export.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AccountService extends IProvider {

    /**
     * Opens the login screen; a requestCode of -1 asks for no result.
     */
    void requestLogin(Activity activity, int requestCode);
}
