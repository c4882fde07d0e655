/*
 * Binds MissionBean rows for a list, each showing a title, an icon, progress text, a reward line
 * with tinted labels, and a status button set by status 0, 1 or 2. Tapping the button at status 0
 * either runs the share flow for key "sharelife" or passes the row to the Delegate. Tapping it at
 * status 1 claims the reward through the user repository. Both network paths run on the app global
 * scope, write the new status into the adapter's data list, report it through onRefreshData and
 * re-bind the row with notifyItemChanged. Callbacks reach no one until setDelegate has been
 * called.
 */
package com.almefen.mod.user.ui.person.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.content.Context

import cn.sharesdk.wechat.moments.WechatMoments

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.MissionBean
import com.almefen.jax.base.bean.MobShareBean
import com.almefen.jax.base.bean.ShareImageModel
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.ResultBack
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.third.mob.MobHelper
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader

import kotlinx.coroutines.launch

class AssignmentAdapter : ZBaseAdapter<MissionBean> {

    /**
     * Reward type codes passed to Delegate.onAwardResult. A successful claim always sends
     * AWARD_DRAW and AWARD_EXP, then exactly one of AWARD_DIAMOND or AWARD_COIN.
     */
    companion object {
        const val AWARD_DRAW = 0            //抽奖
        const val AWARD_EXP = 1             //成长值
        const val AWARD_DIAMOND = 2         //津钻
        const val AWARD_COIN = 3            //津币
    }

    /**
     * Nullable, and every use is a safe call. With no delegate set, navigation taps and reward or
     * refresh callbacks are silently dropped.
     */
    private var mDelegate: Delegate<MissionBean>? = null

    /**
     * Defaults to the item_mission layout and an empty mutable list, so only a context is
     * required.
     */
    constructor(
        context: Context,
        layoutResId: Int = R.layout.item_mission,
        items: MutableList<out MissionBean> = ArrayList<MissionBean>()
    ) : super(context, layoutResId, items)

    /**
     * 文字拼接颜色
     */
    fun getAward(
        extcredits2: String, extcredits4: String, horselamp: Int, color: String, currency_type: String
    ): SpannableString {

        // The reward line is built in three parts: currency, then growth, then an optional draw
        // count. Each part is left out when its value is empty or "0".
        var coinText = ""   //津币
        var expText = ""    //经验值
        var isEmptyCoin = TextUtils.isEmpty(extcredits2)
        var showText = ""


        if (!isEmptyCoin) {
            var tempCurrency = currency_type
            if (TextUtils.isEmpty(tempCurrency)) {
                // An empty currency_type falls back to a fixed default currency label. That label
                // is also one of the words tinted later.
                tempCurrency = "\u6d25\u5e01"
            }

            // A non-empty "0" is treated like no value, so no currency part appears. For example,
            // extcredits2 "10" with an empty currency_type gives the default label followed by
            // "+10".
            coinText = if ("0" != extcredits2) {
                String.format("$tempCurrency" + "+%s", extcredits2)
            } else {
                ""
            }
        }

        if (!TextUtils.isEmpty(extcredits4)) {
            if ("0" != extcredits4) {
                expText = String.format("\u6210\u957f\u503c+%s", extcredits4)
            }
        }

        if (!TextUtils.isEmpty(coinText)) {
            // The space is added whenever a currency part exists, so a missing growth part leaves
            // a trailing space. The draw part brings its own leading space.
            showText = "$coinText $expText"
        } else {
            showText = expText
        }

        // Worked example: coin "10", growth "0" and horselamp 2 give the currency text, a space,
        // then a space, the draw label and "+2".
        if (horselamp > 0) {
            showText += " \u62bd\u5956+$horselamp"
        }

        // Returns early so that an empty reward line is not passed to the tinting step.
        if (TextUtils.isEmpty(showText)) {
            return SpannableString(showText)
        }

        // Labels that may appear in showText. Each is tinted in the given color, and labels not
        // found are skipped.
        val strArr = arrayOf("\u6d25\u5e01", "\u6d25\u94bb", "\u6210\u957f\u503c", "\u62bd\u5956")
        return getSpannableString(SpannableString(showText), strArr, color)
    }

    /**
     * 传入需要改变的文本内容数组，颜色改变
     */
    private fun getSpannableString(
        spa: SpannableString,
        strArr: Array<String>?,
        color: String
    ): SpannableString {
        // The same SpannableString instance is passed through each label's tinting step, so all
        // the spans pile up on one object.
        var spa = spa
        // An empty color or an empty label array discards the text and returns an empty
        // SpannableString, not the untinted input.
        if (!TextUtils.isEmpty(color)) {
            if (strArr != null && strArr.isNotEmpty()) {
                for (item in strArr) {
                    spa = getSpannableString(spa, item, color)
                }
            } else {
                spa = SpannableString("")
            }
        } else {
            spa = SpannableString("")
        }

        return spa
    }

