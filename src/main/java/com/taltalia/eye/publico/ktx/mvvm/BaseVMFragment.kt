/*
 * Fragment base that converts SDK result codes into readable text through QvSdkErrorUtil and shows
 * them with the base class's showMessage.
 */
package com.taltalia.eye.publico.ktx.mvvm

import androidx.viewbinding.ViewBinding
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvmvvm.core.base.fragment.KtxBaseVMFragment

abstract class BaseVMFragment<VB : ViewBinding> : KtxBaseVMFragment<VB>() {
    override fun showResult(code: Int) {
        val message = QvSdkErrorUtil.getSdkResult(code)
        showMessage(message)
    }
}
