/*
 * Builds a form map for fetching one user's posts (the target uid, the current user's uid when
 * present, and an optional page key) and sends it with doForm, which reports back through the
 * request builder.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.repository.BaseRepository
import com.almefen.mod.bbs.bean.BBSListBean
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.ZRequest

/**
 * 用户中心
 */
class UserCenterRepo(mPreferencesDataSource: IPreferencesDataSourceImpl) :
    BaseRepository(mPreferencesDataSource) {

    /**
     * 请求某人的帖子
     * @param uid 被请求用户的Uid
     */
    suspend fun requestUserPosts(
        uid: String?, pageData: String? = null,
        request: (ZRequest<BaseResponse<BBSListBean>>.() -> Unit)
    ) {
        val map = mutableMapOf<String, String>()
        // A null uid is sent as the text "null".
        map["uid"] = uid.toString()
        // fangkeuid is added only when currentUser holds a value.
        currentUser.value?.let {
            runCatching { map.put("fangkeuid", "${it.uid}") }
        }
        // Null or empty pageData leaves pagedata out of the request.
        if (!pageData.isNullOrEmpty()) map["pagedata"] = pageData
        // Signed form POST; empty and "null" values are dropped before sending
        doForm(map, "http://data-mining.example/v760/searchDataByUid", request = request)
    }
}
