/*
 * Shows bottom share sheets for posts and topics and carries out whichever item the user taps.
 * Post actions (follow, report, collect, delete, not interested, private message) go to the user
 * repository or to LiveDataBus. Share items first get a bitmap, through Glide or from the app icon
 * resource, and then either open the in-app friend share page or pass a MobShareBean to MobHelper.
 * There are two paths: PostBean menus run through showShareSheet, toShare(PostBean, BottomBean)
 * and share(platformName, ...); MobShareBean menus run through toShare(MobShareBean) or
 * toTopicShare and then share(MobShareBean). When share gets a non-empty platform, it also sends
 * an analytics event chosen by platform. deleteAction is the only mutable state and has to be set
 * through onDelete before a delete is confirmed.
 */
package com.almefen.jax.base.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View

import androidx.core.content.edit
import androidx.core.graphics.drawable.toBitmap

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.ChatShareBean
import com.almefen.jax.base.bean.MobShareBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TagShareInfo
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.ResultBack
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.isCollected
import com.almefen.jax.base.common.isFollowed
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.common.setFollowCache
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toStringNotNull
import com.almefen.jax.base.common.extension.toast
import com.almefen.jax.base.common.extension.urlEncode
import com.almefen.jax.base.common.extension.zoom
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.third.mob.MobHelper
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.kongzue.dialogx.style.IOSStyle

import kotlinx.coroutines.launch

/**
 * Holds the Context used for navigation, dialogs, resources and Glide, which uses the application
 * context so image loads do not depend on the caller's lifecycle.
 */
class IShareImpl(val context: Context) : IShare {

    /**
     * Invoked with the post after a confirmed delete by a logged-in user; when it is null, the
     * delete only posts to the bus.
     */
    var deleteAction: ((PostBean) -> Unit)? = null

