/*
 * Subclassing TypeReference keeps BaseResponse<UserInfoBean> available at runtime, so fastjson can
 * parse that nested generic shape.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.UserInfoBean

import com.alibaba.fastjson.TypeReference

class UploadWithFileTypeReference : TypeReference<BaseResponse<UserInfoBean>>()
