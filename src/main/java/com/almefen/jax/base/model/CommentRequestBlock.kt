/*
 * Handles the response of a comment-posting request. A successful response has its data string
 * parsed into a reply object, which is passed to the callback with no error. Otherwise the
 * callback gets a null result and an MRequestException built from the response code and message.
 */
package com.almefen.jax.base.model

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.utils.json.JSONHelper
import com.dalmevik.fast.net.ktx.MRequestException
import com.dalmevik.fast.net.ktx.ZRequest

class CommentRequestBlock(private val commentBean: CommentBean?  ,private val callback: ((Any? ,Throwable?) ->Unit)?) : (ZRequest<BaseResponse<String>>)->Unit{
    override fun invoke(comment: ZRequest<BaseResponse<String>>) {
        comment.onSuccess {
            if (it.success()){

                // A null commentBean parses the data as a PostBean.PlistBean, and a non-null one
                // parses it as a CommentBean.
                val result = if (commentBean== null){

                    JSONHelper.parseObject(it.data,PostBean.PlistBean::class.java)
                } else{


                    JSONHelper.parseObject(it.data,CommentBean::class.java)
                }

                callback?.invoke(result
                ,null)



            }else{
                callback?.invoke(null,
                    MRequestException(1,errMsg = it.codemsg,errCode = it.code))

            }
        }
    }
}
