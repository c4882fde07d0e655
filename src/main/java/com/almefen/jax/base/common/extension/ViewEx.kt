/*
 * Extensions on Android views: a click listener that drops repeat taps, a double-click listener,
 * showing and hiding the soft keyboard through InputMethodManager, scaling a ViewPager2 drag
 * threshold by reflection, and visibility setters. The click guard keeps its last timestamp in the
 * view's tag, so it survives setting a new listener, while double-click state lives in its
 * listener object.
 */
package com.almefen.jax.base.common.extension

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.almefen.jax.base.R

/**
 * 防重复点击, 两次点击间隔超过 wait 毫秒才响应
 */
fun <T : View> T.click(wait: Long = 800, block: (T) -> Unit) {
    setOnClickListener { v ->
        val curTime = System.currentTimeMillis()
        // An untagged view counts as last clicked at 0, so its first click passes. The stamp moves
        // only when a click fires, so with wait 800, taps at t, t+500 and t+900 fire at t and
        // t+900.
        val lastTime = (v.getTag(R.id.zstj_click_timestamp) as? Long) ?: 0L
        if (curTime - lastTime > wait) {
            v.setTag(R.id.zstj_click_timestamp, curTime)
            block(v as T)
        }
    }
}

/**
 * 双击监听, 两次点击间隔小于 min 毫秒时响应
 */
fun <T : View> T.doubleClick(min: Long = 800L, listener: (T) -> Unit) =
    setOnClickListener(object : View.OnClickListener{
        var lastClickTime = 0L
        override fun onClick(v: View?) {
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime < min) {
                lastClickTime = 0L
                listener(this@doubleClick)
            } else {
                // lastClickTime resets after a click that fires. With min 800, clicks at 0, 300
                // and 600 fire only at 300.
                lastClickTime = curTime
            }
        }
    })

/**
 * 隐藏键盘
 * @return Boolean
 */
fun View.hideKeyboard(): Boolean{
    if (this == null) return false
    val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * 设置触摸滑动阈值倍数
 * @param multi Int 1为不进行修改, 2为原来的两倍
 */
fun ViewPager2.setCustomTouchSlop(multi: Int){
    try {
        // Both fields are non-public, so they are read by reflection; if either lookup or cast
        // throws, the catch leaves the slop unchanged.
        val recycleViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView");
        recycleViewField.isAccessible = true;
        val recyclerView = recycleViewField.get(this) as RecyclerView;

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop");
        touchSlopField.isAccessible = true;
        val touchSlop = touchSlopField.get(recyclerView) as Int;
        // Values below 1 count as 1, and the current slop is multiplied, so two calls with 2 give
        // four times the original.
        touchSlopField[recyclerView] = touchSlop * maxOf(multi, 1);

        touchSlopField.isAccessible = false;
        recycleViewField.isAccessible = false;
    } catch (exception: Exception) {
    }
}

/**
 * 显示键盘
 */
fun EditText.showKeyboard(delay: Long = 0) {
    val delayMillis = delay.toInt()
    if (this == null) return

    // The keyboard is requested only once the field holds focus; otherwise only a warning is
    // logged.
    if(!requestFocus()){
        Log.w("QMUIKeyboardHelper", "showSoftInput() can not get focus")
    }else {
        if (delayMillis > 0) {
            // A positive delay posts the request to the view's message queue, so it runs later on
            // the UI thread.
            postDelayed({
                val imm =
                    context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }, delayMillis.toLong())
        } else {
            val imm =
                context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun View.visible() {
    // The check skips the setter when the view already has this state.
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}
