package com.almefen.mod.bbs.viewmodel

import w1.n

/**
 * Fixes the type argument of n to Boolean and declares nothing else.
 */
class UserScanStatusCacheType : n<Boolean>()
