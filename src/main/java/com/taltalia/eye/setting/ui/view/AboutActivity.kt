/*
 * Shows the about screen: the app version with its build date, a logo chosen and sized per
 * application id, a one-row feature list and a privacy policy link. A hidden tap sequence on the
 * logo, version and app name opens DebugActivity, driven by the shared debugFlag counter. The
 * policy link ignores repeat taps within 800 ms and opens either a local privacy screen or the web
 * policy, depending on AppConfig.
 */
package com.taltalia.eye.setting.ui.view

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.core.ui.activity.DebugActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.helper.WebHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityAboutBinding
import com.taltalia.eye.setting.ui.adapter.AboutFeatureAdapter
import com.taltalia.qvlib.util.QvTimeUtils
import java.util.Date

class AboutActivity : TitlebarBaseActivity<SettingActivityAboutBinding, IPresenter>() {
    private var tfAdapter: AboutFeatureAdapter? = null
    /**
     * Tap counter for the debug entry: logo taps subtract 1, version taps multiply by 3, and an
     * app-name tap checks for -18 and then resets it to 0.
     */
    private var debugFlag = 0
    /**
     * icon, name and version are parallel one-entry arrays handed together to AboutFeatureAdapter,
     * so index 0 of each describes the same row.
     */
    private val icon = intArrayOf(
        0
    )
    private val name: Array<String> by lazy<Array<String>> {
        arrayOf(
            getString(R.string.version_update)
        )
    }

    private val version by lazy {
        arrayOf(
            getString(R.string.latest_version_now)
        )
    }

    override fun processLogic() {

    }

    override fun createPresenter(): IPresenter =
        SimpleIPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.ABOUT))
        val configAboutIvBottomLogo = binding.configAboutIvBottomLogo
        // The bottom logo appears only for one specific application id.
        configAboutIvBottomLogo.visibility = if (App.getInstances().applicationId == "com.britoncctv.eyepro") View.VISIBLE else View.GONE
        setVersionName()
        binding.configTvPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        binding.configTvPolicy.paint.isAntiAlias = true //抗锯齿

        // Two application ids use login_icon resized to its own pixel size, at scale 1.0 or the
        // default 1.5; every other id keeps logo at its layout size.
        val resId: Int
        val applicationId = App.getInstances().applicationId
        if (applicationId == "com.vguardian.eyepro") {
            resId = R.drawable.login_icon
            correctIvLogoSize(resId, 1.0f)
        } else if (applicationId == "com.vguard.eyepro") {
            resId = R.drawable.login_icon
            correctIvLogoSize(resId)
        } else {
            resId = R.drawable.logo
        }
        binding.ivConfigLogo.setImageDrawable(resources.getDrawable(resId))
    }

    /**
     * Decoding at the resource's own density with inScaled off gives the image's native pixel
     * size, which is then multiplied by scale, so a 100x80 image at 1.5 becomes 150x120. The
     * logo's parent must be a LinearLayout or the cast fails.
     */
    private fun correctIvLogoSize(resId: Int, scale: Float = 1.5f) {
        val dm = TypedValue()
        // Opening the raw resource only fills dm with the density of the drawable folder it came
        // from; the stream is closed at once.
        resources.openRawResource(resId, dm).close()
        val options = BitmapFactory.Options()
        options.inTargetDensity = dm.density
        options.inScaled = false
        val bitmap = BitmapFactory.decodeResource(resources, resId, options) ?: return
        val height = (options.outHeight * scale).toInt()
        val width = (options.outWidth * scale).toInt()
        val layoutParams = binding.ivConfigLogo.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        binding.ivConfigLogo.layoutParams = layoutParams
    }

    /**
     * buildTime is parsed as epoch milliseconds and shown as versionName (yyyy-MM-dd); a missing
     * package or a non-numeric buildTime is caught and leaves the text unchanged.
     */
    private fun setVersionName() {
        val manager = packageManager
        try {
            val info = manager.getPackageInfo(packageName, 0)
            val versionName = info.versionName
            val buildTime = App.getInstances().appInfo.buildTime
            val date = Date(buildTime.toLong())
            val dateFormat = QvTimeUtils.getSimpleDateFormat("yyyy-MM-dd")
            val formatDate = dateFormat.format(date)
            binding.tvConfigAppVersion.text = "$versionName ($formatDate)"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Deprecated("")
    private fun showNeedVersionUpdate() {
        val isNeedVersionUpdate = SpUtil.getInstance().isNeedVersionUpdate
        if (!isNeedVersionUpdate) {
            return
        }
        icon[0] = R.drawable.icon_arrowlistright_new //need update image
        version[0] = SpUtil.getInstance().versionName
    }

    override fun setListener() {
        tfAdapter = AboutFeatureAdapter(this, name, icon, version)
        binding.lvAboutFeature.adapter = tfAdapter

        binding.lvAboutFeature.setOnItemClickListener { _, _, _, _ -> }

        binding.ivConfigLogo.setOnClickListener { debugFlag-- }
        binding.accountTvAppName.setOnClickListener {
            // Example: six logo taps give -6, one version tap turns that into -18, and an app-name
            // tap then opens DebugActivity; any other value just resets the counter.
            if (debugFlag == -18) {
                startActivity(DebugActivity::class.java)
            }
            debugFlag = 0
        }

        binding.tvConfigAppVersion.setOnClickListener {
            debugFlag *= 3
        }
        binding.configTvPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tag = v.getTag(com.taltalia.common.R.id.common_record_time)
                // With no stored time the last click counts as 0, so the first click always passes
                // the 800 ms check.
                val lastClickTimeMillis: Long = if (tag is Long) tag else 0
                val currentTimeMillis = System.currentTimeMillis()
                val firstClick = currentTimeMillis - lastClickTimeMillis
                // Taps 500 ms apart are dropped and only logged, while Checkable views skip the
                // filter.
                if (firstClick > 800 || v is Checkable) {
                    v.setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
                    val tv = v as TextView
                    if (AppConfig.IS_SHOW_LOCAL_PRIVACY_PROTOCOL) {
                        // 主动打开隐私条例页面
                        startActivity(LocalPrivacyActivity::class.java)
                    } else {
                        showWebPolicyView()
                    }
                } else {
                    logD("click filter, time: " + 800 + ", current: " + currentTimeMillis + ", last: " + lastClickTimeMillis + ", value: " + firstClick)
                }
            }
        })
    }

    internal fun showWebPolicyView() {
        WebHelper.showPrivacyPolicy(mContext)
    }

    override fun getViewBinding(): SettingActivityAboutBinding {
        return SettingActivityAboutBinding.inflate(layoutInflater)
    }
}
