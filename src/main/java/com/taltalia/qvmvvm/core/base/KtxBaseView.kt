/*
 * Defines the view side of a view-model pairing: initViewModel binds the view's callbacks to five
 * LiveData states of KtxBaseViewModel, and both showMessage overloads default to short toasts.
 */
package com.taltalia.qvmvvm.core.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.taltalia.qvlib.util.QvToastUtil

interface KtxBaseView {

    fun onShowRefresh(refresh: Boolean)

    fun showOrHideLoading(show: Boolean)

    fun showResult(resultCode: Int)

    fun showMessage(messageId: Int) {
        QvToastUtil.showS(messageId)
    }

    fun showMessage(info: String) {
        QvToastUtil.showS(info)
    }

    /**
     * Each call registers new observers, so calling it twice for one owner delivers every state
     * change twice; null values are skipped.
     */
    fun initViewModel(viewModel: KtxBaseViewModel, lifecycleOwner: LifecycleOwner) {
        viewModel.showLoadingState.observe(lifecycleOwner, Observer<Boolean> { showLoading ->
            showLoading?.let { showOrHideLoading(it) }
        })
        viewModel.showRefreshState.observe(lifecycleOwner, Observer<Boolean> { showRefresh ->
            showRefresh?.let { onShowRefresh(it) }
        })
        viewModel.messageState.observe(lifecycleOwner, Observer<String> { message ->
            message?.let { showMessage(it) }
        })
        viewModel.messageState2.observe(lifecycleOwner, Observer<Int> { messageId ->
            messageId?.let { showMessage(it) }
        })
        viewModel.resultState.observe(lifecycleOwner, Observer<Int> { resultCode ->
            resultCode?.let { showResult(it) }
        })
    }
}
