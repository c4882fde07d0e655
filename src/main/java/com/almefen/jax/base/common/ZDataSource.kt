/*
 * Holds two app-wide values. The object is built on first access, and that step reads
 * BaseApp.instance, so BaseApp.instance must already be set.
 */
package com.almefen.jax.base.common

import androidx.lifecycle.MediatorLiveData
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.MessageBean
import com.almefen.jax.base.common.repository.UserRepository
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl

object ZDataSource {
    //用户相关存储dataStore操作数据
    val userRepository =
        UserRepository(mPreferencesDataSource = IPreferencesDataSourceImpl.get(BaseApp.instance))

    val messageData = MediatorLiveData<List<MessageBean>>()
}
