package com.almefen.mod.bbs.viewmodel

import com.alibaba.fastjson.TypeReference

// Type token for reading the home banner cache
class HomeBannerCacheType : TypeReference<String>()