    /**
     * Shows the two menu rows and sends every tap to one handler that chooses the action by the
     * item's icon resource.
     */
    override fun showShareSheet(
        postBean: PostBean,
        firstLine: List<BottomBean>,
        secondLine: List<BottomBean>
    ) {
        // Taps whose index is above 1 need a logged-in user, so they open the login page and stop
        // there; indexes 0 and 1 go ahead without the check.
        val btnClick: (View, BottomBean, Int) -> Unit = btnClick@{ itemView, bottomBean, i ->
            if (i > 1 && !isLogin()) {
                toLoginPage(context)
                return@btnClick
            }

            // Each post action is matched by its mipmap id. Any other item, which means the
            // platform share items, falls through to toShare.
            when (bottomBean.res) {
                R.mipmap.ic_sheet_follow -> {
                    // Runs in the app-global scope, so the request and its toast can still finish
                    // after the sheet is closed.
                    HyThreadUtil.getAppGlobalScope().launch {
                        val authorUid = currentUser.value?.uid
                        // Nothing happens when the post has no author id.
                        postBean.plist?.authorid?.let { followUid ->
                            val isFollowed = false
                            // isFollowed is always false here, so the request asks to follow and
                            // the success branch shows the follow toast.
                            ZDataSource.userRepository.follow(
                                authorUid.toStringNotNull(),
                                postBean.plist?.authorid ?: "",
                                isFollowed
                            ) {
                                // An "already followed" code is handled before success(), so the
                                // local cache gets marked followed either way.
                                onSuccess {

                                    // 903、20904 表示已经关注过
                                    val follow = it.code == 903 || it.code == 20904
                                    if (follow) {
                                        showToast("已关注")
                                        // The author id string is turned into an Int for the
                                        // follow cache.
                                        setFollowCache(followUid.toInt(), true)
                                        return@onSuccess
                                    }

                                    if (it.success()) {
                                        showToast(if (isFollowed) "取消关注" else "关注成功")
                                        setFollowCache(followUid.toInt(), !isFollowed)
                                    } else {
                                        // On any other failure, the whole response goes to toast.
                                        toast(it)
                                    }
                                }
                            }
                        }
                    }
                }

                R.mipmap.ic_sheet_report -> {
                    HyThreadUtil.getAppGlobalScope().launch {
                        // When the post id is not numeric it is sent as 0, and a missing current
                        // user gives uid 0 and the username from toStringNotNull.
                        ZDataSource.userRepository.report(
                            postBean.plist?.pid?.toIntOrNull() ?: 0,
                            currentUser.value?.uid ?: 0,
                            currentUser.value?.username.toStringNotNull(),
                        ) {
                            onSuccess {
                                if (it.success()) {
                                    showToast("举报成功")
                                } else {
                                    showToast(it.message ?: "举报失败")
                                }
                            }
                        }
                    }
                }

                R.mipmap.ic_sheet_collect -> {
                    // Collecting is skipped unless the thread id parses as an Int.
                    postBean.plist?.tid?.toIntOrNull()?.let { tid ->
                        HyThreadUtil.getAppGlobalScope().launch {
                            // The current collected state decides whether the request adds or
                            // removes the favorite.
                            val collect = isCollected(tid)
                            ZDataSource.userRepository.favorite(
                                tid,
                                currentUser.value?.uid ?: 0,
                                collect
                            ) {
                                onSuccess {
                                    if (it.success()) {
                                        // The toast text reflects the state before the request, so
                                        // collect=true reports removal.
                                        showToast(if (collect) "取消收藏" else "收藏成功")

                                        // Stores the flipped state under a key built from uid and
                                        // tid; for example uid 12 and tid 345 write
                                        // "collection_12_345" = !collect.
                                        sharedPreferences.edit {
                                            putBoolean(
                                                "collection_${currentUser.value?.uid}_$tid",
                                                !collect
                                            )
                                        }
                                    } else {
                                        toast(it)
                                    }
                                }
                            }
                        }
                    }
                }

                R.mipmap.ic_sheet_delete -> {
                    // The confirmation text embeds the post's delete credit value, taken from
                    // delcredit.delthreadcredit.extcredits2.
                    ZDialogHelper.showDialog(
                        "删除操作将会${postBean.delcredit?.delthreadcredit?.extcredits2}津币，是否继续？",
                        okAction = {
                            if (isLogin()) {
                                // Login is checked again at confirm time. The list-removal event
                                // is posted first and deleteAction runs after it.
                                LiveDataBus.with(
                                    "remove_item_form_list",
                                    PostBean::class.java
                                )?.postValue(postBean)

                                deleteAction?.invoke(postBean)
                            } else {
                                toLoginPage(context)
                            }
                            true
                        }
                    )
                }

                R.mipmap.ic_sheet_indi -> {
                    // Only posts the post on the "home_list_unlike" bus channel; any removal is
                    // left to whoever observes it.
                    LiveDataBus.with("home_list_unlike", PostBean::class.java)
                        ?.postValue(postBean)
                }

                R.mipmap.ic_sheet_msg -> {
                    // Opens the chat page with the author as the other party.
                    MNavigatorHelper.navigate(
                        context = context,
                        url = "/msg/chat",
                        params = mutableMapOf(
                            "ChatBean" to ChatBean().apply {
                                fromAvatar = postBean.plist?.realavatar
                                fromUsername = postBean.plist?.author
                                // The author id becomes -1 when it is missing or not numeric.
                                fromUid = postBean.plist?.authorid?.toIntOrNull() ?: -1
                            }
                        )
                    )
                }

                else -> {
                    // Share items carry a platformName, which toShare passes on to share.
                    toShare(postBean, bottomBean)
                }
            }
        }

        // btnClick receives the tapped view, its BottomBean and its index.
        ZDialogHelper.showBottomShareSheet(
            context = context,
            firstLine = firstLine,
            secondLine = secondLine,
            btnClick = btnClick,
        )
    }

    /**
     * Registers the callback that the delete item calls after confirmation.
     */
    fun onDelete(deleteAction: (PostBean) -> Unit) {
        this.deleteAction = deleteAction
    }

