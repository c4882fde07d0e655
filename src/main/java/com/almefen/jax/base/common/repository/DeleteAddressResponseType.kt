package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse

import com.alibaba.fastjson.TypeReference

// Keeps the generic response type available at runtime.
internal class DeleteAddressResponseType : TypeReference<BaseResponse<Any?>>()
