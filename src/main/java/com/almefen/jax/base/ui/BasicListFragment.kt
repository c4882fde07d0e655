/*
 * Fixes the layout to fragment_base_list and takes the refresh layout and RecyclerView from its
 * binding in initView. Subclasses then supply only the adapter and the data loading.
 */
package com.almefen.jax.base.ui

import com.almefen.jax.base.R
import com.almefen.jax.base.databinding.FragmentBaseListBinding
import com.almefen.jax.base.ui.adapter.ZBaseAdapter

abstract class BasicListFragment<T, Y : ZBaseAdapter<T>> : BaseListFragment<T, Y, FragmentBaseListBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_base_list
    }

    override fun initView() {
        super.initView()
        mBinding?.apply {
            mRefreshLayout = baseListRefresh
            mRecyclerView = baseListRecycler
        }
    }
}
