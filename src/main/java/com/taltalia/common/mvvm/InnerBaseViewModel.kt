package com.taltalia.common.mvvm

import androidx.lifecycle.viewModelScope
import com.taltalia.common.base.App
import com.taltalia.common.base.logE
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class InnerBaseViewModel : KtxBaseViewModel() {
    /**
     * Uses the application context, so it does not depend on an attached screen.
     */
    protected fun getString(res: Int): String {
        return App.getContext().getString(res)
    }

    fun launch(
        showLoading: Boolean = true,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // An Exception from block, other than cancellation, is logged and shown as "Fail: …". The
        // loading indicator is then hidden after both success and failure. Cancellation and
        // Throwables that are not Exceptions skip the hide.
        return viewModelScope.launch {
            if (showLoading) showOrHideLoading(true)
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logE(e)
                showMessage("Fail: ${e}")
            }
            if (showLoading) showOrHideLoading(false)
        }
    }
}
