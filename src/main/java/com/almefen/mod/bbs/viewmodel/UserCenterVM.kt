/*
 * Fetches a user's posts page by page through UserCenterRepo and publishes successful results on
 * postsList, while an optional callback is told when each request finishes.
 */
package com.almefen.mod.bbs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.model.BaseViewModel
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.repository.UserCenterRepo
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import kotlinx.coroutines.launch

class UserCenterVM : BaseViewModel<UserCenterRepo>() {
    private val _postsList = MutableLiveData<BBSListBean>()
    val postsList: LiveData<BBSListBean> = _postsList
    override fun createRepository(): UserCenterRepo {
        return UserCenterRepo(IPreferencesDataSourceImpl.get(BaseApp.instance))
    }

    fun requestUserPosts(uid: String, pageData: String? = null, function: ((complete: Boolean) -> Unit)? = null) {
        // There is no empty-id guard here, unlike the follow loaders; if repository is null,
        // nothing runs and the callback is never invoked.
        viewModelScope.launch { repository?.requestUserPosts(uid, pageData) {
            onSuccess {
                // Only a successful response updates postsList; a failed one is logged and keeps
                // the previous value.
                if (it.success()) {
                    _postsList.postValue(it.data)
                } else {
                    it.logError()
                }
            }
            onComplete {
                // The callback gets the Boolean that onComplete supplies, not the response's
                // success() flag.
                function?.invoke(it)
            }
        } }
    }


}
