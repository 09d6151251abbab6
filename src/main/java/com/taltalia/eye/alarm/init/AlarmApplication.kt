/*
 * Marked with @AppLifecycle, this lifecycle callback does work only in onCreate, where it stores
 * the simple class name of AlarmMsgListFragment in AppVariate.fragmentTagAlarmList; the terminate
 * and memory callbacks are empty.
 */
package com.taltalia.eye.alarm.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.alarm.ui.view.fragment.AlarmMsgListFragment
import com.taltalia.eye.publico.common.AppVariate

/**
 * 报警消息中心
 */
@AppLifecycle
class AlarmApplication : IApplicationLifecycleCallbacks {
    override fun onCreate(context: Context?) {
        AppVariate.fragmentTagAlarmList = AlarmMsgListFragment::class.java.simpleName
    }

    override fun onTerminate() {

    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }

    override fun getPriority(): Int = 5
}
