/*
 * Room converters that store a list of post attachments as JSON text and rebuild the list when it
 * is read.
 */
package com.almefen.jax.base.room

import androidx.room.TypeConverter
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.utils.json.JSONHelper

class AttachmentConverters {

    @TypeConverter
    fun converter(attachments: MutableList<PostBean.AttachmentsBean>?): String {
        // Null and empty lists both store "", which revert turns into an empty list, not null.
        if (attachments.isNullOrEmpty()) {
            return ""
        }
        return JSONHelper.toJSONString(attachments)
    }

    @TypeConverter
    fun revert(json: String?): MutableList<PostBean.AttachmentsBean> {
        if (json.isNullOrEmpty()) {
            return mutableListOf()
        }

        return JSONHelper.parseArray(json, PostBean.AttachmentsBean::class.java)
    }
}
