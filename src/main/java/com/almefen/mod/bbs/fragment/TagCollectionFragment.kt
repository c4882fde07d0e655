/*
 * Pages through the user's collected tags and lets a long press delete one after confirmation.
 * getListData sends the current mPageData cursor to BBSViewModel, and a successful reply is posted
 * into collectionData. Its observer then replaces the adapter rows on refresh or appends them
 * otherwise, and stores the returned cursor for the next page. onCompletion receives the request's
 * completion result.
 */
package com.almefen.mod.bbs.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.bbs.adapter.TagAdapter
import com.almefen.mod.bbs.bean.TagBean
import com.almefen.mod.bbs.bean.TagListBean
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.chad.library.adapter.base.listener.OnItemLongClickListener

@MRoute(path = "/bbs/collection_tag")
class TagCollectionFragment : BasicListFragment<TagBean, TagAdapter>() {

    private val bbsViewModel by viewModels<BBSViewModel>()

    private val collectionData = MutableLiveData<TagListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the first load once the fragment is at least created; the observer is registered
        // right after in the same onCreate, before any posted reply can be delivered on the main
        // thread.
        lifecycleScope.launchWhenCreated {
            getListData()
        }
        collectionData.observe(this) {
            if (null == it) return@observe
            if (isRefresh) {
                mAdapter?.replaceAll(it.list)
            } else {
                mAdapter?.addAll(it.list)
            }
            // An empty page marks the end of the list; a null list leaves the no-more flag false.
            mAdapter?.setNoMoreData(it.list?.isEmpty() == true)
            // Saved cursor is what the next getListData call sends, so later pages continue from
            // here.
            mPageData = it.pagedata
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        collectionData.removeObservers(this)
    }

    override fun getListData() {
        super.getListData()
        bbsViewModel.tagCollectionList(mPageData, {
            // Failed replies post nothing, so the shown rows stay unchanged.
            if (it?.success() == true) {
                collectionData.postValue(it.data)
            }
        }, {
            onCompletion(it)
        })
    }

    override fun initAdapter(): TagAdapter? {
        // Returns no adapter while the fragment is detached, since TagAdapter needs a context.
        if (context == null) {
            return null
        }
        return TagAdapter(requireContext()).apply {
            setOnItemLongClickListener(object : OnItemLongClickListener {
                override fun onItemLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ): Boolean {
                    ZDialogHelper.showDialog("是否删除此条收藏？", okAction = {
                        val item = getItem(position)
                        bbsViewModel.collectionTag(
                            item.tagId,
                            item.tagName,
                            item.tagCls,
                            true
                        ) {
                            // The row is removed only when the callback reports true; position is
                            // the index captured at long-press time.
                            if (it) {
                                mAdapter?.removeAt(position)
                            }
                        }
                        return@showDialog true
                    }, style = null)
                    // Returning true consumes the long press so no regular click follows it.
                    return true
                }
            })
        }
    }

}
