/*
 * Small Context and Activity extensions that check whether notifications are allowed, switch the
 * status bar icon colour through QMUI, and open a local video file in an external player through a
 * FileProvider URI.
 */
package com.almefen.jax.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.almefen.jax.base.ZFileProvider
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import java.io.File

/**
 * Any exception from NotificationManagerCompat is logged and treated as notifications disabled.
 */
fun Context.isNotificationEnabled(): Boolean {
    return try {
        val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(applicationContext)
        notificationManagerCompat.areNotificationsEnabled()
    } catch (ignore: Exception) {
        ignore.printStackTrace()
        return false
    }
}

/**
 * 状态栏黑色字体
 * [enable] true黑色字体 false 白色字体
 */
fun Activity.setStatusBarDarkMode(enable: Boolean) {
    // In QMUI, "light mode" means a light status bar with dark icons, so `enable` = true maps to
    // it.
    if (enable) {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    } else {
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
    }
}

fun Context.startVideoPreview(filePath: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    // FileProvider throws IllegalArgumentException if the file is outside the paths configured for
    // the provider name.
    val fileUri = FileProvider.getUriForFile(this, ZFileProvider.getFileProviderName(this), File(filePath))
    intent.setDataAndType(fileUri, "video/*")
    val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

    // A content URI cannot be read without a grant, so every activity able to handle the intent
    // gets read access.
    for (resolveInfo in resInfoList) {
        grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. If no player
    // can handle the intent, startActivity throws ActivityNotFoundException.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    this.startActivity(intent)
}
