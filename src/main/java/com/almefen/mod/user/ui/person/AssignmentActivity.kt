/*
 * Drives a task-center screen: it fills a seven-cell sign-in row, a mission list, a scrolling
 * barrage of activity entries, an ad banner and a header with the user's avatar and counters, and
 * it keeps these in step with network results. onCreate and onResume ask mUserModel and an HTTP
 * endpoint for user info, sign state, missions, barrage entries and ads. Adapter callbacks and
 * sign results run the reward animations. Those animations add temporary views to rlRoot, place
 * them by window coordinates taken relative to rlRoot, and remove them when the last step ends.
 * Every started AnimatorSet goes into mAnimatorSetList so that onDestroy can cancel the ones still
 * running.
 */
package com.almefen.mod.user.ui.person

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.bgabanner.BGABanner
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.BoxdrawBean
import com.almefen.jax.base.bean.MissionBean
import com.almefen.jax.base.bean.SignBean
import com.almefen.jax.base.bean.SignInStatusBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.isNotNull
import com.almefen.jax.base.common.extension.toUriNoError
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.mSignState
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.widget.danmaku.CBarrageView
import com.almefen.view.rebuild.widgets.danmaku.DanmakuAdapter
import com.almefen.view.rebuild.model.MissionDynamicStateBean
import com.almefen.util.DensityUtils
import com.almefen.jax.base.utils.STATUS_BAR_HEIGHT
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityAssignmentBinding
import com.almefen.mod.user.ui.person.adapter.AssignmentAdapter
import com.almefen.mod.user.ui.person.adapter.SignAdapter
import com.dalmevik.fast.imageloader.ZImageLoader
import com.dalmevik.fast.net.ktx.httpGet
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements both adapter delegates, so taps and results from the sign-in cells and the mission
 * rows come back into this activity.
 */
