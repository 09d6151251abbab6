package com.taltalia.qvmvvm.core.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.taltalia.qvmvvm.core.base.KtxBaseView
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

/**
 * onCreate runs, in this order: onPreStart (false closes the screen), the binding as content
 * view, the status bar colour, initView, the observers of the view model that startObserve
 * returns, initData.
 */
abstract class KtxBaseVMActivity<VB : ViewBinding> : AppCompatActivity(), KtxBaseView {
    lateinit var binding: VB
    protected lateinit var mContext: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        if (!onPreStart()) {
            finish()
            return
        }
        binding = getViewBinding()
        setContentView(binding.root)
        if (getStatusBarColor() != 0) window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
        initView(savedInstanceState)
        initViewModel(startObserve(), this)
        initData()
    }

    protected open fun onPreStart(): Boolean = true

    /**
     * Colour resource of the status bar; 0 keeps the theme's.
     */
    protected open fun getStatusBarColor(): Int = 0

    /**
     * Puts this screen's extras into an intent that it sends on.
     */
    open fun initIntent(intent: Intent) {}

    abstract fun getViewBinding(): VB

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    /**
     * Returns the view model whose states this screen shows.
     */
    abstract fun startObserve(): KtxBaseViewModel

    override fun onShowRefresh(refresh: Boolean) {}
}
