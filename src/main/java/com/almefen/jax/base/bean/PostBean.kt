/*
 * PostBean is the serializable model of one forum post, filled by fastjson. JSONField annotations
 * map server keys onto Kotlin property names. Nested beans hold the post body (PlistBean), its
 * attachments, votes, scene tag, credit deductions and home author card, and tidData and slist
 * nest further PostBeans. postVideo is recomputed on every read from showtype and plist.
 * Client-side state such as localContent, atIds, atUsersData and extraParams travels with the
 * server data, and @Keep stops the shrinker from renaming or removing these reflection-bound
 * classes and members.
 */
package com.almefen.jax.base.bean

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.almefen.jax.base.R
import com.almefen.jax.base.common.currentUser
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import java.io.Serializable
import com.alibaba.fastjson.annotation.JSONField

@Keep
class PostBean : Serializable {

    var fid: String? = null

    var forumname: String? = null

    var tag: String? = null

    /**
     * The JSON key "ishome" is bound here by the annotation, so the nullable ishome property
     * further down is a separate field with the same spelling as that key.
     */
    @JSONField(name = "ishome")
    var isHome: Int = 0

    /**
     * The post's "tid" is exposed under this name.
     */
    @JSONField(name = "tid")
    var resultId: String? = null

    /**
     * Holds nested posts of the same type, so a PostBean can contain a tree of further PostBeans.
     */
    var tidData: List<PostBean>? = null

    var delcredit: DelcreditBean? = null

    var desc_labels: DescLabelsBean? = null

    var isclosecomment: String? = null

    var plist: PlistBean? = null

    var appurl: String? = null

    var ishome: Int? = null

    var answernum: String? = null

    var closed: String? = null

    var isad: Int? = null

    var isweb: Int? = null

    var iswx: Int? = null

    var rate: String? = null

    var home_author: HomeAuthorBean? = null

    var slist: List<PostBean>? = null

    var digest: String? = null

    var ad_type: String? = null

    /**
     * Non-null counters default to 0 when the key is absent.
     */
    var replies: Int = 0

    var views: Int = 0

    var shareimg: String? = null

    var sharetitle: String? = null

    var sharedesc: String? = null

    var assignShare: String? = null

    var raiseStatus: Int = 0

    var raiseReason: String? = null

    // A post counts as a video when showtype is 16, it has a video, or its first attachment is of type 1
    var postVideo: Boolean = false
        get() {
            val attachments = plist?.attachments?.firstOrNull()
            // The getter overwrites the backing field on every read, so any value assigned through
            // the setter is lost at the next get. For example, showtype 0 with video "" and a
            // first attachment of type 1 gives true, while showtype 0 with no video and an empty
            // attachment list gives false, because firstOrNull returns null.
            field = if (showtype == 16) true else !plist?.video.isNullOrEmpty() ||
                    (attachments != null && attachments.type == 1)
            return field
        }

    var review_reason: String? = null

    /**
     * Read from the "jinzuanNums" key and kept as a String, not a number.
     */
    @JSONField(name = "jinzuanNums")
    var diamondCount: String? = null

    var showtype: Int = 0

    var isAssignment: Boolean = false

    /**
     * Starts empty rather than null, so callers can add to it without a null check.
     */
    var popular_comment: MutableList<PopularCommentBean> = mutableListOf()

    @Keep
    class PlistBean : Serializable {

        var tid: String? = null

        var fid: String? = null

        var pid: String? = null

        var author: String? = null

        var authorid: String? = null

        var subject: String? = null

        var message: String? = null

        var dbdateline: String? = null

        var dbdateline2: String? = null

        // Filled from the "ipplace" key.
        @JSONField(name = "ipplace")
        var ipDistrict: String? = null

        var client: String? = null

        var status: String? = null

        var digest: String? = null

        var recommend_add: Int = 0

        var recommend_sub: String? = null

        var attachment: String? = null

        // Only the first element is consulted by postVideo.
        var attachments: MutableList<AttachmentsBean>? = null

        var readperm: String? = null

        var vote: String? = null

        var votels: MutableList<VoteBean>? = null

        var anonymous: String? = null

        var desc: String? = null

        var number: Int? = null

        var video: String? = null

        var special: String? = null

        var sharedesc: String? = null

        var sharetitle: String? = null

        var shareimg: String? = null

        var realavatar: String? = null

        var grouptitle: String? = null

        var telphoneMarker: String? = null

        var sharetimes: String? = null

        var activttypeb: Any? = null

        var repmessage: String? = null

        var coordinate: CoordinateBean? = null

        var postmessage: String? = null

        var scene_tags: SceneTag? = null

        var medals: List<String>? = null

        var authenticate: AuthenticateBean? = null

        var business: String? = null

        var circlename: String? = null

        var wxurl: String? = null

        var extgroupids: String? = null

        var displayorder: String? = null

