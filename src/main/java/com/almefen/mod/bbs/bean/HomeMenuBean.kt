package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import java.io.Serializable
import x1.b_2

/**
 * Only type and isshow are numeric. Every other flag and count is a nullable string, so callers
 * parse it themselves.
 */
@Keep
class HomeMenuBean : Serializable {
    /**内容类型  */
    @b_2(name = "type")
    var type: Int? = null
    /**唯一id  */
    @b_2(name = "channelId")
    var channelId: String? = null

    /**频道名称或者文章标题  */
    @b_2(name = "title")
    var title: String? = null

    /**图片集合 (组图)  */
    @b_2(name = "pics")
    var pics: String? = null

    /** 图片链接(单图)/广告图片  */
    @b_2(name = "pic")
    var pic: String? = null

    /**
     * menudata is held as a raw string, not a parsed structure.
     */
    @b_2(name = "menudata")
    var menudata: String? = null

    /** 是否属于专栏文章  */
    @b_2(name = "iscolumn")
    var iscolumn: String? = null

    /**分享限制标识  */
    @b_2(name = "assignShare")
    var assignShare: String? = null

    /**分享奖励标识  */
    @b_2(name = "shareMoney")
    var shareMoney: String? = null

    /**频道是否显示  */
    @b_2(name = "isshow")
    var isshow: Int? = null

    /** 跳转地址  */
    @b_2(name = "url")
    var url: String? = null
    /**
     * url, appurl and redirecturl are stored side by side. Nothing in this class picks between
     * them.
     */
    @b_2(name = "appurl")
    var appurl: String? = null
    @b_2(name = "redirecturl")
    var redirecturl: String? = null

    /** 点击数  */
    @b_2(name = "click")
    var click: String? = null

    /** 评分  */
    @b_2(name = "score")
    var score: String? = null

    /** 广告标志  */
    @b_2(name = "isad")
    var isad: String? = null

    /** 栏目名称  */
    @b_2(name = "columnName")
    var columnName: String? = null

    /** 频道名称  */
    @b_2(name = "channelName")
    var channelName: String? = null

    /** 频道类型  */
    @b_2(name = "classId")
    var classId: String? = null

    /** 文章描述  */
    @b_2(name = "description")
    var description: String? = null

    /** 来源  */
    @b_2(name = "source")
    var source: String? = null

    /** 作者  */
    @b_2(name = "author")
    var author: String? = null

    /** 发布时间  */
    @b_2(name = "datetime")
    var datetime: String? = null

    /**
     * weight is a string, so ordering by it needs a numeric parse. As text, "10" sorts before "9".
     */
    @b_2(name = "weight")
    var weight: String? = null

    @b_2(name = "articleId")
    var articleId: String? = null
    @b_2(name = "typeicon")
    var typeicon: String? = null
}
