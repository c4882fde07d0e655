/*
 * Base activity that fixes a startup order, funnels content setup and routes back presses.
 * onCreate binds the router, runs beforeCreate, then super.onCreate, and then either restarts
 * through the loading route or defers afterCreate until RESUMED. Every setContentView overload
 * ends in the view-plus-params one, which applies setCustomStatusBar after the content is
 * attached. Back goes to the video player first, then to performBack.
 */
package com.almefen.jax.base.ui

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import android.app.Instrumentation
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.transition.Transition
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import cn.jzvd.Jzvd
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.R
import com.almefen.jax.base.common.extension.fixOrientation
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.model.UserViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.lib.router.MRouter

abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity() {

  val mUserModel: UserViewModel by viewModels()

  private var lastBack = 0L

  var isFirstStart = true

  var enableExitDialog = false

  var isInputOutsideEnable = false

  var mBinding: T? = null

  lateinit var shareImpl: IShareImpl

  /**
   * On each ACTION_DOWN with isInputOutsideEnable set, a touch outside the focused EditText hides
   * the keyboard. isShouldHideInput returns false for a null focus, so the non-null assertion is
   * only reached with an EditText.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (ev.action == MotionEvent.ACTION_DOWN) {
      currentFocus.let {
        if (isInputOutsideEnable && isShouldHideInput(it, ev)) {
          hideSoftInput(it!!.windowToken)
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  /**
   * 隐藏键盘
   */
  fun hideSoftInput(token: IBinder? = null) {
    (token ?: mBinding?.root?.windowToken)?.let {
      // Uses the given token, else the binding root's; if both are null nothing is hidden.
      val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }

  /**
   * 高版本系统修复bug
   */
  fun instrumentationFixBug(extraParams: Bundle? = null) {
    // Only on Android Q and above and while not finishing. The flag lets onSaveInstanceState
    // overrides detect this call through isInstrumentationState; extras merged afterwards can
    // overwrite it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isFinishing) {
      val outState = Bundle()
      outState.putBoolean("InstrumentationFixBug", true)
      if (null != extraParams) {
        outState.putAll(extraParams)
      }

      Instrumentation().callActivityOnSaveInstanceState(this, outState)
    }
  }

  /**
   * 是否应该隐藏输入框
   */
  fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
    if (v is EditText) {
      val l = intArrayOf(0, 0)
      v.getLocationInWindow(l)
      val left = l[0]
      val top = l[1]
      val bottom = top + v.getHeight()
      val right = left + v.getWidth()
      // Strict bounds in window coordinates. For example, an EditText at (100, 200) sized 300x50
      // spans x 100..400 and y 200..250; a touch at (50, 220), or exactly on x = 100, returns
      // true.
      return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
      // 保留点击EditText的事件
    }
    return false
  }

  override fun onBackPressed() {
    // If the player handles the press, nothing else runs.
    if (Jzvd.backPress()) {
      return
    }
    performBack()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    MRouter.bind(this)
    beforeCreate()
    super.onCreate(savedInstanceState)
    // With normalStart at -1 the activity opens the loading route, finishes in the callback and
    // never schedules afterCreate.
    if (BaseApp.normalStart == -1) {
      restartApp()
    } else {
      lifecycleScope.launchWhenResumed {
        afterCreate()
      }
    }
  }

  override fun onDestroy() {
    MRouter.unbind(this)
    super.onDestroy()
  }

  open fun performBack() {
    if (enableExitDialog) {
      val now = System.currentTimeMillis()
      // lastBack starts at 0, so the first press always toasts. For example, a press at t and
      // another at t+1500 finishes the activity, while one at t+2500 toasts again and resets the
      // window.
      if (now - lastBack < 2000) {
        finish()
      } else {
        lastBack = now
        showToast("再次按下返回键退出应用")
      }
    } else {
      super.onBackPressed()
    }
  }

  override fun setContentView(layoutResID: Int) {
    setContentView(View.inflate(this, layoutResID, null))
  }

  /**
   * 自定义沉浸式状态栏
   * 所有业务的选定需要状态栏深色字体即可
   * 如果你想特定界面不是这样的风格则单独重新设置
   */
  open fun setCustomStatusBar() {
    ImmersionBar.with(this).apply {
      barParams.barHide = BarHide.FLAG_SHOW_BAR
      navigationBarColor(R.color.white)
      statusBarDarkFont(true)
      val params = barParams
      params.keyboardEnable = true
      params.keyboardMode = params.keyboardMode
      keyboardEnable(true)
    }.init()
  }

  override fun setRequestedOrientation(requestedOrientation: Int) {
    // A true fixOrientation result drops the request.
    if (fixOrientation()) {
      return
    }
    super.setRequestedOrientation(requestedOrientation)
  }

  /**
   * 设置窗口动画
   */
  fun setWindowTransition(
      enterTransition: Transition? = null,
      exitTransition: Transition? = null,
      reenterTransition: Transition? = null
  ) {
    // requestFeature must run before any content is added, so call this before setContentView;
    // exitTransition becomes the return transition.
    window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    window.enterTransition = enterTransition
    window.setReturnTransition(exitTransition)
    window.setReenterTransition(reenterTransition)
  }

  override fun setContentView(view: View) {
    setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
  }

  override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
    super.setContentView(view, params)
    setCustomStatusBar()
  }

  /**
   * Activity 各种状态实现
   *    beforeCreate -》onCreate -》lifecycleScope.launchWhenResumed
   *    -》onResume -》afterCreate
   */
  @CallSuper
  open fun beforeCreate() {
    // Runs before super.onCreate; overrides that skip super leave shareImpl uninitialized and
    // later reads throw.
    shareImpl = IShareImpl(this)
  }

  @CallSuper
  open fun afterCreate() {
  }

  /**
   * 验证当前activity是否组装
   * @see [instrumentationFixBug]
   * */
  fun isInstrumentationState(outState: Bundle): Boolean {
    return outState.containsKey("InstrumentationFixBug") && outState.getBoolean(
        "InstrumentationFixBug")
  }

  override fun onResume() {
    super.onResume()
  }

  open fun restartApp(){
    MNavigatorHelper.navigate(this, "/app/loading", callback = {
      finish()
    })
  }
}
