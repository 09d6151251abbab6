/*
 * Pager for browsing the album images in FileManageVariate.albumFileList, starting at the index
 * given in the Intent, with the title showing position and total and updating on each page change.
 * Share, delete and, on Android 10 and newer, save act on the item at pagerPosition; delete and
 * save pass its path to p. A successful delete returns result code 200 and closes the screen.
 * Landscape turns on full screen and, two seconds later, a black background with the menu and
 * title bar hidden.
 */
package com.taltalia.eye.file.ui.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.taltalia.common.base.App
import com.taltalia.eye.file.R
import com.taltalia.eye.file.common.FileManageVariate
import com.taltalia.eye.file.databinding.FileActivityPhotoPagerBinding
import com.taltalia.eye.file.entity.MediaGridItem
import com.taltalia.eye.file.ui.adapter.PhotoPagerAdapter
import com.taltalia.eye.file.ui.contract.PhotoPagerContract
import com.taltalia.eye.file.ui.model.PhotoPagerModel
import com.taltalia.eye.file.ui.presenter.PhotoPagerPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import java.io.File

/**
 * 查看大图预览界面
 */
class PhotoPagerActivity: TitlebarBaseActivity<FileActivityPhotoPagerBinding,PhotoPagerContract.Presenter>(),
    PhotoPagerContract.View {
    companion object {
        const val EXTRA_IMAGE_URLS = "image_urls"

        // 传递 预览图片坐标位置
        const val EXTRA_IMAGE_INDEX = "image_index"

        // 回复删除文件成功
        const val RESPONSE_DELETE_FILE_SUCCEED = 200

        private const val STATE_POSITION = "STATE_POSITION"
    }

    private val mPhotoViewList = mutableListOf<View>()

    // 图片地址集合
    private lateinit var mGirdList: List<MediaGridItem>

    // 视图Adapter
    private var mAdapter: PhotoPagerAdapter? = null

    // 当前页面坐标位置
    private var pagerPosition = 0

    // 手势扫描器
    private var gestureScanner: GestureDetector? = null

    // 显示模式
    enum class BgMode {
        white,
        black,
    }

    /**
     * White is the normal look, and black hides the bottom menu and title bar; only changeBgMode
     * changes the value.
     */
    private var mode: BgMode = BgMode.white

    override fun initActivityOrientation() {
        // Pad mode locks the screen to landscape but allows either landscape rotation; otherwise
        // the system chooses.
        requestedOrientation = if (AppVariate.isPadMode) ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    }

    override fun getViewBinding(): FileActivityPhotoPagerBinding =
        FileActivityPhotoPagerBinding.inflate(layoutInflater)

    override fun initView(savedInstance: Bundle?) {
        // Without extras or an album list, the screen closes at once, before mGirdList is
        // assigned.
        if (intent == null || intent.extras == null) {
            finish()
            return
        }
        val list = FileManageVariate.albumFileList
        if (list == null) {
            finish()
            return
        }
        mGirdList = list
        pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0)
        // The position is shown one-based: index 2 in a list of 5 passes 3 and 5 to the indicator
        // string.
        val indicator = getString(R.string.viewpager_indicator,pagerPosition+1,mGirdList.size)
        setTitlebar(indicator)
    }

    override fun setListener() {
        // 设置图片下载按钮监听器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The save button is added only on Android 10 (Q) and newer, and it saves the page
            // that is showing when it is tapped.
            setTitlebarRightBtn(R.drawable.selector_devadd_save,
                { p.saveFileToLocal(mGirdList[pagerPosition].path) })
        }

        binding.apply {
            mAdapter = PhotoPagerAdapter(mContext, mGirdList)
            pagerFilePhoto.adapter = mAdapter
            pagerFilePhoto.currentItem = pagerPosition
            gestureScanner = GestureDetector(mContext, ChangeBgGestureListener())
            pagerFilePhoto.setGestureDetector(gestureScanner)
            pagerFilePhoto.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // Tracking the selected page keeps share, delete and save pointed at the image
                    // on screen.
                    pagerPosition = position
                    setTitlebar(getString(R.string.viewpager_indicator,
                        pagerPosition + 1, mGirdList.size))
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            ivFilePhotoPagerShare.setOnClickListener {
                //分享图片
                val path = mGirdList[pagerPosition].path
                val shareIntent = Intent(Intent.ACTION_SEND)
                val file = File(path)
                val mime = Utils.getMimeType(file.absolutePath)
                shareIntent.type = mime //此处可发送多种文件
                val imageUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a FileProvider declared as applicationId plus
                    // .file_provider, or getUriForFile throws IllegalArgumentException.
                    val authority = App.instances.applicationId + ".file_provider"
                    imageUri = FileProvider.getUriForFile(App.instances, authority, file)
                    //provider授权
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    imageUri = Uri.fromFile(file)
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                //若手机包含分享功能的应用,则启动分享
                if (Utils.hasApplication(applicationContext,shareIntent)) {
                    startActivity(shareIntent)
                }
            }
            ivFilePhotoPagerDelete.setOnClickListener {
                val msgDlg = MyDialog2(mContext).apply {
                    setMessage(R.string.resure_delete)
                    setNegativeClickListener(R.string.cancel) { dismiss() }
                    // Confirming passes the current path to p.deleteFile; this listener does not
                    // dismiss the dialog.
                    setPositiveClickListener(R.string.ok) { p.deleteFile(mGirdList[pagerPosition].path) }
                }
                msgDlg.show()
            }
        }
    }

    override fun processLogic() {}
    override fun showPhotoPagerView(photoViewList: MutableList<out View>) {
    }

    override fun showDeleteSucceed() {
        // Result code 200 (RESPONSE_DELETE_FILE_SUCCEED) with an empty Intent marks a finished
        // delete for the caller.
        setResult(RESPONSE_DELETE_FILE_SUCCEED,Intent())
        finish()
    }

    /**
     * 切换显示模式：由白底切到黑底，或由黑底切回白底
     */
    fun changeBgMode() {
        // Guards the delayed call from setOrientation, which can fire after the activity has
        // started finishing.
        if(isFinishing) return

        binding?.apply {
            // Going from white to black hides the bottom menu and title bar, and going from black
            // to white brings them back.
            if (mode == BgMode.white) {
                mode = BgMode.black
                rlFileGlobalView.setBackgroundColor(Color.BLACK)
                llFileBottomMenu.visibility = View.GONE
                mTitlebar.visibility = View.GONE
            } else if (mode == BgMode.black) {
                mode = BgMode.white
                rlFileGlobalView.setBackgroundColor(Color.WHITE)
                llFileBottomMenu.visibility = View.VISIBLE
                mTitlebar.visibility = View.VISIBLE
            }
        }
    }

    private fun setOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT    // 竖屏, 退出全屏
                              -> this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            Configuration.ORIENTATION_LANDSCAPE    // 横屏, 全屏显示, 2秒后切到黑底
                              -> {
                this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)

                // The mode is checked when the delay ends, so several posts from repeated resumes
                // still switch to black only once.
                Handler().postDelayed({ if (mode == BgMode.white) changeBgMode() }, 2000L)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This runs only when the activity handles the configuration change itself; otherwise the
        // activity is recreated and onResume applies the orientation.
        setOrientation(newConfig.orientation)
    }

    override fun onResume() {
        super.onResume()
        // Applies the current orientation on every resume, so a screen opened or returned to in
        // landscape also goes full screen and later turns black.
        setOrientation(resources.configuration.orientation)
    }

    /**
     * 单击手势监听
     */
    private inner class ChangeBgGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true marks a confirmed single tap as consumed; nothing else is done with it.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }
    }
    override fun createPresenter(): PhotoPagerContract.Presenter = PhotoPagerPresenter(PhotoPagerModel(),this)

}
