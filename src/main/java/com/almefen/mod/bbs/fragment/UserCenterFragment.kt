/*
 * Shows a user's profile page: a collapsing header filled from user info, with a paged list of
 * that user's posts underneath. `onCreate` reads the uid from the arguments, picks which user-info
 * LiveData to observe, and starts the first `getListData` call. That call requests the profile and
 * a page of posts. The header `observer` fills the views when the profile arrives, and the
 * `postsList` observer feeds the adapter and saves the paging cursor for the next request.
 * `initView` wires the toolbar, follow and message buttons, and the app-bar colour switching.
 */
package com.almefen.mod.bbs.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import cc.shinichi.library.ImagePreview
import com.google.android.material.appbar.AppBarLayout
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.extension.transfer
import com.almefen.jax.base.common.isFollowed
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.AppBarStateChangeListener
import com.almefen.jax.base.ui.BaseListFragment
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.STATUS_BAR_HEIGHT
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.databinding.FragmentUserCenterBinding
import com.almefen.mod.bbs.viewmodel.UserCenterVM
import com.dalmevik.fast.imageloader.ZCustomViewTarget
import com.dalmevik.fast.imageloader.ZImageLoader
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class UserCenterFragment : BaseListFragment<PostBean, PostAdapter, FragmentUserCenterBinding>() {

    /**
     * Set only from the "user_id" argument in `onCreate`; stays -1 when the argument is absent.
     */
    private var userId = -1

    private val userCenterVM: UserCenterVM by viewModels()

    /**
     * Skips null values and does nothing while the binding is null. This matters because it is
     * registered against the fragment's lifecycle, not the view's, so it can fire when no view
     * exists.
     */
    private val observer = Observer<UserInfoBean?> { userInfo ->
        userInfo ?: return@Observer
        mBinding?.let { binding ->
            binding.userHeader.runCatching {
                userCenterIcon.click {
                    previewUserAvatar(userInfo.realavatar)
                }
                val options =
                    ZImageLoader.with(userCenterIcon.context).load(userInfo.realavatar).circle()
                options.into(userCenterIcon)

                userCenterNickname.runCatching {
                    text = userInfo.username
                    // Gender 0 enables the nickname and gender 2 selects it; any other value
                    // leaves both flags false.
                    isEnabled = userInfo.gender == 0
                    isSelected = userInfo.gender == 2
                }

                if (Global.debuggable) {
                    // Inside this receiver block `userId` resolves to the header's text view, not
                    // the fragment's Int field.
                    userId.text = "UID：${userInfo.uid}"
                    userId.visible()
                } else {
                    userId.gone()
                }
                userCenterLevelTv.runCatching {
                    // Negative, null or non-numeric levels all show as "Lv0"; for example "-3"
                    // gives Lv0 and "5" gives Lv5.
                    text = "Lv${maxOf(userInfo.authenticate?.groupLevel?.toIntOrNull() ?: 0, 0)}"
                    userCenterLevelTv.visible()
                }
                userIp.text = userInfo.ipDistrict ?: ""
                val information = userInfo.authenticate?.information
                userCenterAuthorizationTv.runCatching {
                    if (!information.isNullOrEmpty()) {
                        text = information
                        visible()
                        // The icon is loaded against the header view and then attached to the left
                        // of the text. `setBounds` to 14dp is required because
                        // `setCompoundDrawables` draws with the bounds it is given.
                        ZImageLoader.with(root.context).load(userInfo.authenticate?.icon)
                            .into(
                                object : ZCustomViewTarget<View, Drawable>(userCenterHeader) {
                                    override fun onResourceReady(resource: Drawable) {
                                        resource.setBounds(0, 0, dp2px(14), dp2px(14))
                                        setCompoundDrawables(resource, null, null, null)
                                    }
                                })
                    } else {
                        gone()
                    }
                }

                userCenterVipIv.runCatching {
                    if (userInfo.authenticate?.img.isNullOrEmpty()) {
                        gone()
                    } else {
                        ZImageLoader.with(context).load(userInfo.authenticate?.img)
                            .into(userCenterVipIv)
                        visible()
                    }
                }
                // Counts that are zero, negative or unparsable leave the text as it was, so the
                // layout's default shows.
                userInfo.follownum?.toLongOrNull()?.let { v ->
                    if (v > 0) {
                        centerHeaderFocusNumTv.text = v.formatUnit4CN()
                    }
                }
                userInfo.befollownum?.toLongOrNull()?.let { v ->
                    if (v > 0) {
                        centerHeaderFansNumTv.text = v.formatUnit4CN()
                    }
                }
                userInfo.extcredits3?.toLongOrNull()?.let { v ->
                    if (v > 0) {
                        centerHeaderLikeNumTv.text = v.formatUnit4CN()
                    }
                }
                ZImageLoader.with(binding.parallaxImage.context).load(userInfo.homeimg)
                    .placeholder(R.mipmap.psbanner).error(R.mipmap.psbanner).centerCrop()
                    .into(binding.parallaxImage)

                userCenterSignature.runCatching {
                    text = userInfo.info
                    if (userInfo.info.isNullOrEmpty()) {
                        gone()
                    } else {
                        visible()
                    }
                }
                // The message button appears only once some profile has arrived; its click handler
                // in `initView` still checks for loaded data.
                userCenterSmsBtn.visible()
            }
        }
    }

    companion object {
        /**
         * Stores the uid under the same "user_id" key that `onCreate` reads back.
         */
        fun newInstance(uid: Int): UserCenterFragment {
            return UserCenterFragment().apply {
                arguments = Bundle().also {
                    it.putInt("user_id", uid)
                }
            }
        }
    }

    fun previewUserAvatar(realavatar: String?) {
        // Null or empty URLs open nothing; otherwise a single-image preview starts at index 0 with
        // download and indicator hidden.
        if (!realavatar.isNullOrEmpty()) {
            ImagePreview.defaultConfig(context, 0)
                .setImage(realavatar)
                .setShowDownload(false)
                .setShowIndicator(false)
                .start()
        }
    }

    override fun getListData() {
        super.getListData()
        // The profile and the post page are requested on every load or refresh. `mPageData` is the
        // cursor left by the last `postsList` emission, so it is unset on the first call.
        mUserModel?.requestUserInfo(userId.toString())
        userCenterVM.requestUserPosts(userId.toString(), mPageData) {
            onCompletion(it, false)
        }
    }

    override fun initRefresh() {
        super.initRefresh()
        mRefreshLayout?.runCatching {
            // Refresh is enabled only if `isRefreshEnable()` allows it, and pulling routes to the
            // shared `onRefresh` path.
            setEnableRefresh(isRefreshEnable())
            setOnRefreshListener { onRefresh() }
        }
    }

    override fun initView() {
        super.initView()
        mBinding?.let { binding ->
            mRefreshLayout = binding.userCenterRefresh
            mRecyclerView = binding.userCenterRecycler

            binding.userToolbar.runCatching {
                // Top padding equal to the status-bar height keeps the toolbar's content below the
                // status bar.
                setPadding(0, context.STATUS_BAR_HEIGHT, 0, 0)
                // the back picture shows from the start; the header's collapse only swaps its colour
                navigationIcon = AppCompatResources.getDrawable(context, R.mipmap.btn_back_press)
                setNavigationOnClickListener {
                    activity?.finish()
                }
            }
            binding.userHeader.userCenterFollowBtn.runCatching {
                // For one's own profile the whole container holding the follow button is hidden.
                if (isSelf(userId)) {
                    (parent as? View)?.gone()
                } else {
                    (parent as? View)?.visible()
                    isSelected = isFollowed(userId)
                    text = (if (isSelected) TransferData("已关注") else Otherwise).transfer {
                        "关注"
                    }
                    click {
                        // The label and selection flip only when the request reports success, so a
                        // failed call leaves the button as it was.
                        mUserModel?.follow(userId, true) {
                            if (it) {
                                isSelected = !isSelected
                                text =
                                    (if (isSelected) TransferData("已关注") else Otherwise).transfer {
                                        "关注"
                                    }
                            }
                        }
                    }
                }
            }
            binding.userHeader.userCenterHeaderModify.gone()
            binding.userHeader.userCenterSmsBtn.click {
                val chatBean = ChatBean()
                // Opening a chat needs both a login and a loaded profile of the viewed user. The
                // viewed user becomes `fromUid`, and the logged-in user becomes `toUid`, or -1 if
                // that is unknown.
                if (isLogin()) {
                    val userInfo = mUserModel?.otherUserInfo?.value
                    if (userInfo != null) {
                        chatBean.fromUid = userId
                        chatBean.fromUsername = userInfo.username
                        chatBean.fromAvatar = userInfo.realavatar
                        chatBean.authenticateImg = userInfo.authenticate?.img
                        chatBean.toUid = mUserModel?.userInfo?.value?.uid ?: -1
                        MNavigatorHelper.navigate(
                            it.context,
                            "/msg/chat",
                            mutableMapOf("ChatBean" to chatBean)
                        )
                    }
                } else {
                    chatBean.toLoginPage(it.context)
                }
            }
            binding.userAppBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // When expanded the status bar uses dark mode over the banner. When collapsed
                    // it switches to light mode with the black back icon and the title. Any
                    // in-between state restores the pressed-style icon and clears the title.
                    if (state == State.EXPANDED) {
                        QMUIStatusBarHelper.setStatusBarDarkMode(activity)
                    } else if (state == State.COLLAPSED) {
                        QMUIStatusBarHelper.setStatusBarLightMode(activity)
                        binding.userToolbar.navigationIcon =
                            activity?.let { AppCompatResources.getDrawable(it, R.mipmap.btn_back_black) }
                        binding.userTitle.text = "个人中心"
                    } else {
                        binding.userToolbar.navigationIcon =
                            activity?.let { AppCompatResources.getDrawable(it, R.mipmap.btn_back_press) }
                        binding.userTitle.text = ""
                    }

                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getInt("user_id", -1)
        }

        // Your own profile comes from `userInfo`; anyone else's comes from `otherUserInfo`, and
        // both feed the same header observer.
        if (isSelf(userId)) {
            mUserModel?.userInfo?.observe(this, observer)
        } else {

            mUserModel?.otherUserInfo?.observe(this, observer)
        }


        this.userCenterVM.postsList.observe(this, Observer {
            // A refresh replaces the list while a load-more appends to it. The second
            // `loadCompletion` argument is true when the page is null or empty.
            if (isRefresh) {
                mAdapter?.replaceAll(it?.list)
            } else mAdapter?.addAll(it?.list)

            mAdapter?.loadCompletion(true, it?.list.isNullOrEmpty())

            // Saved here so the next `getListData` call asks for the following page.
            mPageData = it?.pagedata
        })

        // Runs the first load once the fragment reaches CREATED.
        lifecycleScope.launchWhenCreated {
            getListData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the observers registered with this fragment as owner on `mUserModel`.
        mUserModel?.removeObserves(this)
    }

    override fun initAdapter(): PostAdapter? {
        // Returns null when the fragment has no activity, so no adapter is created.
        return activity?.let { act ->
            PostAdapter(act).also { adapter ->
                adapter.canClickUserAvatar = false
                adapter.moreAction = object : PostAdapter.OnMoreAction {
                    override fun onMoreClicked(
                        holder: ZBaseViewHolder,
                        position: Int,
                        item: PostBean
                    ) {
                        // The delete callback is registered each time the menu opens; it deletes
                        // by the post's tid and pid through the adapter's actions.
                        shareImpl?.showShareDialog(item)
                        shareImpl?.onDelete {
                            adapter.actionsImpl?.deleteAction(
                                0,
                                it.plist?.tid,
                                it.plist?.pid
                            )
                        }
                    }
                }
                //删除、回复  弹窗
                adapter.actionsImpl = ActionsImpl(act).apply {
                    onReplyCallback { replied, newReplyBean, replyTo ->
                        if (replied && newReplyBean != null) {
                            // A negative position means the replied post is no longer in the
                            // adapter, so the local update is skipped.
                            val position = adapter.getItemPosition(newReplyBean)
                            ZLog.d("onReplyCallback::position=$position")
                            if (position >= 0) {
                                // Only replies aimed at a `PlistBean` are wrapped into a popular
                                // comment and rebound at that position.
                                if (replyTo is PostBean.PlistBean) {
                                    val commentBean = PostBean.PopularCommentBean(replyTo)
                                    newReplyBean.popular_comment.add(commentBean)
                                    adapter.setData(position, newReplyBean)
                                }
                            }
                            // The analytics event is sent for every successful reply, whether or
                            // not the list row was updated.
                            HyDataAnalysis.dataAnalysis(
                                    newReplyBean.plist?.tid,
                                    "39",
                                    newReplyBean.fid,
                                    null,
                                    null,
                                    "bbs_huitie"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_user_center
}
