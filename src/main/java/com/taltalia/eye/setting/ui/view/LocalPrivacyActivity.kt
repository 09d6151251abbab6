/*
 * Shows a privacy policy read from an HTML asset. processLogic picks the asset name from the
 * custom-policy config flag. getAssetsContent loads text/<language>/<name>.html, using the
 * language from LanguageUtil, and decodes it. The text is then rendered through Html.fromHtml into
 * a text view. The title is set in initView and no listeners are registered.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.text.Html
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.util.LanguageUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityLocalPrivacyBinding
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class LocalPrivacyActivity : TitlebarBaseActivity<SettingActivityLocalPrivacyBinding, IPresenter>() {

    override fun createPresenter() = SimpleIPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.ST_Privacy_Policy))
    }

    override fun setListener() {

    }

    override fun processLogic() {
        val htmlStr = if (AppConfig.IS_CUSTOM_LOCAL_PRIVACY_POLICY) "PrivacyPolicy" else "PrivacyPolicy_neutral"
        binding.configTvPrivacyContent.text = Html.fromHtml(getAssetsContent(htmlStr))
    }

    private fun getAssetsContent(fileName: String): String? {
        // Returns an empty string when there is no activity, but null if opening or reading the
        // asset throws IOException.
        if (activity == null) return ""
        val language = LanguageUtil.getAssetsProtocolSupportLanguage()
        var result: String? = null
        try {
            val inputStream = activity.assets
                .open(
                    "text/" + language + File.separator
                            + fileName + ".html"
                )
            // The stream is read into a buffer sized by available(), and use closes it afterwards.
            val buffer = inputStream.use { ByteArray(it.available()).also { bytes -> it.read(bytes) } }

            // Assets for "ar" are decoded with the charset named "unicode"; every other language
            // is decoded as UTF-8.
            result = if (language != "ar") {
                String(buffer, StandardCharsets.UTF_8)
            } else {
                String(buffer, Charset.forName("unicode"))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    override fun getViewBinding(): SettingActivityLocalPrivacyBinding {
        return SettingActivityLocalPrivacyBinding.inflate(layoutInflater)
    }

}
