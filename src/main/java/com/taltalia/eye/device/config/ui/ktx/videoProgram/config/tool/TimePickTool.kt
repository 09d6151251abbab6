/*
 * Shows a bottom-anchored dialog with two 24-hour time pickers that edit a period's "HH:mm" start
 * and end strings in place, then runs the callback so the caller can refresh. The picked values
 * live in four fields shared by the whole object. Each call reseeds them from the item, the picker
 * listeners overwrite them, and the confirm handler reads them. If two dialogs were open at once,
 * both would write the same values.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config.tool

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import com.taltalia.core.databinding.DialogVideoProgramBinding
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info.VideoPlanInfoOfPeriod
import com.taltalia.eye.publico.util.ToastUtils
import java.util.Locale

object TimePickTool {

    /**
     * Stretches the dialog window to the full display width; it is called only after show().
     */
    private fun setDialogWidth(activity: Activity, dialog: Dialog) {
        val display = activity.windowManager.defaultDisplay
        val lp: WindowManager.LayoutParams = dialog.window!!.attributes
        lp.width = display.width
        dialog.window!!.attributes = lp
    }

    /**
     * Working copy of the picked times, shared by every dialog this object shows.
     */
    private var startHour: Int = 0
    private var startMinute: Int = 0
    private var endHour: Int = 0
    private var endMinute: Int = 0

    fun showTimePickView(mConetxt: Activity, beanItem: VideoPlanInfoOfPeriod, notifyBlock:()->Unit) {
        val startTime = beanItem.startTime
        val endTime = beanItem.endTime
        val binding = DialogVideoProgramBinding.inflate(mConetxt.layoutInflater, null, false)
        val dialog = Dialog(mConetxt, R.style.MyDialog)
        dialog.setContentView(binding.root)

        // Expects "HH:mm". A string without a colon, or with non-numeric parts, throws here before
        // anything is shown.
        startHour = startTime.split(":")[0].toInt()
        startMinute = startTime.split(":")[1].toInt()
        endHour = endTime.split(":")[0].toInt()
        endMinute = endTime.split(":")[1].toInt()

        binding.tpStart.currentHour = startHour
        binding.tpStart.currentMinute = startMinute
        binding.tpStart.setIs24HourView(true)
        binding.tpStart.setOnTimeChangedListener { _, hour, minute ->
            startHour = hour
            startMinute = minute
        }

        binding.tpEnd.currentHour = endHour
        binding.tpEnd.currentMinute = endMinute
        binding.tpEnd.setIs24HourView(true)
        binding.tpEnd.setOnTimeChangedListener { _, hour, minute ->
            endHour = hour
            endMinute = minute
        }

        // Clear resets both ends to "00:00" without any validation and closes the dialog.
        binding.tvClear.setOnClickListener {
            beanItem.startTime = "00:00"
            beanItem.endTime = "00:00"
            notifyBlock()
            dialog.dismiss()
        }

        binding.tvConfirm.setOnClickListener {
            // An end earlier than the start, for example 08:30 to 08:15, is rejected with a toast
            // and the dialog stays open; equal times pass.
            if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                ToastUtils.showS(R.string.key_video_schedule_time_tip)
                return@setOnClickListener
            }
            // Zero-padding with English digits rebuilds "HH:mm", so hour 7 and minute 5 become
            // "07:05".
            beanItem.startTime = String.format(
                Locale.ENGLISH,
                "%02d",
                startHour
            ) + ":" + String.format(
                Locale.ENGLISH,
                "%02d",
                startMinute
            )
            beanItem.endTime = String.format(
                Locale.ENGLISH,
                "%02d",
                endHour
            ) + ":" + String.format(
                Locale.ENGLISH,
                "%02d",
                endMinute
            )
            notifyBlock()
            dialog.dismiss()
        }

        dialog.window!!.setGravity(Gravity.BOTTOM)       //此处可以设置dialog显示的位置
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation) //添加动画
        dialog.show()

        setDialogWidth(mConetxt, dialog)
    }
}
