/*
 * Hosts the download manager screen: two FileDownloadListFragment pages in a ViewPager linked to a
 * tab layout. On first creation it builds the pages with arguments 0 and 1. When the fragment
 * manager already holds fragments, it reuses those instances instead. startObserve fires a device
 * list query, logging only errors, and returns a plain KtxBaseViewModel.
 */
package com.taltalia.core.ktx.download.ui.list

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.taltalia.common.base.App
import com.taltalia.core.R
import com.taltalia.core.databinding.ActivityFileDownloadListBinding
import com.taltalia.eye.publico.ktx.mvvm.BaseVMActivity
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

class FileDownloadListActivity : BaseVMActivity<ActivityFileDownloadListBinding>() {

    private var adapter: TabFragmentPagerAdapter? = null

    override fun getViewBinding(): ActivityFileDownloadListBinding = ActivityFileDownloadListBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_download_manager))

        val fragments = mutableListOf<Fragment>()
        val existingFragments = supportFragmentManager.fragments
        // After state restoration the manager already holds the pages, so wrapping those avoids
        // creating duplicates. Their order then follows the manager's fragment list.
        if (existingFragments.isEmpty()) {
            fragments.add(FileDownloadListFragment.newInstance(0))
            fragments.add(FileDownloadListFragment.newInstance(1))
        } else {
            fragments.addAll(existingFragments.filterIsInstance<FileDownloadListFragment>())
        }

        adapter = TabFragmentPagerAdapter(supportFragmentManager, fragments)
        binding.run {
            vpMain.adapter = adapter
            // The page change callbacks are empty, so page switches trigger nothing here.
            vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // Tab labels come from the adapter's getPageTitle.
            tlMain.setupWithViewPager(vpMain)
        }
    }

    @SuppressLint("CheckResult")
    override fun startObserve(): KtxBaseViewModel {
        // The query's result is discarded and the subscription is not kept. Only errors are
        // logged.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false)
            .subscribe({ }, { e -> LogUtil.printStackTrace(e) }, { })
        return KtxBaseViewModel()
    }

    override fun initData() {}

    /**
     * Titles are chosen by position, not by fragment: 0 is downloading, 1 is downloaded, and any
     * other position gets an empty title.
     */
    private class TabFragmentPagerAdapter(fm: FragmentManager,
                                          private val mFragments: List<Fragment>
    ) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = mFragments.size

        override fun getItem(position: Int): Fragment = mFragments[position]

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> App.getContext().getString(R.string.key_downloading)
            1 -> App.getContext().getString(R.string.key_downloaded)
            else -> ""
        }
    }
}
