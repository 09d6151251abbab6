/*
 * Debug screen with two switches and a picker for the IP add VSU mode. initView shows the current
 * values from AppConfig and routes clicks. The switches call the view model, which flips the flags
 * and posts the new value to LiveData that startObserve forwards to the switch views. The mode row
 * opens a list dialog built from the view model's mode list. Picking an item writes the mode into
 * AppConfig, SpUtil and SDKConfig right here and refreshes the subtitle without going through the
 * view model.
 */
package com.taltalia.core.ui.ktx.custom.funcation

import android.os.Bundle
import android.view.View

import com.taltalia.core.R
import com.taltalia.core.databinding.DebugActivityCustomFunctionBinding
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.entity.TypeBaseItem
import com.taltalia.eye.publico.ktx.mvvm.BaseVMActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.publico.common.SDKConfig
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.timmy.tdialog.base.BindViewHolder
import com.timmy.tdialog.base.TBaseAdapter
import com.timmy.tdialog.list.TListDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class CustomFunctionActivity: BaseVMActivity<DebugActivityCustomFunctionBinding>(), CustomFunctionContract.View {

    /**
     * Obtained through Koin's viewModel delegate, so it is created on first access and kept across
     * configuration changes.
     */
    private val viewModel: CustomFunctionViewModel by viewModel()

    override fun getViewBinding(): DebugActivityCustomFunctionBinding {
        return DebugActivityCustomFunctionBinding.inflate(layoutInflater)
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.debug_custom_function))
        binding.run {
            // The initial state comes straight from AppConfig; later switch changes arrive through
            // the LiveData observed in startObserve.
            showUsePersianCalendarState(AppConfig.IS_USE_PERSIAN_CALENDAR)
            showSupportSubShare(AppConfig.IS_SUPPORT_SUB_SHARE)
            showIpAddVsuMode(AppConfig.IP_ADD_VSU_MODE)

            setClickEvent(
                viewArray = arrayOf(ovUsePersianCalendar, ovSupportSubShare, ovIpAddVsuMode)
            ) {
                // Clicks are matched by view identity against the three rows passed in viewArray.
                when (it) {
                    ovUsePersianCalendar -> { viewModel.switchUsePersianCalendar() }
                    ovSupportSubShare -> { viewModel.switchSupportSubShare() }
                    ovIpAddVsuMode -> { showSelectIpAddVsuModeDialog() }
                }
            }
        }
    }

    override fun showIpAddVsuMode(mode: Int) {
        // Maps the mode to its label; an unknown mode such as 3 returns early and leaves the
        // subtitle unchanged.
        val nameId = when (mode) {
            0 -> R.string.debug_ip_add_mode_no_support
            1 -> R.string.debug_ip_add_mode_https
            2 -> R.string.debug_ip_add_mode_all
            else -> null
        } ?: return
        binding.ovIpAddVsuMode.setSubName(nameId)
    }

    override fun showSelectIpAddVsuModeDialog() {
        // The dialog takes 0.8 of the screen width and lists the view model's mode items, with a
        // check mark on the active mode.
        TListDialog.Builder(supportFragmentManager)
            .setScreenWidthAspect(this, 0.8f)
            .setListLayoutRes(com.taltalia.core.R.layout.core_publico_include_rv_list, R.id.rv_list)
            .setAdapter(object : TBaseAdapter<TypeBaseItem>(
                R.layout.core_publico_list_item_type, viewModel.getIpAddModeList()
            ) {
                override fun onBind(
                    viewHolder: BindViewHolder?,
                    pos: Int,
                    item: TypeBaseItem?
                ) {
                    viewHolder?.setText(com.taltalia.core.R.id.publico_tv_name, item?.name)
                    // The check mark shows on the row whose type equals the mode in AppConfig at
                    // bind time, e.g. mode 1 marks the second entry, since the list is ordered 0,
                    // 1, 2.
                    val isSelect = item?.type == AppConfig.IP_ADD_VSU_MODE
                    viewHolder?.setVisibility(
                        com.taltalia.core.R.id.publico_iv_select,
                        if (isSelect) View.VISIBLE else View.GONE
                    )
                }
            })
            .setOnAdapterItemClickListener { _, _, item, dialog ->
                AppConfig.IP_ADD_VSU_MODE = item.type
                // The mode is persisted through SpUtil as well as held in AppConfig.
                SpUtil.getInstance().ipAddVsuMode = item.type
                // Only mode 1 sets the SDK force-HTTPS flag; modes 0 and 2 clear it.
                SDKConfig.IP_ADD_VSU_FORCE_HTTPS = AppConfig.IP_ADD_VSU_MODE == 1
                showIpAddVsuMode(item.type)
                dialog.dismiss()
            }
            .create().show()
    }

    override fun showSupportSubShare(isSupportSubShare: Boolean) {
        binding.ovSupportSubShare.setSwitchStatus(isSupportSubShare)
    }

    override fun showUsePersianCalendarState(usePersianCalendarState: Boolean) {
        binding.ovUsePersianCalendar.setSwitchStatus(usePersianCalendarState)
    }

    /**
     * The observers are bound to this activity's lifecycle, so they deliver only while it is
     * started and are removed when it is destroyed.
     */
    override fun startObserve(): KtxBaseViewModel {
        viewModel.apply {
            usePersianCalendarState.observe(this@CustomFunctionActivity) {
                showUsePersianCalendarState(it)
            }
            supportSubShareState.observe(this@CustomFunctionActivity) {
                showSupportSubShare(it)
            }
        }
        return viewModel
    }
}
