/*
 * Builds request parameter maps for the forum, activity, user and advertisement calls of a forum
 * client, then hands each map to the inherited doForm or doGet along with a target path and the
 * caller's ZRequest configuration block. Calls to the relative index.php path are told apart by
 * their c and m values. Absolute search endpoints take plain fields instead. Most list calls page
 * through an opaque pagedata token that is added only when non-empty, so null or empty asks for
 * the first page. No method keeps state between calls; each one builds a fresh map.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.CommonListBean
import com.almefen.jax.base.bean.ListBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.extension.otherwise
import com.almefen.jax.base.common.extension.transfer
import com.almefen.jax.base.common.repository.PostRepository
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.bean.CityDailyListBean
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.bean.EventListBean
import com.almefen.mod.bbs.bean.FollowHeaderBean
import com.almefen.mod.bbs.bean.SearchBean
import com.almefen.mod.bbs.bean.TagListBean
import com.almefen.mod.bbs.bean.TransformCoordinate
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.ZRequest
import com.almerex.util.ContentDecoder as SaltCipher

/**
 * Passes the preferences data source up to PostRepository. Every method returns Unit, so all
 * response handling lives in the request block that is forwarded to doForm or doGet.
 */
class BBSRepository(mPreferencesDataSource: IPreferencesDataSourceImpl) : PostRepository(mPreferencesDataSource) {
    /**
     * Overrides the base class property with the same instance the constructor received and passed
     * to the superclass.
     */
    override var mPreferencesDataSource: IPreferencesDataSourceImpl = mPreferencesDataSource

