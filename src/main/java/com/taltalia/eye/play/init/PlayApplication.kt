/*
 * Registers an application lifecycle callback through the @AppLifecycle annotation. At app
 * creation, its only work is to store the simple class names of the preview and playback fragments
 * in AppVariate as their fragment tags. The low-memory, terminate and trim-memory callbacks are
 * empty.
 */
package com.taltalia.eye.play.init

import android.content.Context

import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv
import com.taltalia.eye.publico.common.AppVariate

@AppLifecycle
class PlayApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context) {
        AppVariate.fragmentTagPreview = PreviewFragmentQv::class.java.simpleName
        AppVariate.fragmentTagPlayback = PlaybackFragmentQv::class.java.simpleName
    }

    override fun onLowMemory() {

    }

    override fun onTerminate() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun getPriority() = 5
}
