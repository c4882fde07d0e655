/*
 * Shows attention and fans entries in a list. BasicListFragment gets its adapter from initAdapter,
 * which hands UserAdapter the list injected under the MAutoGet name "userList".
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.mod.user.ui.person.adapter.UserAdapter

@Deprecated("No used.")
@MRoute(path = "/user/userList")
class UserListFragment : BasicListFragment<AttentionAndFansListBean, UserAdapter>() {

    /**
     * Stays null unless a value is supplied under "userList", and it is passed to the adapter as
     * it is.
     */
    @MAutoGet(name = "userList") private var userList: MutableList<AttentionAndFansListBean>? = null

    override fun initAdapter(): UserAdapter {
        return UserAdapter(requireContext(), userList)
    }
}
