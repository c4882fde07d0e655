/*
 * fastjson TypeReference that keeps the BBSListBean type available when deserializing cached
 * values.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.mod.bbs.bean.BBSListBean
import com.alibaba.fastjson.TypeReference

class TagFirstCacheType : TypeReference<BBSListBean>()
