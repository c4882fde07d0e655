/*
 * Maps any request error to a failure report of false with no post list, ignoring the throwable.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.mod.bbs.bean.BBSListBean

internal class EventPostsErrorHandler(
  private val callback: (Boolean, BBSListBean?) -> Unit
) : (Throwable?) -> Unit {
  override fun invoke(e: Throwable?) {
    callback(false, null)
  }
}
