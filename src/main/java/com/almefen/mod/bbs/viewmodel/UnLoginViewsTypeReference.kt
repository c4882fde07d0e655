package com.almefen.mod.bbs.viewmodel

import com.alibaba.fastjson.TypeReference

// Captures the String type for reading the un-login views cache.
class UnLoginViewsTypeReference : TypeReference<String>()
