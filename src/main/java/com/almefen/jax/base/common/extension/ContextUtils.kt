/*
 * Context extensions that check and request runtime permissions through PermissionsHelper, open
 * URIs, load assets as bitmaps, drawables or bytes, test whether a package is installed, and find
 * the Activity behind a wrapped Context. Every has...Permission check funnels into the list or
 * vararg permissionsCheck. The asset loaders each open a stream, read it once and close it in a
 * finally block, logging IO failures instead of throwing. No state is shared, so call order does
 * not matter.
 */
@file:JvmName("ContextUtils")

package com.almefen.jax.base.common.extension

import android.Manifest.permission
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import com.almefen.jax.base.utils.PermissionsHelper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

fun Context.permissionsCheck(vararg permission: String): Boolean{
    return PermissionsHelper.isGranted(this,*permission)
}

fun Context.permissionsCheck(permission: List<String>): Boolean{
    return PermissionsHelper.isGranted(this,permission)
}

fun Context.hasCameraPermission(): Boolean{
    return permissionsCheck(permission.CAMERA)
}

fun Context.hasLocationPermission(): Boolean{
    return permissionsCheck(permission.ACCESS_COARSE_LOCATION,permission.ACCESS_FINE_LOCATION)
}

fun Context.hasRecordPermission(): Boolean{
    return permissionsCheck(permission.RECORD_AUDIO)
}

fun Context.hasStoragePermission(): Boolean {
    // API 33 and up checks READ_MEDIA_IMAGES and READ_MEDIA_VIDEO. Below that it checks
    // READ_EXTERNAL_STORAGE, adding WRITE_EXTERNAL_STORAGE only up to API 29. For example, API 30
    // checks one permission and API 28 checks two.
    val permissions = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        mutableListOf(permission.READ_MEDIA_IMAGES,permission.READ_MEDIA_VIDEO)
    } else {
        mutableListOf(permission.READ_EXTERNAL_STORAGE).also {
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                it.add(permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
    return permissionsCheck(permissions)
}

fun Context.permissionsRequest(permissions: List<String>,
                               title: CharSequence,
                               description: CharSequence,
                               onResult: ((allGranted: Boolean, granted: List<String>, deniedList: Boolean)->Unit)? = null,
                               shouldShowTip: (() -> Boolean)? = null){
    // Folds the helper's separate callbacks into one onResult. On grant it passes allGranted, the
    // granted list and false. On denial it passes false, the denied list and the doNotAskAgain
    // flag.
    PermissionsHelper.request(this,permissions,title,description,granted = {
        granted, allGranted->
        onResult?.invoke(allGranted, granted, false)
    }, denied = {
        denied, doNotAskAgain ->
        onResult?.invoke(false, denied, doNotAskAgain)
    },shouldShowTip)
}


@Throws(ActivityNotFoundException::class)
fun Context.startWithUri(uri: Uri?,flags:Int = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Assignment replaces any flags already on the Intent. The default NEW_TASK flag lets a
    // non-Activity Context start the activity.
    intent.flags = flags
    startActivity(intent)
}

fun Context.getUriFromAssets(fileName:String):Uri? {
    return try {
        // Only builds the asset URI and does not check that the file exists.
        Uri.parse("file:///android_asset/$fileName")
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}


fun Context.getBitmapFromAssets(fileName:String):Bitmap? {
    var inputStream:InputStream? = null
    var bitmap:Bitmap?=null
    try {
        inputStream = assets.open(fileName)
        // Stays null when the stream cannot be decoded or the asset fails to open.
        bitmap = BitmapFactory.decodeStream(inputStream)
    } catch (e: IOException) {
        e.printStackTrace()
    }finally {
        try {
            inputStream?.close()

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    return bitmap
}

fun Context.getDrawableFromAssets(fileName:String):Drawable? {
    var inputStream:InputStream? = null
    var drawable:Drawable? = null
    try {
        inputStream = assets.open(fileName)
        drawable = Drawable.createFromStream(inputStream,null)
    } catch (e: IOException) {
        e.printStackTrace()
    }finally {
        try {
            inputStream?.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    return drawable
}

fun Context.getFromAssets(fileName:String):ByteArrayOutputStream? {
    var inputStream:InputStream? = null
    val output = ByteArrayOutputStream()
    try {
        inputStream = assets.open(fileName)
        val buffer = ByteArray(1024)
        var len: Int
        // Copies in 1024-byte chunks until read returns -1, so a 2500-byte asset takes reads of
        // 1024, 1024 and 452.
        while (inputStream.read(buffer).also { len = it } != -1) {
            output.write(buffer, 0, len)
        }

    } catch (e: IOException) {
        e.printStackTrace()
    }finally {
        try {
            output.close()
            inputStream?.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    // Never null: after a failed open or read it returns whatever was copied, possibly nothing,
    // and closing a ByteArrayOutputStream leaves its bytes readable.
    return output
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.isAppInstalled(packageName: String?):Boolean{
    var isFound = false
    if(!packageName.isNullOrEmpty()){
        runCatching {
            // Scans the visible installed packages for an exact name match. A null or empty name
            // skips the scan, and any exception is logged, so both cases return false.
            packageManager.getInstalledPackages(0).filter {
                    // Exact match on the package name.
                    packageInfo-> packageInfo.packageName == packageName
            }
        }.onSuccess {
            isFound = it.isNotEmpty()
        }.onFailure { it.printStackTrace() }
    }
    return isFound
}

@Suppress("RECEIVER_NULLABLE_TYPE_IN_EXTENSION")
fun Context?.scanForActivity(): Activity? {
    // Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper.
    // Wrappers are unwrapped recursively, and a null or any other Context gives null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.scanForActivity()
        else -> null
    }
}
