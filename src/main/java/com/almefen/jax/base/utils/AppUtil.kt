package com.almefen.jax.base.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Installed-app checks and the hand-over to a map app.
 */
object AppUtil {

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens [uri] in the app [packageName] (a map app's navigation link); with no package the
     * link goes to whatever handles it. A null uri opens nothing.
     */
    @JvmStatic
    fun toMap(context: Context, uri: String?, packageName: String?) {
        if (uri.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (!packageName.isNullOrEmpty() && isAppInstalled(context, packageName)) {
            intent.setPackage(packageName)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }
}
