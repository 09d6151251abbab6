/*
 * processLogic asks for the report status and enables the upload button only when a log is
 * requested. upload disables the button, builds the zip, handles it on the main thread, and sends
 * it. Success finishes the screen, and any failure re-enables the button with the error code.
 * reportDisposable holds the zip subscription so onDestroy can cancel it.
 */
package com.taltalia.core.ui.activity

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.R
import com.taltalia.core.databinding.CoreActivityAppReportBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.qvlib.helper.QvAppReportHelper
import com.taltalia.qvweb.report.QvReportManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Feedback: asks the report service whether it wants this client's log, and if so zips the log
 * files (QvAppReportHelper: the app's log and the crashes QvCrashHelper wrote into it) and
 * uploads the zip under the demand id the service gave.
 */
class AppReportActivity : TitlebarBaseActivity<CoreActivityAppReportBinding, IPresenter>() {
    private var reportDisposable: Disposable? = null

    override fun getViewBinding(): CoreActivityAppReportBinding =
        CoreActivityAppReportBinding.inflate(layoutInflater)

    /**
     * The screen keeps no presenter logic of its own, so the shared SimpleIPresenter object fills
     * that slot.
     */
    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.report_title))
    }

    override fun setListener() {
        binding.btnReportUpload.setOnClickListener { upload() }
    }

    override fun processLogic() {
        // This text stays until the status callback replaces it.
        binding.tvReportStatus.setText(R.string.report_checking)
        QvReportManager.getInstance().getReportStatus { result ->
            if (isFinishing) return@getReportStatus
            // Success carries whether the service asks for a log; otherwise the code is the error.
            val requested = result.code == 0 && result.result == true
            // result.result is compared with true, so a null counts as not requested. For example,
            // code 0 with false shows the not-requested text, and code 3 shows the failed text
            // with 3; the button stays disabled in both cases.
            binding.btnReportUpload.isEnabled = requested
            binding.tvReportStatus.text = when {
                requested -> getString(R.string.report_requested)
                result.code == 0 -> getString(R.string.report_not_requested)
                else -> getString(R.string.report_status_failed, result.code)
            }
        }
    }

    private fun upload() {
        // Disabling the button first keeps a second tap from starting another zip while this one
        // is in progress.
        binding.btnReportUpload.isEnabled = false
        showLoading()
        val helper = QvAppReportHelper.getInstance()
        // The subscription is kept so that onDestroy can drop it. The upload callback itself is
        // guarded only by the isFinishing check.
        reportDisposable = helper.generateReportFile()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ zipName ->
                QvReportManager.getInstance().uploadFile(File(helper.outPath, zipName)) { code ->
                    if (isFinishing) return@uploadFile
                    hideLoading()
                    // Only code 0 counts as success, and the screen then closes. Any other code is
                    // shown in the message, and the user can retry.
                    if (code == 0) {
                        showMessage(R.string.report_upload_success)
                        finish()
                    } else {
                        binding.btnReportUpload.isEnabled = true
                        showMessage(getString(R.string.report_upload_failed, code))
                    }
                }
            }, {
                hideLoading()
                binding.btnReportUpload.isEnabled = true
                // -1 stands in the message when building the zip fails, so this case is told apart
                // from the codes the upload returns.
                showMessage(getString(R.string.report_upload_failed, -1))
            })
    }

    override fun onDestroy() {
        // Disposing here stops a zip still being built from reaching the subscriber after the
        // activity is gone.
        reportDisposable?.dispose()
        super.onDestroy()
    }
}
