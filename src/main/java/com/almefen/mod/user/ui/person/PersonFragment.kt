/*
 * Runs a personal-center screen: a header for the signed-in user, a paged list of that user's own
 * posts, a random-topic card, and a progress panel for a post being uploaded in the background.
 * Data comes from PersonViewModel (posts, topic), mUserModel.userInfo (header),
 * WorkerViewModel.publishWorkerInfo (WorkManager state) and a "loginResult" bus event. Each of
 * these is subscribed in initView, and most are removed in onDestroy. mUid is the shared key: it
 * gates user-info requests, and a change in it triggers a list reload. isRefresh and pageData
 * together decide whether a list page replaces or appends rows, and which cursor is sent next.
 */
package com.almefen.mod.user.ui.person

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import com.google.gson.reflect.TypeToken
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.mSignState
import com.almefen.jax.base.common.remove
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.common.upgradeInfo
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.invisible
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.replaceAt
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.toStringNotNull
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.widget.badgeview.DisplayUtil
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.STATUS_BAR_HEIGHT
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.databinding.FragmentPersonBinding
import com.almefen.mod.user.ui.person.adapter.MineAdapter
import com.dalmevik.fast.imageloader.ZCustomViewTarget
import com.dalmevik.fast.imageloader.ZImageLoader
import com.dalmevik.fast.imageloader.picker.ZImagePicker
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.almefen.mod.user.R

/**
 * 个人中心
 */
@MRoute(path = "/user/person")
class PersonFragment : BaseFragment<FragmentPersonBinding>(), OnRefreshListener, OnLoadMoreListener{
    private val personViewModel: PersonViewModel by viewModels()
    /**
     * True means the next list response replaces all rows and the request goes out with a null
     * cursor; false means append using pageData. onRefresh, onLoadMore and onCurrentUserChanged
     * set it before requesting.
     */
    var isRefresh = true
    private var topicBean: TopicBean? = null
    /**
     * Cursor taken from the last successful list response; it is sent only on load-more requests.
     */
    private var pageData: String? = null
    /**
     * Built on the first like-button click and reused afterwards; setHeaderView also rewrites its
     * text when the user data changes.
     */
    var dialog: QMUIDialog? = null //点赞弹框
    private var mineAdapter : MineAdapter? = null//adapter 列表数据
    /**
     * Uid the page is currently showing, or -1 when no one is signed in; read once from
     * currentUser when the fragment is constructed.
     */
    var mUid:Int = currentUser.value?.uid ?: -1

    /**
     * Loads one page of posts for the uid in currentUser, not mUid. The first callback fills the
     * adapter and paging state; the second stops whichever spinner matches isRefresh.
     */
    private fun getListData() {
        val uid: String = currentUser.value?.uid.toStringNotNull()
        // A refresh sends a null cursor so the server returns the first page; load-more continues
        // from pageData.
        personViewModel.getMyPostList(uid, if (isRefresh) null else pageData, { response ->
            if (response != null && response.success()) {
                val plist = response.data?.list

                val adapter = mineAdapter

                if (isRefresh) {
                    adapter?.replaceAll(plist)
                } else {
                    adapter?.addAll(plist)
                }
                // An empty page marks the end. For example, a load-more that returns [] sets
                // no-more-data on the adapter, disables load-more and still stores the returned
                // pageData.
                adapter?.setNoMoreData(response.data?.list.isNullOrEmpty())
                mBinding?.personRefresh?.apply {
                    setEnableRefresh(true)
                    setEnableLoadMore(!response.data?.list.isNullOrEmpty())
                }
                pageData = response.data?.pageData
            }
        }, { b ->
            if (isRefresh) {
                // The boolean is passed straight to finishRefresh or finishLoadMore, so the layout
                // shows the request's success or failure.
                mBinding?.personRefresh?.finishRefresh(b)
            } else {
                mBinding?.personRefresh?.finishLoadMore(b)
            }
        })
    }

