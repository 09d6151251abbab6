/*
 * Hooks into app startup to store the simple class name of FileManageFragment in
 * AppVariate.fragmentTagAlbum; the other callbacks do nothing.
 */
package com.taltalia.eye.file.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.file.ui.view.fragment.FileManageFragment
import com.taltalia.eye.publico.common.AppVariate

@AppLifecycle
class LocalFileManageApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(app: Context?) {
        AppVariate.fragmentTagAlbum = FileManageFragment::class.java.simpleName
    }

    override fun onTerminate() { }

    override fun onLowMemory() { }

    override fun onTrimMemory(level: Int) { }

    /**
     * Fixed priority value returned to the lifecycle framework.
     */
    override fun getPriority(): Int = 5

}
