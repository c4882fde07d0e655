/*
 * Subclasses the fastjson TypeReference so that the full generic type BaseResponse<EventBean> is
 * kept at runtime for parsing.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.mod.bbs.bean.EventBean

import com.alibaba.fastjson.TypeReference

class BBSRepositoryRequestEventInfoResponseType : TypeReference<BaseResponse<EventBean>>()
