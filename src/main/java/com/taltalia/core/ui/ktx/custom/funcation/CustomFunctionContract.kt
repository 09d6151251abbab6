/*
 * The view shows the VSU mode and the two switch states and opens the mode dialog. The view model
 * toggles both switches and supplies the dialog's list.
 */
package com.taltalia.core.ui.ktx.custom.funcation

import com.taltalia.eye.publico.entity.TypeBaseItem

/**
 * The custom-function screen: Persian calendar, sub-share and the IP-add VSU mode.
 */
interface CustomFunctionContract {
    interface View {
        fun showIpAddVsuMode(mode: Int)

        fun showSelectIpAddVsuModeDialog()

        fun showSupportSubShare(isSupportSubShare: Boolean)

        fun showUsePersianCalendarState(usePersianCalendarState: Boolean)
    }

    interface ViewModel {
        fun getIpAddModeList(): List<TypeBaseItem>

        fun switchUsePersianCalendar()

        fun switchSupportSubShare()
    }
}
