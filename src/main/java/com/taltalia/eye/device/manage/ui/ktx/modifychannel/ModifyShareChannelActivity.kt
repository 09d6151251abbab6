/*
 * Shows which of a device's channels are shared with one user and opens the share-config screen to
 * change them. initData reads the user and share mode from the intent and starts a query in the
 * view model. The observer in startObserve lists the resulting channels, or returns RESULT_OK and
 * closes when none is shared. Each tap, on a whole-list option or on a single row, puts the
 * current group in AppVariate and starts DeviceShareConfigActivity for a result. A RESULT_OK reply
 * runs the query again, and the observer feeds the new group into the same adapter.
 */
package com.taltalia.eye.device.manage.ui.ktx.modifychannel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityModifyShareChannelBinding
import com.taltalia.eye.device.manage.ui.view.DeviceShareConfigActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.User
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModifyShareChannelActivity :
    BaseDeviceVMActivity<DmActivityModifyShareChannelBinding>(), ModifyShareChannelContract.View {

    private val viewModel: ModifyShareChannelViewModel by viewModel()
    private lateinit var mAdapter: ModifyShareChannelAdapter
    private var shareMode: String? = null
    private var mCurrPosition: Int? = null

    override fun initData() {
        // The cast throws if the extra is missing or is not a User. The query below reads this
        // user's id, so it must be set before the query runs.
        viewModel.mSharedUser = intent.getSerializableExtra("user") as User
        shareMode = intent.getStringExtra("shareMode")

        viewModel.queryShareChannelGroup()
    }



    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_share_device_share_permissions))
        // selectType is 1 for the all-shared option, 0 for all channels and 2 for a single row. A
        // position of -1 means no row.
        setClickEvent(*arrayOf(binding.ovAllSharedChannels,binding.ovAllChannels)) {
            when(it){
                binding.ovAllSharedChannels -> jumpToModifyShareConfigView(1, -1)
                binding.ovAllChannels -> jumpToModifyShareConfigView(0, -1)
            }
        }
    }

    override fun getBaseViewModel(): BaseDeviceViewModel  = viewModel

    override fun getViewBinding(): DmActivityModifyShareChannelBinding = DmActivityModifyShareChannelBinding.inflate(layoutInflater)

    override fun startObserve(): KtxBaseViewModel {
        viewModel.channelGroupState.observe(this) {
            // A group with no checked child, including an empty one, closes the screen instead of
            // showing an empty list.
            if (viewModel.checkHasSharedChannel(it)) {
                showShareChannelListView(it)
            } else {
                backToDeviceShareManageView()
            }
        }
        return viewModel
    }


    override fun showShareChannelListView(data: Group) {
        data.let {
            // The adapter is built on the first emission. Later emissions, such as the requery
            // after a config change, only replace its data.
            if(this::mAdapter.isInitialized) mAdapter.setData(it)
            else initModifyChannelAdapter(it)
        }
    }

    private fun initModifyChannelAdapter(group: Group) {
        // The row callback passes the tapped row's index as the position extra.
        mAdapter = ModifyShareChannelAdapter(group) { position, _ ->
            mCurrPosition = position
            jumpToModifyShareConfigView(2, position)
        }
        binding.rvChannel.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    override fun backToDeviceShareManageView() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun jumpToModifyShareConfigView(selectType: Int, position: Int) {
        // The current group goes to the config screen through AppVariate, not the intent. Before
        // the first query returns it is an empty Group.
        AppVariate.setShareChannelGroup(viewModel.getShareChannelGroup())
        val intent = Intent(this, DeviceShareConfigActivity::class.java).apply {
            initIntent(this)
            putExtra("editMode", 2)
            putExtra("shareMode", shareMode)
            putExtra("user", viewModel.mSharedUser)
            putExtra("selectType", selectType)
            putExtra("position", position)
        }
        try {
            // A failed launch is logged and shown as a toast instead of crashing the screen.
            startActivityForResult(intent, REQUEST_CODE_SET_SHARE_CONFIG)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            QvToastUtil.showS(e.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed edit leaves the list as it was.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_SET_SHARE_CONFIG -> viewModel.queryShareChannelGroup()
        }
    }

    companion object {
        const val REQUEST_CODE_SET_SHARE_CONFIG = 0
        const val REQUEST_CODE_SEARCH_SHARED_USER = 1
    }


}
