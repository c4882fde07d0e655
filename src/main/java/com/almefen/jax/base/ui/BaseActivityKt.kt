/*
 * Extension helpers for fragment transactions, route parameters and transitions. Each fragment
 * helper builds one transaction through inTransaction, which commits once the block returns. The
 * add, remove and replace variants set the fade animations first when isAnimate is true, because
 * custom animations apply only to operations added after them.
 */
@file:JvmName("BaseActivityKt")

package com.almefen.jax.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.transition.Transition
import android.transition.TransitionInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.almefen.jax.base.R
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.lib.router.RouteNavigateParam

/**
 * 自定义拓展
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
  // commit() schedules the transaction asynchronously and throws if the host has already saved its
  // state.
  beginTransaction().apply {
    func()
  }.commit()
}

/**
 * 添加一个Fragment
 *
 * @param fragment 要添加的片段
 * @param frameId  容器ID
 */
inline fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, isAnimate: Boolean) {
  supportFragmentManager.inTransaction {
    if (isAnimate) TransferData(setCustomAnimations(
        R.anim.fade_in,
        R.anim.fade_out
    )) else Otherwise
    add(frameId, fragment)
  }
}

/**
 * 显示一个Fragment
 *
 * @param fragment 要显示的片段
 */
inline fun AppCompatActivity.showFragment(fragment: Fragment) {
  supportFragmentManager.inTransaction { show(fragment) }
}

/**
 * 隐藏一个Fragment
 *
 * @param fragment 要隐藏的片段
 */
inline fun AppCompatActivity.hideFragment(fragment: Fragment) {
  supportFragmentManager.inTransaction { hide(fragment) }
}

/**
 * 移除一个Fragment
 *
 * @param fragment 要移除的碎片
 */
inline fun AppCompatActivity.removeFragment(fragment: Fragment, isAnimate: Boolean) {
  supportFragmentManager.inTransaction {
    if (isAnimate) TransferData(setCustomAnimations(
        R.anim.fade_in,
        R.anim.fade_out
    )) else Otherwise
    remove(fragment)
  }
}

/**
 * 使用新片段替换框架中的现有片段
 *
 * @param fragment 将替换现有片段的片段
 * @param frameId  容器ID
 */
inline fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int, isAnimate: Boolean) {
  supportFragmentManager.inTransaction {
    if (isAnimate) TransferData(setCustomAnimations(
        R.anim.fade_in,
        R.anim.fade_out
    )) else Otherwise
    replace(frameId, fragment)
  }
}

/**
 * Reads the param_navigation extra; missing extras, a missing key or a value of another type all
 * yield null.
 */
inline val Activity.navigationParams: RouteNavigateParam?
  get() = intent.extras?.get("param_navigation") as? RouteNavigateParam

/**
 * Same lookup and null rules, applied to an Intent directly.
 */
inline val Intent.navigationParams: RouteNavigateParam?
  get() = extras?.get("param_navigation") as? RouteNavigateParam

inline fun Context.inflateTransition(resId: Int): Transition {
  // Inflates a transition resource, for example one to pass to setWindowTransition.
  return TransitionInflater.from(this).inflateTransition(resId)
}
