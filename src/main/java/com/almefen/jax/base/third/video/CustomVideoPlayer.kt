/*
 * Turns the JzvdStd player into a bare, looping view. The bottom bar, time labels, clarity button,
 * progress bars and top bar are hidden on init, after each control-visibility change and after
 * each screen switch. Every setUp overload copies isLoop into the data source and forces
 * SCREEN_NORMAL, and the two-argument and url overloads select MyMediaSystem. The texture view is
 * rebuilt as a MyJZTextureView centered in its container.
 */
package com.almefen.jax.base.third.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.almefen.base.third.video.MyMediaSystem
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.invisible
import cn.jzvd.JZDataSource

class CustomVideoPlayer : JzvdStd {
    //是否循环播放
    var isLoop = true

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun init(context: Context) {
        super.init(context)
        //跳过流量提示，直接播放
        WIFI_TIP_DIALOG_SHOWED = true

        bottomContainer?.gone()
        currentTimeTextView?.invisible()
        totalTimeTextView?.invisible()
        clarity?.gone()
        progressBar?.invisible()

        topContainer?.gone()
    }

    override fun dissmissControlView() {
        // In the normal, error and auto-complete states nothing is hidden; otherwise a posted
        // runnable hides the bars and start button and stops the progress timer.
        if (state != STATE_NORMAL
            && state != STATE_ERROR
            && state != STATE_AUTO_COMPLETE
        ) {
            post {
                bottomContainer.visibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                cancelProgressTimer()
            }
        }
    }

    override fun gotoFullscreen() {
        // Orientations and display type 0 are set before super so the switch itself uses them.
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        Jzvd.setVideoImageDisplayType(0)
        super.gotoFullscreen()

        // Hidden after super so these controls stay hidden in the new screen mode.
        currentTimeTextView?.invisible()
        totalTimeTextView?.invisible()
        clarity?.gone()
        progressBar?.invisible()

        backButton?.invisible()
        topContainer?.gone()
    }

    override fun gotoNormalScreen() {
        // Same settings as gotoFullscreen, so both directions of the switch use identical values.
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        Jzvd.setVideoImageDisplayType(0)
        super.gotoNormalScreen()

        currentTimeTextView?.invisible()
        totalTimeTextView?.invisible()
        clarity?.gone()
        progressBar?.invisible()

        backButton?.invisible()
        topContainer?.gone()
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        seekToManulPosition = -1
    }

    override fun addTextureView() {
        Log.d("JZVD", "addTextureView [" + this.hashCode() + "] ")
        // An existing texture view is removed first so the container never holds two.
        if (textureView != null) {
            textureViewContainer.removeView(textureView)
        }
        // Built with the application context rather than this view's context.
        textureView = MyJZTextureView(context.applicationContext)
        textureView?.setSurfaceTextureListener(mediaInterface)
        // Full width, wrapped height and centered, so the video sits in the middle of the
        // container.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
        textureViewContainer.addView(textureView, layoutParams)
    }

    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        posterImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        super.setAllControlsVisiblity(
            topCon, bottomCon, startBtn, loadingPro, posterImg,
            bottomPro, retryLayout
        )
        // Applied after super so these stay hidden whatever visibility values the caller passes.
        bottomProgressBar.gone()//去除进度条
        clarity?.gone()
        topContainer?.gone()
    }

    override fun setUp(dataSource: JZDataSource?, screen: Int, mediaInterfaceClass: Class<*>?) {
        // The screen argument is ignored in favour of SCREEN_NORMAL, while the given media
        // interface class is kept.
        dataSource?.looping = isLoop
        super.setUp(dataSource, SCREEN_NORMAL, mediaInterfaceClass)
    }

    override fun setUp(jzDataSource: JZDataSource?, screen: Int) {
        // The screen argument is ignored here too.
        jzDataSource?.looping = isLoop
        //使用系统播放器
        super.setUp(jzDataSource, SCREEN_NORMAL, MyMediaSystem::class.java)
    }

    override fun setUp(url: String?, title: String?) {
        // Routed through the two-argument overload, so url playback uses MyMediaSystem in normal
        // screen mode.
        val jzDataSource = JZDataSource(url, title)
        jzDataSource.looping = isLoop
        this.setUp(jzDataSource, SCREEN_NORMAL)
    }
}
