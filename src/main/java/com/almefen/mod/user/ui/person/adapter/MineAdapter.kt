/*
 * Binds PostBean items into person_item rows and keeps the list in step with events posted on
 * LiveDataBus. onBind fills one row. It shows an optional first-attachment thumbnail, a video
 * marker, the title, date and counts, highlight and diamond labels, a refusal reason and an edit
 * button. A tap on the row navigates by the item's appurl, and a tap on the edit button goes to
 * the optional Delegate with the item's position looked up at click time. observes subscribes to
 * two string-keyed channels that remove or replace rows whose plist.tid matches the posted bean.
 * release drops both subscriptions, so it needs the same owner that was passed to observes.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.AdapterObserverHelper
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.format123
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class MineAdapter(
    context: Context,
    layoutResId: Int = R.layout.person_item,
    items: MutableList<PostBean> = mutableListOf<PostBean>()
) :
    ZBaseAdapter<PostBean>(context, layoutResId, items) {

    /**
     * Supplies the load-more module for this adapter, built directly on the adapter passed in.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }

    override fun onBind(
        holder: ZBaseViewHolder,
        viewType: Int,
        position: Int,
        item: PostBean
    ) {
        // A null item or null plist returns before any view is touched, so the holder keeps
        // whatever it last showed.
        if (item.isNull() || item.plist.isNull()) return

        val ivItemImg = holder.findImageView(R.id.person_item_iv)
        // The image is hidden when attachments is null or empty; otherwise only the first
        // attachment's small URL is loaded, with a corner radius of 5.
        val isImgEmpty = item.plist?.attachments == null || item.plist!!.attachments!!.isEmpty()
        if (isImgEmpty) {
            ivItemImg.gone()
        } else {
            ivItemImg.visible()
            ZImageLoader.with(ivItemImg.context).load(item.plist?.attachments?.first()?.small)
                .imageRadius(5)
                .into(ivItemImg)
        }

        // The video marker needs both a non-empty video and showtype equal to 16; either one alone
        // leaves it hidden.
        val isShowVideo = !item?.plist?.video.isNullOrEmpty() && item?.showtype == 16
        holder?.setVisibility(R.id.person_item_video_iv,if (isShowVideo) View.VISIBLE else View.GONE)

        val tvTitle = holder?.findTextView(R.id.person_item_title)
        // desc is preferred and message is used only when desc is null or empty; the chosen text
        // gets emoji spans, then topic replacement, and a null result becomes an empty string.
        tvTitle?.text =
            (if (item?.plist?.desc.isNullOrEmpty()) item?.plist?.message else item?.plist?.desc)?.setEmojiSpan(
                context
            )?.replaceTopic(false) ?: ""


        // A null dbdateline shows an empty string instead of a date.
        holder?.findTextView(R.id.person_item_datetime)?.text =
            item?.plist?.dbdateline?.toLong()?.format123() ?: ""


        // A null recommend_add is shown as 0.
        holder?.findTextView(R.id.person_item_favour)?.text = (item?.plist?.recommend_add ?: 0).toString()

        // Unlike recommend_add, replies and views are converted with toString and have no fallback
        // value.
        holder?.findTextView(R.id.person_item_comment)?.text = item?.replies.toString()
        holder?.findTextView(R.id.person_item_views)?.text = item?.views.toString()

        // isHome equal to 1 drives three views together: the diamond text, the highlight tag and
        // the diamond label are all shown, or all hidden with the text cleared.
        val isHighlight = item?.isHome == 1
        holder?.setText(R.id.person_item_diamond, if (isHighlight) item.diamondCount else "")
        holder?.setVisibility(R.id.person_item_highlight_tag, if (isHighlight) View.VISIBLE else View.GONE)
        holder?.setVisibility(R.id.person_item_diamond, if (isHighlight) View.VISIBLE else View.GONE)

        // 审核未通过原因
        val tvRefusing = holder.findViewById<TextView>(R.id.person_item_refusing_tv)
        // TextUtils.isEmpty treats null and empty alike, so either one hides the reason view.
        if (TextUtils.isEmpty(item?.raiseReason)) {
            tvRefusing.visibility = View.GONE
        } else {
            tvRefusing.visibility = View.VISIBLE
            tvRefusing.text = item?.raiseReason
        }
        // 审核未通过时编辑入口
        holder?.setVisibility(R.id.person_item_modify, if (item?.raiseStatus == 1) View.VISIBLE else View.GONE)
        // The item's current position is looked up at click time and handed to the delegate.
        holder?.setClick(R.id.person_item_modify, 300) { mDelegate?.onModifyClick(it, getItemPosition(item)) }

        // 跳转
        holder.itemView.click {
            // The whole row navigates to appurl, or to an empty route when it is null, and passes
            // the bound item under the key PostBean.
            MNavigatorHelper.navigate(context, item?.appurl.orEmpty(), mutableMapOf<String, Any?>( "PostBean" to item))
        }

    }

    /**
     * Receives edit-button taps; while it is null, those taps do nothing.
     */
    private var mDelegate: Delegate? = null
    fun setDelegate(delegate: Delegate?) {
        mDelegate = delegate
    }

    /**
     * Callback for the edit entry, which is shown only when raiseStatus is 1.
     */
    interface Delegate {

        // 编辑入口
        fun onModifyClick(view: View, position: Int)
    }

    /**
     * Both observers are bound to lifecycleOwner, and release must be given the same owner to
     * remove them.
     */
    fun observes(lifecycleOwner: LifecycleOwner, completion: ((result: Boolean) -> Unit)? = null) {

        // 删除贴子
        LiveDataBus.with("remove_item_form_list", PostBean::class.java)
            ?.observe(lifecycleOwner, Observer {
                // Every row whose plist.tid equals the posted bean's is collected before any
                // removal, so the list is not changed while it is being filtered; two null tids
                // also count as a match.
                if (it == null) return@Observer
                val items = data.filter { item -> item.plist?.tid == it.plist?.tid }
                items.forEach { item ->
                    HyThreadUtil.runOnMainThread {
                        try {
                            // Each removal runs in its own main-thread call, and an exception from
                            // it is printed and not rethrown.
                            remove(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })

        // 更新数据
        AdapterObserverHelper.get()
        LiveDataBus.with("list_item_sync", PostBean::class.java)
            ?.observe(lifecycleOwner, Observer { bean ->
                if (bean == null) return@Observer
                // Uses the same tid rule as removal; each match is replaced in place by the posted
                // bean at its current position.
                val items = data.filter { item -> item.plist?.tid == bean.plist?.tid }
                items.forEach { item ->
                    val itemPosition = getItemPosition(item)
                    ZLog.d("UpDate", "position=$itemPosition, id=[${bean.plist?.tid},${item.plist?.tid}]")
                    // A negative position means the item was not found, so nothing is replaced.
                    if (itemPosition >= 0) {
                        runCatching {
                            // setData swaps the element at that index; a failure is printed and
                            // not rethrown.
                            setData(itemPosition, bean)
                        }.onFailure { e ->
                            e.printStackTrace()
                        }
                    }
                }
            })

    }

    /**
     * Both key strings here must match those used in observes, or the subscriptions stay
     * registered.
     */
    fun release(lifecycleOwner: LifecycleOwner) {
        LiveDataBus.remove(lifecycleOwner, "remove_item_form_list")
        LiveDataBus.remove(lifecycleOwner, "list_item_sync")
    }
}
