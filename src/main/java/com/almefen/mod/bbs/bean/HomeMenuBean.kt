/*
 * Holds one item as nullable fields parsed with fastjson and has no methods or logic. Each
 * @JSONField name equals its property name, so renaming a property keeps the JSON key unchanged.
 * Only type and isshow are Int; all other fields, counts and ids included, are Strings.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class HomeMenuBean : Serializable {
    /**内容类型  */
    @JSONField(name = "type")
    var type: Int? = null
    /**唯一id  */
    @JSONField(name = "channelId")
    var channelId: String? = null

    /**频道名称或者文章标题  */
    @JSONField(name = "title")
    var title: String? = null

    /**图片集合 (组图)  */
    @JSONField(name = "pics")
    var pics: String? = null

    /** 图片链接(单图)/广告图片  */
    @JSONField(name = "pic")
    var pic: String? = null

    /**
     * Kept as an unparsed String; this bean does no conversion of it.
     */
    @JSONField(name = "menudata")
    var menudata: String? = null

    /** 是否属于专栏文章  */
    @JSONField(name = "iscolumn")
    var iscolumn: String? = null

    /**分享限制标识  */
    @JSONField(name = "assignShare")
    var assignShare: String? = null

    /**分享奖励标识  */
    @JSONField(name = "shareMoney")
    var shareMoney: String? = null

    /**频道是否显示  */
    @JSONField(name = "isshow")
    var isshow: Int? = null

    /** 跳转地址  */
    @JSONField(name = "url")
    var url: String? = null
    /**
     * This is a separate JSON key from url. The bean keeps all three link fields side by side and
     * chooses none of them.
     */
    @JSONField(name = "appurl")
    var appurl: String? = null
    @JSONField(name = "redirecturl")
    var redirecturl: String? = null

    /** 点击数  */
    @JSONField(name = "click")
    var click: String? = null

    /** 评分  */
    @JSONField(name = "score")
    var score: String? = null

    /** 广告标志  */
    @JSONField(name = "isad")
    var isad: String? = null

    /** 栏目名称  */
    @JSONField(name = "columnName")
    var columnName: String? = null

    /** 频道名称  */
    @JSONField(name = "channelName")
    var channelName: String? = null

    /** 频道类型  */
    @JSONField(name = "classId")
    var classId: String? = null

    /** 文章描述  */
    @JSONField(name = "description")
    var description: String? = null

    /** 来源  */
    @JSONField(name = "source")
    var source: String? = null

    /** 作者  */
    @JSONField(name = "author")
    var author: String? = null

    /** 发布时间  */
    @JSONField(name = "datetime")
    var datetime: String? = null

    /**
     * Weight arrives as a String, so any numeric ordering needs an explicit conversion.
     */
    @JSONField(name = "weight")
    var weight: String? = null

    /**
     * Like channelId, this id is a String, so ids compare as text.
     */
    @JSONField(name = "articleId")
    var articleId: String? = null
    /**
     * Held as a plain String, with no derived getter.
     */
    @JSONField(name = "typeicon")
    var typeicon: String? = null
}
