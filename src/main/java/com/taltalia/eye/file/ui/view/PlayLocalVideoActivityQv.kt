/*
 * Plays a local video file, with the presenter `p` doing the playback work and calling back into
 * this view to redraw the seek bar, times, play/pause and sound icons. `initView` reads the file
 * path and title from the intent and derives `cId` from the file name. `processLogic` hands the
 * surface view to the presenter and starts playback. Lifecycle callbacks pause, resume or stop the
 * current player core. Orientation changes resize the video window and, in landscape, hide the
 * menus after two seconds. Buttons share a click filter that drops repeated taps.
 */
package com.taltalia.eye.file.ui.view

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.taltalia.common.R as CommonR
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.eye.file.R
import com.taltalia.eye.file.databinding.FileActivityPlayLocalVideoBinding
import com.taltalia.eye.file.ui.contract.PlayLocalVideoContractQv
import com.taltalia.eye.file.ui.model.PlayLocalVideoModelQv
import com.taltalia.eye.file.ui.presenter.PlayLocalVideoPresenterQv
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.listener.CallBackListener
import com.taltalia.eye.publico.util.ConvertUtils
import com.taltalia.eye.publico.util.ScreenUtils
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi
import com.taltalia.qvlib.util.LogUtil

import java.io.File

class PlayLocalVideoActivityQv : TitlebarBaseActivity<FileActivityPlayLocalVideoBinding, PlayLocalVideoPresenterQv>(), PlayLocalVideoContractQv.View {

    /**
     * Set in `initView` to 250 dp in pixels and used as the video window height in portrait; a
     * zero value makes `initView` finish the activity.
     */
    private var playViewHeight = 0
    /**
     * Tracks whether the titlebar, bottom menu and seek bar row are visible; `showOrHideMenu` only
     * changes views when the requested state differs from this.
     */
    var isMenuShow : Boolean = true
    /**
     * Part of the file name before its first underscore, e.g. "abc_01.mp4" gives "abc"; it stays
     * empty if the file is absent or has no underscore, and is passed to `snapshotSwitch`.
     */
    var cId : String = ""

    private var mFilePath: String? = null

    // Ignores repeated clicks within the given time (in ms), except on checkable views
    private inline fun <T : View> T.singleClick(time: Long, crossinline block: (T) -> Unit) {
        setOnClickListener {
            // Each view keeps its own last accepted click time as a tag, and a missing tag counts
            // as 0, so a view's first click passes. With time 800, last 1000 and current 1500,
            // value is 500 and the click is dropped.
            val lastTime = (getTag(CommonR.id.common_record_time) as? Long) ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            val value = currentTimeMillis - lastTime
            if (value <= time && this !is Checkable) {
                logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $value")
            } else {
                // Only accepted clicks update the stored time, so the window is measured from the
                // last click that ran, not from dropped taps.
                setTag(CommonR.id.common_record_time, currentTimeMillis)
                block(this)
            }
        }
    }

