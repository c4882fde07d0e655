package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.HotTopic
import w1.n

/**
 * The empty subclass exists only to fix a bare List<HotTopic.HotKeywordsBean> as n's type
 * argument.
 */
class UserRepositoryGetTopicCacheType :
    n<List<HotTopic.HotKeywordsBean>>() {

}
