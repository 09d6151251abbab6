/*
 * Opens the login screen at /account/login for other modules. It is registered with ARouter under
 * /account/serviceImpl.
 */
package com.taltalia.eye.account.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.AccountService

/**
 * The account module as the others reach it (RouterService.Account): the login screen on request.
 */
@Route(path = "/account/serviceImpl")
class AccountServiceImpl : AccountService {

    /**
     * Nothing to set up.
     */
    override fun init(context: Context) {

    }

    override fun requestLogin(activity: Activity, requestCode: Int) {
        // -1 means no result is wanted, so a plain start is used. Any other value opens the screen
        // for a result under that request code.
        if (requestCode == -1) {
            RouterCenter.navigationActivity(activity, "/account/login")
        } else {
            RouterCenter.navigationActivityForResult(activity, "/account/login", requestCode)
        }
    }
}
