/*
 * Base view-binding activity that colours the status bar with the primary colour, fills routed
 * fields from the intent and shows results as "result: N".
 */
package com.taltalia.common.mvvm

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.taltalia.common.R
import com.taltalia.common.helper.RouterCenter
import com.taltalia.qvmvvm.core.base.activity.KtxBaseVMActivity

abstract class InnerBaseVMActivity<T : ViewBinding> : KtxBaseVMActivity<T>() {

    override fun getStatusBarColor(): Int {
        return R.color.colorPrimary //状态栏颜色
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        RouterCenter.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The stored intent is replaced first because injection reads getIntent(); otherwise
        // fields would be refilled from the old extras.
        setIntent(intent)
        RouterCenter.inject(this)
    }

    override fun showResult(result: Int) {
        showMessage("result: $result")
    }

}