    /**
     * Does nothing while the card is visible, so a shown topic stays until it is hidden. The topic
     * itself arrives through myRandomTopicData; this callback only handles the false case, hiding
     * the card once the fragment is resumed.
     */
    private fun getRandomTopic() {
        if (mBinding?.personRandomTopic?.visibility == View.VISIBLE) {
            return
        }
        personViewModel.getRandomTopic { b ->
            lifecycleScope.launchWhenResumed {
                if (!b) setRandomTopic(null)
            }
        }
    }

    /**
     * Requests only for a positive mUid. The user data comes back through the mUserModel.userInfo
     * observer into onCurrentUserChanged. With isRequestList false (from onVisibleChanged) only
     * the header is refreshed, not the post list.
     */
    private fun getUserInfo(isRequestList: Boolean = true) {
        if (mUid  > 0) {
            mUserModel.requestUserInfo(mUid.toString())
            if (isRequestList) {
                getListData()
            }
        }
    }


    /**
     * Returns early without a binding. A null mineAdapter leaves the RecyclerView without an
     * adapter.
     */
    private fun initListData() {
        val localBinding = mBinding ?: return

        //创建
        localBinding.personMyPost.adapter = mineAdapter
        mineAdapter?.onAttachedToRecyclerView(localBinding.personMyPost)

        //分割线
        val decoration = LinearSpaceItemDecoration(localBinding.root.context)
        // Spacing between posts is a transparent 8dp gap.
        decoration.setParam(R.color.transparent, 8.dp2px())
        decoration.setNoShowDivider(0, 0)
        localBinding.personMyPost.addItemDecoration(decoration)

    }

