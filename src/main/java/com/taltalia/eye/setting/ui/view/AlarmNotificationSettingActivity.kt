/*
 * Lets the user toggle no-disturb, vibration and notification sound, and choose what an alarm
 * notification opens, all stored through SpUtil. initView reads the saved values into the
 * checkboxes and label, setListener writes each checkbox change straight back, and a bottom popup
 * offers the three targets. The popup is built on first use and the same object is shown again on
 * later taps.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.PopSelectAlarmNotifyViewBinding
import com.taltalia.eye.setting.databinding.SettingActivityAlarmNotificationSettingBinding

class AlarmNotificationSettingActivity : TitlebarBaseActivity<SettingActivityAlarmNotificationSettingBinding, IPresenter>() {
    private lateinit var selectAlarmNotifyPop: BaseBottomPopupWindow

    override fun processLogic() {

    }

    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.config_alarm_notification))


        val noDisturb = SpUtil.getInstance().noDisturb
        binding.cbConfigAlarmNoDisturb.isChecked = noDisturb
        binding.cbConfigAlarmVibration.isChecked = SpUtil.getInstance().vibration
        binding.cbConfigAlarmSound.isChecked = SpUtil.getInstance().notificationSound
        val alarmNotificationType = SpUtil.getInstance().alarmNotificationType
        // Only "Live" and "PlayBack" get their own labels; "Alarm", an unset value or anything
        // else shows the alarm manager label.
        if ("Live" == alarmNotificationType) {
            binding.tvAlarmSetting.text = getString(R.string.real_preview_menu)
        } else if ("PlayBack" == alarmNotificationType) {
            binding.tvAlarmSetting.text = getString(R.string.playback_menu)
        } else {
            binding.tvAlarmSetting.text = getString(R.string.alarmmanager_menu)
        }
    }

    override fun setListener() {
        // Each toggle is saved at once, with no confirm step.
        binding.cbConfigAlarmNoDisturb.setOnCheckedChangeListener { _, isChecked -> SpUtil.getInstance().setNoDisturb(isChecked) }

        binding.cbConfigAlarmVibration.setOnCheckedChangeListener { _, isChecked -> SpUtil.getInstance().setVibration(isChecked) }

        binding.cbConfigAlarmSound.setOnCheckedChangeListener { _, isChecked -> SpUtil.getInstance().setNotificationSound(isChecked) }

        binding.alarmMessage.setOnClickListener {
            showSelectAlarmPopView()
        }
    }

    private fun showSelectAlarmPopView() {
        // The lateinit popup is created on the first tap, and later taps show that same popup
        // object.
        if (this::selectAlarmNotifyPop.isInitialized) {
            selectAlarmNotifyPop.show()
        } else {
            selectAlarmNotifyPop = object : BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View {
                    return createAlarmNotifyView()
                }
            }
            selectAlarmNotifyPop.show()
        }
    }

    /**
     * Each option saves a type string, updates the label and dismisses the popup. The lambdas can
     * use selectAlarmNotifyPop because clicks only arrive once the popup is showing, by which time
     * it has been assigned.
     */
    private fun createAlarmNotifyView(): View {
        val selectAlarmNotifyViewBinding = PopSelectAlarmNotifyViewBinding.inflate(LayoutInflater.from(context),null,false)

        // set onclick event
        selectAlarmNotifyViewBinding.tvAlarm.setOnClickListener {
            binding.tvAlarmSetting.text = getString(R.string.alarmmanager_menu)
            SpUtil.getInstance().alarmNotificationType = "Alarm"
            selectAlarmNotifyPop.dismiss()
        }

        selectAlarmNotifyViewBinding.tvRealtimePreview.setOnClickListener {
            binding.tvAlarmSetting.text = getString(R.string.real_preview_menu)
            // These strings must match the ones compared in initView; a mismatch falls back to the
            // alarm manager label on the next visit.
            SpUtil.getInstance().alarmNotificationType = "Live"
            selectAlarmNotifyPop.dismiss()
        }

        selectAlarmNotifyViewBinding.tvRemotePlayback.setOnClickListener {
            binding.tvAlarmSetting.text = getString(R.string.playback_menu)
            SpUtil.getInstance().alarmNotificationType = "PlayBack"
            selectAlarmNotifyPop.dismiss()
        }

        // Cancel only closes the popup, leaving the saved type and the label unchanged.
        selectAlarmNotifyViewBinding.tvCancel.setOnClickListener {
            selectAlarmNotifyPop.dismiss()
        }

        return selectAlarmNotifyViewBinding.root
    }

    override fun getViewBinding(): SettingActivityAlarmNotificationSettingBinding {
        return SettingActivityAlarmNotificationSettingBinding.inflate(layoutInflater)
    }
}