        var groupLevel: String? = null

        var groupcolor: String? = null

        var groupicon: String? = null

        var groupid: String? = null

        var address: String? = null

        var district: String? = null

        var city: String? = null

        var gender: String? = null

        var ratelog: String? = null

        var summary: String? = null

        var source: String? = null

        // Defaults to an empty mutable list, never null after construction.
        var comments: MutableList<CommentBean> = mutableListOf()

        @JSONField(name = "Individualization")
        var individualization: IndividualizationBean? = null

        var tags: List<String>? = null

        var grabtypeid: String? = null

        var things_reason: String? = null

        var things_around_status: Int = 0

        // Excluded from both fastjson directions, so it exists only in memory on the client, for
        // example as prepared display text.
        @JSONField(serialize = false, deserialize = false)
        var localContent: CharSequence? = null
    }

    @Keep
    class IndividualizationBean : Serializable {

        var title: String? = null

        var img: String? = null

        var color: String? = null
    }

    @Keep
    class CoordinateBean : Serializable {

        var lat: Double = 0.0

        var lng: Double = 0.0
    }

    @Keep
    class AttachmentsBean : Serializable {

        var url: String? = null

        var big: String? = null

        var small: String? = null

        var height: Int = 0

        var width: Int = 0

        var name: String? = null

        var isvideo: String? = null

        var persistentId: String? = null

        var size: Long = 0

        /**
         * Filled from the "duration" key as a Double.
         */
        @JSONField(name = "duration")
        var videoDuration: Double = 0.0

        /**
         * Defaults to -1, so an attachment whose JSON lacks a type never satisfies the type == 1
         * video check.
         */
        var type: Int = -1

        var durationFormat: String? = null

        /**
         * Together with resId and localMedia, this marks an attachment picked on the device rather
         * than received from the server, and resId defaults to a transparent drawable.
         */
        var isLocal: Boolean = false

        @DrawableRes
        var resId: Int = R.drawable.transparent

        var localMedia: ZLocalMedia? = null
    }

    @Keep
    class VoteBean : Serializable {

        var id: String? = null

        var name: String? = null

        var number: String? = null
    }

    @Keep
    class SceneTag : Serializable {

        /**
         * Each lowercase server key is mapped to a camelCase property.
         */
        @JSONField(name = "tagname")
        var tagName: String? = null

        @JSONField(name = "tagviews")
        var tagViews: String? = null

        @JSONField(name = "tagreplies")
        var tagReplies: String? = null

        @JSONField(name = "tagpic")
        var tagPic: String? = null

        @JSONField(name = "tagurl")
        var tagUrl: String? = null

        @JSONField(name = "tagdesc")
        var tagDesc: String? = null
    }

    @Keep
    class DelcreditBean : Serializable {

        var delpostcredit: DelpostcreditBean? = null

        var delthreadcredit: DelthreadcreditBean? = null

        /**
         * Both credit beans have the same two nullable fields, one for deleting a post and one for
         * deleting a thread.
         */
        @Keep
        class DelpostcreditBean : Serializable {
            var extcredits2: Int? = null
            var extcredits4: Int? = null
        }

        @Keep
        class DelthreadcreditBean : Serializable {
            var extcredits2: Int? = null
            var extcredits4: Int? = null
        }
    }

    @Keep
    class DescLabelsBean : Serializable {
        var label: String? = null
    }

    @Keep
    class HomeAuthorBean : Serializable {
        var name: String? = null
        var information: String? = null
        var img: String? = null
    }

    /**
     * Being a HashSet, duplicate ids collapse into one entry, and the reference is fixed while its
     * contents can change.
     */
    val atIds = HashSet<String>()

    @Keep
    class PopularCommentBean(plistBean: PlistBean?) : Serializable {

        var comment: String? = null

        var tid: String? = null

        var pid: String? = null

        var author: String? = null

        var authorid: String? = null

        var message: String? = null

        var realavatar: String? = null

        var author_appurl: String? = null

        var recommend_add: Int = 0

        init {
            pid = plistBean?.pid
            tid = plistBean?.tid
            authorid = plistBean?.authorid
            author = plistBean?.author
            message = plistBean?.message
            recommend_add = plistBean?.recommend_add ?: 0
            // The avatar and link come from the signed-in user, not from plistBean, so they can
            // differ from the copied author fields. If currentUser.value is null, the string
            // template writes "authorId=null" into the link.
            realavatar = currentUser.value?.realavatar
            author_appurl = "app://www.forum-host.example/forward?type=29&authorId=${currentUser.value?.uid}"
        }
    }

    /**
     * Maps a string key to a user bean and starts empty, never null.
     */
    var atUsersData: MutableMap<String, AttentionAndFansListBean> = mutableMapOf()

    /**
     * A free-form string map carried with the post, starting empty.
     */
    val extraParams = mutableMapOf<String, String>()

}