    /**
     * Portrait gives opaque bars, clears fullscreen, forces the menus visible and sizes the window
     * to screen width by `playViewHeight`; landscape gives translucent bars, sets fullscreen and
     * sizes the window to the full screen.
     */
    private fun setOrientation(orientation: Int) {
        val playViewParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val focusParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(applicationContext, 20f))
        var group = binding.svFilePlayVideoWindow.getLayoutParams()
        // Falls back to match-parent params when the view has none yet, so the `group!!` uses
        // below cannot hit null.
        if (null == group) {
            group = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        LogUtil.i("setOrientation$orientation")
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                mTitlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.public_titlebar_bg))
                binding.llFilePlayVideoBottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.public_titlebar_bg))
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                showOrHideMenu(true)
                playViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                group!!.height = playViewHeight
                group.width = AppVariate.getScreenWidth()
                binding.svFilePlayVideoWindow.layoutParams = group
                focusParams.bottomMargin = ConvertUtils.dp2px(applicationContext, 0f)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                mTitlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.black_90_transparent))
                binding.llFilePlayVideoBottomMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.black_90_transparent))
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                group!!.height = AppVariate.getScreenHeight()
                group.width = AppVariate.getScreenWidth()
                binding.svFilePlayVideoWindow.layoutParams = group
                focusParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Two seconds later it hides the menus, but only if the view is still attached,
                // the menus are still shown and the device is still landscape, so rotating back or
                // hiding them by hand in between cancels it.
                Handler().postDelayed({if (isViewAttached ) if(isMenuShow&&this.resources.configuration.orientation==Configuration.ORIENTATION_LANDSCAPE) showOrHideMenu(!isMenuShow)},2000)
            }
            else -> {}
        }
    }

    /**
     * Switches the three menu views together and does nothing while the view is detached.
     */
    fun showOrHideMenu(isShow : Boolean) {
        if (!isViewAttached) {
            return
        }

        if (isMenuShow != isShow){
            isMenuShow = isShow
            val visibility = if (isShow) View.VISIBLE else View.GONE
            mTitlebar.visibility = visibility
            binding.llFilePlayVideoBottomMenu.visibility = visibility
            binding.llFilePlayVideoSeekbar.visibility = visibility
        }
    }

    override fun initActivityOrientation() {
        // Pad mode locks to landscape in either direction; otherwise the orientation is left
        // unspecified.
        requestedOrientation = if(AppVariate.isPadMode) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (null == intent) {
            finish()
            return
        }
        // The path comes from the "filePath" extra and the title from "title", with a missing
        // title becoming an empty string.
        mFilePath = intent.getStringExtra("filePath")
        val file = File(mFilePath!!)
        if (file.exists()) {
            if (file.name.contains("_")) {
                cId = file.name.split("_")[0]
            }
        }
        var title = intent.getStringExtra("title")
        if (title == null) title = ""
        playViewHeight = ConvertUtils.dp2px(App.instances, 250f)

        if (mFilePath == null || playViewHeight == 0) {
            finish()
            return
        }
        // 设置标题
        setTitlebar(title)
        // Raises the titlebar above its siblings so the video window does not cover it when it
        // fills the screen.
        mTitlebar.bringToFront()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the layout for the new orientation without recreating the activity.
        setOrientation(newConfig.orientation)
    }

    override fun onDestroy() {
        // Audio is switched off first if it is on, then the current player core is stopped.
        if (p.currentPc.isListening) {
            p.switchAudio()
        }
        p.stopPlayerCore(p.currentPc)
        super.onDestroy()
    }

    override fun onPause() {
        LogUtil.i("play local video activity onPause isFinishing=$isFinishing")
        super.onPause()
        // When finishing, the core is stopped here at once; otherwise it is paused and marked for
        // replay, which `onRestart` checks to resume it.
        if (isFinishing) {
            if (p.currentPc.isListening) {
                p.switchAudio()
            }
            QvPlayerCoreApi.stopPlayerCore(p.currentPc)
        } else {
            p.pausePlayerCoreAndSetRePlay(p.currentPc)
        }
    }

    override fun onRestart() {
        super.onRestart()
        p.judgeRePlayAndResumePlayerCore(p.currentPc)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the layout on every resume, since the orientation may have changed while the
        // activity was in the background.
        setOrientation(resources.configuration.orientation)
    }

    override fun processLogic() {
        p.listenPlayTimeUpdate()
        p.initPlayerCore(binding.svFilePlayVideoWindow)

        p.startPlay(mFilePath)
    }

    override fun setListener() {
        with(binding) {
            sbFilePlayVideoSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Dragging pauses playback if it is running and only records the target time;
                    // the seek itself happens on release in `onStopTrackingTouch`.
                    if (fromUser && (p != null)) {
                        if (p.isPlaying) p.switchPlay()
                        p.setReSeekTime(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    p?.reSeekTimePlay()
                }
            })


            // Tapping the video toggles the menus only in landscape; in portrait they stay as they
            // are.
            rlFilePlayView.singleClick(800) {
                if (ScreenUtils.isLandscape(mContext))
                    showOrHideMenu(!isMenuShow)
            }

            ivFilePlayVideoCapture.singleClick(800) {
                // The snapshot result is ignored by the empty callback.
                p.snapshotSwitch(cId, object : CallBackListener<String> {
                    override fun onResult(result: String) {

                    }
                })
            }

            ivFilePlayVideoPause.singleClick(800) { p.switchPlay() }

            ivFilePlayVideoSound.singleClick(800) { p.switchAudio() }

            ivFilePlayVideoVideoSign.singleClick(800) { p.switchPlay() }

            // Steps back 15 seek bar units (the unit of `fileTime` set in `showPlaySeekBarView`),
            // e.g. progress 40 seeks to 25; it does nothing while paused.
            ivFilePlayVideoBackOff.singleClick(800) { if (p.isPlaying) {
                p.setReSeekTime(sbFilePlayVideoSeekbar.progress - 15)
                p.reSeekTimePlay()
                }
            }

            // Mirrors the back-off button, stepping forward 15 units, e.g. 40 to 55, and only
            // while playing.
            ivFilePlayVideoGoForward.singleClick(800) {
                if (p.isPlaying) {
                    p.setReSeekTime(sbFilePlayVideoSeekbar.progress + 15)
                    p.reSeekTimePlay()
                }
            }
        }
    }

    override fun showAudioSwitchView(isClose: Boolean) {
        with(binding) {
            // `isClose` true selects the plain sound selector and false the closed-sound one.
            ivFilePlayVideoSound.setImageResource(
                    if (isClose) R.drawable.selector_playback_btn_sound
                    else R.drawable.selector_playback_btn_sound_close
            )
        }
    }

    /**
     * Completion reuses the switch view with false, which shows the centre sign and sets the pause
     * button to the pause image.
     */
    override fun showPlayCompletedView() {
        showPlaySwitchView(false)
    }

    override fun showPlaySeekBarView(fileTime: Int, fileTimeStr: String) {
        with(binding) {
            tvFilePlayVideoTotalTime.text = fileTimeStr
            // The bar's maximum is the total time, so progress from `updatePlaySeekBarView` and
            // the 15-unit jumps share that unit.
            sbFilePlayVideoSeekbar.max = fileTime
        }
    }

    override fun showPlaySwitchView(isPause: Boolean) {
        with(binding) {
            // The centre sign is shown whenever `isPause` is false and hidden otherwise.
            ivFilePlayVideoVideoSign.visibility = if(!isPause) View.VISIBLE else View.GONE
            ivFilePlayVideoPause.setImageResource(
                    if (isPause) R.drawable.playback_selector_btn_play
                    else R.drawable.playback_selector_btn_pause
            )
        }
    }

    override fun updatePlaySeekBarView(value: Int, valueStr: String) {
        with(binding) {
            tvFilePlayVideoCurrentTime.text = valueStr
            sbFilePlayVideoSeekbar.progress = value
        }
    }

    /**
     * The presenter gets a new model and this activity as its view, and is reached elsewhere as
     * `p`.
     */
    override fun createPresenter() = PlayLocalVideoPresenterQv(PlayLocalVideoModelQv(), this)

    override fun getViewBinding(): FileActivityPlayLocalVideoBinding {
        return FileActivityPlayLocalVideoBinding.inflate(layoutInflater)
    }

}
