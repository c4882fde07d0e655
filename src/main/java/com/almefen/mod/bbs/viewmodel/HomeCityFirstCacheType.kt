package com.almefen.mod.bbs.viewmodel

import w1.n

// Type token for reading the home city first-page cache
class HomeCityFirstCacheType : n<String>()