@MRoute(path = "/user/assignment")
class AssignmentActivity : BaseActivity<ActivityAssignmentBinding>(),
    SignAdapter.Delegate,
    AssignmentAdapter.Delegate<MissionBean> {
    /**
     * Reward code reaches the seventh sign-in cell through getViewByPosition(6, ...), which is
     * zero-based, so this adapter must hold at least seven items; initSignView seeds exactly
     * seven.
     */
    internal var mAdapter: SignAdapter? = null
    internal var mAssignmentAdapter: AssignmentAdapter? = null
    /**
     * Every barrage entry fetched is appended here. The same list is handed to the barrage view as
     * its loop queue whenever the view goes idle, so entries keep replaying after the first pass.
     */
    private val barrages = ArrayList<MissionDynamicStateBean>()
    /**
     * Stays null until initDanmaku runs; addDanmaku skips its work while it is null.
     */
    private var mBarrageAdapter: DanmakuAdapter? = null
    /**
     * Sets are added as they start and are only cleared in onDestroy. A copy-on-write list lets
     * that loop walk a snapshot even if another set is added at the same moment.
     */
    private val mAnimatorSetList = CopyOnWriteArrayList<AnimatorSet>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_assignment)
        // Fires each time userInfo changes, including after refreshAwardView requests it again, so
        // the coin and diamond counters that reward flights aim at show the newest totals.
        mUserModel.userInfo.observe(this) { bean ->
            mBinding?.tvNumCoin?.text = bean?.extcredits2
            mBinding?.tvNumDiamond?.text = bean?.extcredits5
        }
        // Order matters: the barrage adapter must exist before getDynamic delivers entries to
        // addDanmaku, and the seven placeholder cells must exist before any sign result looks up
        // position 6.
        initDanmaku()
        initSignView()
        getDynamic()
        sign()
        initAssignmentView()
        getConfig()
        getADData()
    }

    /**
     * Creates both adapters and sets this activity as their delegate, so the views built later can
     * attach them right away.
     */
    override fun beforeCreate() {
        super.beforeCreate()
        mAdapter = SignAdapter(this).apply {
            setDelegate(this@AssignmentActivity)
        }
        mAssignmentAdapter = AssignmentAdapter(this).apply {
            setDelegate(this@AssignmentActivity)
        }
    }

    /**
     * Everything in this block runs inside runCatching, so an exception from any step, such as a
     * missing view or a loader failure, ends the remaining setup without crashing the screen.
     */
    override fun afterCreate() {
        super.afterCreate()
        mBinding?.apply {
            kotlin.runCatching {
                assignmentToolbar.customToolbarTitle.text = "任务中心"
                assignmentToolbar.customToolbar.setNavigationOnClickListener { finish() }
                tvName.text = currentUser.value?.username
                ZImageLoader.with(this@AssignmentActivity).load(currentUser.value?.realavatar)
                    .into(ivUser)
                // The verification badge shows only when the current user has an authenticate
                // image; an empty or null image hides it, and a user with no authenticate object
                // leaves the badge in its default state.
                currentUser.value?.let {
                    it.authenticate?.let { authenticate ->
                        kotlin.runCatching {
                            if (authenticate.img.isNullOrEmpty()) {
                                ivUserAuthorization.gone()
                            } else {
                                ZImageLoader.with(this@AssignmentActivity).load(authenticate.img)
                                    .into(ivUserAuthorization)
                                ivUserAuthorization.visible()
                            }
                        }
                    }
                }
                // Shows the sign-in rules in a one-button dialog; the text is fixed in code, not
                // fetched.
                tvRule.click {
                    ZDialogHelper.showOneButtonDialog(
                        context = this@AssignmentActivity,
                        message = "1、登录用户每天可签到1次并领取奖励。\n" +
                                "2、连续签到7天将激活神秘宝箱，获得额外奖励。若连续签到中断，则重新计算天数。\n" +
                                "3、完成每日任务，可领取对应奖励，并且还可获得参与福利转盘的机会，抽取额外奖励。\n" +
                                "4、如果出现用户违规行为，本平台有权立即终止其签到和参与其他获得奖励的机会。",
                        buttonText = "知道了", title = "规则",
                        buttonColor = getColor(R.color.red)
                    )
                }
                ZImageLoader.with(this@AssignmentActivity)
                    .load(R.drawable.v63_aty_mission_welfare_center)
                    .into(ivWelfareCenter)
                ZImageLoader.with(this@AssignmentActivity)
                    .load(R.drawable.v63_aty_mission_shop)
                    .into(ivShop)
                // Both tiles open fixed in-app forward links whose target url is percent-encoded
                // inside the query string.
                rlWelfareCenter.click {
                    MNavigatorHelper.navigate(
                        this@AssignmentActivity,
                        "hyhy://www.appsite.example/forward?type=8&ishiddenBottom=1&isnoneedrefresh=1&channelName=福利中心&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%7A%61%69%74%69%61%6E%6A%69%6E%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%48%6F%72%73%65%6C%61%6D%70"
                    )
                }
                rlShop.click {
                    MNavigatorHelper.navigate(
                        this@AssignmentActivity,
                        "hyhy://www.appsite.example/forward?type=8&isnoneedrefresh=1&ishiddenBottom=1&channelName=津币商城&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%53%68%6F%70%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%53%68%6F%70"
                    )
                }
                // Each banner page is an ImageView padded 14dp on both sides, with the ad picture
                // loaded at corner radius 5.
                banner.setAdapter(BGABanner.Adapter<ImageView, AdvBean> { banner, view, model, position ->
                    view.setPadding(14.dp2px(), 0, 14.dp2px(), 0)
                    ZImageLoader.with(banner.context).load(model?.pic).imageRadius(5).into(view)
                })
                // A tap navigates only when the ad model and its appurl are both non-null;
                // otherwise nothing happens.
                banner.setDelegate(BGABanner.Delegate<ImageView, AdvBean> { banner, itemView, model, position ->
                    model?.appurl?.let {
                        MNavigatorHelper.navigate(itemView.context, it)
                    }
                })
            }
        }
    }

    /**
     * Runs after every return to the foreground, including the first display after onCreate. It
     * resumes a paused barrage and re-requests user info, sign state and missions, so progress
     * made on other screens shows up here.
     */
    override fun onResume() {
        super.onResume()
        if (mBinding?.barrageView?.isPaused == true) {
            mBinding?.barrageView?.resume()
        }
        refreshAwardView()
        getConfig()
    }

    override fun onPause() {
        super.onPause()
        // Pauses scrolling while hidden; onResume checks isPaused before resuming.
        mBinding?.barrageView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel because cancelling an AnimatorSet still delivers
        // onAnimationEnd. Without this, end handlers would start follow-up flights or touch views
        // while the activity is being torn down.
        kotlin.runCatching {
            mAnimatorSetList.forEach {
                if (it.isRunning) {
                    it.removeAllListeners()
                    it.cancel()
                }
            }
        }.onSuccess {
            mAnimatorSetList.clear()
        }
        // Releases the barrage view and detaches this activity's user-model observers, so no later
        // callbacks reach a destroyed screen.
        mBinding?.barrageView?.release()
        mUserModel.removeObserves(this)
    }

    /**
     * Only type 1 is handled. The seven-day dialog fades out while its box shrinks to 0.8 over 500
     * ms, and then the closed-box image flies to the seventh cell's count view.
     */
    override fun onAwardResult(type: Int, view: View) {
        // Starts the work only once the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            if (type == 1) {//7天签到奖励
                val animatorSet = AnimatorSet()
                val alphaAm =
                    ObjectAnimator.ofFloat(mBinding?.layoutDialog?.rlSign7Dialog, "alpha", 1f, 0f)
                alphaAm.duration = 500
                val scaleX =
                    ObjectAnimator.ofFloat(mBinding?.layoutDialog?.ivSign7Box, "scaleX", 1f, 0.8f)
                scaleX.duration = 500
                val scaleY =
                    ObjectAnimator.ofFloat(mBinding?.layoutDialog?.ivSign7Box, "scaleY", 1f, 0.8f)
                scaleY.duration = 500
                animatorSet.play(alphaAm)
                    .with(scaleX)
                    .with(scaleY)
                animatorSet.start()
                // doOnEnd is attached right after start, but the set runs for 500 ms, so the end
                // callback is in place well before it fires.
                animatorSet.doOnEnd {
                    // If the seventh cell is not laid out, getViewByPosition gives null and no
                    // flight starts.
                    val tvSign7AwardCoin = mAdapter?.getViewByPosition(6, R.id.item_sign_unm)
                    if (tvSign7AwardCoin != null) {
                        getSignAward7(
                            mBinding?.layoutDialog?.ivSign7Box!!,
                            tvSign7AwardCoin,
                            R.mipmap.v63_sign7box_close_red, 800
                        )
                    }
                }
            }
        }
    }

    /**
     * A null view ends the call before any box-draw request is made.
     */
    override fun onBoxClick(view: View?, position: Int) {
        boxDraw(view ?: return)
    }

    /**
     * On success with data, setSign7BoxAward plays the award dialog and flight, and the tapped
     * view is switched to the open-box image. A response without data changes nothing, and errors
     * are ignored.
     */
    private fun boxDraw(view: View) {
        mUserModel.boxdraw {
            onSuccess { response ->
                response?.data?.let { boxData ->
                    setSign7BoxAward(boxData)
                    (view as ImageView).setImageResource(R.mipmap.v63_sign7box_open)
                }
            }
            onError {
            }
        }
    }

    /**
     * A null or empty appurl does nothing. Otherwise the link opens, and when its type query
     * parameter parses to 74, the user info and sign state are refreshed in the navigation
     * callback.
     */
    override fun onNavigate(item: MissionBean, position: Int) {
        item.appurl?.let {
            if (TextUtils.isEmpty(it)) {
                return
            }
            val uri = it.toUriNoError()
            // toIntOrNull makes a missing or non-numeric type count as "no refresh" instead of
            // throwing.
            val isRefresh = uri.getQueryParameter("type")?.toIntOrNull() == 74
            MNavigatorHelper.navigate(this, it, mutableMapOf(), null) {
                if (isRefresh) {
                    refreshAwardView()
                }
            }
        }
    }

    /**
     * A mission row reports a change, so user info and sign state are fetched again.
     */
    override fun onRefreshData(item: MissionBean, position: Int) {
        refreshAwardView()
    }

    //签到奖励文字
    private fun getSignAward(extcredits2: String, extcredits4: String): SpannableString {
        // Builds the reward line and colors the plus signs and unit words white, leaving the
        // numbers to the view's own color. For "5" and "10" the text is "+5津币 +10成长": index 0 is
        // colored, then indices 2 to 5 ("津币 +"), then indices 8 to 9 ("成长").
        var spContentText = "+${extcredits2}津币 +${extcredits4}成长"
        if (TextUtils.isEmpty(spContentText)) {
            spContentText = ""
        }
        val ssb = SpannableString(spContentText)
        if (!TextUtils.isEmpty(spContentText)) {
            if (spContentText.contains("+") == true) {
                // indexOf finds only the first "+". The second one is covered by the "津币 +" span
                // below.
                val aIndex = spContentText.indexOf("+")
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ffffff")),
                    aIndex, aIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            if (spContentText.contains("津币 +") == true) {
                val bIndex = spContentText.indexOf("津币 +")
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ffffff")),
                    bIndex, bIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            if (spContentText.contains("成长") == true) {
                val cIndex = spContentText.indexOf("成长")
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ffffff")),
                    cIndex, cIndex + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return ssb
    }

    //奖励沿曲线飞向目标view的动画
    internal fun addCart(fromView: View, toView: View, res: Int, time: Int, padding: Float) {
        // Fades a new image in over 500 ms, moves it along a curve for time ms, then fades it out
        // over 500 ms. The last fade removes the image and hides the sign-award panel.
        val moveView = ImageView(this)
        moveView.setImageResource(res)
        moveView.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mBinding?.rlRoot?.addView(moveView)
        val rootLocation = IntArray(2)
        mBinding?.rlRoot?.getLocationInWindow(rootLocation)
        val startLocation = IntArray(2)
        fromView.getLocationInWindow(startLocation)
        val endLocation = IntArray(2)
        toView.getLocationInWindow(endLocation)
        // The start is shifted right by padding (converted from dp) and raised by fromView's full
        // height, so the image leaves from just above the source view.
        val startX =
            (DensityUtils.dip2px(this, padding) + (startLocation[0] - rootLocation[0])).toFloat()
        val startY =
            (startLocation[1] - rootLocation[1] - fromView.height).toFloat()
        val endX = (endLocation[0] - rootLocation[0]).toFloat()
        val endY = (endLocation[1] - rootLocation[1]).toFloat()
        val curveAnimation = getCurveAnimation(moveView, time, startX, startY, endX, endY)
        val alphaAm0 = ObjectAnimator.ofFloat(moveView, "alpha", 0f, 1.0f).setDuration(500)
        val alphaAm1 = ObjectAnimator.ofFloat(moveView, "alpha", 1.0f, 0f).setDuration(500)
        val animatorSet = AnimatorSet()
        // These two play/before chains together form the order fade-in, curve, fade-out.
        animatorSet.play(alphaAm0)
            .before(curveAnimation)
        animatorSet.play(curveAnimation)
            .before(alphaAm1)
        // The cleanup is tied to the final fade, not to the set, so it runs once the last visible
        // step has finished.
        alphaAm1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                mBinding?.rlRoot?.removeView(moveView)
                mBinding?.layoutDialog?.llSignAwardAnimation?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animatorSet.start()
        mAnimatorSetList.add(animatorSet)
    }

    //7天签到飞到其他view的动画
    private fun getSignAward7(fromView: View, toView: View, res: Int, time: Int) {
        // The flying image is a fixed 60dp square placed at fromView's top-left corner before
        // anything starts. The dialog fades out over 500 ms, and then the image moves and shrinks
        // to 0.4 scale over time ms.
        val moveView = ImageView(this)
        moveView.setImageResource(res)
        moveView.layoutParams = RelativeLayout.LayoutParams(
            DensityUtils.dip2px(
                this,
                60f
            ),
            DensityUtils.dip2px(
                this,
                60f
            )
        )
        mBinding?.rlRoot?.addView(moveView)
        val rootLocation = IntArray(2)
        mBinding?.rlRoot?.getLocationInWindow(rootLocation)
        val startLocation = IntArray(2)
        fromView.getLocationInWindow(startLocation)
        val endLocation = IntArray(2)
        toView.getLocationInWindow(endLocation)
        val startX = (startLocation[0] - rootLocation[0]).toFloat()
        val startY =
            (startLocation[1] - rootLocation[1]).toFloat()
        moveView.translationX = startX
        moveView.translationY = startY
        // Aligns the centers of the two views (using integer halves of their widths and heights).
        // For example, a 200 px wide source and a 60 px wide target whose left edge sits 300 px in
        // from rlRoot give 300 - 100 + 30 = 230.
        val endX =
            (endLocation[0] - rootLocation[0] - 1 * fromView.width / 2 + 1 * toView.width / 2).toFloat()
        val endY =
            (endLocation[1] - rootLocation[1] - 1 * fromView.height / 2 + 1 * toView.height / 2).toFloat()
        val alphaAm0 = ObjectAnimator.ofFloat(
            mBinding?.layoutDialog?.rlSign7Dialog,
            "alpha", 1f, 0f
        )
        alphaAm0.duration = 500
        val translationXAnimator =
            ObjectAnimator.ofFloat(moveView, "translationX", startX, endX).setDuration(time.toLong())
        val translationYAnimator = ObjectAnimator.ofFloat(moveView, "translationY", startY, endY)
            .setDuration(time.toLong())
        val scaleXAnimator2 =
            ObjectAnimator.ofFloat(moveView, "scaleX", 1f, 0.4f).setDuration(time.toLong())
        val scaleYAnimator2 =
            ObjectAnimator.ofFloat(moveView, "scaleY", 1f, 0.4f).setDuration(time.toLong())
        val animatorSet = AnimatorSet()
        // The before link delays the translation until the fade ends; playTogether then starts the
        // translations and scales in the same step as that translation.
        animatorSet.play(alphaAm0)
            .before(translationXAnimator)
        animatorSet.playTogether(
            translationXAnimator,
            translationYAnimator,
            scaleXAnimator2,
            scaleYAnimator2
        )
        animatorSet.start()
        mAnimatorSetList.add(animatorSet)
        // This listener sits on the whole set, so it also runs when onDestroy cancels the set,
        // unless onDestroy has already removed it.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                mBinding?.layoutDialog?.rlSign7Dialog?.visibility = View.GONE
                mBinding?.rlRoot?.removeView(moveView)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

    }

    //签到弹窗动画
    private fun signAward7(dialogView: View, listener: Runnable) {
        // Shows the dialog, fades it in over 400 ms, pulses its scale 1 to 1.1 to 0.8 to 1 over
        // 1000 ms, then fades it out over 400 ms, about 1.8 s in all. After that it hides the
        // dialog and runs listener, which starts the reward flight.
        dialogView.visibility = View.VISIBLE
        val alphaAm0 = ObjectAnimator.ofFloat(dialogView, "alpha", 0f, 1f).apply {
            duration = 400
        }
        val scaleXAnimator =
            ObjectAnimator.ofFloat(dialogView, "scaleX", 1f, 1.1f, 0.8f, 1f).apply {
                duration = 1000
            }
        val scaleYAnimator =
            ObjectAnimator.ofFloat(dialogView, "scaleY", 1f, 1.1f, 0.8f, 1f).apply {
                duration = 1000
            }
        val alphaAm1 = ObjectAnimator.ofFloat(dialogView, "alpha", 1f, 0f).apply {
            duration = 400
        }
        val animatorSet = AnimatorSet()
        // Set on the AnimatorSet, this interpolator replaces the one on each child, so every step
        // runs at constant speed.
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.play(alphaAm0)
            .before(scaleXAnimator)
        // scaleY is tied to scaleX, so it follows the same ordering: after the fade-in and before
        // the fade-out.
        animatorSet.play(scaleXAnimator)
            .before(alphaAm1)
        animatorSet.play(scaleXAnimator)
            .with(scaleYAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                dialogView.visibility = View.GONE
                listener.run()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        animatorSet.start()
        mAnimatorSetList.add(animatorSet)
    }

    //奖励飞向目标view的动画
    private fun getBoxAwardCart(fromView: View, toView: View, moveView: View, time: Int) {
        // moveView comes from the caller, usually getSignMoveView, and is attached to rlRoot here;
        // the listener on the final fade detaches it.
        mBinding?.rlRoot?.addView(moveView)
        val rootLocation = IntArray(2)
        mBinding?.rlRoot?.getLocationInWindow(rootLocation)
        val startLocation = IntArray(2)
        fromView.getLocationInWindow(startLocation)
        val endLocation = IntArray(2)
        toView.getLocationInWindow(endLocation)
        val startX =
            (startLocation[0] - rootLocation[0]).toFloat()
        val startY =
            (startLocation[1] - rootLocation[1]).toFloat()
        // The end point centers the moving view over the target. endX subtracts half the source
        // width and adds half the target width; endY also adds STATUS_BAR_HEIGHT and subtracts six
        // eighths of the source height. For a 400 px wide source and an 80 px wide target, that is
        // -200 + 40.
        val endX =
            (endLocation[0] - rootLocation[0] - 4 * fromView.width / 8 + 1 * toView.width / 2).toFloat()

        val endY =
            (endLocation[1] - rootLocation[1] + this.STATUS_BAR_HEIGHT - 6 * fromView.height / 8 + 1 * toView.height / 2).toFloat()
        val curveAnimation = getCurveAnimation(moveView, time, startX, startY, endX, endY)
        val alphaAm0 = ObjectAnimator.ofFloat(
            moveView,
            "alpha", 0f, 1f
        )
        alphaAm0.duration = 300

        val scaleXAnimator2 =
            ObjectAnimator.ofFloat(moveView, "scaleX", 1f, 0.16f).setDuration(time.toLong())
        val scaleYAnimator2 =
            ObjectAnimator.ofFloat(moveView, "scaleY", 1f, 0.16f).setDuration(time.toLong())

        val alphaAm = ObjectAnimator.ofFloat(moveView, "alpha", 1f, 0f).apply {
            duration = 300
        }

        val animatorSet = AnimatorSet()
        // Order: 300 ms fade-in, then the curve together with the shrink to 0.16 scale over time
        // ms, then a 300 ms fade-out.
        animatorSet.play(alphaAm0)
            .before(curveAnimation)
        animatorSet.playTogether(
            curveAnimation,
            scaleXAnimator2,
            scaleYAnimator2
        )

        //结束前消失
        animatorSet.play(curveAnimation)
            .before(alphaAm)

        // Cleanup follows the last fade, so the view stays on screen until it has fully vanished.
        alphaAm.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

                mBinding?.rlRoot?.removeView(moveView)
                mBinding?.layoutDialog?.rlSign7AwardAnimation?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        animatorSet.start()
        mAnimatorSetList.add(animatorSet)

    }

    //七天签到宝箱奖励
    fun setSign7BoxAward(detail: BoxdrawBean) {
        // Null amounts become empty strings. If both are empty, the seventh cell just shows the
        // open box and no dialog or flight is played.
        val jin_diamond = detail.jin_diamond ?: ""
        val jin_currency = detail.jin_currency ?: ""
        var isSign7BoxDiamond = false
        var sign7BoxAwardNum = "0"
        var spContentText: SpannableString? = null
        if (TextUtils.isEmpty(jin_diamond) && TextUtils.isEmpty(jin_currency)) {
            (mAdapter?.getViewByPosition(6, R.id.item_sign_image) as ImageView).setImageResource(R.mipmap.v63_sign7box_open)
            return
        }
        // A diamond amount wins over a currency amount. When both are present, only the diamond
        // award is shown and flown, and its target is the diamond counter.
        if (!TextUtils.isEmpty(jin_diamond)) {
            spContentText = setRichText(
                String.format("+%s津钻", jin_diamond),
                "津钻", "#ffffffff"
            )
            sign7BoxAwardNum = jin_diamond
            isSign7BoxDiamond = true
        } else if (!TextUtils.isEmpty(jin_currency)) {
            spContentText = setRichText(
                String.format("+%s津币", jin_currency),
                "津币", "#ffffffff"
            )
            sign7BoxAwardNum = jin_currency
            isSign7BoxDiamond = false
        }

        mBinding?.layoutDialog?.tvSign7BoxAward?.text = spContentText
        mBinding?.layoutDialog?.rlSign7OpenBoxDialog?.visibility = View.VISIBLE
        mBinding?.layoutDialog?.rlSign7AwardAnimation?.visibility = View.VISIBLE
        // The dialog pulses first through signAward7. The runnable then builds the moving label,
        // flies it from the dialog's award text to the matching counter, and marks the seventh
        // cell as opened.
        val dialogView = mBinding?.layoutDialog?.rlSign7OpenBoxDialog
        signAward7(dialogView!!, Runnable {
            mBinding?.layoutDialog?.rlSign7AwardAnimation?.visibility = View.VISIBLE
            val signMoveView = if (isSign7BoxDiamond) {
                getSignMoveView(
                    sign7BoxAwardNum, "#ecbeff", "#c333ff",
                    R.mipmap.v63_sign7box_diamond
                )
            } else {
                getSignMoveView(
                    sign7BoxAwardNum, "#feed79", "#f9a00e",
                    R.mipmap.v63_sign7box_coin
                )
            }
            val fromView = mBinding?.layoutDialog?.tvSign7AwardCoin!!

            val toView = if (isSign7BoxDiamond) {
                mBinding?.tvNumDiamond!!
            } else {
                mBinding?.tvNumCoin!!
            }
            // 900 ms for the curved flight; the 300 ms fades come on top of that.
            getBoxAwardCart(fromView, toView, signMoveView, 900)
            (mAdapter?.getViewByPosition(6, R.id.item_sign_image) as ImageView).setImageResource(R.mipmap.v63_sign7box_open)
        })
    }

    // 奖励移动TextView
    private fun getSignMoveView(msg: String, textColor: String, shadowColor: String, res: Int) =
        TextView(this).apply {
            // Builds a wrap-content label over the given background: bold, 30sp, in the given text
            // color, with a shadow of radius 10 offset 2 px in each direction.
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundResource(res)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor(textColor))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            this.paint.isFakeBoldText = true
            setShadowLayer(10f, 2f, 2f, Color.parseColor(shadowColor))
            text = msg
        }

    //奖励动画（自定义的移动view）
    private fun getCurveAnimation(
        moveView: View,
        time: Int,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float
    ): ValueAnimator {
        // The view is moved to the start point at once, so it does not flash at its layout
        // position before the first update.
        moveView.translationX = startX
        moveView.translationY = startY
        val path = Path()
        // Draws a quadratic curve whose control point sits at the horizontal midpoint, 100 px
        // above the start. From (0, 500) to (200, 100), the control point is (100, 400), so the
        // view rises and bends toward the target.
        path.moveTo(startX, startY)
        //使用贝塞尔曲线
        path.quadTo(
            (startX + endX) / 2,
            startY - 100,
            endX,
            endY
        )

        // The animator runs over the path's length in pixels, not over 0 to 1, so getPosTan can
        // turn each value straight into a point at that distance along the curve.
        val pathMeasure = PathMeasure(path, false)
        val valueAnimator =
            ValueAnimator.ofFloat(0f, pathMeasure.length).setDuration(time.toLong())
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        val pos = FloatArray(2)
        // One FloatArray is reused for every frame, and each frame copies the point into the
        // view's translation.
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            pathMeasure.getPosTan(value, pos, null)
            moveView.translationX = pos[0]
            moveView.translationY = pos[1]
        }
        return valueAnimator
    }

    //签到成功后展示奖励
    internal fun signedSucceed(bean: SignBean) {
        // Updates the shared sign-state flag and the progress texts first. Reward visuals play
        // only when the sign status is "1".
        val signStatue = bean.getSignStatue()
        val extCredits2 = bean.extCredits2
        val extCredits4 = bean.getExtCredits4()
        var awardBean = bean.continueDays   //连续签到天数
        val distancenum = bean.getDistanceNum()
        val alldays = bean.getAllDays()
        val playNum = bean.getPlayNum()
        val boxStatue = bean.getBoxStatue()
        // True only for status "2"; any other status, null included, posts false.
        mSignState.postValue(bean.getSignStatue() == "2")
        setSignInfo(distancenum!!, alldays!!)
        if (!TextUtils.isEmpty(signStatue) && TextUtils.equals(signStatue, "1")) {
            val signAward = getSignAward(extCredits2 ?: "", extCredits4 ?: "")
            // On any day but the seventh, the plain award dialog pulses and then the currency and
            // growth labels fly to the coin counter and the progress view. On day 7, the seven-day
            // dialog pulses and the closed box flies to the seventh cell.
            if (awardBean != 7) {
                mBinding?.layoutDialog?.llSignAwardAnimation?.visibility = View.VISIBLE
                mBinding?.layoutDialog?.tvSignAward?.text = signAward
                mBinding?.layoutDialog?.rlSignDialog?.let {
                    // Both flights start in the same callback, so they run side by side for 900 ms
                    // each.
                    signAward7(it, Runnable {
                        val signMoveView1 = getSignMoveView(
                            extCredits2 ?: "", "#feed79", "#f9a00e",
                            R.mipmap.v63_sign7box_coin
                        )
                        val signMoveView2 = getSignMoveView(
                            extCredits4 ?: "", "#b7cbff", "#507ce0",
                            R.mipmap.v63_sign7box_exp
                        )
                        getBoxAwardCart(
                            mBinding?.layoutDialog?.tvAwardCoin!!,
                            mBinding?.tvNumCoin!!,
                            signMoveView1,
                            900
                        )  //当前津币加给
                        getBoxAwardCart(
                            mBinding?.layoutDialog?.tvAwardGrowth!!,
                            mBinding?.tvProgress!!,
                            signMoveView2,
                            900
                        )  //当前成长值加给
                    })
                }
            } else {
                mBinding?.layoutDialog?.rlSign7Dialog?.visibility = View.VISIBLE
                val scaleXAnimator =
                    ObjectAnimator.ofFloat(
                        mBinding?.layoutDialog?.rlSign7Dialog!!,
                        "scaleX",
                        1f,
                        1.1f,
                        0.8f,
                        1f
                    )
                        .apply {
                            duration = 1000
                        }
                val scaleYAnimator =
                    ObjectAnimator.ofFloat(
                        mBinding?.layoutDialog?.rlSign7Dialog!!,
                        "scaleY",
                        1f,
                        1.1f,
                        0.8f,
                        1f
                    )
                        .apply {
                            duration = 1000
                        }
                val animatorSet = AnimatorSet()
                // The seven-day branch has no fade steps, only the 1000 ms scale pulse, and the
                // dialog stays visible after it. onAwardResult or getSignAward7 later fades and
                // hides it.
                animatorSet.interpolator = LinearInterpolator()
                animatorSet.play(scaleXAnimator)
                    .with(scaleYAnimator)
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    // If the seventh cell is missing, there is no flight, and the dialog stays on
                    // screen.
                    override fun onAnimationEnd(animation: Animator) {
                        val tvSign7AwardCoin =
                            mAdapter?.getViewByPosition(6, R.id.item_sign_unm)
                        if (tvSign7AwardCoin != null) {
                            getSignAward7(
                                mBinding?.layoutDialog?.ivSign7Box!!,
                                tvSign7AwardCoin,
                                R.mipmap.v63_sign7box_close_red, 800
                            )
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }

                })
                animatorSet.start()
                mAnimatorSetList.add(animatorSet)
            }
        }
    }

    //刷新用户信息和签到状态
    fun refreshAwardView() {
        // requestUserInfo feeds the userInfo observer set up in onCreate; sign then fetches the
        // sign state again.
        mUserModel.requestUserInfo(currentUser.value?.uid.toString())
        sign()
    }

    private fun getDynamic() {
        mUserModel.getDynamic {
            // Entries are added to both the loop list and the live adapter as normal-priority
            // items. Null entries are dropped, and errors are ignored.
            onSuccess { response ->
                response?.data?.filterNotNull()?.let { bean ->
                    barrages.addAll(bean)
                    addDanmaku(bean, false)
                }
            }
            onError {
            }
        }
    }

    private fun getADData() {
        // Requests the banner ads from a fixed endpoint with fixed query parameters. An error or
        // missing data leaves the banner as it is.
        lifecycleScope.launch {
            val params = mutableMapOf(
                "g" to "api",
                "a" to "getAdv",
                "position" to "20",
                "m" to "Advertisement"
            )
            httpGet<BaseResponse<List<AdvBean>>>("http://html.expand.appsite.example/ADV/go.php") {
                onSuccess { response ->
                    response?.data?.let { list ->
                        mBinding?.banner?.setData(list, null)
                    }
                }
                onError {
                }
                // The parameters are merged into the request inside its builder block, so they
                // travel with this single call.
                this.params.putAll(params)
            }
        }
    }

    //获取Config配置信息
    private fun getConfig() {
        // Replaces the whole mission list with the non-null items returned; an error or missing
        // data keeps the current list.
        mUserModel.getConfig {
            onSuccess { response ->
                response?.data?.let {
                    mAssignmentAdapter?.replaceAll(it.filterNotNull())
                }
            }
            onError {
            }
        }
    }

    private fun sign() {
        // The success handling is passed to SignResponseCollector together with this activity;
        // errors are ignored.
        mUserModel.sign {
            onSuccess(SignResponseCollector(this@AssignmentActivity))
            onError {
            }
        }
    }

    private fun initSignView() {
        mBinding?.apply {
            // The adapter is attached to the RecyclerView by hand as well as set on it, so the
            // adapter's own attach step runs.
            assignmentSignRecycler.adapter = mAdapter
            mAdapter?.onAttachedToRecyclerView(assignmentSignRecycler)
        }
        val detailList: MutableList<SignInStatusBean> = ArrayList()
        // Seeds seven cells, one per day, each with extcredits4 set to 15, so the row and the
        // position-6 lookups work before any sign data arrives.
        for (i in 1..7) {
            val continueDayBean = SignInStatusBean()
            continueDayBean.setExtcredits4(15)
            detailList.add(continueDayBean)
        }
        mAdapter?.replaceAll(detailList)
    }

    private fun initDanmaku() {
        // Builds the adapter before the view can report onPrepared. The view settings are applied
        // only when it becomes prepared, and scrolling starts at the end of that setup.
        mBarrageAdapter = DanmakuAdapter(this)
        mBinding?.barrageView?.adapter = mBarrageAdapter
        mBinding?.barrageView?.listener = object : CBarrageView.CBarrageViewListener {
            override fun onPrepared(view: CBarrageView?) {
                view?.let {
                    //设置弹幕行间距
                    it.itemGap = 10
                    //设置弹幕展示行数
                    it.setRowNum(2)
                    it.itemGravity = Gravity.CENTER
                    //设置行高
                    it.rowHeight = 40
                    //设置弹幕默认速度
                    it.setRowSpeed(8_000)
                    //设置模式
                    it.setMode(0)
                    it.start()
                }
            }

            // When the view runs out of entries, it is given the whole accumulated list again, so
            // the barrage loops.
            override fun onIdle(idleTimeMs: Long, view: CBarrageView?) {
                view?.setLoopQueue(barrages)
            }
        }
    }

    private fun initAssignmentView() {
        mBinding?.apply {
            // Same attach pattern as the sign-in row, for the mission list.
            assignmentInfoList.adapter = mAssignmentAdapter
            mAssignmentAdapter?.onAttachedToRecyclerView(assignmentInfoList)
        }
    }

    internal fun addDanmaku(list: List<MissionDynamicStateBean>, isPriority: Boolean) {
        // Does nothing until initDanmaku has created the adapter. Priority entries go through
        // addPriorityBarrage, and all others through addBarrage.
        if (mBarrageAdapter.isNotNull()) {
            for (bean in list) {
                if (isPriority) {
                    mBarrageAdapter?.addPriorityBarrage(bean)
                } else {
                    mBarrageAdapter?.addBarrage(bean)
                }
            }
        }
    }


    //签到天数提示
    internal fun setSignInfo(distancenum: String, alldays: String) {
        // Colors only the first match of each number. For distancenum "3", the text "再签到 3
        // 天获得神秘宝箱" gets a red span at index 4, and the rest keeps the view's own color.
        val distanceSpannableString = setRichText("再签到 $distancenum 天获得神秘宝箱", distancenum, "#FE2C33")
        val daysSpannableString = setRichText("累计签到 $alldays 天", alldays, "#FE2C33")
        mBinding?.apply {
            assignmentSignInfo.text = distanceSpannableString
            assignmentSignTotalInfo.text = daysSpannableString
            assignmentSignInfo.visibility = View.VISIBLE
            assignmentSignTotalInfo.visibility = View.VISIBLE
        }
    }

    /**
     * Colors the first occurrence of colorText with the parsed color. If colorText is absent, the
     * string comes back without spans, and a color string that cannot be parsed makes
     * Color.parseColor throw.
     */
    private fun setRichText(text: String, colorText: String, color: String): SpannableString {
        var spContentText = text
        if (TextUtils.isEmpty(spContentText)) {
            spContentText = ""
        }
        val ssb = SpannableString(spContentText)
        if (!TextUtils.isEmpty(spContentText)) {
            if (spContentText.contains(colorText) == true) {
                val aIndex: Int = spContentText.indexOf(colorText)
                ssb.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    aIndex, aIndex + colorText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return ssb
    }
}
