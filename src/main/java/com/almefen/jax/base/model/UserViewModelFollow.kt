/*
 * Adds a follow or unfollow action to UserViewModel that runs in viewModelScope. It sends the
 * request through repository, then toasts, updates the local follow cache and calls completion
 * according to the response.
 */
package com.almefen.jax.base.model

import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.isFollowed
import com.almefen.jax.base.common.setFollowCache
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toast
import kotlinx.coroutines.launch

fun UserViewModel.follow(isCancelable: Boolean,
                         followUid: Int,
                         completion: ((success: Boolean) -> Unit)? = null) {

    viewModelScope.launch {

        val uid = currentUser.value?.uid

        // Without isCancelable, followed stays false, so success is reported and cached as a new
        // follow. With it, a uid already cached as followed is treated as an unfollow.
        val followed = if (isCancelable) isFollowed(followUid) else false

        // A null current uid is sent as an empty string. If repository is null, no request is made
        // and completion is never called.
        repository?.follow(
            (uid ?: "").toString(), followUid.toString(), followed
        ) {

            onSuccess {

                //903、20904 表示已关注
                if (it.code == 903 || it.code == 20904) {

                    showToast("已关注")
                    setFollowCache(followUid, true)

                } else if (it.success()) {

                    showToast(if (followed) "取消关注" else "关注成功")
                    setFollowCache(followUid, followed.not())

                } else {

                    toast(it)
                }

                // The already-followed codes count as success for the caller even though
                // it.success() may be false.
                completion?.invoke((it.success() || it.code == 903 || it.code == 20904))
            }

            onError {
                it?.printStackTrace()

                completion?.invoke(false)
            }

        }

    }

}