    suspend fun getFollowList(
        uid: String?,
        pageData: String? = null,
        request: ZRequest<BaseResponse<ListBean>>.() -> Unit
    ) {
        // A null uid is still sent, as an empty string, rather than leaving the uid field out.
        val map = mutableMapOf("uid" to (uid ?: ""))
        // Paging rule shared by most methods here. For example, pageData null or "" leaves the map
        // as just uid, while "p2" adds pagedata=p2 to fetch the following page.
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "http://data.forum-host.example/v760/searchFollowData", request = request)
    }

    /**
     * Sends only c=Forum and m=getcitylist, with no user or paging fields.
     */
    suspend fun getRankList(request: ZRequest<BaseResponse<List<PostBean>>>.() -> Unit) {
        val map = mutableMapOf<String, String>()
        map["c"] = "Forum"
        map["m"] = "getcitylist"
        doForm(map, "index.php", request = request)
    }

    suspend fun requestHomeList(
        uid: Int,
        page: Int,
        request: ZRequest<BaseResponse<List<PostBean>>>.() -> Unit
    ) {
        // Both Int arguments are turned into strings, so uid 7 and page 2 go out as "7" and "2".
        // This endpoint pages by number, not by pagedata.
        val map = mutableMapOf("uid" to uid.toString(), "page" to page.toString())
        doForm(map, "http://data.forum-host.example/v760/searchIndexData", request = request)
    }

    suspend fun vote(
        uid: String,
        tid: String,
        voteId: String,
        request: ZRequest<BaseResponse<PostBean.PlistBean?>>.() -> Unit
    ) {
        // Starts from createForumParams, which supplies c=Forum. The voteId argument is sent under
        // the key votetid.
        val map = createForumParams()
        map["m"] = "plvotes"
        map["uid"] = uid
        map["tid"] = tid
        map["votetid"] = voteId
        doForm(map, "index.php", request = request)
    }

    suspend fun collectionTag(
        uid: String?,
        tagId: String?,
        tagCls: String?,
        tagName: String?,
        isCollected: Boolean = false,
        request: ZRequest<BaseResponse<Any>>.() -> Unit
    ) {
        val map = mutableMapOf<String, String>()
        map["c"] = "Forum"
        // The method name is chosen from isCollected through transfer/otherwise, switching between
        // deleteStoreTag and addStoreTag on the same parameters.
        map["m"] = isCollected.transfer { "deleteStoreTag" }.otherwise { "addStoreTag" }
        map["uid"] = uid ?: ""
        map["tagname"] = tagName ?: ""
        map["tagid"] = tagId ?: ""
        // uid, tagname and tagid are always sent (empty when null), but tagcls is sent only when
        // non-empty.
        if (!tagCls.isNullOrEmpty()) {
            map["tagcls"] = tagCls
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun tagCollectionList(
        uid: String,
        pageData: String? = null,
        request: ZRequest<BaseResponse<TagListBean>>.() -> Unit
    ) {
        val map = mutableMapOf("c" to "Forum", "m" to "storeTagList", "uid" to uid)
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    /**
     * fid defaults to 42 when omitted and is sent as its string form.
     */
    suspend fun requestForumList(fid: Int = 42, pageData: String? = null, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "channellist", "fid" to fid.toString())
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun requestBBSList(pageData: String?, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "digestlist")
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    /**
     * uid is optional here and is omitted when null or empty, unlike getFollowList, which sends an
     * empty string.
     */
    suspend fun requestPostDetail(tid: String, uid: String? = null, request: ZRequest<BaseResponse<PostBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "getThread", "tid" to tid)
        if (!uid.isNullOrEmpty()) {
            map["uid"] = uid
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun requestCityList(path: String? = null, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        // A non-null path replaces the default search endpoint entirely. The map stays empty, so
        // no fields are sent either way.
        val url = path ?: "http://data.forum-host.example/v760/searchCityData"
        val map = mutableMapOf<String, String>()
        doForm(map, url, request = request)
    }

    suspend fun queryTopicList(content: String?, request: ZRequest<BaseResponse<List<TopicBean>>>.() -> Unit) {
        // A null content is sent as an empty message field.
        val map = mutableMapOf("message" to (content ?: ""))
        doForm(map, "http://data.forum-host.example/v760/searchTopic", request = request)
    }

    /**
     * pageData defaults to "" rather than null. isNullOrEmpty treats both the same, so the default
     * call requests the first page. topicid and topicname are always present, even when empty.
     */
    suspend fun requestTopicList(topicName: String = "", topicId: String = "", pageData: String? = "", request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "topiclist", "topicid" to topicId, "topicname" to topicName)
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    /**
     * tagname and orderby are always present, with orderby defaulting to "dateline". pagedata and
     * tagcls are added only when non-empty.
     */
    suspend fun requestTagList(tagName: String = "", pageData: String? = null, tagCls: String? = null, orderBy: String = "dateline", request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "getlistbytag", "tagname" to tagName, "orderby" to orderBy)
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData.toString()
        }
        if (!tagCls.isNullOrEmpty()) {
            map["tagcls"] = tagCls
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun searchCityNewsList(keyword: String?, pageData: String? = null, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf<String, String>()
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        // If SaltCipher.encrypt throws, the stack trace is printed and the request still goes out,
        // just without a seaword field.
        try {
            map["seaword"] = SaltCipher.encrypt(keyword)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        doForm(map, "http://data.forum-host.example/v760/searchCityDataBySeaword", request = request)
    }

    suspend fun searchPostWithKey(keyword: String?, isLoad: Boolean = false, pageData: String? = null, request: ZRequest<BaseResponse<SearchBean>>.() -> Unit) {
        val map = mutableMapOf<String, String>()
        try {
            map["seaword"] = SaltCipher.encrypt(keyword)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // pagedata is sent only when isLoad is true. For example, isLoad=false with pageData="p2"
        // sends just seaword, because a first search ignores any token.
        if (!pageData.isNullOrEmpty() && isLoad) {
            map["pagedata"] = pageData!!
        }

        // Loading more pages uses a different endpoint than the first search
        val url = StringBuilder("http://data.forum-host.example/v760/").append(
            isLoad.transfer { "searchDataBySeaword" }.otherwise { "searchListBySeaword" }
        ).toString()
        // Traced example: isLoad=true and pageData="p2" post seaword plus pagedata to
        // searchDataBySeaword. isLoad=false posts seaword alone to searchListBySeaword.
        doForm(map, url, request = request)
    }

    /**
     * Fixed c=Activity, m=index request with no arguments.
     */
    suspend fun requestEvents(request: ZRequest<BaseResponse<EventListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Activity", "m" to "index")
        doForm(map, "index.php", request = request)
    }

    suspend fun requestEventsList(pageData: String? = null, request: ZRequest<BaseResponse<CommonListBean<EventBean>>>.() -> Unit) {
        val map = mutableMapOf("c" to "Activity", "m" to "listdata")
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun requestEventInfo(actId: String?, request: ZRequest<BaseResponse<EventBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Activity", "m" to "info")
        // A null actId is sent as an empty activity_id rather than being omitted.
        map["activity_id"] = actId ?: ""
        doForm(map, "index.php", request = request)
    }

    /**
     * Same activity_id handling as requestEventInfo, plus the optional pagedata token.
     */
    suspend fun requestEventPosts(actId: String?, pageData: String?, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Activity", "m" to "threads")
        map["activity_id"] = actId ?: ""
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun getAdvByPosition(
        position: Int,
        fid: String? = null,
        tid: String? = null,
        tags: String? = null,
        request: ZRequest<BaseResponse<MutableList<AdvBean?>?>>.() -> Unit
    ) {
        // fid and tid are renamed on the wire to channelId and articleId, and each is added only
        // when non-empty. position always goes out as its string form.
        val map = mutableMapOf("g" to "api", "a" to "getAdv", "position" to position.toString(), "m" to "Advertisement")
        if (!fid.isNullOrEmpty()) {
            map["channelId"] = fid
        }
        if (!tid.isNullOrEmpty()) {
            map["articleId"] = tid
        }
        if (!tags.isNullOrEmpty()) {
            map["tags"] = tags
        }
        // The only call in this class that uses doGet, sending these parameters to a separate
        // advertisement host.
        doGet(map, "http://adv.forum-host.example/APP_ADV/go.php", request = request)
    }

    /**
     * Lists the threads stored by uid. The uid is required here and is never replaced with an
     * empty string.
     */
    suspend fun postCollectionList(uid: String, pageData: String? = null, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf<String, String>()
        map["c"] = "Forum"
        map["m"] = "storeThreadList"
        map["uid"] = uid
        if (!pageData.isNullOrEmpty()) {
            map["pagedata"] = pageData
        }
        doForm(map, "index.php", request = request)
    }

    /**
     * page defaults to 1 and is sent on every call, so comments page by number rather than by
     * pagedata.
     */
    suspend fun requestComments(tid: String, pid: String?, page: Int = 1, isInversion: Boolean = false, request: ZRequest<BaseResponse<BBSListBean>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "getReplyList", "tid" to tid, "page" to page.toString())
        // The transfer blocks are used only for their side effect on the map. For example,
        // isInversion=true and pid="55" add ordertype=1 and viewpid=55.
        isInversion.transfer {
            map.put("ordertype", "1")
        }
        (!pid.isNullOrEmpty()).transfer {
            // The !! cannot fail, because the guard above has already excluded a null pid.
            map.put("viewpid", pid!!)
        }
        doForm(map, "index.php", request = request)
    }

    /**
     * Fixed c=Forum, m=citydaily request with no user or paging fields.
     */
    suspend fun getCityDaily(request: ZRequest<BaseResponse<CityDailyListBean>>.() -> Unit) {
        val map = mutableMapOf<String, String>()
        map["c"] = "Forum"
        map["m"] = "citydaily"
        doForm(map, "index.php", request = request)
    }

    suspend fun getRecommendFollows(uid: String?, request: ZRequest<BaseResponse<List<FollowHeaderBean>>>.() -> Unit) {
        val map = mutableMapOf<String, String>()
        map["c"] = "User"
        map["m"] = "recommendFollow"
        // A null uid is sent as an empty string.
        map["uid"] = uid ?: ""
        doForm(map, "index.php", request = request)
    }

    suspend fun transformCoordinate(lat: String, lng: String, request: ZRequest<BaseResponse<TransformCoordinate>>.() -> Unit) {
        val map = mutableMapOf("c" to "Forum", "m" to "coordinateTransform", "lat" to lat, "lon" to lng)
        // The only doForm call here that passes a third positional argument, false. Every other
        // call leaves it at doForm's default.
        doForm(map, "index.php", false, request = request)
    }

    suspend fun getTopicSquareList(uid: String? = null, request: ZRequest<BaseResponse<List<TopicBean>>>.() -> Unit) {
        // Uses the shared c=Forum base map. uid is added only when non-empty.
        val map = createForumParams()
        map["m"] = "moreTopicList"
        if (!uid.isNullOrEmpty()) {
            map["uid"] = uid
        }
        doForm(map, "index.php", request = request)
    }

    suspend fun recommendTopicList(uid: String?, request: ZRequest<BaseResponse<List<TopicBean>>>.() -> Unit) {
        // This absolute endpoint takes a bare uid field with no c or m keys, and a null uid is
        // sent as empty.
        val map = mutableMapOf("uid" to (uid ?: ""))
        doForm(map, "http://data.forum-host.example/v760/searchTopicSquare", request = request)
    }

    /**
     * Returns a new map on each call, so vote and getTopicSquareList can add keys without
     * affecting each other.
     */
    private fun createForumParams(): MutableMap<String, String> = mutableMapOf("c" to "Forum")
}
