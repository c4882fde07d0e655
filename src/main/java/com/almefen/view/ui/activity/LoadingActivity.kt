/*
 * Splash screen that waits for privacy consent, then shows one cached advertisement for a few
 * seconds before opening the main route. beforeCreate builds the countdown timer and loads the
 * cached ad list. afterCreate either continues at once or waits for the consent dialog. Every exit
 * (skip, ad click, timer end or the no-ad delay) goes through navigate, which cancels the timer
 * and finishes this activity.
 */
package com.almefen.view.ui.activity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.isAgreePrivacy
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.room.AppDatabase
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dialog.PrivacyDialog
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.view.R
import com.almefen.view.databinding.ActivityLoadingBinding
import com.dalmevik.fast.imageloader.ZImageLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.collections.mutableMapOf
import kotlin.math.max

@MRoute(path = "/app/loading")
class LoadingActivity : BaseActivity<ActivityLoadingBinding>() {
    /**
     * Built in beforeCreate but started only by next when an ad is shown, so with no ad it never
     * ticks.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private val advCache = mutableListOf<AdvBean>()

    private fun next() {
        // Startup initialization runs here, after consent, rather than on creation, so it waits
        // for the dialog when consent is still missing.
        AppDatabase.init()
        BaseApp.instance.initThirdSDK(isAgreePrivacy)
        BaseApp.instance.startWorkers()
        mBinding?.apply {
            runCatching {
                // One ad is picked at random on each launch; null when the cache is empty.
                val bean = advCache.randomOrNull()
                if (bean != null) {
                    ZImageLoader.with(this@LoadingActivity)
                        .load(bean.pic)
                        .centerCrop()
                        .into(loadingImage)
                    loadingSkip.visible()
                    loadingSkip.click {
                        navigate()
                    }
                    // The TransferData/Otherwise pair works as an if/else: a null or empty appurl
                    // hides the ad button, otherwise the button is shown and forwards appurl as
                    // jump_url to the main route.
                    val ext = if (bean.appurl.isNullOrEmpty()) {
                        advClickBtn.gone()
                        TransferData(Unit)
                    } else {
                        Otherwise
                    }
                    when (ext) {
                        is Otherwise -> {
                            advClickBtn.visible()
                            advClickBtn.click {
                                val params = mutableMapOf<String, Any?>()
                                params["jump_url"] = bean.appurl
                                navigate(params)
                            }
                        }

                        is TransferData -> ext.data
                    }
                    // The timer starts only after the ad is bound, giving the ad three seconds
                    // before onFinish navigates.
                    mCountDownTimer?.start()
                    HyDataAnalysis.dataAnalysis(
                        bean.articleId,
                        "-1",
                        title = bean.title,
                        location = "loading_adv",
                    )
                } else {
                    loadingSkip.gone()
                    advClickBtn.gone()
                    this@LoadingActivity.lifecycleScope.launch {
                        delay(1000)
                        navigate()
                    }
                }
            }
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        if (isAgreePrivacy) {
            next()
        } else {
            PrivacyDialog.createAgreement(this, object : PrivacyDialog.DialogListener {
                override fun clickCancel(dialog: PrivacyDialog) {
                    dialog.dismiss()
                    finish()
                }

                override fun clickOk(dialog: PrivacyDialog) {
                    dialog.dismiss()
                    // Consent is saved under key_agreement before startup continues.
                    sharedPreferences.edit { putBoolean("key_agreement", true) }
                    next()
                }

                override fun cancel(dialog: PrivacyDialog) {
                    dialog.dismiss()
                }

                override fun dismiss(dialog: PrivacyDialog) {
                    dialog.dismiss()
                }
            }).show()
        }
    }

    override fun beforeCreate() {
        BaseApp.normalStart = 1
        super.beforeCreate()
        mCountDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                runCatching {
                    // 设置倒计时时间
                    val currentSecond = max(millisUntilFinished / 1000, 0L)
                    val str = "${getString(com.almefen.view.R.string.zj_skip)}${currentSecond}s"
                    mBinding?.loadingSkip?.text = str
                }.exceptionOrNull()?.printStackTrace()
            }

            override fun onFinish() {
                navigate()
            }
        }
        val localCache =
            sharedPreferences.getString("cache_advertisement0", "")
        // A missing or empty cache leaves advCache empty, which makes next take the one-second
        // no-ad path.
        if (!localCache.isNullOrEmpty()) {
            val result = JSONHelper.parseArray(localCache, AdvBean::class.java)
            advCache.addAll(result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_loading)
    }

    /**
     * The empty body makes the back key do nothing on this screen.
     */
    override fun onBackPressed() {
        // 加载页屏蔽返回键
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no further tick or onFinish fires on a destroyed
        // activity.
        mCountDownTimer?.cancel()
        super.onDestroy()
        mCountDownTimer = null
    }

    override fun setCustomStatusBar() {
        ImmersionBar.with(this).apply {
            barParams.barHide = BarHide.FLAG_SHOW_BAR
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                // barHide was just set to FLAG_SHOW_BAR, so this condition is always true and dark
                // status bar text is enabled wherever supported.
                barParams.statusBarDarkFont = (barParams.barHide == BarHide.FLAG_HIDE_BAR || barParams.barHide == BarHide.FLAG_SHOW_BAR)
            }
        }.init()
    }

    private fun navigate(params: MutableMap<String, Any?> = mutableMapOf()) {
        // The callback cancels the timer and finishes this activity; cancelling matters when skip
        // or an ad click comes before the countdown ends, so onFinish cannot navigate a second
        // time.
        MNavigatorHelper.navigate(this, "/app/main", params) {
            mCountDownTimer?.cancel()
            finish()
        }
    }
}
