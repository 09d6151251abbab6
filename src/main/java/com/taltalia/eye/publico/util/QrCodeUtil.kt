/*
 * Makes QR code bitmaps from text and reads QR codes from stored images with the HMS Scan Kit.
 * createQRImage runs synchronously and returns null for empty content or on any exception.
 * scanLocalPicture loads and decodes the image on an RxJava io thread. It then calls the callback
 * once on the main thread, with the first code's text or with a QvResult built from -1 when an
 * error reaches the observer.
 */
package com.taltalia.eye.publico.util

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.taltalia.common.base.logE
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvlib.util.EmitterUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object QrCodeUtil {
    /**
     * 根据string，生成二维码bitmap
     */
    fun createQRImage(content: String?, bitmapWidth: Int, bitmapHeight: Int): Bitmap? {
        try {
            // Null or empty content returns null without calling the encoder; whitespace-only text
            // is still encoded.
            if (null == content || content == "" || content.isEmpty()) {
                return null
            }
            // Leaves a margin of 3 around the code inside the bitmap.
            val options = HmsBuildBitmapOption.Creator().setBitmapMargin(3).create()
            // 生成二维码。
            return ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, bitmapWidth, bitmapHeight, options)
        } catch (e: java.lang.Exception) {
            logE(e)
        }
        return null
    }
    /**
     * 扫描本地二维码图片
     */
    fun scanLocalPicture(activity: Activity, filePath: Uri, callback: ((QvResult<String>) -> Unit)) {
        Observable.create<String> { emitter ->
            val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, filePath)
            // Limits detection to QR codes and sets photo mode for a still image.
            val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).setPhotoMode(true).create()
            // 相册识别。
            val hmsScans = ScanUtil.decodeWithBitmap(activity, bitmap, options)
            // 解析本地图片中的二维码。
            if (null != hmsScans && hmsScans.isNotEmpty()) {
                // Only the first detected code is used, and a null value is sent as "".
                emitter.onNext(hmsScans[0].originalValue ?: "")
                emitter.onComplete()
            } else {
                // With no code found, nothing is emitted through onNext; the -1 goes to
                // EmitterUtils instead.
                EmitterUtils.onError(emitter, -1)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                // RxJava also routes exceptions thrown inside create here, such as a failed bitmap
                // load. The callback then gets QvResult(-1).
                override fun onError(e: Throwable) {
                    logE(e)
                    callback.invoke(QvResult(-1))
                }

                // Runs on the main thread because of observeOn, so the callback may touch views.
                override fun onNext(t: String) {
                    callback.invoke(QvResult(t))
                }
            })
    }

}
