/*
 * Activity extensions that work around a crash on Android 8.0 and handle the soft keyboard.
 * fixOrientation first asks isTranslucentOrFloating, which reads the activity's window style
 * attributes through a hidden ActivityInfo method. For a translucent or floating activity,
 * fixOrientation then clears the fixed screen orientation by reflection. The keyboard check
 * compares the root view height with the visible window frame. hideKeyboard forwards to the decor
 * view's own hideKeyboard extension.
 */
package com.almefen.jax.base.common.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.almefen.jax.base.utils.dialog.MyTextInfo
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.jax.base.utils.dp2px

/*** 修改activity在androidO设置透明主题崩溃 解决android 8.0设置透明主题时，设置固定屏幕方向时崩溃 */
@SuppressLint("PrivateApi")
fun Activity?.fixOrientation(): Boolean {
    // This path runs only on API 26 exactly. On other levels, with a null receiver, or for an
    // opaque activity, the method returns false and leaves the activity untouched.
    if (this != null && android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && this.isTranslucentOrFloating()) {
        try {
            // Any failure in this reflection, such as a missing field or a failed cast, is caught
            // below and the method returns false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            // The unspecified orientation clears the fixed orientation that this platform level
            // rejects for such activities.
            field.setAccessible(true)
            (field.get(this) as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.setAccessible(false)
            ZLog.d("fixOrientation", "result=true")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false
}


/**
 * 检测键盘（软键盘）是否显示出来
 */
fun Activity.isKeyboardVisible(): Boolean {
    val rect = Rect()
    val contentView: ViewGroup = findViewById(android.R.id.content)
    // The keyboard counts as shown when the root view height minus the visible frame height
    // exceeds dp2px(100f). For example, if that threshold is 300, a root of 2000 and a frame of
    // 1300 give 700 > 300, so the result is true.
    val softKeyboardHeight = Math.round(
        dp2px(
            100f
        )
    )
    // setContentView must already have added a child, because the result is assigned to a non-null
    // View.
    val contentViewChild: View = contentView.getChildAt(0)
    contentViewChild.getWindowVisibleDisplayFrame(rect)
    val rootViewHeight = contentViewChild.rootView.height
    return rootViewHeight - rect.height() > softKeyboardHeight
}

/**
 * 通过反射的方式获取当前Activity是否透明，如果是true的话，则证明当前activity的主题背景是透明或者浮动窗口，
 * 此时该activity不能设置为竖屏
 * @return true/false
 */
@SuppressLint("PrivateApi")
fun Activity?.isTranslucentOrFloating(): Boolean {
    var isTranslucentOrFloating = false
    if (this != null) {
        try {
            // Reads the platform's window styleable array as a static field (null receiver), then
            // resolves those attributes against this activity's theme.
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable").getField("window")[null]
            val ints = styleableRes as IntArray
            val ta = this.obtainStyledAttributes(ints)
            try {
                val m = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                m.setAccessible(true)
                // The hidden method is static, so it is invoked with a null target, and its
                // Boolean becomes the answer.
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.setAccessible(false)
            } finally {
                // The TypedArray is recycled even when the reflective call throws.
                ta.recycle()
            }
        } catch (e: Exception) {
            // Any reflection failure leaves the result false.
            e.printStackTrace()
        }
    }
    this.logI("isTranslucentOrFloating::$isTranslucentOrFloating")
    return isTranslucentOrFloating
}

/*** 警告提示框(不可取消) * @param usageMessage 提示内容 * @param okAction 用户确认使用时回调事件 */
private fun showDefaultBeforeDialog(usageMessage: String, okAction: (() -> Boolean)? = null) {
    // The OK button returns the caller's result, or false when no action is given. The dialog
    // cannot be dismissed except through its buttons.
    ZDialogHelper.showMessageDialog(
        titleStyle = MyTextInfo("提示"),
        messageStyle = MyTextInfo(usageMessage),
        okStyle = MyTextInfo("立即开始").apply {
            fontColor = Color.RED //颜色
        },
        cancelStyle = MyTextInfo("暂时退出").apply {
            fontColor = Color.GRAY //颜色
        },
        okAction = {
            okAction?.invoke() ?: false
        },
        cancelable = false
    )
}


fun Activity?.hideKeyboard(): Boolean {
    if (this == null) {
        return false
    }
    // A missing window also yields false.
    val decorView: View = this.window?.decorView ?: return false
    return decorView.hideKeyboard()
}
