/*
 * Runs the login screen: a looping background video on a TextureView, a stack of login fragments,
 * third-party login buttons and an automatic one-key carrier login. Each login path shown here
 * ends in a LoginViewModel call, and whatever loginViewModel.loginData publishes goes to
 * handleLoginResponse. That method either pushes a bind-mobile or upload-avatar fragment, or shows
 * success and closes the activity. Forward navigation hides the current fragment and adds the next
 * one, so back navigation removes the front BaseFragment and re-shows the one beneath it, with
 * header and footer visibility following the front fragment. The MediaPlayer is built in
 * beforeCreate, bound to a Surface when the texture is available, paused and resumed with the
 * activity and released in onDestroy.
 */
package com.almefen.mod.user.ui.login

import com.gyf.immersionbar.ImmersionBar
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PersistableBundle
import android.transition.Slide
import android.transition.Transition
import android.view.KeyEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.ResultBack
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.third.mob.MobExportData
import com.almefen.jax.base.third.mob.MobHelper
import com.almefen.jax.base.third.mob.VerifyBean
import com.almefen.jax.base.third.mob.ZLoginAdapter
import com.almefen.jax.base.third.video.MResizeTextureView
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.ui.addFragment
import com.almefen.jax.base.ui.hideFragment
import com.almefen.jax.base.ui.removeFragment
import com.almefen.jax.base.ui.showFragment
import com.almefen.jax.base.utils.STATUS_BAR_HEIGHT
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityLoginBinding
import com.mob.secverify.GetTokenCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.VerifyResult
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Implements OnChangePageListener so the fragments it adds can ask it to forward, go back or
 * finish, and SurfaceTextureListener to feed the video preview.
 */
