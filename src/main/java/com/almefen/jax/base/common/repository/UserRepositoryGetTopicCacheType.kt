package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.HotTopic
import com.alibaba.fastjson.TypeReference

/**
 * The empty subclass exists only to fix a bare List<HotTopic.HotKeywordsBean> as TypeReference's type
 * argument.
 */
class UserRepositoryGetTopicCacheType :
    TypeReference<List<HotTopic.HotKeywordsBean>>() {

}
