/*
 * Shows one user's posts in a paged list under a collapsing header with that user's name,
 * description, banner image and a follow button. The user id arrives in the fragment arguments;
 * onCreate rejects a negative id and registers observers on CityNewsViewModel, and onViewCreated
 * starts the first load through getListData. Each uiData page either replaces or extends the
 * adapter, depending on the base class's isRefresh flag. initView hands the binding's recycler and
 * refresh views to BaseListFragment and drives status-bar and parallax effects from the app bar,
 * while initAdapter builds a CityNewsAdapter whose share, delete and reply actions work on single
 * rows.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.isFollowed
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.AppBarStateChangeListener
import com.almefen.jax.base.ui.BaseListFragment
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.SCREEN_WIDTH
import com.almefen.jax.base.utils.STATUS_BAR_HEIGHT
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.CityNewsAdapter
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.databinding.FragmentCityNewsListBinding
import com.dalmevik.fast.imageloader.ZImageLoader
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class CityNewsListFragment : BaseListFragment<PostBean, PostAdapter, FragmentCityNewsListBinding>() {

    /**
     * Default toolbar title, replaced by the user's name once userInfo delivers a non-null
     * username.
     */
    private var titleText = "城事精选"
    /**
     * -1 marks "no user"; onCreate finishes the activity for any negative value.
     */
    private var userId: Int = -1

    companion object {
        /**
         * Stores uid under "user_id", the same key onCreate reads back.
         */
        fun newInstance(uid: Int): CityNewsListFragment {
            val args = Bundle()
            args.putInt("user_id", uid)
            val fragment = CityNewsListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: CityNewsViewModel by viewModels()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_city_news_list //使用的布局
    }

    override fun initView() {
        super.initView()
        // runCatching captures any exception thrown in this block and the Result is discarded, so
        // a failing view setup step silently skips the steps after it.
        mBinding?.runCatching {
            mRecyclerView = cityNewsRecycler
            mRefreshLayout = cityNewsRefresh

            cityNewsAppbarLayout.setPadding(0, cityNewsAppbarLayout.context.STATUS_BAR_HEIGHT, 0, 0)

            cityNewsAppbarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
                override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                    // COLLAPSED switches to light status-bar mode and the black back icon,
                    // EXPANDED only switches to dark status-bar mode, and every other state sets
                    // the press back icon.
                    when (state) {
                        State.COLLAPSED -> {
                            QMUIStatusBarHelper.setStatusBarLightMode(activity)
                            cityNewsToolbar.navigationIcon = activity?.let { AppCompatResources.getDrawable(it, R.mipmap.btn_back_black) }
                        }
                        State.EXPANDED -> QMUIStatusBarHelper.setStatusBarDarkMode(activity)
                        else -> cityNewsToolbar.navigationIcon = activity?.let { AppCompatResources.getDrawable(it, R.mipmap.btn_back_press) }
                    }
                }

                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    super.onOffsetChanged(appBarLayout, verticalOffset)
                    ZLog.d("offset: $verticalOffset", "Parallax")
                    // AppBarLayout reports 0 when fully expanded and negative values as it
                    // collapses, so the header background moves up by exactly the collapsed
                    // distance.
                    mBinding?.cityNewsHeaderBg?.translationY = verticalOffset.toFloat()
                }
            })

            cityNewsToolbar.setNavigationOnClickListener {
                activity?.finish()
            }

            cityNewsFollowBtn.isSelected = isFollowed(userId)
            cityNewsFollowBtn.text = getString(if (cityNewsFollowBtn.isSelected) R.string.zj_followed else R.string.zj_follow)
            cityNewsFollowBtn.click(800) {
                mUserModel?.follow(userId, true) {
                    if (it) {
                        // The button is toggled locally only when the follow callback reports
                        // true; on false it keeps its previous state and text.
                        cityNewsFollowBtn.isSelected = !cityNewsFollowBtn.isSelected
                        cityNewsFollowBtn.text = getString(if (cityNewsFollowBtn.isSelected) R.string.zj_followed else R.string.zj_follow)
                    }
                }
            }

            // Posted so cityNewsParallax has been measured and its height is no longer zero.
            root.post {
                val params = cityNewsHeaderBg.layoutParams as? ConstraintLayout.LayoutParams
                params?.let {
                    // Makes the ratio string "width:height", e.g. a 1080 px screen, 600 px
                    // parallax and 72 px status bar give "1080:672", so the background covers the
                    // header plus the status-bar padding.
                    it.dimensionRatio = "${SCREEN_WIDTH}:${cityNewsParallax.height + (context?.let { it1 -> it1.STATUS_BAR_HEIGHT } ?: 0) }"
                    cityNewsHeaderBg.layoutParams = it
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            userId = it.getInt("user_id", -1)
        }

        if (userId < 0) {
            showToast("未找到指定内容")
            activity?.finish()
            return
        }

        viewModel.userInfo.observe(this) { bean ->
            if (bean == null) return@observe
            bean.username?.let { titleText = it }
            mBinding?.runCatching {
                cityNewsToolbar.title = titleText
                cityNewsDesTv.setText(bean.info)
                ZImageLoader.with(context).placeholder(R.mipmap.psbanner).error(R.mipmap.psbanner).load(bean.homeimg).into(cityNewsHeaderBg)
            }
        }
        viewModel.uiData.observe(this) {
            val list = it?.list
            // isRefresh comes from the base class: a refresh replaces the rows and a paging load
            // appends them.
            if (isRefresh) {
                mAdapter?.replaceAll(list)
            } else {
                mAdapter?.addAll(list)
            }
            // The second argument is true when the page came back null or empty.
            mAdapter?.loadCompletion(true, list.isNullOrEmpty())

            mPageData = it?.pagedata
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //View创建完成
        getListData()
    }

    override fun getListData() {
        super.getListData()
        // The id is sent as a string; the result goes to onCompletion with false as its second
        // argument.
        viewModel.getUserPosts(userId.toString(), null, isRefresh) { onCompletion(it, false) }
    }

    override fun initAdapter(): PostAdapter? {
        val adapter = activity?.let {
            // The adapter starts from whatever getFirstPageCache returns and hides avatar clicks.
            CityNewsAdapter(it, viewModel.getFirstPageCache()).apply {
                canClickUserAvatar = false
                moreAction = object : PostAdapter.OnMoreAction {
                    override fun onMoreClicked(h: ZBaseViewHolder, pos: Int, item: PostBean) {
                        shareImpl?.showShareDialog(item)
                        shareImpl?.onDelete {
                            // This reads the adapter's actionsImpl property only when a delete is
                            // chosen, so the assignment further down is already done by then.
                            actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                        }
                    }
                }
                val actionsImpl = ActionsImpl(it)
                actionsImpl.onReplyCallback { result, data, postContentBean ->
                    if (result) {
                        if (data != null) {
                            // A negative position means the post is no longer in the list, so no
                            // row is updated.
                            val position: Int = getItemPosition(data)
                            ZLog.d("onReplyCallback::position=$position")
                            if (position >= 0) {
                                when (postContentBean) {
                                    is PostBean.PlistBean -> {
                                        // Only a PlistBean reply is added as a popular comment,
                                        // and setData then redraws that one row.
                                        data.popular_comment.add(PostBean.PopularCommentBean(postContentBean))
                                        setData(position, data)
                                    }
                                }
                            }
                            // Runs for every successful reply with data, even when the row was not
                            // found.
                            HyDataAnalysis.dataAnalysis(data.plist?.tid, "39", data.fid, null, null, "bbs_huitie")
                        }
                    }
                }
                this.actionsImpl = actionsImpl
            }
        }

        return adapter
    }
}