    /**
     * Attaches the list first, then routes pull-to-refresh and auto load-more through a
     * SimpleMultiListener to this fragment's own onRefresh and onLoadMore.
     */
    private fun initRefresh() {
        initListData()

        val bind = mBinding ?: return

        bind.personRefresh.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            setOnMultiListener(object : SimpleMultiListener() {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    this@PersonFragment.onLoadMore(refreshLayout)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    this@PersonFragment.onRefresh(refreshLayout)
                }
            })
        }
    }

    /**
     * Wires the header and list views, then subscribes to every data source. The initial user and
     * topic loads are deferred until the lifecycle reaches CREATED.
     */
    override fun initView() {
        super.initView()

        mBinding?.let { bind ->

            (bind.mineToolbar.layoutParams as FrameLayout.LayoutParams).apply {
                // Pushes the toolbar below the status bar; without a context the top margin is 0.
                setMargins(0, getContext()?.STATUS_BAR_HEIGHT ?: 0, 0, 0)
            }


            // Crops the picked image to 800x600; AvatarPickCallback receives the result.
            bind.personCenterExchange.click {
                // 裁剪图片
                activity?.let { act ->
                    ZImagePicker.cropImage(act, 800, 600, AvatarPickCallback(this@PersonFragment))
                }
            }

            bind.frameRight.click(block = OpenSettingClick)

            bind.personTopicPublish.click {
                // topicBean may be null here if no random topic has loaded.
                MNavigatorHelper.toPost(it.context, mutableMapOf("TopicBean" to topicBean))
            }

            bind.personRandomTopic.click {
                MNavigatorHelper.navigate(it.context, "/bbs/topicInfo", mutableMapOf("TopicBean" to topicBean))
            }

            bind.header.centerHeaderLikeBtn.click {
                // The dialog is inflated once; later clicks only show it again, and setHeaderView
                // keeps its count current.
                if (dialog.isNull()) {
                    dialog = ZDialogHelper.showCustomDialog(it.context, R.layout.dialog_received_praises)
                    val content = "当前共获得${currentUser.value?.extcredits3}个赞"
                    dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text = content
                    dialog?.findViewById<TextView>(R.id.dialog_ok_btn)?.let { okBtn ->
                        okBtn.click {
                            dialog?.dismiss()
                        }
                    }
                }
                dialog?.show()
            }

            bind.header.centerHeaderFocusBtn.click(block = OpenFollowsClick)
            bind.header.centerHeaderFansBtn.click(block = OpenFansClick)

            bind.header.userCenterHeaderModify.click(block = OpenInfoDetailClick)

            bind.header.userCenterIconView.click(block = OpenInfoDetailAltClick)


            bind.header.userCenterFollowBtn.click(block = OpenAssignmentFromHeaderClick)

            ZImageLoader.with(bind.personParallax.context)
                .load(R.mipmap.psbanner)
                .into(bind.personParallax)

            // Runs only when a binding exists, so the list and refresh wiring are skipped together
            // with the other view setup.
            initRefresh()
        }

        mineAdapter?.observes(this)

        //用户资料变化
        mUserModel.userInfo.observe(this, Observer(::onCurrentUserChanged))

        //主题
        personViewModel.myRandomTopicData.observe(this, ::onRandomTopicLoaded)

        //发帖
        WorkerViewModel.publishWorkerInfo.observe(this, observer)


        // The initial user, list and topic requests; getUserInfo skips everything while mUid is
        // not positive.
        lifecycleScope.launchWhenCreated {
            getUserInfo()
            getRandomTopic()
        }


        // A login result is handed to mUserModel.refreshUserInfo, which feeds the userInfo
        // observer above.
        LiveDataBus.with("loginResult", UserInfoBean::class.java)?.observe(this, Observer(::onUserInfoUpdated))
    }


    /**
     * The adapter needs the host activity; if none is attached it stays null, and every list call
     * through mineAdapter?. does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.run {
            mineAdapter = MineAdapter(this)
        }
    }

    /**
     * Removes the observers and the bus registration tied to this fragment, and releases the
     * adapter's own observers.
     */
    override fun onDestroy() {
        super.onDestroy()

        mUserModel.userInfo.removeObservers(this)
        mineAdapter?.release(this)
        WorkerViewModel.publishWorkerInfo.removeObservers(this)
        LiveDataBus.remove(this, "loginResult")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        getUserInfo()
        // A signed-out user gets no request and so no callback, so the spinner is stopped here.
        // For example, mUid -1 finishes at once.
        if (mUid <= 0) refreshLayout.finishRefresh()
    }

    /**
     * Asks for the next page from pageData; getListData stops the load-more spinner when the
     * request ends.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        getListData()
    }

    /**
     * On each return to visible, updates the settings red dot and, after the first showing,
     * re-syncs the user.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)

        if (!visible) return

        // The dot shows when a newer build is flagged or when the "post_history" preference is
        // true. A missing preference counts as true, so the dot shows until that key is written as
        // false.
        if (upgradeInfo.value?.isBuildHaveNewVersion == true || sharedPreferences.getBoolean("post_history",true)) {
            mBinding?.mineRedDot?.visible()
        } else {
            mBinding?.mineRedDot?.gone()
        }

        if (!isFirstVisible) {
            // A sign-out elsewhere (settings, unregister) clears currentUser, not this page's copy.
            if (currentUser.value == null) onCurrentUserChanged(null) else getUserInfo(false)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_person

    /***
     * 用户信息更新了
     */
    private fun onUserInfoUpdated(userBean: UserInfoBean?) {
        // Sends the login bean to mUserModel.refreshUserInfo; the header update then arrives
        // through the userInfo observer.
        mUserModel.refreshUserInfo(userBean)
    }

    /***
     * 如果切换了用户, 那么设置一下头视图
     */
    private fun onCurrentUserChanged(userBean:UserInfoBean?) {
        // A null user clears the list and shows the signed-out header.
        if (userBean == null) {
            mineAdapter?.clear()
            mUid = -1
            setHeaderView(null)
            return
        }

        //列表发生更新
        if (mUid != userBean.uid) {
            isRefresh = true
            getListData()
        }

        // Assigned after the comparison above, so that check still sees the previous uid.
        mUid = userBean.uid
        //设置顶部视图
        setHeaderView(userBean)
    }


    /**
     * Fills the header from the bean, or with the signed-out placeholders when it is null. It
     * always ends by rebinding the sign-in button.
     */
    private fun setHeaderView(userBean:UserInfoBean?) {
        val localBinding = mBinding ?: return

        //用户信息更改
        if (userBean == null) {
            localBinding.header.userCenterNickname.text = "未登录"
            localBinding.header.userCenterSignature.text = "太懒了~木有写签名"
            localBinding.header.userCenterSignature.visible()
            ZImageLoader.with(localBinding.root.context).load(R.mipmap.unlogin)
                .into(localBinding.header.userCenterIcon)
            ZImageLoader.with(localBinding.root.context).load(R.mipmap.psbanner)
                .into(localBinding.personParallax)
            (localBinding.personMyPost.adapter as? ZBaseAdapter<*>)?.clear()
            localBinding.header.userCenterLevelTv.gone()
            localBinding.header.userIp.text = ""
            localBinding.header.centerHeaderLikeNumTv.text = ""
            localBinding.header.centerHeaderFocusNumTv.text = ""
            localBinding.header.centerHeaderFansNumTv.text = ""
            localBinding.header.userCenterNickname.isEnabled = true
            localBinding.header.userCenterNickname.isSelected = false
        } else {
            localBinding.header.userCenterNickname.text = userBean.username

            // The uid line is filled only in debuggable builds.
            if (Global.debuggable) {
                localBinding.header.userId.text = "UID：" + userBean.uid.toString()
            }

            //个性签名
            localBinding.header.userCenterSignature.apply {
                if (userBean.info.isNullOrEmpty()) {
                    gone()
                } else {
                    text = userBean.info
                    visible()
                }
            }

            localBinding.header.userIp.text = userBean.ipDistrict ?: ""

            //点赞数与点赞弹窗
            localBinding.header.centerHeaderLikeNumTv.text = userBean.extcredits3
            // Updates the like dialog if it was already built; otherwise it picks up the count
            // when first created.
            dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text = "当前共获得${userBean.extcredits3}个赞"

            localBinding.header.centerHeaderFocusNumTv.text = userBean.follownum
            localBinding.header.centerHeaderFansNumTv.text = userBean.befollownum
            // Missing, non-numeric or negative groupLevel shows as Lv0. For example, "3" gives
            // Lv3, while "-2" and "abc" both give Lv0.
            localBinding.header.userCenterLevelTv.text =
                "Lv${Math.max((userBean.authenticate?.groupLevel?.toIntOrNull() ?: 0), 0)}"
            localBinding.header.userCenterLevelTv.visible()


            // Gender sets the nickname's enabled/selected pair: 1 gives (false,false), 2 gives
            // (false,true), and any other value gives (true,true→false), the same pair as the
            // signed-out header.
            when (userBean.gender) {
                1 -> {
                    localBinding.header.userCenterNickname.isEnabled = false
                    localBinding.header.userCenterNickname.isSelected = false
                }
                2 -> {
                    localBinding.header.userCenterNickname.isEnabled = false
                    localBinding.header.userCenterNickname.isSelected = true
                }
                else -> {
                    localBinding.header.userCenterNickname.isEnabled = true
                    localBinding.header.userCenterNickname.isSelected = false
                }
            }

            val userCenterVipIv = localBinding.header.userCenterVipIv
            val authorizationTv = localBinding.header.userCenterAuthorizationTv

            // With no authenticate object, both the label and the VIP image are hidden.
            userBean.authenticate?.let { authenticate ->
                // 签约
                if (authenticate.information.isNullOrEmpty()) {
                    authorizationTv.visibility = View.GONE
                } else {
                    // The label is made visible only in onResourceReady. There the icon is sized
                    // to a 14dp square, set as the left compound drawable and applied on the UI
                    // thread.
                    ZImageLoader.with(localBinding.header.root.context)
                        .load(authenticate.icon)
                        .into(object :
                            ZCustomViewTarget<View, Drawable>(localBinding.header.userCenterHeader) {
                            override fun onResourceReady(resource: Drawable) {
                                activity?.runOnUiThread {
                                    authorizationTv.visibility = View.VISIBLE
                                    val bounds = DisplayUtil.dp2px(view.context, 14f)
                                    resource.setBounds(0, 0, bounds, bounds)
                                    authorizationTv.setCompoundDrawables(resource, null, null, null)
                                    authorizationTv.text = authenticate.information
                                }
                            }
                        })
                }


                if (authenticate.img.isNullOrEmpty()) {
                    userCenterVipIv.visibility = View.GONE
                } else {
                    //Vip
                    userCenterVipIv.visibility = View.VISIBLE
                    ZImageLoader.with(localBinding.root.context)
                        .load(authenticate.img)
                        .into(userCenterVipIv)
                }
            } ?: run{
                authorizationTv.visibility = View.GONE
                userCenterVipIv.visibility = View.GONE
            }


            ZImageLoader.with(localBinding.root.context)
                .load(userBean.realavatar)
                .circle()
                .into(localBinding.header.userCenterIcon)

            // The banner falls back to the default image while homeimg loads or if it fails.
            ZImageLoader.with(localBinding.root.context)
                .load(userBean.homeimg)
                .placeholder(R.mipmap.psbanner)
                .error(R.mipmap.psbanner)
                .into(localBinding.personParallax)
        }

        val followBtn = localBinding.header.userCenterFollowBtn
        // "已签到" needs both a signed-in user and mSignState true; otherwise it reads "签到".
        followBtn.text = if (null != userBean && mSignState.value == true) "已签到" else "签到"
        // Rebinding here replaces the OpenAssignmentFromHeaderClick handler set in initView once
        // any header update has run.
        followBtn.click(block = OpenAssignmentClick)
    }


    /**
     * 随机主题
     */
    private fun onRandomTopicLoaded(response: BaseResponse<TopicBean>?) {
        // Failed or null responses leave the current topic and card unchanged.
        if (response != null && response.success()) {
            setRandomTopic(response.data)
        }
    }

    private fun setRandomTopic(topicBean: TopicBean?) {
        // Stored before the binding check, so the click handlers use the latest topic even when no
        // view exists.
        this.topicBean = topicBean

        val mBinding = mBinding ?: return

        if (topicBean == null) {
            mBinding.personRandomTopic.visibility = View.GONE
        } else {
            mBinding.personRandomTopic.visibility = View.VISIBLE
            mBinding.personTopicName.text = "#${topicBean.name}"
            mBinding.personTopicDesc.text = topicBean.desc
        }
    }

    /**
     * Maps each WorkInfo state of the publish job onto the upload panel, reading post content from
     * WorkerViewModel.publishPostBean. Any Throwable thrown while updating the panel is swallowed.
     */
    private val observer = Observer<WorkInfo> {
        if (it == null) {
            return@Observer
        }
        ZLog.d(JSONHelper.toJSONString(it))
        mBinding?.run {
            try {
                val value = WorkerViewModel.publishPostBean.value
                //上传进度
                when (it.state) {
                    WorkInfo.State.ENQUEUED -> {
                        // Scrolls to the top so the newly shown upload panel is in view.
                        personScrollView.scrollTo(0,0)
                        val txt = value?.plist?.localContent
                        try {
                            // Rewrites localContent on the shared bean itself. Empty text becomes
                            // a default label chosen by postVideo; other text is passed through
                            // replaceAt, setEmojiSpan and replaceTopic, and later states show this
                            // rewritten value.
                            value?.plist?.localContent = if (txt.isNullOrEmpty()) {
                                if (value?.postVideo == true) "分享视频" else "分享图片"
                            } else {
                                txt
                                    .replaceAt()
                                    .setEmojiSpan(root.context)
                                    .replaceTopic(false)
                            }
                        } catch (ignore: Throwable) {
                        }

                        // The error text view is enabled while uploading and disabled in the
                        // failure and cancel states below.
                        mineUploadErrorTv.isEnabled = true
                        mineUploadErrorTv.text = "正在发布，请勿退出App，以免发布失败。"
                        mineUploadProgressTv.text = "0%"
                        mineUploadProgress.setProgress(0, false)

                        // The thumbnail comes from the first attachment, using its local path when
                        // the file is local and otherwise its small URL.
                        val imgUrl = value?.plist?.attachments?.firstOrNull()
                        imgUrl?.let {
                            ZImageLoader.with(context)
                                .centerCrop()
                                .imageRadius(3)
                                .load(if (it.isLocal) it.localMedia?.availablePath else it.small)
                                .into(mineUploadImg)
                        }
                        mineUploadTitle.text = value?.plist?.localContent

                        mineUploadDelete.invisible()
                        mineUploadRepublishBtn.text = "取消"
                        mineUploadRepublishBtn.visible()

                        //删除
                        mineUploadDelete.click(block = HideMineUploadClick(this))
                        //取消发布
                        mineUploadRepublishBtn.click(block = MineUploadClick(value, this, this@PersonFragment))
                        mineUploadView.visible()
                    }

                    WorkInfo.State.RUNNING -> {
                        // 进度
                        if (mineUploadView.visibility == View.GONE) mineUploadView.visible()
                        // A missing "key_progress" falls back to the bar's current value, so the
                        // bar holds still. For example, at 40 with no key it stays at 40.
                        val progress = it.progress.getInt(
                            "key_progress",
                            mineUploadProgress.progress
                        )
                        mineUploadProgress.progress = progress
                        mineUploadProgressTv.text = "$progress%"
                        val txt = mineUploadTitle.text
                        // The title is reset only when it differs from the bean's content.
                        if(txt != value?.plist?.localContent) mineUploadTitle.text = value?.plist?.localContent
                        //发布完成 不用显示重发
                        if (it.progress.getBoolean("key_upload_state", false)) mineUploadRepublishBtn.gone()
                    }

                    // The worker's "result" string is parsed as BaseResponse<PostBean>; a null
                    // parse result changes nothing on screen.
                    WorkInfo.State.SUCCEEDED -> {
                        // 成功
                        val postResponse : BaseResponse<PostBean>? = JSONHelper.parseObject(
                            it.outputData.getString("result"),
                            object : TypeToken<BaseResponse<PostBean>>() {}.type
                        )
                        postResponse?.run {
                            if (success()) {
                                mineUploadView.gone()
                                // On success the panel hides, the shared post bean and saved
                                // drafts are cleared, and a success toast appears.
                                WorkerViewModel.publishPostBean.value = null

                                sharedPreferences.remove("post_drafts")
                                ZDialogHelper.showSuccess(message = "发布成功", activity = activity)
                            } else {
                                // 发帖失败
                                ZDialogHelper.dismissLoading()
                                // Shows the server's codemsg, or the default failure string when
                                // it is empty, and offers retry.
                                mineUploadErrorTv.text = if (postResponse.codemsg.isNullOrEmpty()) getString(R.string.zj_publish_failure) else postResponse.codemsg
                                mineUploadErrorTv.isEnabled = false
                                mineUploadProgress.progress = 0
                                mineUploadProgressTv.text = "0%"
                                mineUploadDelete.visible()
                                mineUploadRepublishBtn.text = "重发"
                                mineUploadRepublishBtn.visible()
                            }

                            // Runs for both the success and failure responses, using the post id
                            // from the response and the forum id from the bean.
                            HyDataAnalysis.dataAnalysis(
                                postResponse.data?.resultId,
                                "38",
                                value?.fid,
                                location = "bbs_fatie"
                            )
                        }
                    }

                    // A cancelled job resets progress and offers retry or delete.
                    WorkInfo.State.CANCELLED -> {
                        // 取消任务
                        mineUploadErrorTv.text = "任务被取消"
                        mineUploadErrorTv.isEnabled = false
                        mineUploadProgress.progress = 0
                        mineUploadProgressTv.text = "0%"
                        mineUploadRepublishBtn.text = "重发"
                        mineUploadDelete.visible()
                        mineUploadRepublishBtn.visible()
                        mineUploadView.visible()
                    }

                    else -> {
                        // 失败
                        // 发帖失败
                        mineUploadErrorTv.text = "任务发布失败"
                        mineUploadErrorTv.isEnabled = false
                        mineUploadProgress.progress = 0
                        mineUploadProgressTv.text = "0%"
                        mineUploadRepublishBtn.text = "重发"
                        mineUploadDelete.visible()
                        mineUploadRepublishBtn.visible()
                        mineUploadView.visible()
                    }
                }

            }catch(ignore:Throwable) {

            }
        }


    }

}
