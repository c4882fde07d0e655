/*
 * Shows saved delivery addresses in a pull-to-refresh list, with an empty-state view when there
 * are none. The list is fetched through mUserModel.getAddress on every resume, on pull-to-refresh
 * and after a successful delete, so changes made in the editor screen appear on return. The
 * adapter reports edit and delete taps back through its Delegate callbacks. onCreate must set
 * mBinding before initView attaches the adapter and refresh listener.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.view.View

import com.almefen.jax.base.common.extension.click

import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AddressBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityAddressManagementBinding
import com.almefen.mod.user.ui.person.adapter.AddressAdapter

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 收货地址管理
 */
@MRoute(path = "/user/address_management")
class AddressManagementActivity : BaseActivity<ActivityAddressManagementBinding>(),
    AddressAdapter.Delegate {

    /**
     * Lazy, so the adapter is first built in initView; registering this activity as delegate
     * routes row taps to onEditor and onDelete.
     */
    private val mAdapter by lazy {
        AddressAdapter(this).apply {
            setDelegate(this@AddressManagementActivity)
        }
    }

    var pagedata:String?=""
    private fun deleteAddress(addressId: String?) {
        // A null or empty id returns early, with no request and no message.
        if (addressId.isNullOrEmpty()) return
        mUserModel.deleteAddress(addressId!!) {

            onSuccess {
                if (it.success()) {
                    // The whole list is fetched again instead of removing the row locally, so the
                    // screen matches what the server returns.
                    getListData()
                } else {
                    showToast(it.codemsg ?: "操作失败，请稍后重试")
                }

            }

            onError {
                showToast("操作失败，请稍后重试")
            }
        }
    }

    private fun initView() {
        mBinding?.apply {
            myRecycler.adapter = mAdapter
            mAdapter.onAttachedToRecyclerView(myRecycler)
        }
        mBinding?.myRefresh?.setOnRefreshListener { onRefresh(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_address_management)


        mBinding?.apply {
            userInfo = currentUser.value
            addressManagementToolbar.setNavigationOnClickListener { onBackClick(it) }
            addressManagementEditor.click {
                // 跳转到新增地址
                MNavigatorHelper.navigate(this@AddressManagementActivity, "/user/address_editor")
            }
        }
        initView()


    }

    override fun onEditor(view: View, position: Int, bean: AddressBean) {
        // 跳转到修改地址
        MNavigatorHelper.navigate(
            this@AddressManagementActivity, "/user/address_editor", mutableMapOf("bean" to bean)
        )
    }

    /**
     * Reloading here covers both the first display and returning from the editor screen.
     */
    override fun onResume() {
        super.onResume()
        getListData()
    }

    private fun getListData() {
        mUserModel.getAddress {
            onSuccess {
                if (it.success()) {

                    // Ends the refresh spinner as successful; this also runs when the load came
                    // from onResume rather than a pull.
                    mBinding?.myRefresh?.finishRefresh(true)
                    when {
                        // Null or empty data clears the adapter and shows layoutEmpty; otherwise
                        // the empty view is hidden and all rows replaced.
                        it.data.isNullOrEmpty() -> {
                            mAdapter.replaceAll(null)
                            mBinding?.layoutEmpty?.visibility = View.VISIBLE
                        }
                        else -> {
                            mBinding?.layoutEmpty?.visibility = View.GONE
                            mAdapter.replaceAll(it.data)
                        }
                    }
                } else {
                    // A non-success response ends the refresh as failed and shows the server's
                    // codemsg, or a generic message when it is null.
                    mBinding?.myRefresh?.finishRefresh(false)
                    showToast(it.codemsg ?: "操作失败，请稍后重试")
                }

            }

            onError {
                mBinding?.myRefresh?.finishRefresh(false)
                showToast("操作失败，请稍后重试")
            }
        }
    }

    private fun onRefresh(it: RefreshLayout) {
        pagedata=null
        getListData()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onDelete(view: View, position: Int, bean: AddressBean) {
        deleteAddress(bean?.id)
    }
}
