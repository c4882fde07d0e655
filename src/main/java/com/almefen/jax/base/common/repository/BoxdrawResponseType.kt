package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.BoxdrawBean

import w1.n

// Keeps the generic response type available at runtime.
internal class BoxdrawResponseType : n<BaseResponse<BoxdrawBean>>()
