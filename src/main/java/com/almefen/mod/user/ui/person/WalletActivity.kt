/*
 * Shows the user's wallet screen: it binds the current user to the layout, wires the toolbar and
 * buttons to navigation and a rules dialog, and fills a paged list of credit records. The
 * `pagedata` cursor is shared by the whole flow. A pull-to-refresh clears the cursor, and
 * load-more keeps it. `getListData` reads the cursor to decide whether a response replaces or
 * extends the list, and which loading indicator to close. `initView` runs before the first
 * `getListData`, so the listeners are already attached when data arrives.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityWalletBinding
import com.almefen.mod.user.ui.person.adapter.WalletAdapter
import com.almefen.jax.base.common.extension.click

@MRoute(path = "/user/wallet")
class WalletActivity : BaseActivity<ActivityWalletBinding>() {
    /**
     * Created lazily on first access, which is in `initView`.
     */
    private val mAdapter by lazy { WalletAdapter(this) }

    // Paging cursor from the server; null or empty means the first page is requested
    var pagedata:String? = ""
    override fun beforeCreate() {
        super.beforeCreate()
    }

    private fun initView() {
        mBinding?.apply {
            personMyPost.adapter = mAdapter
            mAdapter.onAttachedToRecyclerView(personMyPost)
            // `runCatching` swallows any exception thrown while configuring the load-more module,
            // so a failure leaves load-more off rather than crashing the screen.
            mAdapter.runCatching {
                loadMoreModule.apply {
                    setOnLoadMoreListener {
                        getListData()
                    }
                    isEnableLoadMore = true
                }
            }
        }
        mBinding?.myRefresh?.setOnRefreshListener {
            // Clearing the cursor makes `getListData` treat the response as a first page: it
            // replaces the list and finishes the refresh instead of appending.
            pagedata = null
            getListData()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_wallet)
        mBinding?.let {
            it.userInfo = currentUser.value
            it.walletToolbar.setNavigationOnClickListener { finish() }
            it.walletMore.click {
                MNavigatorHelper.navigate(this, "/user/assignment")
            }
            it.walletExchange.click {
                MNavigatorHelper.navigate(
                    this,
                    "hyhy://www.app.example/forward?type=8&isnoneedrefresh=1&ishiddenBottom=1&channelName=津币商城&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%53%68%6F%70%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%53%68%6F%70"
                )
            }
            it.walletRule.click {
                ZDialogHelper.showOneButtonDialog(
                    this,
                    "1、津币和津钻是示例平台虚拟货币，可用于兑换奖品及参与各类活动。完成任务、参加活动，都有机会获得相应的奖励\n2、对于采用批量、恶意注册等违规手段获取津币、津钻的行为，示例平台有权对账号进行封禁处理并追究其相关法律责任。",
                    "知道了",
                    buttonColor = getColor(R.color.wallet_base_color)
                )
            }

        }
        initView()
        getListData()
    }

    /**
     * Requests one page of credit details, sending an empty string when the cursor is null.
     */
    private fun getListData() {
        mUserModel.creditDetail(
            pagedata ?: ""
        ) {
            onSuccess {
                if(it.success()){
                    // The cursor still holds the value that was sent, because it is only
                    // overwritten below. An empty value therefore means this response is a first
                    // page.
                    if (pagedata.isNullOrEmpty()) {
                        mAdapter.setIsNotMore(false)
                        mAdapter.replaceAll(it.data?.list)
                        mBinding?.myRefresh?.finishRefresh(true)
                    } else {
                        mAdapter.addAll(it.data?.list)
                        mAdapter.loadMoreModule.loadMoreComplete()
                    }
                    pagedata = it.data?.pagedata
                    // An empty page ends load-more and marks the adapter as having no more items.
                    // This applies whether it was a first page or a later one.
                    if (it.data?.list.isNullOrEmpty()) {
                        mAdapter.loadMoreModule.loadMoreEnd(false)
                        mAdapter.setIsNotMore(true)
                    }
                }else {
                    showToast(
                        it.codemsg ?: "操作失败，请稍后重试"
                    )
                    // On failure the cursor is left unchanged, so the same page is requested again
                    // on the next attempt.
                    if (pagedata.isNullOrEmpty()) {
                        mBinding?.myRefresh?.finishRefresh(true)
                    } else {
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
            onError{
                if (pagedata.isNullOrEmpty()) {
                    mBinding?.myRefresh?.finishRefresh(true)
                } else {
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }
}
