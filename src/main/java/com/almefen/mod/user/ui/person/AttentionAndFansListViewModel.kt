/*
 * Fetches a user's follow list or fan list in viewModelScope and publishes it through dataList. A
 * successful response posts its data with postValue. For type "1", each returned uid is also
 * marked as followed in the follow cache. The completion callback receives the flag from
 * onComplete.
 */
package com.almefen.mod.user.ui.person

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.setFollowCache
import kotlinx.coroutines.launch

class AttentionAndFansListViewModel : ViewModel() {
    private val _dataList = MutableLiveData<List<AttentionAndFansListBean>>()
    val dataList: LiveData<List<AttentionAndFansListBean>> = _dataList

    fun getFollowsAndFans(uid : String, type :String = "1", completion: ((Boolean) -> Unit)? = null ) {
        viewModelScope.launch {
            ZDataSource.userRepository.getFollowsAndFans(uid, type) {
                onStart {
                    
                }
                onSuccess {
                    _dataList.postValue(it.data)

                    // Only the follow list (type "1") writes to the cache, so fetching the fan
                    // list leaves it unchanged.
                    if (type == "1"){
                        it.data?.forEach {
                            setFollowCache(it.uid, true)
                        }
                    }
                }
                onComplete { isCompleted ->
                    completion?.invoke(isCompleted)
                }
            }
        }
    }
}
