/*
 * Shows the user's favorited posts as a paged list. onCreate starts the first load and observes
 * collectionData. getListData asks BBSViewModel for the page after mPageData, and a successful
 * result is posted to collectionData. handleCollectionData then replaces or appends rows and saves
 * the next page cursor. initAdapter wires up three actions: share or delete from the more button,
 * adding a successful reply to its post, and removing a favorite after a confirmed long press.
 */
package com.almefen.mod.bbs.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.chad.library.adapter.base.listener.OnItemLongClickListener

@MRoute(path = "/bbs/collection_post")
class PostCollectionFragment : BasicListFragment<PostBean, PostAdapter>() {
    /**
     * The view model is scoped to this fragment.
     */
    private val bbsViewModel: BBSViewModel by viewModels()

    /**
     * Carries each loaded page from the network callback to the observer set up in onCreate.
     */
    private val collectionData = MutableLiveData<BBSListBean>()


    override fun getListData() {
        super.getListData()
        // Clearing the cursor on refresh makes the request start again from the first page instead
        // of continuing after the last one.
        if (isRefresh) mPageData = null
        // Only a response whose success() returns true is posted, so a failed page leaves the list
        // unchanged. The second lambda always hands its argument to onCompletion.
        bbsViewModel.postCollectionList(mPageData, {
            if (it?.success() == true) collectionData.postValue(it.data)
        }, {
            onCompletion(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load is deferred until the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            getListData()
        }
        // The observer is tied to the fragment's lifecycle, not the view lifecycle. onDestroy also
        // removes it.
        collectionData.observe(this) {
            handleCollectionData(this, it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        collectionData.removeObservers(this)
    }

    override fun initAdapter(): PostAdapter? {
        // If the fragment is not attached, no adapter is made.
        if (context == null) return null
        val adapter = PostAdapter(requireContext())
        adapter.moreAction = object : PostAdapter.OnMoreAction {
            override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                // When shareImpl is null, both the dialog and the delete hook are skipped.
                shareImpl?.showShareDialog(item)
                shareImpl?.onDelete {
                    adapter.actionsImpl?.setPostBean(item)
                    // The tid and pid come from the item passed back by the delete callback, not
                    // from the outer item.
                    adapter.actionsImpl?.deleteAction(0, it.plist?.tid, it.plist?.pid)
                }
            }
        }

        adapter.actionsImpl = ActionsImpl(requireActivity()).apply {
            onReplyCallback { isSuccess, postBean, pe ->
                if (isSuccess && postBean != null) {
                    // getItemPosition gives a negative value when the post is no longer in the
                    // list, so the check below skips the update.
                    val p = adapter.getItemPosition(postBean)
                    ZLog.d("onReplyCallback::position=${p}")
                    // Show the new reply as a popular comment on the item
                    if (p >= 0 && pe is PostBean.PlistBean) {
                        postBean.popular_comment.add(PostBean.PopularCommentBean(pe))
                        // Setting the item at p again redraws that row with the added comment.
                        adapter.setData(p, postBean)
                    }
                    // Records an analytics event for the replied post, using its tid and fid.
                    HyDataAnalysis.dataAnalysis(
                            postBean.plist?.tid,
                            "39",
                            postBean.fid,
                            null,
                            null,
                            "bbs_huitie"
                    )
                }
            }
        }
        // Long press asks for confirmation, then removes the post from the favorites
        adapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            // This parameter shadows the outer adapter, so getItem reads from the list that was
            // long-pressed.
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                ZDialogHelper.showDialog("是否删除此条收藏？", okAction = {
                    val bean = adapter.getItem(position) as PostBean
                    mUserModel?.apply {
                        // The tid is parsed with toIntOrNull, so a non-numeric tid is passed as
                        // null. The row is removed only when the callback reports true.
                        favorite(bean.plist?.tid?.toIntOrNull(), true) { isCollect ->
                            if (isCollect) this@PostCollectionFragment.mAdapter?.removeAt(position)
                        }
                    }
                    true
                }, style = null)
                // Returning true consumes the long press, so no normal click follows.
                return true
            }
        })
        return adapter
    }

    companion object {
        private fun handleCollectionData(fragment: PostCollectionFragment, data: BBSListBean?) {
            if (data == null) return
            // isRefresh decides whether the page replaces the current rows or is appended to them.
            if (fragment.isRefresh) {
                fragment.mAdapter?.replaceAll(data.tlist)
            } else {
                fragment.mAdapter?.addAll(data.tlist)
            }
            // An empty page stops further loading. A null tlist does not.
            if (data.tlist?.isEmpty() == true) {
                fragment.mAdapter?.setNoMoreData(true)
            }
            // This cursor is what getListData sends for the next page.
            fragment.mPageData = data.pagedata
        }
    }
}
