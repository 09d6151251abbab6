/*
 * Deletes one database file of the app by name and logs the result of the delete call; the path is
 * built as data dir, then databases, then the name plus ".db".
 */
package com.taltalia.eye.publico.database

import android.content.Context
import android.os.Build

import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvFileUtils

import java.io.File

object DatabaseHelper {
    fun clearDatabase(context: Context) {
        clearDatabase(context, "Main")
    }

    fun clearDatabase(context: Context, dbName: String) {
        // Before API 24 there is no dataDir, so the parent of filesDir stands in as the data dir.
        val databasePath: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.dataDir.absolutePath
            } else {
                context.filesDir.parent!!
            }
        LogUtil.e(
            "clearDatabase ret = " + QvFileUtils.deleteFile(
                databasePath + File.separator + "databases" + File.separator + dbName + ".db"
            )
        )
    }
}
