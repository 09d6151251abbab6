/*
 * Shows the details of one disk picked on the storage list screen. initData reads the disk id from
 * the intent and asks the view model to look it up, and the observer then fills in the title, the
 * status, attribute, type and group rows, the usage text and the progress bar. Each optional row
 * is hidden when its field is null. Known codes are mapped to localized strings, and any other
 * value is shown as it is. The screen must be started with INTENT_ID_KEY set, or it goes back to
 * the main screen.
 */
package com.taltalia.eye.device.config.ui.ktx.storage.detail

import android.os.Bundle
import android.view.View
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.DcActivityDeviceStorageDetailBinding
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceStorageDetailActivity : BaseDeviceVMActivity<DcActivityDeviceStorageDetailBinding>() {

    companion object {
        /**
         * DeviceStorageListActivity puts the chosen disk's diskId under this key.
         */
        const val INTENT_ID_KEY = "intent_id_key"
    }

    private val viewModel: DeviceStorageDetailViewModel by viewModel()

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    /**
     * There is nothing to set up here, because every view, including the title, is filled in by
     * the storage observer.
     */
    override fun initView(savedInstanceState: Bundle?) = Unit

    override fun initData() {
        val itemId = intent.getStringExtra(INTENT_ID_KEY)
        // A null or empty id skips the lookup entirely and leaves via backToMain.
        if (itemId.isNullOrEmpty()) {
            backToMain()
        } else {
            viewModel.getInfo(itemId)
        }
    }

    override fun startObserve(): KtxBaseViewModel = viewModel.apply {
        storageState.observe(this@DeviceStorageDetailActivity) { hdd ->
            hdd ?: return@observe
            setTitlebar(hdd.name)
            binding.apply {
                ovStatus.apply {
                    if (hdd.status != null) {
                        visibility = View.VISIBLE
                        // For example, "normal" maps to key_disk_normal and "nodisk" to
                        // key_no_hhd, while a status such as "error" is displayed verbatim.
                        setNameEnd(
                            when (hdd.status) {
                                "normal" -> {
                                    getString(R.string.key_disk_normal)
                                }

                                "nodisk" -> {
                                    getString(R.string.key_no_hhd)
                                }

                                else -> {
                                    hdd.status
                                }
                            }
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
                ovAttributes.apply {
                    if (hdd.attributes != null) {
                        visibility = View.VISIBLE
                        // "readonly" and "readwrite" are translated, and any other attribute
                        // string is shown raw.
                        setNameEnd(
                            when (hdd.attributes) {
                                "readonly" -> {
                                    getString(R.string.key_disk_readonly)
                                }

                                "readwrite" -> {
                                    getString(R.string.key_disk_readwrite)
                                }

                                else -> {
                                    hdd.attributes
                                }
                            }
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
                ovType.apply {
                    if (hdd.type != null) {
                        visibility = View.VISIBLE
                        // Only "local" has a localized label, and every other type is shown
                        // unchanged.
                        setNameEnd(
                            when (hdd.type) {
                                "local" -> {
                                    getString(R.string.key_disk_local)
                                }

                                else -> {
                                    hdd.type
                                }
                            }
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
                ovDiskGroup.apply {
                    if (hdd.groupId != null) {
                        visibility = View.VISIBLE
                        // groupId is shown as it is, with no mapping.
                        setNameEnd(hdd.groupId)
                    } else {
                        visibility = View.GONE
                    }
                }
                tvUsage.text = DeviceHelper.getInstance().getStorageSpaceSize(hdd.free, hdd.total)
                pbUsage.apply {
                    // The bar measures used space as total minus free against total, so total 1000
                    // with free 250 gives progress 750 of max 1000.
                    max = hdd.total.toInt()
                    progress = (hdd.total - hdd.free).toInt()
                }
            }
        }
    }

    override fun getViewBinding() = DcActivityDeviceStorageDetailBinding.inflate(layoutInflater)
}
