/*
 * Lets the user pick the PTZ step with a seek bar and stores each change at once in SpUtil,
 * marking the result as OK for the screen that opened it; there is no save button.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.widget.SeekBar
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityPtzStepBinding

/**
 * The PTZ step (SpUtil cloudStep, 1 to 10) that the live view's PTZ moves use.
 */
class PtzStepActivity : TitlebarBaseActivity<SettingActivityPtzStepBinding, IPresenter>() {

    override fun getViewBinding(): SettingActivityPtzStepBinding =
        SettingActivityPtzStepBinding.inflate(layoutInflater)

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.setting_ptz_step))
        val step = SpUtil.getInstance().cloudStep
        // The seek bar counts from 0 while the step counts from 1: a stored step of 5 shows as
        // progress 4.
        binding.sbPtzStep.progress = step - 1
        binding.tvPtzStepValue.text = step.toString()
    }

    override fun setListener() {
        binding.sbPtzStep.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so any progress change, including one made in code
                // while this listener is set, is saved.
                SpUtil.getInstance().setCloudStep(progress + 1)
                binding.tvPtzStepValue.text = (progress + 1).toString()
                setResult(RESULT_OK)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun processLogic() {

    }
}
