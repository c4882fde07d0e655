/*
 * Loads a user's posts page by page and exposes them, along with the user's profile, as LiveData
 * for a screen to observe. getUserPosts runs in viewModelScope. A refresh clears the stored page
 * cursor, fetches the profile, and saves the first page of posts through UserCenterRepo, so
 * getFirstPageCache can return it before the network answers. Later calls without refresh reuse
 * the cursor from the last successful response to request the next page.
 */
package com.almefen.mod.bbs.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.repository.UserCenterRepo
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import kotlinx.coroutines.launch

class CityNewsViewModel : ViewModel() {
    /**
     * Paging cursor sent with each post request. Null asks for the first page, and each successful
     * response replaces it with its pagedata.
     */
    private var _pageData: String? = null

    private val _uiData = MutableLiveData<BBSListBean?>()
    val uiData: LiveData<BBSListBean?> get() = _uiData


    private val _userInfo = MutableLiveData<UserInfoBean?>()
    val userInfo: LiveData<UserInfoBean?> get() = _userInfo


    private val userCenterRepo = UserCenterRepo(
        IPreferencesDataSourceImpl.get(BaseApp.instance)
    )

    companion object {
        private const val FIRST_LIST_DATA: String = "first_list_data"//第一页缓存
    }

    fun getFirstPageCache(): List<PostBean> {
        // Returns an empty list when nothing is cached or the cached bean has no list.
        return userCenterRepo.getCache<BBSListBean?>(FIRST_LIST_DATA, null)?.list ?: listOf()

    }
    /**
     * 用户发帖列表
     * @param uid String?
     * @param visitorId String?
     * @param isRefresh Boolean
     * @param completion Function1<Boolean, Unit>?
     */
    fun getUserPosts(
        uid: String?,
        visitorId: String? = null,
        isRefresh: Boolean = true,
        completion: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            if (isRefresh) {
                _pageData = null
            }
            // A missing or blank uid publishes null to uiData and skips both requests, so
            // completion is never invoked in that case.
            if (uid.isNullOrEmpty() || uid.isBlank()) {
                _uiData.value = null
                return@launch
            }

            if (isRefresh) {
                // 用户信息
                ZDataSource.userRepository.getUserInfo(uid,visitorId) {

                    onSuccess {response->
                        if (response.success()) {
                            response.data?.let {
                                _userInfo.postValue(it)
                            }
                        }

                    }

                }
            }

            // 获取用户发帖历史
            userCenterRepo.requestUserPosts(uid, _pageData) {

                onSuccess {
                    if (it.success()) {
                        // Stored before publishing, so the next non-refresh call continues from
                        // this page.
                        _pageData = it.data?.pagedata
                        _uiData.value = it.data
                        it.data?.apply {
                            // Only a refreshed first page is cached, so the cache never holds a
                            // later page.
                            if (isRefresh){
                                // 缓存第一页
                                userCenterRepo.saveCache(FIRST_LIST_DATA, this)
                            }
                        }

                    } else {
                        _uiData.value = null
                    }

                }

                // completion is called from onComplete with the Boolean that onComplete supplies,
                // independent of the success branch above.
                onComplete { completion?.invoke(it) }


            }
        }
    }

}
