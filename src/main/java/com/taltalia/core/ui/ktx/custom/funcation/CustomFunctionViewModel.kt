/*
 * Holds the logic behind the debug switches and the mode list. Each switch method negates the
 * current AppConfig flag, writes it to the related config objects and SpUtil, and posts the new
 * value to a LiveData the activity observes. getIpAddModeList pairs each mode number with its
 * label from a string array resource.
 */
package com.taltalia.core.ui.ktx.custom.funcation

import androidx.lifecycle.MutableLiveData

import com.taltalia.common.base.App
import com.taltalia.core.R
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.entity.TypeBaseItem
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.publico.common.SDKConfig

class CustomFunctionViewModel: BaseDeviceViewModel(), CustomFunctionContract.ViewModel {

    var usePersianCalendarState: MutableLiveData<Boolean> = MutableLiveData()
    var supportSubShareState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Mode values 0, 1 and 2, in the order their labels appear in R.array.ip_add_modes.
     */
    private val ipAddModeArr = arrayOf(
        0, 1, 2
    )

    override fun getIpAddModeList(): List<TypeBaseItem> {
        val list: MutableList<TypeBaseItem> = ArrayList()
        val ipAddModes = App.instances.resources.getStringArray(R.array.ip_add_modes)
        // Index i pairs ipAddModeArr[i] with the i-th label, so the resource array needs at least
        // three entries or this throws ArrayIndexOutOfBoundsException; any extra labels are
        // ignored.
        for (i in ipAddModeArr.indices) {
            list.add(TypeBaseItem(ipAddModeArr[i], ipAddModes[i]))
        }
        return list
    }

    override fun switchUsePersianCalendar() {
        // The flip starts from AppConfig rather than the LiveData, which begins empty; e.g. a
        // stored false becomes true everywhere.
        val target = !AppConfig.IS_USE_PERSIAN_CALENDAR
        AppConfig.IS_USE_PERSIAN_CALENDAR = target
        SpUtil.getInstance().usePersianCalendar = target
        usePersianCalendarState.value = target
    }

    override fun switchSupportSubShare() {
        val target = !AppConfig.IS_SUPPORT_SUB_SHARE
        AppConfig.IS_SUPPORT_SUB_SHARE = target
        SDKConfig.ACCEPT_SUB_SHARE = target
        // 如果支持子分享那么就不使用旧的添加分享流程
        AppConfig.IS_USE_OLD_ADD_SHARE_PROCESS = !target
        SpUtil.getInstance().supportSubShare = target
        // Only this switch shows the restart tip; the calendar switch shows no message.
        showMessage(R.string.debug_restart_tip)
        supportSubShareState.value = target
    }

}
