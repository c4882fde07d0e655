/*
 * Requests the runtime permissions of one feature per function through permissionsRequest, passing
 * a title and an explanation. The result is reduced to two flags: all granted, and never ask
 * again. The @JvmName functions without a receiver give Java callers a plain static call that
 * takes the context as its first argument.
 */
package com.almefen.jax.base.utils

import android.Manifest
import android.content.Context
import com.almefen.jax.base.common.extension.permissionsRequest

/**
 * Asking for the permissions of one feature; the callback gets (granted, denied for good).
 */
private fun Context.requestPermissions(permissions: List<String>, title: String, description: String,
                                       callback: (Boolean, Boolean) -> Unit) {
    // The middle result argument is ignored. Only the all-granted flag and the never-ask flag
    // reach the callback.
    permissionsRequest(permissions, title, description, onResult = { allGranted, _, never ->
        callback(allGranted, never)
    })
}

fun Context.cameraPermission(callback: (Boolean, Boolean) -> Unit) =
    requestPermissions(listOf(Manifest.permission.CAMERA), "相机权限", "用于扫码、拍照", callback)

fun Context.locationPermission(callback: (Boolean, Boolean) -> Unit) =
    requestPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        "定位权限", "用于获取您所在的位置", callback)

/**
 * This variant drops the never-ask flag and reports only whether the microphone was granted.
 */
fun Context.microphonePermission(callback: (Boolean) -> Unit) =
    requestPermissions(listOf(Manifest.permission.RECORD_AUDIO), "麦克风权限", "用于语音输入、发送语音") { granted, _ -> callback(granted) }

@JvmName("microphonePermissionOf")
fun microphonePermission(context: Context, callback: (Boolean, Boolean) -> Unit) =
    context.requestPermissions(listOf(Manifest.permission.RECORD_AUDIO), "麦克风权限", "用于语音输入、发送语音", callback)

/**
 * Read and write are asked for together, and the first flag is the all-granted one, so it is true
 * only when both are granted.
 */
fun Context.storagePermission(callback: (Boolean, Boolean) -> Unit) =
    requestPermissions(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        "存储权限", "用于选择、保存图片和视频", callback)

@JvmName("storagePermissionOf")
fun storagePermission(context: Context, callback: (Boolean, Boolean) -> Unit) = context.storagePermission(callback)
