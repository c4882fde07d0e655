/*
 * Holds one forum list response as plain mutable properties with no logic of their own: forum
 * header text, a topic, three lists of PostBean, paging fields, share info and location strings.
 * Every property is nullable and starts as null, except page and pages.
 */
package com.almefen.mod.bbs.bean

import androidx.annotation.Keep
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TagShareInfo
import com.almefen.jax.base.bean.TopicBean
import java.io.Serializable

@Keep
class BBSListBean : Serializable {
    var fid: String? = null
    var forumname: String? = null
    var forumico: String? = null//论坛图标
    var forumdes: String? = null//论坛描述
    var forumbtnname: String? = null//论坛按钮名称
    var topic //话题
            : TopicBean? = null
    var list //帖子列表
            : List<PostBean>? = null
    var tlist //话题贴
            : List<PostBean>? = null
    var tlisttop //话题贴
            : List<PostBean>? = null
    var pagedata: String? = null
    var tagid: String? = null
    var shareInfo //参考tagShareInfo
            : TagShareInfo? = null
    /**
     * Coordinates arrive as Strings in two pairs, one per map-provider suffix, and nothing here
     * converts them.
     */
    var lng_baidu: String? = null
    var lat_baidu: String? = null
    var address: String? = null
    var lng_amap: String? = null
    var lat_amap: String? = null
    var phone: String? = null
    var totalviews: String? = null
    var totalreplies: String? = null
    /**
     * Unlike the other properties, these two are non-null Ints that start at 0, so an absent value
     * leaves 0.
     */
    var page = 0
    var pages = 0
    var plist: List<PostBean.PlistBean>? = null
}
