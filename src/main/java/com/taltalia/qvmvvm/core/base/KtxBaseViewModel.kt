package com.taltalia.qvmvvm.core.base

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The states a KtxBaseView observes (see KtxBaseView.initViewModel). Values set on the main
 * thread reach observers one by one; from other threads they are posted.
 */
open class KtxBaseViewModel : ViewModel() {
    val showLoadingState = MutableLiveData<Boolean>()
    val showRefreshState = MutableLiveData<Boolean>()
    val messageState = MutableLiveData<String>()
    val messageState2 = MutableLiveData<Int>()
    val resultState = MutableLiveData<Int>()

    fun showOrHideLoading(show: Boolean) = showLoadingState.update(show)

    fun showMessage(message: String) = messageState.update(message)

    fun showMessage(messageId: Int) = messageState2.update(messageId)

    fun showResult(resultCode: Int) = resultState.update(resultCode)

    private fun <T> MutableLiveData<T>.update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
    }
}
