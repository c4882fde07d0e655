/*
 * Loads the recommended-user header and a paged follow list for a user id through BBSRepository,
 * publishing each result to its own LiveData and reporting the outcome to an optional Boolean
 * callback. Both loaders follow the same path: they reject an empty id at once, and otherwise
 * launch in viewModelScope, so a pending request is cancelled when the ViewModel is cleared.
 */
package com.almefen.mod.bbs.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.ListBean
import com.almefen.jax.base.model.BaseViewModel
import com.almefen.mod.bbs.bean.FollowHeaderBean
import com.almefen.mod.bbs.repository.BBSRepository
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import kotlinx.coroutines.launch

class HomeFollowVM : BaseViewModel<BBSRepository>() {

    private val _recommendUsers: MutableLiveData<List<FollowHeaderBean>> = MutableLiveData()

    val recommendUsers: MutableLiveData<List<FollowHeaderBean>> = _recommendUsers

    private val _followList: MutableLiveData<ListBean> = MutableLiveData()

    val followList: MutableLiveData<ListBean> = _followList

    /**
     * Builds the repository on the preferences data source of the application instance; the
     * methods below reach it through the nullable repository property.
     */
    override fun createRepository(): BBSRepository {
        return BBSRepository(IPreferencesDataSourceImpl.get(BaseApp.instance))
    }

    fun getRecommendFollows(uid: String?, function: ((Boolean) -> Unit)? = null) {
        // A null or empty id reports false synchronously, sends no request and leaves
        // recommendUsers unchanged.
        if (uid.isNullOrEmpty()) {
            function?.invoke(false)
            return
        }
        // If repository is null, the launched block does nothing and the callback is never
        // invoked.
        viewModelScope.launch { repository?.getRecommendFollows(uid) {
            onSuccess {
                function?.invoke(it.success())
                if (!it.success()) it.logError()
                // This posts data even when success() is false; postValue lets the update come
                // from a background thread.
                _recommendUsers.postValue(it.data)
            }
            onError { function?.invoke(false); it?.printStackTrace() }
        } }
    }

    fun getFollowList(uid: String?, pageData: String? = null, function: ((Boolean) -> Unit)? = null) {
        if (uid.isNullOrEmpty()) {
            function?.invoke(false)
            return
        }
        viewModelScope.launch { repository?.getFollowList(uid, pageData) {
            onSuccess {
                function?.invoke(it.success())
                if (!it.success()) it.logError()
                // Each page replaces the previous followList value; no pages are merged here.
                _followList.postValue(it.data)
            }
            onError { function?.invoke(false); it?.printStackTrace() }
        }}
    }

}