@MRoute(path = "/user/login")
class LoginActivity : BaseActivity<ActivityLoginBinding>(),
    BaseFragment.OnChangePageListener,
    TextureView.SurfaceTextureListener {
    /**
     * Gates the three third-party login buttons; it changes only through the
     * "login_agreement_checked" bus event and starts false, so those buttons only show a toast
     * until that event delivers true.
     */
    var isAgreed: Boolean = false

    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Created in onCreate and inserted behind the other children of loginVideoPreview; its surface
     * texture callbacks connect it to mMediaPlayer.
     */
    private var mPreview: MResizeTextureView? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Wraps the TextureView's SurfaceTexture; it is replaced on every onSurfaceTextureAvailable
     * and released in onSurfaceTextureDestroyed.
     */
    private var mSurface: android.view.Surface? = null
    /**
     * Cached supportFragmentManager; it is null until onCreate runs, and getCurrentFragment and
     * getTopFragment return null while it is null.
     */
    private var manager: FragmentManager? = null

    override fun beforeCreate() {
        super.beforeCreate()
        val slide: Transition = Slide()
        // Excluding the system bar backgrounds keeps them still while the rest of the window
        // slides.
        slide.excludeTarget(android.R.id.statusBarBackground, true)
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        slide.duration = 300
        setWindowTransition(slide, slide, slide)
        initPlayer()
        // A null payload counts as not agreed; the observer is bound to this activity's lifecycle,
        // and onDestroy also removes the key from the bus.
        LiveDataBus.with("login_agreement_checked", Boolean::class.java)?.observe(this) {
            isAgreed = it ?: false
        }
    }

    private fun initPlayer() {
        mMediaPlayer = MediaPlayer()
        // Playback starts from here once prepareAsync finishes, which is why onResume skips
        // starting it on the first resume.
        mMediaPlayer?.setOnPreparedListener { mp: MediaPlayer ->
            if (!mp.isPlaying) {
                mp.start()
            }
        }
        try {
            // A raw resource is stored inside the package file, so the descriptor is only valid
            // together with its start offset and length, which are all passed on.
            val videoFd = resources.openRawResourceFd(R.raw.video_login_bg)
            mMediaPlayer?.setDataSource(
                videoFd.fileDescriptor,
                videoFd.startOffset,
                videoFd.length
            )
            // The player keeps its own reference to the descriptor, so closing the
            // AssetFileDescriptor right after setDataSource does not stop playback.
            videoFd.close()
            mMediaPlayer?.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            mMediaPlayer?.isLooping = true
            // Returns at once; any exception from this block is only printed, leaving the player
            // unprepared and the background without video.
            mMediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyPreviewSize() {
        mPreview?.setVideoSize(1080, 1920)
    }

    override fun afterCreate() {
        super.afterCreate()
        // Single entry point for login results from every login path in the view model.
        loginViewModel.loginData.observe(this) {
            handleLoginResponse(it)
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the one-key pre-verification before the layout is inflated, so the carrier check
        // runs in parallel with building the screen.
        showOneKeyLogin()
        //防止fragment重叠
        manager = supportFragmentManager
        // After the activity is recreated, the manager already holds fragments restored from saved
        // state; they are removed here so the mobile login fragment added below is not stacked on
        // top of old copies.
        if (manager != null && null != manager!!.fragments && manager!!.fragments.size == 0) {
        } else {
            if (manager != null && null != manager!!.fragments) {
                for (fragment in manager!!.fragments) {
                    removeFragment(fragment, false)
                }
            }
        }

        mBinding = binding<ActivityLoginBinding>(R.layout.activity_login)?.apply {
            // The status bar is made transparent in setCustomStatusBar, so the content is pushed
            // down by its height to stay clear of it.
            contentContainer.setPadding(0,this@LoginActivity.STATUS_BAR_HEIGHT,0,0)
            //login fragment
            (MNavigatorHelper.loadFragment("/user/login_mobile") as? BaseFragment<*>)
                ?.takeIf { it is LoginMobileFragment }
                ?.run {
                    // Listener is set before adding so the fragment can call onForward or
                    // onFragmentFinish from its first callbacks; any failure is swallowed, leaving
                    // the container empty.
                    runCatching {
                        onChangePageListener = this@LoginActivity
                        this@LoginActivity.addFragment(
                            this,
                            R.id.login_layout_content,
                            true
                        )
                    }
                }

            // The on-screen back button and the hardware back key both go through onBack.
            loginBack.click {
                onBack()
            }
            mPreview = MResizeTextureView(root.context)
            mPreview?.setVideoImageDisplayType(2)
            mPreview?.surfaceTextureListener = this@LoginActivity
            // Index 0 puts the video behind the other children of the container, and -1 for both
            // sizes is MATCH_PARENT.
            loginVideoPreview.addView(mPreview, 0, FrameLayout.LayoutParams(-1, -1))
            // Posting delays the size call until the container has been attached and gone through
            // layout.
            loginVideoPreview.post {
                applyPreviewSize()
            }
        }

        //相关登录点击事件
        loginClick()

    }


    /**
     * WeChat, QQ and Weibo follow the same pattern: check isAgreed, show a loading dialog, run the
     * MobHelper login, then dismiss the dialog and either toast the error (falling back to a
     * default message) or pass the exported data to wxLogin, qqLogin or sinaLogin.
     */
    private fun loginClick() {
        mBinding?.apply {
            //微信登录
            loginWechatBtn.click {
                // The two separate checks are exclusive, so exactly one branch runs per click,
                // just as with the else used by the other buttons.
                if (!isAgreed) {
                    showToast("请阅读并勾选《用户协议》和《隐私政策》")
                }
                if (isAgreed) {
                    ZLog.d("微信登录")
                    ZDialogHelper.showLoading(message = "正在登录")
                    MobHelper.wechatLogin(object : ResultBack<BaseResponse<MobExportData>>() {
                        override fun onFailure(code: Int, errorMsg: String?) {
                            ZLog.d("登录失败wechat：$errorMsg")
                            ZDialogHelper.dismissLoading()
                            showToast(
                                errorMsg ?: "登录失败"
                            )
                        }

                        override fun onSuccess(response: BaseResponse<MobExportData>?) {
                            ZLog.d("登录成功wechat：${JSONHelper.toJSONString(response)}")
                            ZDialogHelper.dismissLoading()
                            wxLogin(response?.data)
                        }
                    })
                }
            }
            //qq登录
            loginQqBtn.click {
                if (!isAgreed) {
                    showToast("请阅读并勾选《用户协议》和《隐私政策》")
                } else {
                    ZLog.d("qq登录")
                    ZDialogHelper.showLoading(message = "正在登录")
                    MobHelper.qqLogin(object : ResultBack<BaseResponse<MobExportData>>() {
                        override fun onFailure(code: Int, errorMsg: String?) {
                            ZLog.d("登录失败qq：$errorMsg")
                            ZDialogHelper.dismissLoading()
                            showToast(
                                errorMsg ?: "登录失败"
                            )
                        }

                        override fun onSuccess(response: BaseResponse<MobExportData>?) {
                            ZLog.d("登录成功qq：${JSONHelper.toJSONString(response)}")
                            ZDialogHelper.dismissLoading()
                            qqLogin(response?.data)
                        }
                    })
                }
            }
            //微博登录
            loginSinaBtn.click {
                if (!isAgreed) {
                    showToast("请阅读并勾选《用户协议》和《隐私政策》")
                } else {
                    ZLog.d("微博登录")
                    ZDialogHelper.showLoading(message = "正在登录")
                    MobHelper.sinaWeiboLogin(object : ResultBack<BaseResponse<MobExportData>>() {
                        override fun onFailure(code: Int, errorMsg: String?) {
                            ZLog.d("登录失败sina：$errorMsg")
                            ZDialogHelper.dismissLoading()
                            showToast(
                                errorMsg ?: "登录失败"
                            )
                        }

                        override fun onSuccess(response: BaseResponse<MobExportData>?) {
                            ZLog.d("登录成功sina：${JSONHelper.toJSONString(response)}")
                            ZDialogHelper.dismissLoading()
                            sinaLogin(response?.data)
                        }
                    })
                }
            }
        }

    }


    /**
     * Registers ZLoginAdapter as the SDK's adapter class and disables its orientation detector
     * before any verification request is made.
     */
    private fun showOneKeyLogin() {
        SecVerify.setAdapterClass(ZLoginAdapter::class.java)
        SecVerify.closeOrientationDetector(true)
        // The token request is made only after pre-verification succeeds; TokenCallback then
        // passes the result to toVerify.
        MobHelper.preVerify(object : ResultBack<Boolean>() {
            override fun onSuccess(response: Boolean?) {
                MobHelper.verifyWithToken(TokenCallback(this@LoginActivity))
            }

            // A failed pre-verification is ignored, so the user simply stays on the regular login
            // page.
            override fun onFailure(code: Int, errorMsg: String?) {
            }
        })
    }


    companion object {
        /**
         * Holds the activity weakly, so a token arriving after the activity has been collected is
         * dropped instead of keeping it in memory.
         */
        class TokenCallback(activity: LoginActivity) : GetTokenCallback() {
            var activity: WeakReference<LoginActivity>? = null

            init {
                this.activity = WeakReference(activity)
            }

            override fun onComplete(verifyResult: VerifyResult?) {
                // A null result does nothing; otherwise the activity, if still reachable, turns it
                // into a login request.
                verifyResult?.run {
                    activity?.get()?.toVerify(this)
                }
            }

            /**
             * Token failures are only logged; nothing on screen changes.
             */
            override fun onFailure(exception: VerifyException?) {
                ZLog.e(
                    "error:"
                            + "code=" + exception?.code
                            + ", msg=" + exception?.message
                )
            }
        }
    }


    /**
     * 跳转相关的登录方法start
     **/
    private fun handleLoginResponse(response: BaseResponse<*>?) {
        // Null responses are ignored; data is read as UserInfoBean?, so null data leaves every
        // field null.
        response?.run {
            // Bind-mobile wins when normaluser is anything but "2", including null, or the mobile
            // is empty; for example normaluser "2", mobile "" goes to binding, while normaluser
            // "2", a set mobile and avatarstatus 0 goes to the avatar upload page, and anything
            // else counts as fully logged in.
            if (this.success()) {
                //登录成功后：1、没有手机号(手机号为空则不能触发)，2、没有头像，先不管哪个先开始逻辑判断应该是一样的
                if (((this.data as UserInfoBean?)?.normaluser != "2"
                            || (this.data as UserInfoBean?)?.mobile.isNullOrEmpty())
                ) {
                    // 跳转绑定手机号页面
                    (MNavigatorHelper.loadFragment("/user/login_bind_mobile") as? BaseFragment<*>)
                        ?.takeIf {
                            it is LoginBindMobileFragment
                        }?.run {
                            // If no BaseFragment is present, the cast of getCurrentFragment()
                            // fails inside runCatching, so neither navigation nor the dialog
                            // happens.
                            runCatching {
                                onChangePageListener = this@LoginActivity
                                onForward(getCurrentFragment() as BaseFragment<*>,this)
                                ZDialogHelper.showSuccess(message = "请绑定手机号")
                            }
                        }
                } else if ((this.data as UserInfoBean?)?.avatarstatus == 0) {
                    // 跳转上传头像页面
                    (MNavigatorHelper.loadFragment("/user/upload_icon") as? BaseFragment<*>)
                        ?.takeIf {
                            it is UploadIconFragment
                        }?.run {
                            runCatching {
                                onChangePageListener = this@LoginActivity
                                onForward(getCurrentFragment() as BaseFragment<*>,this)
                                ZDialogHelper.showSuccess(message = "请上传头像")
                            }
                        }
                } else {
                    //登录成功
                    ZDialogHelper.showSuccess(message = getString(R.string.user_login_success), dismissAction = {
                        WorkerViewModel.syncFollows()
                        onFragmentFinish()
                    })
                }
            } else {
                //返回提示信息
                ZDialogHelper.showFailure(message = when (code) {
                    // These codes get fixed messages; any other code shows the server's codemsg,
                    // or the failure string resource when that is null.
                    915 -> "验证码已过期"
                    916 -> "验证码错误"
                    109 -> "密码能含有特殊字符"
                    else -> this.codemsg ?: getString(R.string.user_login_failure)
                })
            }
        }
    }

    /**
     * 微信第三方登录后调转
     */
    fun wxLogin(data: MobExportData?) {
        // A null export aborts silently; the WeChat login needs token, userID and unionid
        // together.
        if (data == null) return
        loginViewModel.loginWithWX(
            data!!.token, data!!.userID, data!!.unionid
        ) {
            ZLog.d("登录成功：$it")
        }
    }

    /**
     * 新浪第三方登录后调转
     */
    fun sinaLogin(data: MobExportData?) {
        if (data == null) return
        loginViewModel.loginWithSina(
            data!!.token
        ) {
            ZLog.d("登录成功：$it")
        }
    }

    /**
     * QQ第三方登录后调转
     */
    fun qqLogin(data: MobExportData?) {
        // The QQ login sends only the token, with an empty string if it is missing.
        if (data.isNull()) return
        loginViewModel.loginWithQQ(
            data?.token ?: "",
        ) {
            ZLog.d("登录成功：$it")
        }
    }

    /**
     * 透传token登录调转
     */
    private fun toVerify(verifyResult: VerifyResult) {
        // The block waits until the activity is at least RESUMED, so the login call is made only
        // once this activity is back in front of the SDK's auth page.
        lifecycleScope.launchWhenResumed {
            val verifyBean = VerifyBean(verifyResult.opToken, verifyResult.token, verifyResult.operator)
            loginViewModel.loginWithVerify(
                verifyBean
            ) {
                ZLog.d("登录成功：$it")
                //手动finish 一键登录界面
                MobHelper.finishOAuthPage()
            }
        }
    }

    /**
     * 相关处理页面转跳的方法
     * */
    private fun getCurrentFragment(): Fragment? {
        // Walks the manager's list from the end and returns the last BaseFragment, which is the
        // one most recently added and therefore treated as the front page.
        if (manager != null && manager!!.fragments != null) {
            var i = manager!!.fragments.size - 1
            while (i >= 0) {
                if (manager!!.fragments[i] is BaseFragment<*>) return manager!!.fragments[i]
                i--
            }
        }
        return null
    }

    /**
     * Returns the last BaseFragment that is not the current one; with fragments [mobile login,
     * bind mobile], current is bind mobile and this returns mobile login.
     */
    private fun getTopFragment(): Fragment? {
        if (manager != null && manager!!.fragments != null) {
            var i = manager!!.fragments.size - 1
            while (i >= 0) {
                if (manager!!.fragments[i] is BaseFragment<*> && manager!!.fragments[i] != getCurrentFragment()) return manager!!.fragments[i]
                i--
            }
        }
        return null
    }

    /**
     *  相关界面调转
     **/
    override fun onForward(current: BaseFragment<*>, toFragment: BaseFragment<*>) {
        // Bind-mobile and upload-avatar pages hide the header, and only the mobile login page
        // shows the footer.
        when (toFragment) {
            is LoginBindMobileFragment -> mBinding?.loginHeaderView?.visibility = View.GONE
            is UploadIconFragment -> mBinding?.loginHeaderView?.visibility = View.GONE
            else -> mBinding?.loginHeaderView?.visibility = View.VISIBLE
        }
        when (toFragment) {
            is LoginMobileFragment -> mBinding?.loginFooterView?.visibility = View.VISIBLE
            else -> mBinding?.loginFooterView?.visibility = View.GONE
        }
        // The current fragment is hidden, not removed, so it stays in the manager and onBack can
        // bring it back.
        current?.run {
            runCatching {
                this@LoginActivity.hideFragment(this)
            }
        }
        toFragment?.run {
            runCatching {
                onChangePageListener = this@LoginActivity
                this@LoginActivity.addFragment(
                    this,
                    R.id.login_layout_content,
                    true
                )
            }
        }
    }

    /**
     * Removes a fragment that asks to leave, without touching header or footer visibility.
     */
    override fun onFragmentBack(fragment: BaseFragment<*>) {
        fragment?.run {
            this@LoginActivity.removeFragment(this, true)
        }
    }

    override fun setCustomStatusBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.transparent)
        statusBar.transparentStatusBar()
        statusBar.statusBarDarkFont(false)
        statusBar.init()
    }

    /**
     * Closes the whole login flow with the window's exit transition.
     */
    override fun onFragmentFinish() {
        supportFinishAfterTransition()

    }

    /**
     * 相关登录返回设置
     **/
    private fun onBack() {
        // Leaving the bind-mobile or upload-avatar page means login was not finished, so the
        // locally stored user info and login data are cleared before navigating.
        if (getCurrentFragment() is UploadIconFragment || getCurrentFragment() is LoginBindMobileFragment) {
            //删除用户信息
            mUserModel.deleteLocalUserInfo()
            // 删除登录信息
            loginViewModel.deleteLoginData()
        }
        // The mobile login page sits at the bottom of the stack, so backing out of it closes the
        // activity.
        if (getCurrentFragment() is LoginMobileFragment) {
            supportFinishAfterTransition()
        } else {
            // Otherwise the front page is removed, and the header, footer and visibility are set
            // from the fragment getTopFragment reports, as onForward does when moving forward.
            getCurrentFragment()?.run {
                this@LoginActivity.removeFragment(
                    this,
                    true
                )
            }
            when (getTopFragment()) {
                is LoginBindMobileFragment -> mBinding?.loginHeaderView?.visibility = View.GONE
                is UploadIconFragment ->  mBinding?.loginHeaderView?.visibility = View.GONE
                else -> mBinding?.loginHeaderView?.visibility = View.VISIBLE
            }
            when (getTopFragment()) {
                is LoginMobileFragment -> mBinding?.loginFooterView?.visibility = View.VISIBLE
                else -> mBinding?.loginFooterView?.visibility = View.GONE
            }
            getTopFragment()?.run {
                runCatching {
                    this@LoginActivity.showFragment(this)
                }
            }
        }
    }

    /**
     * After 100 ms it animates for 200 ms, either back to 0 or by offset; at the end the header
     * counts as visible if reset or if the final |translationY| is at most maxOffset, e.g. -50
     * moved by -40 gives 90, above a maxOffset of 80.
     */
    private fun startAnimator(view: View, offset: Int, maxOffset: Int, isReset: Boolean) {
        view.clearAnimation()
        view.animate().apply {
            startDelay = 100
            duration = 200
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.invalidate()
                    setHeaderVisible(abs(view.translationY) <= maxOffset || isReset)
                }
            })
            if (isReset) {
                translationY(0F)
            } else {
                this.translationYBy(offset.toFloat())
            }
        }
    }

    private fun setHeaderVisible(visible: Boolean) {
    }

    /**
     * Each fragment is removed in its own transaction, and any error in this cleanup is swallowed
     * so player release still runs.
     */
    override fun onDestroy() {
        LiveDataBus.remove(this, "login_agreement_checked")
        val fragmentManager = supportFragmentManager
        runCatching {
            for (fragment in fragmentManager.fragments) {
                fragmentManager.beginTransaction().remove(fragment).commit()
            }
            fragmentManager.fragments.clear()
        }

        // The player is stopped only while playing, then released and nulled so later callbacks
        // skip it.
        super.onDestroy()
        try {
            mMediaPlayer?.run {
                if (isPlaying) {
                    stop()
                }
            }
            mMediaPlayer?.release()
            mMediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Paired with onResume so the video does not keep playing while the screen is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        mMediaPlayer?.run {
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, playback is left to the prepared listener; later resumes restart
        // what onPause paused.
        if (!isFirstStart) {
            mMediaPlayer?.run {
                if (!isPlaying) {
                    start()
                }
            }
        }
        isFirstStart = false
    }

    override fun onStop() {
        instrumentationFixBug()
        super.onStop()
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Any earlier Surface is released before a new one wraps the fresh texture, and the player
     * renders into it from then on.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mSurface?.release()
        mSurface = android.view.Surface(surface)
        mMediaPlayer?.run {
            setSurface(mSurface)
        }
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture; the Surface made from it is
     * released here.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Detaching first means the player never holds a Surface that has already been released.
        mMediaPlayer?.setSurface(null)
        mSurface?.release()
        mSurface = null
        return true
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed to onBack and super is skipped for it, so its whole handling
        // lives in onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