    /**
     * Gets a bitmap asynchronously and then shares. The server sync below is started right away,
     * without waiting for the image or the share result.
     */
    private fun toShare(postBean: PostBean, bottomBean: BottomBean) {
        if (postBean.shareimg.isNullOrEmpty()) {
            shareDefaultImage(postBean, bottomBean.platformName)
        } else {
            // shareimg is loaded as a Bitmap; a failed load falls back to the app icon, so share
            // is called once the load resolves either way.
            Glide.with(context.applicationContext)
                .asBitmap()
                .load(postBean.shareimg)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        shareDefaultImage(postBean, bottomBean.platformName)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The loaded bitmap is passed through zoom() before it goes to share.
                        share(bottomBean.platformName, postBean, resource.zoom())
                    }

                    // Left empty; the bitmap is handed to share as soon as it is ready.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }

        // 同步分享动作给服务端
        currentUser.value?.let { userinfo ->
            val uid = userinfo.uid
            // The sync only runs when a user is logged in and the post has a thread id; a failure
            // is only logged.
            postBean.plist?.tid?.let { tid ->
                HyThreadUtil.getAppGlobalScope().launch {
                    ZDataSource.userRepository.syncShareInfo(tid, uid.toString()) {
                        onSuccess {
                            if (it.success()) {
                                ZLog.d("sync success::tid=$tid")
                            } else {
                                it.logError()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the app icon resource and sends it through zoom() to use as the share image.
     */
    private fun shareDefaultImage(postBean: PostBean, platformName: String) {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_app_icon)
        share(platformName, postBean, bitmap.zoom())
    }

    /**
     * Does nothing when platformName is empty, and no analytics event is sent in that case either.
     */
    private fun share(platformName: String, item: PostBean, shareBitmap: Bitmap) {
        if (platformName.isNotEmpty()) {
            if (platformName == ZjFriend.NAME) {
                // In-app friend sharing uses the plist share fields and the app url; the bitmap is
                // not used on this path.
                val chatShareBean = ChatShareBean().apply {
                    this.appUrl = item.appurl
                    this.articleId = item.plist?.tid
                    this.description = item.plist?.sharedesc
                    this.pic = item.plist?.shareimg
                    this.title = item.plist?.sharetitle
                }
                MNavigatorHelper.navigate(
                    context = context,
                    url = "/user/share2Friends",
                    params = mutableMapOf(
                        "ChatShareBean" to chatShareBean
                    )
                )
            } else {
                // The external link carries tid, fid and the current uid, and any of them that is
                // missing is sent as an empty value; for example tid "88", fid "2" and uid 5 give
                // ...&tid=88&fid=2&uid=5.
                val url = Uri.parse("https://share.example/threadnew.php?m=thread")
                    .buildUpon()
                    .appendQueryParameter("tid", item.plist?.tid ?: "")
                    .appendQueryParameter("fid", item.fid ?: "")
                    .appendQueryParameter("uid", currentUser.value?.uid?.toString() ?: "")
                    .build()

                // Unlike the in-app branch, the external share takes title and description from
                // the post's top-level sharetitle and sharedesc.
                val mobShareBean = MobShareBean().apply {
                    link = url.toString()
                    title = item.sharetitle
                    desc = item.sharedesc
                    bitmap = shareBitmap
                }

                MobHelper.share(platformName, mobShareBean,
                    object : ResultBack<BaseResponse<String>>() {
                        override fun onSuccess(response: BaseResponse<String>?) {
                            // Shows the response's codemsg when there is one, otherwise a default
                            // success text.
                            showToast(
                                if (response?.codemsg.isNullOrEmpty()) "分享成功" else response?.codemsg!!
                            )
                        }

                        override fun onFailure(code: Int, errorMsg: String?) {
                            ZLog.e("shareResult: code=$code")
                            // A null errorMsg shows as the text "null", because toString is called
                            // on the nullable value.
                            showToast(errorMsg.toString())
                        }
                    })
            }

            val id: String
            val action: String
            // Only the two Wechat platforms get an id and an action; every other platform, the
            // in-app friend included, sends empty strings.
            when (platformName) {
                WechatMoments.NAME -> {
                    id = "-7"
                    action = "share_wxfriendcircle"
                }

                Wechat.NAME -> {
                    id = "-6"
                    action = "share_wxfriend"
                }

                else -> {
                    id = ""
                    action = ""
                }
            }
            // Sends the thread id, the mapped id, fid, title and action as the location.
            HyDataAnalysis.dataAnalysis(item.plist?.tid, id, item.fid, item.sharetitle, location = action)
        }
    }

    /**
     * The second row is empty, so every item in this sheet reaches toShare through the else
     * branch.
     */
    fun showOnlyShare(item: PostBean) {
        showShareSheet(
            item,
            mutableListOf(
                BottomBean(
                    "微信朋友圈",
                    R.mipmap.ic_wechat_friends_circle,
                    WechatMoments.NAME
                ),
                BottomBean("微信好友", R.mipmap.ic_wechat_friends, Wechat.NAME),
                BottomBean("站内好友", R.mipmap.ic_zj_friends, ZjFriend.NAME)
            ),
            mutableListOf<BottomBean>()
        )
    }


    /**
     * Builds the rows from the flags: the first row always has the two Wechat items, and the
     * second row depends on ownership and the flags.
     */
    fun showShareDialog(
        item: PostBean,
        isHasFriends: Boolean = true,//站内好友
        isHasFollow: Boolean = true,//关注
        isHasCollection: Boolean = true,//收藏
        isHasUnlike: Boolean = false,//不感兴趣
        isHasDelete: Boolean = true,//删除、举报
        isHasChat: Boolean = true//私信
    ) {
        val firstMenus = mutableListOf(
            BottomBean("微信朋友圈", R.mipmap.ic_wechat_friends_circle, WechatMoments.NAME),
            BottomBean("微信好友", R.mipmap.ic_wechat_friends, Wechat.NAME)
        )

        // The in-app friend item is added third, after the two Wechat items.
        if (isHasFriends) {
            firstMenus.add(BottomBean("站内好友", R.mipmap.ic_zj_friends, ZjFriend.NAME))
        }

        val secondMenus = mutableListOf<BottomBean>()
        // 非自己的内容
        if (!isSelf(item.plist?.authorid?.toIntOrNull())) {
            // 关注作者
            if (isHasFollow) {
                // The label comes from the local follow cache, but the follow action always sends
                // a follow request.
                secondMenus.add(
                    BottomBean(
                        if (isFollowed(item.plist?.authorid?.toIntOrNull())) "已关注" else "关注",
                        R.mipmap.ic_sheet_follow
                    )
                )
            }
            // The private message item is only offered for other users' posts, together with
            // follow.
            if (isHasChat) {
                // 私信
                secondMenus.add(BottomBean("私信", R.mipmap.ic_sheet_msg))
            }
        }
        // 是否收藏功能
        if (isHasCollection) {
            // The label shows the current cached collected state for the thread id.
            secondMenus.add(
                BottomBean(
                    if (isCollected(item.plist?.tid?.toIntOrNull())) "已收藏" else "收藏",
                    R.mipmap.ic_sheet_collect
                )
            )
        }
        // 不感兴趣
        if (isHasUnlike) {
            // The not-interested item is off by default and has to be turned on by the caller.
            secondMenus.add(
                BottomBean("不感兴趣", R.mipmap.ic_sheet_indi)
            )
        }
        //是否显示删除、举报操作
        if (isHasDelete) {
            // Delete or report is chosen by comparing the current uid with the author id, so only
            // one of the two is ever added.
            val isOwner = currentUser.value?.uid == item.plist?.authorid?.toIntOrNull()
            val text = if (isOwner) "删除" else "举报"
            val res = if (isOwner) R.mipmap.ic_sheet_delete else R.mipmap.ic_sheet_report
            secondMenus.add(BottomBean(text, res))
        }
        // All of these choices end in showShareSheet, which owns the click handling.
        showShareSheet(item, firstMenus, secondMenus)
    }

    // 分享话题
    fun showTopicShare(topicBean: TopicBean?, shareInfo: TagShareInfo?) {
        val firstMenus = mutableListOf(
            BottomBean("微信朋友圈", R.mipmap.ic_wechat_friends_circle, WechatMoments.NAME),
            BottomBean("微信好友", R.mipmap.ic_wechat_friends, Wechat.NAME),
            BottomBean("站内好友", R.mipmap.ic_zj_friends, ZjFriend.NAME)
        )
        // This sheet bypasses showShareSheet, so it has no login check and no post actions.
        ZDialogHelper.showBottomShareSheet(context, firstMenus, btnClick = { itemView, bottomBean, i ->

            val mobShareBean = if (bottomBean.platformName == ZjFriend.NAME) {
                MobShareBean().apply {
                    link = Uri.parse("app://www.example/forward")
                        .buildUpon()
                        .appendQueryParameter("type", "76")
                        .appendQueryParameter("topicId", topicBean?.id ?: "")
                        .appendQueryParameter("topicName", topicBean?.name ?: "")
                        .appendQueryParameter("channelName", topicBean?.name ?: "").build().toString()
                    // When topicBean is null, the heat count is rendered as "null".
                    desc = "${topicBean?.heats}人都在围观的热门话题"
                    title = topicBean?.desc
                    // Prefers shareImage and falls back to pic when shareImage is null or empty.
                    imgUrl = if (topicBean?.shareImage.isNullOrEmpty()) topicBean?.pic else topicBean?.shareImage
                }
            } else {
                // External platforms use the link, message and title from shareInfo, with the same
                // image fallback.
                MobShareBean().apply {
                    link = shareInfo?.url
                    desc = shareInfo?.message
                    title = shareInfo?.title
                    imgUrl = if (topicBean?.shareImage.isNullOrEmpty()) topicBean?.pic else topicBean?.shareImage
                }
            }
            mobShareBean.platformName = bottomBean.platformName
            toTopicShare(mobShareBean)
        })
    }

    /**
     * Shows a toast and stops when there is nothing to share; otherwise it works like
     * toShare(MobShareBean) but without rewriting the link.
     */
    fun toTopicShare(mobShareBean: MobShareBean?) {
        if (mobShareBean == null) {
            showToast("未找到待分享内容")
            return
        }
        //没有分享图片，走默认配置的图片
        if (mobShareBean.imgUrl.isNullOrEmpty()) {
            // An exception while decoding is printed and then ignored, so share still runs with
            // whatever bitmap the bean already holds.
            try {
                val bitmap =
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_app_icon)
                mobShareBean.bitmap = bitmap.zoom()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            share(mobShareBean)
        } else {
            // Because error() sets the app icon as the error drawable, a failed load still reaches
            // onLoadFailed with a drawable to turn into a bitmap.
            Glide.with(context.applicationContext).asBitmap()
                .load(mobShareBean.imgUrl).error(R.mipmap.ic_app_icon)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // The bitmap is null when there is no error drawable, and share goes ahead
                        // anyway.
                        mobShareBean.bitmap = errorDrawable?.toBitmap()?.let { it.zoom() }
                        share(mobShareBean)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        mobShareBean.bitmap = resource.zoom()
                        share(mobShareBean)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * Shows a text-only two-item sheet; exceptions thrown while building it are caught by
     * runCatching.
     */
    fun showListSheetShare(mobShareBean: MobShareBean?) {
        runCatching {
            val firstMenus = listOf(
                "微信朋友圈",
                "微信好友"
            )

            // A null bean returns before any dialog is shown.
            if (mobShareBean == null) {
                return@runCatching
            }
            ZDialogHelper.showBottomSheet(
                menu = firstMenus,
                tips = "请选择",
                bsStyle = IOSStyle.style(),
                btnClickAction = { dialog, text, index ->
                    mobShareBean.apply {
                        // Index 0 selects Wechat Moments and every other index selects Wechat. The
                        // lambda returns false to the dialog helper.
                        platformName =
                            if (index == 0) WechatMoments.NAME else Wechat.NAME
                        toShare(mobShareBean)
                    }
                    false
                })
        }
    }

    /**
     * Works like showOnlyShare(PostBean) but for a prepared MobShareBean, with the in-app friend
     * item optional; a null bean shows nothing.
     */
    fun showOnlyShare(mobShareBean: MobShareBean?, hasZjFriend: Boolean = true) {
        runCatching {
            val firstMenus = mutableListOf(
                BottomBean("微信朋友圈", R.mipmap.ic_wechat_friends_circle, WechatMoments.NAME),
                BottomBean("微信好友", R.mipmap.ic_wechat_friends, Wechat.NAME)
            )
            if (hasZjFriend) {
                firstMenus.add(BottomBean("站内好友", R.mipmap.ic_zj_friends, ZjFriend.NAME))
            }

            if (mobShareBean == null) {
                return@runCatching
            }
            // The tapped item's platform is written onto the shared bean before toShare is called.
            ZDialogHelper.showBottomShareSheet(context, firstMenus, btnClick = { itemView, bottomBean, i ->
                mobShareBean.platformName = bottomBean.platformName
                toShare(mobShareBean)
            })
        }
    }

    /**
     * Rewrites the link for in-app friends, then sets a bitmap, from the app icon when imgUrl is
     * empty or from Glide otherwise, and calls share.
     */
    fun toShare(mobShareBean: MobShareBean) {
        // 分享给站内好友时，把原链接的参数转到站内转发地址上
        if (mobShareBean.platformName == ZjFriend.NAME) {
            // A null link becomes Uri.EMPTY, which has no query parameters, so the forward link
            // has none either.
            val uri = mobShareBean.link?.let { Uri.parse(it) } ?: Uri.EMPTY
            val builder = Uri.parse("app://www.example/forward").buildUpon()
            uri.queryParameterNames.forEach {
                builder.appendQueryParameter(it, uri.getQueryParameter(it) ?: "")
            }
            mobShareBean.link = builder.build().toString()
        }

        //没有分享图片，走默认配置的图片
        if (mobShareBean.imgUrl.isNullOrEmpty()) {
            // A failed decode is printed and ignored, and sharing goes ahead.
            try {
                val bitmap =
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_app_icon)
                mobShareBean.bitmap = bitmap.zoom()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            share(mobShareBean)
        } else {
            // The error drawable set here makes a failed load still produce a bitmap in
            // onLoadFailed.
            Glide.with(context.applicationContext).asBitmap().load(mobShareBean.imgUrl)
                .error(R.mipmap.ic_app_icon).into(object : CustomTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        mobShareBean.bitmap = errorDrawable?.toBitmap()?.let { it.zoom() }
                        share(mobShareBean)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        mobShareBean.bitmap = resource.zoom()
                        share(mobShareBean)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * Works like the PostBean share but reads everything from the bean, including articleId and
     * channelId for analytics; an empty platformName does nothing.
     */
    fun share(mobShareBean: MobShareBean) {
        if (mobShareBean.platformName.isNotEmpty()) {
            if (mobShareBean.platformName == ZjFriend.NAME) {
                // The in-app friend page gets the image URL rather than the bitmap.
                val chatShareBean = ChatShareBean().apply {
                    this.appUrl = mobShareBean.link
                    this.articleId = mobShareBean.articleId
                    this.description = mobShareBean.desc
                    this.pic = mobShareBean.imgUrl
                    this.title = mobShareBean.title
                }
                MNavigatorHelper.navigate(
                    context = context,
                    url = "/user/share2Friends",
                    params = mutableMapOf(
                        "ChatShareBean" to chatShareBean
                    )
                )
            } else {
                // External platforms get the whole bean, including the bitmap set earlier.
                MobHelper.share(mobShareBean.platformName, mobShareBean,
                    object : ResultBack<BaseResponse<String>>() {
                        override fun onSuccess(response: BaseResponse<String>?) {
                            showToast(
                                if (response?.codemsg.isNullOrEmpty()) "分享成功" else response?.codemsg!!
                            )
                        }

                        override fun onFailure(code: Int, errorMsg: String?) {
                            ZLog.e("shareResult: code=$code")
                            showToast(errorMsg.toString())
                        }
                    })
            }
            val id: String
            val action: String
            // Uses the same platform-to-id and action mapping as the PostBean share, with empty
            // strings for other platforms.
            when (mobShareBean.platformName) {
                WechatMoments.NAME -> {
                    id = "-7"
                    action = "share_wxfriendcircle"
                }

                Wechat.NAME -> {
                    id = "-6"
                    action = "share_wxfriend"
                }

                else -> {
                    id = ""
                    action = ""
                }
            }
            // Unlike the PostBean path, channelId stands in the position of fid.
            HyDataAnalysis.dataAnalysis(mobShareBean.articleId, id, mobShareBean.channelId, mobShareBean.title, location = action)
        }
    }

}
