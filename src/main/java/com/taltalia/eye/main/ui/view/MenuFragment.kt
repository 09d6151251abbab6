package com.taltalia.eye.main.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.main.R
import com.taltalia.eye.main.ui.adapter.MenuAdapter
import com.taltalia.eye.publico.common.AppVariate

/**
 * The drawer of the main screen: one row per function page that a module turned on (a tag other
 * than "tag_null"); a tap asks the main screen to switch to it.
 */
class MenuFragment : Fragment() {
    private var menuAdapter: MenuAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.main_fragment_menu, container, false)
        val pages = listOf(
            AppVariate.fragmentTagPreview to R.string.main_menu_preview,
            AppVariate.fragmentTagPlayback to R.string.main_menu_playback,
            AppVariate.fragmentTagDeviceList to R.string.str_devlist,
            AppVariate.fragmentTagShareList to R.string.key_device_share,
            AppVariate.fragmentTagAlarmList to R.string.alarmmanager_menu,
            AppVariate.fragmentTagAlbum to R.string.filemanager_menu,
            AppVariate.fragmentTagConfig to R.string.localesetting_menu
        ).filter { it.first != "tag_null" }
        menuAdapter = MenuAdapter(pages.map { it.first }, pages.map { it.second }) { tag ->
            (activity as? MainActivity)?.switchContent(tag)
        }
        view.requireViewById<RecyclerView>(R.id.rv_main_menu).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = menuAdapter
        }
        return view
    }

    fun getMenuAdapter(): MenuAdapter? = menuAdapter

    /**
     * The tag of the preview page, where back leads from the other pages; null when it is off.
     */
    fun switchPreviewFragment(): String? =
        AppVariate.fragmentTagPreview.takeIf { it != "tag_null" }
}
