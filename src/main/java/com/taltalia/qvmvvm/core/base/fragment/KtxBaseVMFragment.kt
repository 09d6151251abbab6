package com.taltalia.qvmvvm.core.base.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.taltalia.qvmvvm.core.base.KtxBaseView
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

/**
 * The view comes from getViewBinding; once it exists initView, the observers of the view model
 * that startObserve returns, and initData run in this order. Loading is shown by the activity
 * when it is a KtxBaseView.
 */
abstract class KtxBaseVMFragment<VB : ViewBinding> : Fragment(), KtxBaseView {
    private var _binding: VB? = null
    protected val binding: VB get() = _binding!!
    protected lateinit var mContext: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initViewModel(startObserve(), viewLifecycleOwner)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun startObserve(): KtxBaseViewModel

    override fun showOrHideLoading(show: Boolean) {
        (activity as? KtxBaseView)?.showOrHideLoading(show)
    }

    override fun onShowRefresh(refresh: Boolean) {}
}
