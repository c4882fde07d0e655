package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.AddressBean
import com.almefen.jax.base.bean.BaseResponse

import w1.n

// Keeps the generic response type available at runtime.
internal class GetAddressResponseType : n<BaseResponse<List<AddressBean>>>()
