package com.almefen.mod.bbs.viewmodel

import com.almefen.mod.bbs.bean.BBSListBean
import w1.n

/**
 * Fixes the type argument of n to BBSListBean and declares nothing else.
 */
class TagFirstCacheType : n<BBSListBean>()
