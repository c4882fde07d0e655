/*
 * fastjson TypeReference that keeps the Boolean type available when deserializing cached values.
 */
package com.almefen.mod.bbs.viewmodel

import com.alibaba.fastjson.TypeReference

class UserScanStatusCacheType : TypeReference<Boolean>()
