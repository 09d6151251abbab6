/*
 * ARouter service at /lfm/manage that lets other modules play a local video file in
 * PlayLocalVideoActivityQv.
 */
package com.taltalia.eye.file.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.LocalFileManageService
import com.taltalia.eye.file.ui.view.PlayLocalVideoActivityQv

@Route(path = "/lfm/manage")
class LocalFileManageServiceImpl : LocalFileManageService {
    override fun init(context: Context?) {
    }

    override fun playVideo(ctx: Context?, filePath: String, title: String) {
        // A null context returns quietly without starting anything.
        if (ctx == null) return
        Intent(ctx, PlayLocalVideoActivityQv::class.java).apply {
            // The path and title are passed as the string extras filePath and title.
            putExtra("filePath", filePath)
            putExtra("title", title)
            ctx.startActivity(this)
        }
    }

}
