package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse

// Captures the generic response type of the ad list request.
class AssignmentActivityAdDataTypeReference : com.alibaba.fastjson.TypeReference<BaseResponse<List<AdvBean>>>()