    private fun getSpannableString(
        spa: SpannableString?,
        contains: String,
        color: String
    ): SpannableString {
        var spa = spa
        // A null input, an empty label or an empty color yields an empty SpannableString. A label
        // not found leaves the input unchanged.
        if (spa == null || TextUtils.isEmpty(contains) || TextUtils.isEmpty(color)) {
            spa = SpannableString("")
        } else if (spa.toString().contains(contains)) {
            // Only the first occurrence of the label is tinted, because indexOf finds just one
            // match.
            val beging = spa.toString().indexOf(contains)
            // Color.parseColor throws IllegalArgumentException on a malformed color string. onBind
            // always passes "#868686".
            spa.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                beging,
                beging + contains.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spa
    }

    /**
     * Gives BaseQuickAdapter a plain load-more module bound to this adapter.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }

    override fun onBind(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: MissionBean
    ) {
        if (item.isNull()) return

        val coin: String = item.currency.toString()            //津币
        val exp: String = item.growth.toString()               //经验值
        val draw: Int = item.horselamp                //抽奖次数
        // The status is captured here, at bind time. The click handler below uses this copy, so it
        // sees a status change only after notifyItemChanged re-binds the row.
        val isFinished: Int = item.status             //0 - 未完成 1-完成[可以领取] 2-奖励已领取
        val schedule: String = item.num + ""             //进度
        val currencyType: String = item.currency_type + ""

        // The divider is hidden only on the first row.
        holder.setVisibility(R.id.v_line, if (position == 0) View.GONE else View.VISIBLE)
        holder.setText(R.id.tv_title, item.content)
        holder.setText(R.id.tv_num, getAward(coin, exp, draw, "#868686", currencyType))
        holder.setText(R.id.tv_schedule, schedule)
        (holder.findViewById(R.id.tv_schedule) as TextView).isSelected =
            isFinished != 0
        ZImageLoader.with(context).load(item.icon).into(holder.findViewById(R.id.iv_icon) as ImageView)

        when (isFinished) {
            1 -> {
                // The button stays enabled at status 0 and 1, since both lead to an action. It is
                // disabled at status 2, once the reward has been claimed.
                holder.setImageResource(R.id.iv_status, R.mipmap.v63_mission_get)
                holder.setEnabled(R.id.iv_status, true)
            }
            2 -> {
                holder.setEnabled(R.id.iv_status, false)
                holder.setImageResource(R.id.iv_status, R.mipmap.v63_mission_finish)
            }
            0 -> {
                holder.setImageResource(R.id.iv_status, R.mipmap.v63_mission_to_finish)
                holder.setEnabled(R.id.iv_status, true)
            }
        }
        holder.setClick(R.id.iv_status, 1500) {
            when (isFinished) {
                0 -> {
                    // At status 0, the "sharelife" mission shares a generated image instead of
                    // navigating. Every other key goes to Delegate.onNavigate.
                    if (TextUtils.equals(item.key, "sharelife")) {
                        ShareImageModel.instance.createShareImage(
                            it.context,
                            item.jsonstr,
                            object : ResultBack<Bitmap>() {

                                override fun onSuccess(response: Bitmap?) {
                                    val platName = WechatMoments.NAME
                                    // The image goes to WechatMoments only. This call's outcome is
                                    // shown as a toast and does not decide the mission update
                                    // below.
                                    MobHelper.shareImage(
                                        platName,
                                        MobShareBean().apply {
                                            bitmap = response
                                        },
                                        object : ResultBack<BaseResponse<String>?>() {

                                            override fun onSuccess(response: BaseResponse<String>?) {
                                                if (response?.codemsg.isNullOrEmpty()) {
                                                    showToast("\u5206\u4eab\u6210\u529f")
                                                } else {
                                                    showToast(response?.codemsg!!)
                                                }
                                            }

                                            override fun onFailure(code: Int, errorMsg: String?) {
                                                ZLog.e("Error::code=$code, msg=$errorMsg")
                                                showToast(errorMsg ?: "\u6682\u65f6\u65e0\u6cd5\u5206\u4eab\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                                            }

                                        }
                                    )
                                    // Runs right after the share call is issued, not from its
                                    // callback. The server is told about the share whether or not
                                    // the WechatMoments share later succeeds.
                                    shareTodayLife(holder, item, position)
                                }

                                override fun onFailure(code: Int, errorMsg: String?) {
                                    ZLog.e("Error::code=$code, msg=$errorMsg")
                                    showToast(errorMsg ?: "\u6682\u65f6\u65e0\u6cd5\u5206\u4eab\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                                }

                            }
                        )
                    } else {
                        mDelegate?.onNavigate(item, position)
                    }
                }
                1 -> {
                    // The button is disabled before the request, which blocks repeat claims. It is
                    // enabled again only if the server refuses or the request fails.
                    holder.setEnabled(R.id.iv_status, false)
                    getAward(holder, item, position)
                }
            }
        }
    }

    /**
     * 领取
     */
    private fun getAward(holder: ZBaseViewHolder, item: MissionBean, position: Int) {
        val coin: String = item.currency.toString()            //津币
        val exp: String = item.growth.toString()               //经验值
        val currencyType: String = item.currency_type + ""

        // Sends the current uid, or an empty string when no user is loaded, together with the
        // mission key.
        HyThreadUtil.appGlobalScope.launch {
            ZDataSource.userRepository.receiveawards(currentUser.value?.uid?.toString() ?: "", item.key) {
                onSuccess {
                    if (it.success()) {
                        val view: View = holder.findViewById(R.id.iv_status)
                        holder.setEnabled(R.id.iv_status, false)
                        mDelegate?.onAwardResult(AWARD_DRAW, view)
                        mDelegate?.onAwardResult(AWARD_EXP, view)
                        // One fixed currency label picks AWARD_DIAMOND. Every other value,
                        // including empty, sends AWARD_COIN.
                        if (!TextUtils.isEmpty(currencyType) && TextUtils.equals(currencyType, "\u6d25\u94bb")) {
                            mDelegate?.onAwardResult(AWARD_DIAMOND, view)
                        } else {
                            mDelegate?.onAwardResult(AWARD_COIN, view)
                        }
                        // The row is marked as claimed in the data list, so the re-bind below
                        // shows the disabled, finished state.
                        this@AssignmentAdapter.data[position].status = 2
                        holder.setEnabled(R.id.iv_status, false)
                        mDelegate?.onRefreshData(this@AssignmentAdapter.data[position], position)
                    } else {
                        showToast(it.codemsg ?: "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                        holder.setEnabled(R.id.iv_status, true)
                    }
                    // The row re-binds after both success and refusal. An onError leaves the row
                    // as bound and only enables the button again.
                    this@AssignmentAdapter.notifyItemChanged(position)
                }
                onError {
                    holder.setEnabled(R.id.iv_status, true)
                }
            }
        }
    }

    private fun shareTodayLife(holder: ZBaseViewHolder, item: MissionBean, position: Int) {
        // Does nothing when no user is loaded, so the mission stays at status 0.
        currentUser.value?.let { userInfoBean ->
            HyThreadUtil.appGlobalScope.launch {
                ZDataSource.userRepository.shareTodayLife(userInfoBean.uid.toString()) {
                    onSuccess {
                        if (it.success()) {
                            // The mission moves to status 1, meaning claimable. Its progress is
                            // filled to the total; for example, "1/3" becomes "3/3".
                            this@AssignmentAdapter.data[position].status = 1
                            this@AssignmentAdapter.data[position].num = getNumber(item.num, true)
                            mDelegate?.onRefreshData(this@AssignmentAdapter.data[position], position)
                            mDelegate?.onRefreshData(item, position)
                        } else {
                            showToast(it.codemsg ?: "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                        }
                        holder.setEnabled(R.id.iv_status, true)
                        this@AssignmentAdapter.notifyItemChanged(position)
                    }
                    onError {
                        holder.setEnabled(R.id.iv_status, true)
                    }
                }
            }
        }
    }

    /**
     * Rewrites "done/total" progress text to "total/total" when complete, or "0/total" otherwise.
     * Text that is null, empty or has no "/" gives "". Only the second field is read, so "a/b/c"
     * uses b.
     */
    private fun getNumber(num: String?, isComplete: Boolean): String {
        var value = ""
        if (!num.isNullOrEmpty()) {
            val spnum = num.split("/".toRegex()).toTypedArray()
            if (spnum.size > 1) {
                value = if (isComplete) {
                    "${spnum[1]}/${spnum[1]}"
                } else {
                    "0/${spnum[1]}"
                }
            }
        }
        return value
    }

    fun setDelegate(delegate: Delegate<MissionBean>?) { mDelegate = delegate }

    /**
     * Implemented by the hosting screen. onNavigate handles ordinary status 0 taps, onRefreshData
     * receives rows whose status changed, and onAwardResult receives one of the AWARD_ codes
     * together with the tapped button view.
     */
    interface Delegate<T> {
        fun onNavigate(item: T, position: Int)
        fun onRefreshData(item: T, position: Int)
        fun onAwardResult(type: Int, view: View)
    }
}
