/*
 * Runs view-model work in viewModelScope, with optional loading and error reporting. getInfo and
 * setInfo wrap SDK calls: a code that passes retSuccess leads to the success callback, and any
 * other code goes to showResult.
 */
package com.taltalia.eye.publico.ktx.mvvm

import androidx.lifecycle.viewModelScope
import com.taltalia.common.base.logE
import com.taltalia.common.base.retSuccess
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : KtxBaseViewModel() {
    fun launch(showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit) {
        // Loading is hidden after the block even when it fails. Errors are logged and shown as a
        // message.
        viewModelScope.launch {
            if (showLoading) showOrHideLoading(true)
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that scope cancellation still propagates instead of
                // being caught by the general Exception branch.
                throw e
            } catch (e: Exception) {
                logE(e)
                showMessage("Fail: $e")
            }
            if (showLoading) showOrHideLoading(false)
        }
    }

    /**
     * Runs without the loading dialog. The success callback takes T? because the result's payload
     * is passed as is and may be null.
     */
    protected open fun <T> getInfo(function: suspend () -> QvResult<T>, onSuccess: (T?) -> Unit) {
        launch(false) {
            val result = function()
            if (result.retSuccess()) onSuccess(result.result)
            else showResult(result.code)
        }
    }

    /**
     * Here the call returns a bare code. That code is checked directly and, on failure, handed to
     * showResult unchanged.
     */
    protected open fun setInfo(function: suspend () -> Int, onSuccess: () -> Unit) {
        launch(false) {
            val result = function()
            if (result.retSuccess()) onSuccess()
            else showResult(result)
        }
    }
}
