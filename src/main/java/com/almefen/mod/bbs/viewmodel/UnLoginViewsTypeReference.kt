package com.almefen.mod.bbs.viewmodel

import w1.n

// Captures the String type for reading the un-login views cache.
class UnLoginViewsTypeReference : n<String>()
