package com.almefen.mod.bbs.viewmodel

import w1.n

// Type token for reading the home banner cache
class HomeBannerCacheType : n<String>()
