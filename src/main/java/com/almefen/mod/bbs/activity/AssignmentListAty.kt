/*
 * Shows a post list whose source depends on the routed type. Type 75 posts a form to "index.php"
 * and shows a comment list under an image header. Any other type posts to the routed url for a
 * paged post list. getListData sends the request and puts each successful response into one of two
 * LiveData holders, and the observers set up in beforeCreate then fill the adapter. mPageData
 * carries the paging value from each post list response into the next request.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.repository.BaseRepository
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.bean.CommentListBean
import com.almefen.mod.bbs.databinding.AssignmentHeaderBinding
import com.dalmevik.fast.imageloader.ZImageLoader
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import kotlinx.coroutines.launch

@MRoute(path = "/bbs/assignmentList")
class AssignmentListAty: BasePostListActivity(){
    private var headerBinding: AssignmentHeaderBinding? = null

    @MAutoGet(name = "url")
    private var requestUrl: String? = null
    @MAutoGet(name = "channelName")
    override var mTitle: String? = null
    @MAutoGet(name = "type")
    private var mType: Int = -1

    private var repository: BaseRepository? = null

    override fun beforeCreate() {
        super.beforeCreate()
        commentData.observe(this, {
            it ?: return@observe
            // launchWhenResumed holds back adapter updates until the activity is resumed, so a
            // value posted while it is paused is applied on return.
            lifecycleScope.launchWhenResumed {
                // A comment response always replaces the whole list and passes true to
                // loadCompletion, so this path never appends pages.
                mAdapter?.replaceAll(it.data?.dataList)
                headerBinding?.also { binding ->
                    runCatching {
                        ZImageLoader.with(binding.root.context)
                            .load(it.data?.image?.url)
                            .into(binding.assignmentHeaderIv)
                        binding.allCommentTv.text = it.data?.replies?.allNum?.toString()
                        binding.validityCommentTv.text = it.data?.replies?.effectiveNum?.toString()
                    }
                }
                mAdapter?.loadCompletion(it.success(), true)
            }
        })
        viewsData.observe(this, {
            it ?: return@observe
            lifecycleScope.launchWhenResumed {
                if (isRefresh) {
                    mAdapter?.replaceAll(it.data?.tlist)
                } else {
                    mAdapter?.addAll(it.data?.tlist)
                }
                // The second argument is true when the page came back empty, for example when
                // tlist is null or has no items.
                mAdapter?.loadCompletion(it.success(), it.data?.tlist.isNullOrEmpty())
                // A response without pagedata sets this to null, so the next request is sent
                // without a "pagedata" entry.
                mPageData = it.data?.pagedata
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val impl = IPreferencesDataSourceImpl.get(this)
        repository = object : BaseRepository(impl) {}
        headerBinding = inflateBinding(R.layout.assignment_header)
    }

    override fun getListData() {
        super.getListData()
        lifecycleScope.launch {
            // With no current user, the uid entry becomes the string "null", because toString is
            // called on a null value.
            val map = mutableMapOf("uid" to currentUser.value?.uid.toString())
            val s = mPageData
            if (s != null) {
                map["pagedata"] = s
            }
            if (mType == 75) {
                map["c"] = "Forum"
                map["m"] = "taskpostlist"
                repository?.doForm<BaseResponse<CommentListBean>>(map, "index.php"){
                    onSuccess {
                        commentData.postValue(it)
                    }
                    onComplete {
                        onCompletion(it)
                    }
                }
            } else {
                // Without a url, the load is reported as failed instead of sent; the requestUrl!!
                // below relies on this check.
                if (requestUrl.isNullOrEmpty()) {
                    onCompletion(false)
                    return@launch
                }
                repository?.doForm<BaseResponse<BBSListBean>>(map, requestUrl!!){
                    onSuccess {
                        viewsData.postValue(it)
                    }
                    onComplete {
                        onCompletion(it)
                    }
                }
            }
        }
    }

    private val commentData = MutableLiveData<BaseResponse<CommentListBean>>()
    private val viewsData = MutableLiveData<BaseResponse<BBSListBean>>()

    override fun onDestroy() {
        super.onDestroy()
        commentData.removeObservers(this)
        viewsData.removeObservers(this)
    }

    override fun createAdapter(): PostAdapter {
        val adapter = super.createAdapter()
        // When the type is 75, the adapter is flagged and the header inflated in onCreate is used.
        adapter.isAssignment = mType == 75
        return adapter
    }

    override fun createHeader(): View? {
        return if (mType == 75) headerBinding?.root else super.createHeader()
    }

    /**
     * Pull-to-refresh and load-more are enabled only for type 69, so type 75 and every other type
     * get neither.
     */
    override fun isRefreshEnable(): Boolean
        = mType == 69
    override fun isLoadEnable(): Boolean
        = mType == 69

}
