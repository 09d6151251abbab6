/*
 * Hosts two share-list pages in a tabbed ViewPager under a title bar whose menu button toggles the
 * main drawer through the injected MainService. On first creation it builds two
 * FriendAllShareFragment pages, the first in manager mode and the second not. When the child
 * fragment manager already holds restored pages, it reuses those FriendAllShareFragment instances
 * rather than creating new ones. positionOuter tracks the selected tab, and both selecting a tab
 * and showing this fragment again call refresh on that page so it reloads its list.
 */
package com.taltalia.eye.device.manage.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityFriendShareMangerBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseFragment

@Route(path = "/deviceManage/deviceShare")
class DeviceShareManageFragment : TitlebarBaseFragment<DmActivityFriendShareMangerBinding, IPresenter>() {
    /**
     * Assigned in initView; onHiddenChanged dereferences it with !!, so it relies on initView
     * having run first.
     */
    private var adapter: TabFragmentPagerAdapter? = null

    @JvmField
    @Autowired
    var mainService: MainService? = null //用于打开首页菜单

    /**
     * Index of the selected page, 0 until the user switches tabs; onHiddenChanged reads it to know
     * which page to refresh.
     */
    var positionOuter = 0

    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(
            title = getString(R.string.key_device_share),
            titleBarRes = R.drawable.selector_title_menu,
            pressEvent = { mainService?.toggleDrawer() }
        )
        //根据系统是否保存记录，判断是否需要加载分享记录
        val childFragments = childFragmentManager.fragments
        val fragments = mutableListOf<Fragment>()
        // An empty list means a fresh start, so two pages are created; a non-empty one means pages
        // were restored by the system and are kept instead of being duplicated.
        if (childFragments.isEmpty()) {
            fragments.add(FriendAllShareFragment.newInstance(true))
            fragments.add(FriendAllShareFragment.newInstance(false))
        } else {
            childFragments.forEach { if (it is FriendAllShareFragment) fragments.add(it) }
        }
        adapter = TabFragmentPagerAdapter(childFragmentManager, fragments)
        binding?.apply {
            vpMain.adapter = adapter
            vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Fires on each tab change, so every switch triggers a fresh load on the newly
                // selected page.
                override fun onPageSelected(position: Int) {
                    positionOuter = position
                    (adapter?.getItem(positionOuter) as FriendAllShareFragment).refresh()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            //将TabLayout与ViewPager关联起来
            tlMain.setupWithViewPager(vpMain)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing a fragment does not pause or resume it, so the calls are mirrored by
        // hand; on show, the selected page also reloads.
        if (hidden) {
            onPause()
        } else {
            onResume()
            val share = adapter!!.getItem(positionOuter) as FriendAllShareFragment
            share.refresh()
        }
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): DmActivityFriendShareMangerBinding {
        return DmActivityFriendShareMangerBinding.inflate(inflater, container, false)
    }

    /**
     * Serves the fixed page list built in initView.
     */
    inner class TabFragmentPagerAdapter(fm: FragmentManager, private val mFragments: List<Fragment>) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Only the first two positions have titles, for example position 0 gives the share-to
            // string and position 1 the share-from string; any other position gets an empty title.
            return when (position) {
                0 -> getString(R.string.key_share_to)
                1 -> getString(R.string.key_share_from)
                else -> ""
            }
        }
    }
}
