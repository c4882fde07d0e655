/*
 * Lets the user pick who receives a shared item. The list starts with people from grouped recent
 * chats, and the header buttons switch it to follows or fans, which are fetched once the activity
 * is resumed. The injected share bean must be present, or the screen closes before anything loads.
 * Tapping a row stores a local chat record that carries the share as JSON, then opens the chat
 * screen and finishes this one from the navigator's callback.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.ChatShareBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityFriendsBinding
import com.almefen.mod.user.databinding.FriendsHeaderBinding
import com.almefen.mod.user.ui.person.adapter.UserAdapter

@MRoute(path = "/user/share2Friends")
class Share2FriendsActivity :
    BaseListActivity<AttentionAndFansListBean, UserAdapter, ActivityFriendsBinding>() {

    @JvmField
    @MAutoGet(name = "ChatShareBean")
    var mChatShareBean: ChatShareBean? = null

    /**
     * Inflated on first access, normally when createHeader asks for it. Each button swaps the
     * adapter contents for the full follows or fans list as it stands at tap time, so a tap before
     * the matching fetch returns shows an empty or partial list.
     */
    val headerBinding: FriendsHeaderBinding? by lazy {
        inflateBinding<FriendsHeaderBinding>(R.layout.friends_header)?.apply {
            friendsFollows.click {
                friendsListTitle.text = getString(R.string.zj_follow)
                mAdapter?.replaceAll(allFollows)
            }
            friendsFans.click {
                friendsListTitle.text = getString(R.string.zj_fans)
                mAdapter?.replaceAll(allFans)
            }
        }
    }

    /**
     * Filled only by the fetches in beforeCreate and read by the header buttons.
     */
    @JvmField
    val allFollows = arrayListOf<AttentionAndFansListBean>()
    @JvmField
    val allFans = arrayListOf<AttentionAndFansListBean>()

    /**
     * Built on first use by createAdapter. Each grouped chat becomes a row made from its sender's
     * uid, name and avatar, with an empty string as the third argument.
     */
    private val recentList by lazy<List<AttentionAndFansListBean>> {
        MessageHelper.findChatByGroup()
            .map { AttentionAndFansListBean(it.fromUid, it.fromUsername, "", it.fromAvatar) }
    }

    override fun afterCreate() {
        super.afterCreate()

        mBinding

    }

    override fun beforeCreate() {
        super.beforeCreate()

        // Without a share there is nothing to send, so the screen closes. The return keeps the
        // fetches below from being scheduled.
        if (mChatShareBean == null) {
            showToast("未找到指定分享内容")
            finish()
            return
        }

        // The block runs only once the activity is resumed. If no user id is known yet, it exits
        // and both lists stay empty.
        lifecycleScope.launchWhenResumed {
            val uid = mUserModel.userInfo.value?.uid ?: return@launchWhenResumed

            with(ZDataSource.userRepository) {
                // "1": follows, "2": fans
                getFollowsAndFans(uid.toString(), "1") {
                    onSuccess {
                        if(it.success()) {
                            it.data?.let {
                                allFollows.addAll(it)
                                // The label shows this response's count. For example, 12 follows
                                // produce the follow string followed by " 12".
                                headerBinding?.friendsFollows?.text =
                                    "${getString(R.string.zj_follow)} ${it.size}"
                            }
                        } else {
                            // On a failed result, the error is logged and allFollows is left
                            // unchanged.
                            it.logError()
                        }
                    }
                }

                getFollowsAndFans(uid.toString(), "2") {
                    onSuccess {
                        if(it.success()) {
                            it.data?.let {
                                allFans.addAll(it)
                                headerBinding?.friendsFans?.text =
                                    "${getString(R.string.zj_fans)} ${it.size}"
                            }
                        } else {
                            it.logError()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The refresh layout and recycler are handed to the base list class, which drives them.
        mBinding = binding<ActivityFriendsBinding>(R.layout.activity_friends)?.apply {
            mRefreshLayout = friendsRefresh
            mRecyclerView = friendsRecycler
        }
    }

    /**
     * The adapter starts from a mutable copy of the recent contacts. headerWithEmptyEnable keeps
     * the header visible when that list is empty, so follows and fans can still be reached.
     */
    override fun createAdapter() = UserAdapter(this, recentList.toMutableList()).apply {
        headerWithEmptyEnable = true
        setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                getItem(position).let { item ->
                    val chatBean = ChatBean().apply {
                        fromUid = item.uid
                        fromUsername = item.username
                        fromAvatar = item.realavatar
                        comment = JSONHelper.toJSONString(mChatShareBean)
                        type = 5
                        state = 1
                        toUid = currentUser.value?.uid ?: -1
                        isRead = true
                        clazz = 1
                        // Converts milliseconds to whole seconds, for example 5999 ms becomes 5.
                        dateline = System.currentTimeMillis() / 1000
                        // The row id returned by the insert is kept, so the bean passed to the
                        // chat screen matches the stored record.
                        id = MessageHelper.insertChat(this)
                    }

                    MNavigatorHelper.navigate(
                        context = mContext,
                        url = "/msg/chat",
                        params = mutableMapOf("ChatBean" to chatBean),
                        callback = {
                            finish()
                        }
                    )
                }
            }
        })
    }

    /**
     * Null when header inflation failed, in which case the list shows without the switch buttons.
     */
    override fun createHeader() = headerBinding?.root

    override fun isRefreshEnable(): Boolean = false

    override fun isLoadEnable(): Boolean = false

    fun onClose(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
