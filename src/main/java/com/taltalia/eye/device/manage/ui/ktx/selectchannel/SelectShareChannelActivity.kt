/*
 * Lets the user pick which of a device's channels to share and set each channel's share config,
 * then hands off to choosing users. The view model holds a Group in LiveData, and the observer set
 * up in startObserve redraws the list through the adapter and updates the select-all icon and the
 * Next button. Row actions come back from the adapter: a checkbox change runs
 * dealSelectStateChange, and the config button records the row and opens
 * DeviceShareConfigActivity, whose returned ShareConfigParam goes back into the view model. Next
 * stores the group in AppVariate and opens FriendsDeviceShareSearchActivity, and an OK result from
 * that screen finishes this one with OK.
 */
package com.taltalia.eye.device.manage.ui.ktx.selectchannel

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivitySelectShareChannelBinding
import com.taltalia.eye.device.manage.ui.view.DeviceShareConfigActivity
import com.taltalia.eye.device.manage.ui.view.FriendsDeviceShareSearchActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.share.entity.ShareConfigParam
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectShareChannelActivity :
    BaseDeviceVMActivity<DmActivitySelectShareChannelBinding>(), SelectShareChannelContract.View {

    private val viewModel: SelectShareChannelViewModel by viewModel()

    /**
     * Null until the first group is observed; showChannelListView then creates it, and later
     * updates reuse it.
     */
    private var mAdapter: SelectShareChannelAdapter? = null
    private var shareMode: String? = null
    /**
     * Row whose config button was last tapped, read in onActivityResult to know which child gets
     * the returned config; while null, a config result is ignored.
     */
    private var mCurrPosition: Int? = null

    companion object {
        /**
         * These two codes tell the launched screens apart in onActivityResult.
         */
        const val REQUEST_CODE_SET_SHARE_CONFIG = 0
        const val REQUEST_CODE_SEARCH_SHARED_USER = 1
    }

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    /**
     * Runs for every posted value, including the same Group posted again after an in-place edit,
     * so the list and both buttons always match the current group.
     */
    override fun startObserve(): KtxBaseViewModel {
        viewModel.channelGroupState.observe(this) {
            showChannelListView(it)
            dealSelectStateChange(it.selectState)
        }
        return viewModel
    }

    override fun initData() {
        // shareMode is never read here, only forwarded unchanged to both launched screens.
        shareMode = intent?.getStringExtra("shareMode")
        viewModel.initChannelGroup()
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.device_select_share_channel))
        binding.run {
            val viewArr = arrayOf(ovAllChannels, btNext)
            setClickEvent(*viewArr) {
                when (it) {
                    // Toggles every child in the view model; the new icon and button state arrive
                    // through the observer, not from this call.
                    ovAllChannels -> viewModel.switchSelectAllButtonState()
                    btNext -> jumpToFriendDeviceShareSearchView()
                }
            }
        }
    }

    override fun getViewBinding(): DmActivitySelectShareChannelBinding {
        return DmActivitySelectShareChannelBinding.inflate(layoutInflater)
    }

    /**
     * 进入选用户的界面
     */
    override fun jumpToFriendDeviceShareSearchView() {
        // The group is stored in AppVariate before launching, because the intent itself carries
        // only shareMode plus whatever initIntent adds.
        AppVariate.setShareChannelGroup(viewModel.shareChannelGroup)
        val intent = Intent(this, FriendsDeviceShareSearchActivity::class.java).also { initIntent(it) }
        intent.putExtra("shareMode", shareMode)
        try {
            startActivityForResult(intent, REQUEST_CODE_SEARCH_SHARED_USER)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            QvToastUtil.showS(e.toString())
        }
    }

    /**
     * 进入配置权限的界面
     */
    override fun jumpToSetShareConfigView(subChannel: SubChannel) {
        val intent = Intent(this, DeviceShareConfigActivity::class.java).also { initIntent(it) }
        // editMode 0, the channel id and a ShareConfigParam built from this sub-channel go to the
        // config screen.
        intent.putExtra("editMode", 0)
        intent.putExtra("shareMode", shareMode)
        intent.putExtra("intent_device_channel_num", subChannel.id)
        intent.putExtra("shareConfigParam", ShareConfigParam(subChannel))
        try {
            startActivityForResult(intent, REQUEST_CODE_SET_SHARE_CONFIG)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            QvToastUtil.showS(e.toString())
        }
    }

    override fun showChannelListView(data: Group) {
        // The first call creates the adapter and attaches it to the list; later calls swap the
        // data and redraw all rows.
        mAdapter?.setData(data) ?: initSelectChannelAdapter(data)
    }

    override fun showSelectAllButtonStateView(isSelected: Boolean) {
        val resId = if (isSelected) {
            R.drawable.alarmmangement_btn_on
        } else {
            R.drawable.alarmmangement_btn_off
        }
        binding.ovAllChannels.setEndIcon(resId)
    }

    override fun showNextButtonEnableView(isEnable: Boolean) {
        binding.btNext.isEnabled = isEnable
    }

    private fun initSelectChannelAdapter(data: Group) {
        mAdapter = SelectShareChannelAdapter(data, {
            dealSelectStateChange(it)
        }, { position, channel ->
            mCurrPosition = position
            jumpToSetShareConfigView(channel)
        })

        binding.rvChannel.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    /**
     * Worked cases: state 2 turns select-all on and enables Next; state 1 leaves select-all off
     * but enables Next; 0 or any other value turns select-all off and disables Next.
     */
    private fun dealSelectStateChange(selectState: Int) {
        // 2: every channel is checked
        val isSelected = when (selectState) {
            2 -> true
            else -> false
        }
        showSelectAllButtonStateView(isSelected)

        val isEnabled = when (selectState) {
            1, 2 -> true
            else -> false
        }
        showNextButtonEnableView(isEnabled)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled or failed result from either screen changes nothing.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_SET_SHARE_CONFIG -> {
                // A config result with no recorded row is dropped, and so is one without a
                // shareConfigParam extra.
                val position = mCurrPosition ?: return
                intent?.getParcelableExtra<ShareConfigParam?>("shareConfigParam")?.let {
                    viewModel.setChannelShareConfigParam(position, it)
                }
            }

            REQUEST_CODE_SEARCH_SHARED_USER -> {
                // Success in the user search closes this screen with OK as well, so its caller
                // also sees completion.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

}
