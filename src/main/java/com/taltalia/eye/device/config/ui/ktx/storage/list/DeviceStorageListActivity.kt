/*
 * Lists the device's disks. initData starts the fetch, and the observer builds the adapter on the
 * first non-null result, wiring each row click to open the detail screen with that disk's diskId.
 * Later results are passed to the existing adapter through updateData.
 */
package com.taltalia.eye.device.config.ui.ktx.storage.list

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceStorageListBinding
import com.taltalia.eye.device.config.ui.ktx.storage.detail.DeviceStorageDetailActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceStorageListActivity : BaseDeviceVMActivity<DcActivityDeviceStorageListBinding>() {

    private val viewModel: DeviceStorageListViewModel by viewModel()

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_device_storage_manage))
    }

    override fun initData() {
        viewModel.getInfo()
    }

    /**
     * This stays null until the first storage result arrives, which is how the observer tells a
     * first load from a refresh.
     */
    private var mAdapter: DeviceStorageListAdapter? = null

    override fun startObserve(): KtxBaseViewModel = viewModel.apply {
        storageInfoState.observe(this@DeviceStorageListActivity) { info ->
            info ?: return@observe
            if (mAdapter == null) {
                // The adapter keeps this first info object and later refills its hddList in place.
                mAdapter = DeviceStorageListAdapter(info) { storage ->
                    Intent(this@DeviceStorageListActivity, DeviceStorageDetailActivity::class.java).apply {
                        // initIntent is applied before the disk id extra is added.
                        initIntent(this)
                        putExtra(DeviceStorageDetailActivity.INTENT_ID_KEY, storage.diskId)
                        // A failure to start the detail screen is logged and shown as a toast with
                        // the exception text instead of propagating.
                        try {
                            startActivity(this)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                            QvToastUtil.showS(e.toString())
                        }
                    }
                }
                binding.rvList.apply {
                    adapter = mAdapter
                    layoutManager = LinearLayoutManager(mContext)
                }
            } else {
                mAdapter?.updateData(info)
            }
        }
    }

    override fun getViewBinding() = DcActivityDeviceStorageListBinding.inflate(layoutInflater)
}
