/*
 * backMain and handlePush reopen MainActivity with the caller's intent. Every other call reads
 * MainVariate.mainActivity at the moment of the call and does nothing when it is null, so these
 * calls only act while a main screen is registered there. The two fragment switches build their
 * page from a router path, put the channels into its arguments and hand it to that activity.
 */
package com.taltalia.eye.main.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.main.ui.view.MainActivity
import com.taltalia.eye.publico.entity.MessageInfo

/**
 * The main screen as the other modules reach it (RouterService.Main, @Autowired MainService):
 * intents go to MainActivity, the rest to the running main screen (MainVariate.mainActivity).
 */
@Route(path = "/main/Function")
class MainServiceImpl : MainService {

    override fun init(context: Context) {

    }

    /**
     * MainActivity reads the extras in onNewIntent ("push_bundle") and onResume
     * ("bundle_add_device").
     */
    override fun backMain(context: Context, intent: Intent) {
        // Replaces any component the caller set, while the caller's action and extras travel on
        // unchanged.
        intent.setClass(context, MainActivity::class.java)
        // With both flags, an existing MainActivity in the task receives the intent through
        // onNewIntent and the activities above it are finished, so a second instance is not
        // stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Android requires FLAG_ACTIVITY_NEW_TASK when the start comes from a non-Activity context
        // such as an application or service context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun handlePush(context: Context, intent: Intent) {
        backMain(context, intent)
    }

    override fun toggleDrawer() {
        MainVariate.mainActivity?.toggleDrawer()
    }

    override fun isDrawerOpen(): Boolean = MainVariate.mainActivity?.isDrawerOpen() ?: false

    override fun setDrawerGestureSwipeEnable(enable: Boolean) {
        MainVariate.mainActivity?.setDrawerGestureSwipeEnable(enable)
    }

    override fun switchFunction(fragmentTag: String) {
        MainVariate.mainActivity?.switchFragment(fragmentTag)
    }

    /**
     * A new preview page with the channels in its arguments ("devicelist") replaces the old one.
     */
    override fun switchPreviewFragment(cards: List<ChannelCard>): Boolean {
        // False tells the caller nothing changed: either no main screen is registered or the
        // router returned no fragment for the path.
        val activity = MainVariate.mainActivity ?: return false
        val fragment = RouterCenter.navigationFragment("/play/preview") ?: return false
        // putParcelableArrayList takes an ArrayList, so the list is copied into one.
        fragment.arguments = Bundle().apply { putParcelableArrayList("devicelist", ArrayList(cards)) }
        activity.switchPreviewFragment(fragment)
        return true
    }

    override fun switchPlaybackFragment(cards: List<ChannelCard>, messageInfo: MessageInfo?, alarmTime: String?) {
        val activity = MainVariate.mainActivity ?: return
        val fragment = RouterCenter.navigationFragment("/play/remotePlayBack") ?: return
        fragment.arguments = Bundle().apply {
            putParcelableArrayList("devicelist", ArrayList(cards))
            // A null messageInfo or alarmTime is stored as a null entry under its key.
            putSerializable("messageInfo", messageInfo)
            putString("alarmTime", alarmTime)
        }
        activity.switchPlaybackFragment(fragment)
    }

    override fun hideNavigationBar() {
        MainVariate.mainActivity?.hideNavigationBar()
    }

    override fun showNavigationBar() {
        MainVariate.mainActivity?.showNavigationBar()
    }

    override fun showNetworkChangeDialog() {
        MainVariate.mainActivity?.let { MainActivity.showNetworkChangeDialog(it) }
    }
}
