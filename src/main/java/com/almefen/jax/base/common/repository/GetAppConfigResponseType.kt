package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.AppConfigBean

import w1.n

// Keeps the generic response type available at runtime.
internal class GetAppConfigResponseType : n<AppConfigBean>()
