package com.almefen.jax.base

import android.content.Context
import androidx.core.content.FileProvider

/**
 * The app's file provider (paths in res/xml/file_paths.xml); its authority is the package name
 * plus ".fileprovider", as the manifest declares it.
 */
class ZFileProvider : FileProvider() {

    companion object {
        @JvmStatic
        fun getFileProviderName(context: Context): String = context.packageName + ".fileprovider"
    }
}
