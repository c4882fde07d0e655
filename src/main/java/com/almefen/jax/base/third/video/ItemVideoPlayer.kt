/*
 * Turns the JzvdStd player into a list-item player with its own layout, a mute toggle and most
 * time, progress, clarity and fullscreen controls hidden in normal screen. Each setUp overload
 * copies isLoop into the data source and ends in the three-argument one, so isLoop must be set
 * before setUp. The sound choice lives in shared preferences under one key and is applied when the
 * volume button is pressed, on playing and on returning to normal screen, while fullscreen plays
 * at full volume. A VolumeChangeHelper registered at preparing and released at reset lets the
 * hardware volume keys mute or unmute the player.
 */
package com.almefen.jax.base.third.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.edit

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.almefen.base.third.video.MyMediaSystem
import com.almefen.jax.base.R
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.invisible
import com.almefen.jax.base.common.extension.visible

import cn.jzvd.JZDataSource

open class ItemVideoPlayer : JzvdStd {
    
    constructor(context: Context) : this(context, null)
    
    /**
     * Stays null in edit mode or when the layout has no video_volume view; selected means sound
     * on.
     */
    private var volumeView: View? = null
    /**
     * Invoked when the video_click_view overlay is tapped, with that view as the argument.
     */
    var onViewClickListener: View.OnClickListener? = null
    var isLoop: Boolean = true
    /**
     * Null while the parent constructor runs init, so init must not use it.
     */
    private var volumeChangeHelper: VolumeChangeHelper? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The parent constructor runs init before property initializers, so the reference is set again here.
        if (!isInEditMode) {
            volumeView = findViewById(R.id.video_volume)
        }
        volumeChangeHelper = VolumeChangeHelper(context)
    }

    override fun getLayoutId(): Int = R.layout.item_video_player

    /**
     * Flips the button state first and then applies it, so one press takes a muted item to full
     * volume.
     */
    private fun volumeBtnClick(view: View) = with(view) {
        isSelected = !isSelected
        if (isSelected) {
            openVolume()
        } else {
            closeVolume()
        }
    }

    /**
     * setVolume may throw when no media interface is ready yet; the error is only logged and the
     * preference is still written, so the next playback starts muted.
     */
    private fun closeVolume() {
        volumeView?.isSelected = false
        try {
            mediaInterface.setVolume(0f, 0f)
        } catch (e: Exception) {
            Log.e("ItemVideoPlayer", e.message ?: "WTF?")
        }
        
        volumeState = false
    }

    private fun openVolume() {
        volumeView?.isSelected = true
        try {
            mediaInterface.setVolume(1f, 1f)
        } catch (e: Exception) {
            Log.e("ItemVideoPlayer", e.message ?: "WTF?")
        }
        
        volumeState = true
    }

    // 声音开关状态，保存在 SharedPreferences 中
    private var  volumeState:Boolean
        get() = sharedPreferences.getBoolean("volume_state", false)
        set(value) {
            sharedPreferences.edit {
                putBoolean("volume_state", value)
            }
        }

    /**
     * Runs from the parent constructor, before this class's own constructor body, which is why the
     * button lookup is repeated there.
     */
    override fun init(context: Context?) {
        super.init(context)

        if (isInEditMode) {
            return
        }

        volumeView = findViewById(R.id.video_volume)
        
        volumeView?.run {
            setOnClickListener { view ->
                volumeBtnClick(view)
            }
            // Shows the stored sound choice before any playback.
            isSelected = volumeState
        }
        
        findViewById<View>(R.id.video_click_view)?.click {
            onViewClickListener?.onClick(it)
        }
        
        posterImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        // Static library flag, so this disables the Wi-Fi tip for every player, not only this one.
        WIFI_TIP_DIALOG_SHOWED = true
        bottomProgressBar?.gone()

        currentTimeTextView?.invisible()
        totalTimeTextView?.invisible()
        clarity?.gone()
        progressBar?.invisible()
        fullscreenButton?.invisible()
    }

    /**
     * The parent recomputes visibilities on each state change, so the hidden controls are hidden
     * again after it.
     */
    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        posterImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout)
        bottomProgressBar.gone()
        clarity?.gone()
        fullscreenButton?.invisible()
    }

    override fun setUp(url: String?, title: String?, screen: Int) {
        setUp(JZDataSource(url, title).apply {
            looping = isLoop
        }, screen)
    }

    /**
     * Every two-argument setup is routed to the MyMediaSystem media interface.
     */
    override fun setUp(jzDataSource: JZDataSource?, screen: Int) {
        jzDataSource?.looping = isLoop
        setUp(jzDataSource, screen, MyMediaSystem::class.java)
    }

    /**
     * Looping is set here too because callers may call this overload directly with another media
     * interface.
     */
    override fun setUp(jzDataSource: JZDataSource?, screen: Int, mediaInterfaceClass: Class<*>?) {
        jzDataSource?.looping = isLoop
        super.setUp(jzDataSource, screen, mediaInterfaceClass)
    }

    /**
     * Resyncs the button with the preference, which another item may have changed.
     */
    override fun onStateNormal() {
        super.onStateNormal()
        volumeView?.isSelected = volumeState
    }

    /**
     * Only normal screen follows the preference; fullscreen always plays at full volume without
     * touching it.
     */
    override fun onStatePlaying() {
        super.onStatePlaying()
        if (screen == Jzvd.SCREEN_NORMAL) {
            if (volumeState) {
                openVolume()
            } else {
                closeVolume()
            }
        } else {
            try {
                mediaInterface.setVolume(1f, 1f)
            } catch (e: Exception) {
                Log.e("ItemVideoPlayer", e.message ?: "WTF?")
            }
        }
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        // Clears the manual seek position so a replay starts from the beginning.
        seekToManulPosition = -1
    }

    /**
     * Unregisters first because registering does not release an earlier receiver; isUp is ignored,
     * so any change above zero unmutes and only reaching zero mutes.
     */
    override fun onStatePreparing() {
        super.onStatePreparing()
        if (volumeChangeHelper != null) {
            volumeChangeHelper!!.unregisterReceiver()
        }
        
        volumeChangeHelper?.registerVolumeChangeListener(object : VolumeChangeHelper.VolumeChangeListener {
            override fun onVolumeChanged(isUp: Boolean, currentVol: Int) {
                Log.d("VolumeChangeListener", "isUp=$isUp, currentVol=$currentVol")
                openVolume()
            }

            override fun onVolumeDownToMin() {
                Log.d("VolumeChangeListener", "降到最小了")
                closeVolume()
            }

        })
    }

    /**
     * Hides controls only while playback is active; post runs the changes on the UI thread.
     */
    override fun dissmissControlView() {
        if (state != Jzvd.STATE_NORMAL
            && state != Jzvd.STATE_ERROR
            && state != Jzvd.STATE_AUTO_COMPLETE
        ) {
            post {
                bottomContainer.visibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                cancelProgressTimer()
            }
        }
    }

    /**
     * Orientation constants are static, so they are set before super uses them.
     */
    override fun gotoFullscreen() {
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
        super.gotoFullscreen()
        currentTimeTextView?.visible()
        totalTimeTextView?.visible()
        progressBar?.visible()
        // openVolume also stores true in the preference, so gotoNormalScreen will find sound on
        // and every item starts unmuted afterwards.
        openVolume()
        volumeView?.gone()
    }

    override fun gotoNormalScreen() {
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Switches the display type back for the list after the fullscreen adapter type.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP)
        super.gotoNormalScreen()
        
        currentTimeTextView?.invisible()
        totalTimeTextView?.invisible()
        clarity?.gone()
        progressBar?.invisible()
        fullscreenButton?.invisible()

        if (volumeState) {
            openVolume()
        } else {
            closeVolume()
        }
        
        volumeView?.visible()
    }

    /**
     * Stops listening to volume keys once the player is reset, until the next preparing state.
     */
    override fun reset() {
        super.reset()
        if (volumeChangeHelper != null) {
            volumeChangeHelper!!.unregisterReceiver()
        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which is
     * only logged; a null context is skipped.
     */
    override fun unregisterWifiListener(context: Context?) {
        if (context != null) {
            try {
                context.unregisterReceiver(wifiReceiver)
            } catch (e: IllegalArgumentException) {
                Log.w(javaClass.simpleName, e.message ?: "unknown")
            }
        }
    }

}
