package com.almefen.mod.bbs.viewmodel

import com.alibaba.fastjson.TypeReference

// Type token for reading the home city first-page cache
class HomeCityFirstCacheType : TypeReference<String>()
