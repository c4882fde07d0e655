/*
 * Loads a user's post list and a random topic through ZDataSource.userRepository, each launched in
 * viewModelScope so the work is tied to this ViewModel's lifetime. Post results go straight to the
 * caller's callback, while the topic is published through myRandomTopicData; both report the
 * repository's completion flag.
 */
package com.almefen.mod.user.ui.person

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ListBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.ZDataSource

import kotlinx.coroutines.launch

class PersonViewModel : ViewModel() {
    val myRandomTopicData = MutableLiveData<BaseResponse<TopicBean>>()
    /**
     * pageData is passed through unchanged, so null uses the repository's default paging.
     */
    fun getMyPostList(
        uid: String,
        pageData: String? = null,
        callback: ((BaseResponse<ListBean>) -> Unit)? = null,
        completion: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            ZDataSource.userRepository.getPostList(uid, uid, pageData, {
                onSuccess {
                    val response = it
                    callback?.invoke(response)
                }
                onComplete {
                    completion?.invoke(it)
                }
            })
        }
    }

    fun getRandomTopic(
        completion: ((Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            ZDataSource.userRepository.getRandomTopic {
                onSuccess {
                    // postValue is safe off the main thread, but rapid posts may deliver only the
                    // latest value to observers.
                    myRandomTopicData.postValue(it)
                }
                onComplete {
                    completion?.invoke(it)
                }
            }
        }
    }
}
