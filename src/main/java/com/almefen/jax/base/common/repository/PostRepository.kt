/*
 * Sends a forum thread-verification request. The content is encrypted into the message parameter,
 * merged with the caller's ZRequest settings and the common parameters, signed, and posted as a
 * form to index.php. The caller's callbacks are forwarded to a second ZRequest that makes the
 * call.
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.RequestMethod
import com.dalmevik.fast.net.ktx.ZRequest
import java.util.Locale
import com.almerex.util.ContentDecoder as SaltCipher
import com.alibaba.fastjson.TypeReference

open class PostRepository (mPreferencesDataSource: IPreferencesDataSourceImpl) : BaseRepository(mPreferencesDataSource) {

    suspend fun verifyContent(
        uid: String,
        username: String,
        fid: String = "42",
        content: String = "",
        request: ZRequest<BaseResponse<Any>>.() -> Unit
    ) {
        val params = commonParams()
        params["c"] = "Forum"
        params["m"] = "threadverify"
        params["uid"] = uid
        params["username"] = username
        params["fid"] = fid

        // If encryption throws, the request still goes out without a message parameter.
        try {
            params["message"] = SaltCipher.encrypt(content)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val temp = mutableMapOf<String, String>()
        val z = ZRequest<BaseResponse<Any>>()
        ZRequest<BaseResponse<Any>>().apply(request).run {
            z.loggable = loggable//日志输出
            // Later puts win: the caller's params replace the ones set above, and
            // commonParams(true) replaces both.
            params.putAll(this.params)//保存默认参数
            params.putAll(commonParams(true))//保存默认PHP参数
            // Null values and the text "null" in any case, such as "NULL", are dropped.
            z.params.putAll(params.filter { it.value != null && it.value?.lowercase(Locale.ROOT) != "null" }) //配置参数
            // Signing runs unless the caller's encipher returns false; with no encipher, the
            // params are signed.
            z.onEncipher{ (encipher?.invoke() ?: true).also { if (it) sign(z.params) } }//数据加密
            z.onStart{ start?.invoke() }//请求开始
            z.onResponse{ response?.invoke(it) }//请求响应
            z.onSuccess{//请求成功
                if (z.loggable) ZLog.i(JSONHelper.toJSONString(it))//日志输出
                success?.invoke(it)//成功后返回
            }
            z.onError { error?.invoke(it) }//请求失败
            z.onComplete { completion?.invoke(it) }//请求结束
        }
        z.params.putAll(temp)
        val resultType = object :TypeReference<BaseResponse<Any>>(){}.type
        z.request(RequestMethod.FORM,"index.php", resultType)
    }

}
