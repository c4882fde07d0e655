/*
 * Wraps the XXPermissions library with app-specific prompts for runtime permissions,
 * unknown-source installs and the app settings page. Both `request` overloads first check
 * `isGranted` and return at once if every permission is held; otherwise they start a library
 * request and relay its result to the caller's callbacks. On a denial, `shouldTipDialog` either
 * shows a toast or offers a dialog that opens settings through `startAppSettings`. The second
 * overload also adds an interceptor that shows a title and description notification while the
 * system prompt is on screen. `getPermissionName` builds the permission labels used in the denial
 * dialog.
 */
package com.almefen.jax.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.PermissionUtils
import com.hjq.permissions.PermissionFragment
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.kongzue.dialogx.dialogs.PopNotification
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object PermissionsHelper {
    /**
     * Request code for the settings screen opened by `startAppSettings`; its result comes back to
     * the Activity's onActivityResult under this value.
     */
    const val REQUEST_CODE = 1025
    /**
     * Below API 26 this always returns true. On API 26 and up without install permission, it shows
     * a toast and opens this package's unknown-sources settings, then returns false. The outcome
     * arrives later in onActivityResult with `requestCode`.
     */
    fun checkInstall(context: Activity, requestCode: Int): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !context.packageManager.canRequestPackageInstalls()) {
            Toast.makeText(context, "请授权应用的未知来源", Toast.LENGTH_LONG).show()
            val uri = Uri.parse("package:${context.packageName}")
            context.startActivityForResult(Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), requestCode)
            false
        } else {
            true
        }
    }

    @JvmStatic
    fun isGranted(context: Context, vararg permission: String): Boolean {
        return XXPermissions.isGranted(context, permission.asList())
    }

    @JvmStatic
    fun isGranted(context: Context, permissions: List<String>): Boolean {
        return XXPermissions.isGranted(context, permissions)
    }

    /**
     * `never` true means the denial is permanent, so the user can only grant it in settings. That
     * case gets a dialog that opens settings when confirmed; any other denial only gets a toast.
     */
    fun shouldTipDialog(context: Context, permissions: List<String>, never: Boolean) {
        if (never) {
            val permissionName = PermissionsHelper.getPermissionName(*permissions.toTypedArray())
            val message = "$permissionName" + "权限被拒绝，相关功能可能无法正常使用，" +
                    "强烈建议您开启相关权限，以获得更好的体验，是否前往手动授权？"
            ZDialogHelper.showDialog(message, okAction = {
                if (context is Activity) {
                    startAppSettings(context, permissions)
                }
                true
            })
        } else {
            showToast("获取权限失败，功能暂时无法正常使用")
        }
    }

    fun startAppSettings(context: Context, permissions: List<String>) {
        // Walk up the wrapper chain to find the hosting Activity, if any
        var current: Context? = context
        var activity: Activity? = null
        // For example, a ContextThemeWrapper around an Activity resolves to that Activity after
        // one step. The loop stops at the first Activity, or when a context is not a
        // ContextWrapper, or when the chain ends in null.
        while (current != null) {
            if (current is Activity) {
                activity = current
                break
            }
            current = (current as? ContextWrapper)?.baseContext
        }

        if (activity != null) {
            // Uses startActivityForResult so the caller can check the permissions again when the
            // user returns, under REQUEST_CODE.
            activity.startActivityForResult(PermissionUtils.getSmartPermissionIntent(activity, permissions), REQUEST_CODE)
        } else {
            val intent = PermissionUtils.getSmartPermissionIntent(context, permissions)

            // If we are using an application context to start the app settings, we need to add below flag
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun getPermissionName(vararg permission: String): String {
        // Each label is followed by the separator "、". The last separator is then removed. For
        // example, CAMERA plus RECORD_AUDIO gives "相机、麦克风、", which becomes "相机、麦克风". Either
        // storage permission adds one label, and so does either location permission.
        val builder = StringBuilder()
        if (permission.contains("android.permission.READ_EXTERNAL_STORAGE") ||
            permission.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            builder.append("存储").append("、")
        }

        if (permission.contains("android.permission.CAMERA")) builder.append("相机").append("、")
        if (permission.contains("android.permission.RECORD_AUDIO")) builder.append("麦克风").append("、")
        if (permission.contains("android.permission.CALL_PHONE")) builder.append("拨打电话").append("、")
        if (permission.contains("android.permission.READ_PHONE_STATE")) builder.append("读取手机信息").append("、")
        if (permission.contains("android.permission.ACCESS_COARSE_LOCATION")||
            permission.contains("android.permission.ACCESS_FINE_LOCATION")) builder.append("定位").append("、")

        var name: String
        try {
            // With no matching permission the builder is empty and lastIndexOf returns -1.
            // deleteCharAt(-1) then throws, which leads to the "未知" fallback below.
            name = builder.deleteCharAt(builder.lastIndexOf("、")).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            name = ""
        }

        if (name.isEmpty()) name = "未知"
        return name
    }

    /**
     * Public and mutable, so any caller that changes it changes the list every other user of this
     * object sees.
     */
    val location = mutableListOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION")

    @JvmOverloads
    @JvmStatic
    fun request(context: Context, permissions: List<String>,
                granted: ((permissions: List<String>, all: Boolean) -> Unit)? = null,
                denied: ((permissions: List<String>, never: Boolean) -> Unit)? = null,
                shouldTip:Boolean = true) {
        // If all permissions are already held, `granted` gets the full list with all = true, and
        // the library is never called.
        if (XXPermissions.isGranted(context, permissions)) {
            granted?.invoke(permissions, true)
            return
        }

        XXPermissions.with(context).permission(permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                granted?.invoke(permissions, all)
            }
            override fun onDenied(permissions: List<String>, never: Boolean) {
                // The caller's `denied` runs before the tip dialog or toast. `shouldTip` = false
                // suppresses only the tip, not `denied`.
                denied?.invoke(permissions, never)
                if (shouldTip) {
                    shouldTipDialog(context, permissions, never)
                }
            }
        })
    }

    @JvmOverloads
    @JvmStatic
    fun request(context: Context, permissions: List<String>,
                title: CharSequence, description: CharSequence,
                granted: ((permissions: List<String>, all: Boolean) -> Unit)? = null,
                denied: ((permissions: List<String>, never: Boolean) -> Unit)? = null,
                shouldTip: (() -> Boolean)? = null) {
        if (XXPermissions.isGranted(context, permissions)) {
            // When all are already held, this overload passes an empty list rather than the
            // requested permissions, with all = true.
            granted?.invoke(ArrayList(), true)
            return
        }
        val request = XXPermissions.with(context).permission(permissions)
        request.interceptor(object : IPermissionInterceptor {

            // Kept on the interceptor so `finishPermissionRequest` can dismiss the notification it
            // showed. Each call creates its own interceptor, so requests do not share it.
            var popNotification: PopNotification? = null

            override fun launchPermissionRequest(
                    activity: Activity,
                    allPermissions: List<String>,
                    callback: OnPermissionCallback?,
            ) {
                // The notification is shown right after the permission fragment is launched, so
                // the title and description appear together with the system prompt.
                PermissionFragment.launch(activity, ArrayList(allPermissions), this, callback)
                popNotification = ZDialogHelper.showNotification(title, description)
            }

            override fun finishPermissionRequest(
                    activity: Activity,
                    allPermissions: List<String>,
                    skipRequest: Boolean,
                    callback: OnPermissionCallback?
            ) {
                popNotification?.dismiss()
            }

            override fun grantedPermissionRequest(
                    activity: Activity,
                    allPermissions: List<String>,
                    permissions: List<String>,
                    skipRequest: Boolean,
                    callback: OnPermissionCallback?
            ) {
                callback?.onGranted(permissions, skipRequest)
            }

            override fun deniedPermissionRequest(
                    activity: Activity,
                    allPermissions: List<String>,
                    permissions: List<String>,
                    skipRequest: Boolean,
                    callback: OnPermissionCallback?
            ) {
                callback?.onDenied(permissions, skipRequest)
            }
        })
        request.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                granted?.invoke(permissions, all)
            }
            override fun onDenied(permissions: List<String>, never: Boolean) {
                denied?.invoke(permissions, never)
                // A null `shouldTip` counts as true, so the tip is shown unless the lambda returns
                // false.
                if (shouldTip?.invoke() != false) {
                    shouldTipDialog(context, permissions, never)
                }
            }
        })
    }

    /**
     * Texts meant for the `description` argument of the second `request` overload.
     */
    const val DESCRIPTION_STORAGE = "用于拍摄、发布、分享或者下载保存等场景"
    const val DESCRIPTION_CAMERA = "用于拍摄或者扫描二维码等场景"
    const val DESCRIPTION_RECORD = "用于拍摄、语音转写或者语音输入等需要录音的场景"
    const val DESCRIPTION_LOCATION = "用于向你推荐附近你可能感兴趣的相关信息，包括但不限于内容、服务或用户等，以提升浏览体验，或帮助你在发布信息、互动或地图中展示位置"
    const val DESCRIPTION_READ_PHONE = "用于检查网络变化，电池或者内存使用等场景"
}
