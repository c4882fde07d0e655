/*
 * BBSViewModel serves the forum screens by starting each network call in viewModelScope and
 * handing BBSRepository a request block. Each block registers onSuccess and onError handlers. On
 * success, a handler either writes the response, or its data field, into one of the LiveData
 * holders, or passes it straight to a caller callback; the optional function callback then reports
 * true or false. The cache getters read JSON strings from repository.getCache and parse them with
 * JSONHelper, while the save methods write through saveCache under matching keys. Methods that
 * need a user read the uid from currentUser before any request is launched.
 */
package com.almefen.mod.bbs.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.CommonListBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.model.BaseViewModel
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.bean.CityDailyListBean
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.bean.EventListBean
import com.almefen.mod.bbs.bean.SearchBean
import com.almefen.mod.bbs.bean.TagListBean
import com.almefen.mod.bbs.bean.TransformCoordinate
import com.almefen.mod.bbs.repository.BBSRepository
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.ZRequest
import kotlinx.coroutines.launch

/**
 * Backing MutableLiveData stays private and is exposed through the getters as read-only LiveData.
 * Every request runs in viewModelScope, so it is cancelled when this ViewModel is cleared. If
 * repository returns null, no request is made and no callback is ever invoked.
 */
class BBSViewModel : BaseViewModel<BBSRepository>() {
    /**
     * Public and mutable, so screens can also write it; requestCityList stores the whole
     * BaseResponse here, not only its data.
     */
    val cityListInfo = MutableLiveData<BaseResponse<BBSListBean>>()
    /**
     * Holds the whole BaseResponse from requestHomeList, so observers see the response wrapper and
     * not just the post list.
     */
    internal val _homeListInfo = MutableLiveData<BaseResponse<List<PostBean>>>()
    internal val _events = MutableLiveData<EventListBean>()
    internal val _eventsList = MutableLiveData<CommonListBean<EventBean>>()
    internal val _indexList = MutableLiveData<BBSListBean>()
    internal val _searchRankList = MutableLiveData<List<PostBean>>()
    internal val _searchData = MutableLiveData<SearchBean>()
    internal val _commentList = MutableLiveData<BaseResponse<BBSListBean>>()
    internal val _tagList = MutableLiveData<BBSListBean>()
    internal val _transformData = MutableLiveData<TransformCoordinate>()
    /**
     * Private; read only through getTopicList(), and written only by the getTopicList overload
     * that takes request parameters.
     */
    private val _topicList = MutableLiveData<BBSListBean>()
    internal val _topicData = MutableLiveData<List<TopicBean>>()
    internal val _cityDailyList = MutableLiveData<CityDailyListBean>()
    internal val _moreCityNewsData = MutableLiveData<BaseResponse<BBSListBean>>()
    internal val _forumList = MutableLiveData<BBSListBean>()
    internal val _topicSquareList = MutableLiveData<List<TopicBean>>()

    val homeListInfo: LiveData<BaseResponse<List<PostBean>>> = _homeListInfo
    val events: LiveData<EventListBean> = _events
    val eventsList: LiveData<CommonListBean<EventBean>> = _eventsList
    val indexList: LiveData<BBSListBean> = _indexList

    val searchRankList: LiveData<List<PostBean>> = _searchRankList
    val searchData: LiveData<SearchBean> = _searchData
    val commentList: LiveData<BaseResponse<BBSListBean>> = _commentList

    val tagList: LiveData<BBSListBean> = _tagList
    val transformData: LiveData<TransformCoordinate> = _transformData
    /**
     * Private; callers reach it through the getTopicList() function.
     */
    private val topicList: LiveData<BBSListBean> = _topicList
    val topicData: LiveData<List<TopicBean>> = _topicData

    val cityDailyList: LiveData<CityDailyListBean> = _cityDailyList
    val moreCityNewsData: LiveData<BaseResponse<BBSListBean>> = _moreCityNewsData
    /**
     * Private; callers reach it through getForumList(), and requestForumList fills it.
     */
    private val forumList: LiveData<BBSListBean> = _forumList
    val topicSquareList: LiveData<List<TopicBean>> = _topicSquareList

    fun collectionTag(
        tagId: String?,
        tagName: String?,
        tagCls: String? = null,
        isCollected: Boolean = false,
        function: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        // Null when no user is logged in or currentUser has no value yet.
        val uid = currentUser.value?.uid
        if (uid == null) {
            // Without a uid the login page opens and the method returns, so function is never
            // invoked on this path.
            BaseApp.instance.let { toLoginPage(it) }
            return
        }
        viewModelScope.launch {
            // The repository takes tagCls before tagName, the reverse of this method's parameter
            // order, so keep the positions as they are when editing.
            repository?.collectionTag(
                uid.toString(),
                tagId,
                tagCls,
                tagName,
                isCollected
            ) {
                onSuccess { function?.invoke(true) }
                onError { function?.invoke(false) }
            }
        }
    }


    /**
     * Reads on every access; if repository is null, json is null and that null goes to
     * JSONHelper.parseArray.
     */
    val homeBanner: MutableList<AdvBean>? get() {
        val json = repository?.getCache<String>("cache_advertisement6", "")
        return JSONHelper.parseArray(json, AdvBean::class.java)
    }

    /**
     * Reads the key that saveHomeCityFirstCache writes, so the two key strings must stay
     * identical.
     */
    val homeCityFirstCache: MutableList<PostBean> get() {
        val json = repository?.getCache<String>("first_cache_home_city", "")
        return JSONHelper.parseArray(json, PostBean::class.java)
    }


    /**
     * The key is built from tagName, while saveTagFirst builds it from forumname, so a hit needs
     * both names to match; for example, tagName "food" reads "cache_tag_list_first_food", and a
     * null tagName reads a key ending in "null".
     */
    fun getTagFirstCache(tagName: String?): BBSListBean? {
        return repository?.getCache<BBSListBean?>("cache_tag_list_first_$tagName", null)
    }


    fun getTopicList(): LiveData<BBSListBean> {
        return topicList
    }


    /**
     * An empty or missing cache gives a new empty list and skips parsing; each access builds a
     * fresh list, so changes to the returned list are not written back.
     */
    val unLoginViews: MutableList<String> get() {
        val json = repository?.getCache<String>("logout_count_posts", "")
        return if (json.isNullOrEmpty()) {
            arrayListOf()
        } else {
            JSONHelper.parseArray(json, String::class.java)
        }
    }

    fun postCollectionList(
        pageData: String? = null,
        callback: ((collectionList: BaseResponse<BBSListBean>) -> Unit)?,
        function: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        val uid = currentUser.value?.uid
        // Unlike collectionTag, a missing uid reports false right away instead of opening the
        // login page.
        if (uid == null) {
            function?.invoke(false)
            return
        }
        viewModelScope.launch {
            repository?.postCollectionList(uid.toString(), pageData) {
                // callback receives the full response before function reports success, so list
                // data is in place when the caller sees true.
                onSuccess {
                    callback?.invoke(it)
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    fun tagCollectionList(
        pageData: String? = null,
        callback: ((list: BaseResponse<TagListBean>) -> Unit)? = null,
        function: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        val uid = currentUser.value?.uid
        // Same missing-uid rule as postCollectionList: function gets false and no request is made.
        if (uid == null) {
            function?.invoke(false)
            return
        }
        viewModelScope.launch {
            repository?.tagCollectionList(uid.toString(), pageData) {
                onSuccess {
                    callback?.invoke(it)
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    fun transformCoordinate(
        coordinateBean: PostBean.CoordinateBean,
        loggable: Boolean = false,
        function: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        // A zero in either coordinate counts as no position; for example, lat 31.2 with lng 0.0 is
        // logged and dropped, and function is not invoked.
        if (coordinateBean.lat == 0.0 || coordinateBean.lng == 0.0) {
            ZLog.d("坐标为空：${coordinateBean.lat},${coordinateBean.lng}")
            return
        }
        viewModelScope.launch {
            // The coordinates go to the repository as Double.toString text, so 31.2 is sent as
            // "31.2".
            repository?.transformCoordinate(
                coordinateBean.lat.toString(),
                coordinateBean.lng.toString(),
            ) {
                // loggable is set on the request builder before the handlers are registered; the
                // methods below that accept loggable do the same.
                this.loggable = loggable
                onSuccess {
                    _transformData.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * The caller supplies the whole request block, so this method updates no LiveData and reports
     * nothing itself.
     */
    fun vote(
        tid: String?,
        voteId: String?,
        request: (ZRequest<BaseResponse<PostBean.PlistBean?>>.() -> Unit)
    ) {
        val userInfo = currentUser.value
        // A logged-out user, a null tid or a null voteId ends the call silently, and the caller's
        // request block never runs.
        if (userInfo != null) {
            val uid = userInfo.uid
            if (tid == null) {
                return
            }
            if (voteId == null) {
                return
            }
            viewModelScope.launch {
                repository?.vote(uid.toString(), tid, voteId, request)
            }
        }
    }

    override fun createRepository(): BBSRepository {
        // The repository gets a preferences data source from IPreferencesDataSourceImpl.get for
        // the application instance and the given store name.
        return BBSRepository(IPreferencesDataSourceImpl.get(BaseApp.instance, "com.almefen.view.sp.bbs"))
    }

    fun getEventsList(
        pageData: String? = null,
        loggable: Boolean = false,
        function: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            repository?.requestEventsList(pageData) {
                this.loggable = loggable
                onSuccess {
                    // Only the response's data field is published, not the wrapper.
                    _eventsList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * pageData is passed to requestBBSList unchanged; the result replaces indexList on each
     * success.
     */
    fun getIndexList(pageData: String?, loggable: Boolean = false, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.requestBBSList(pageData) {
                this.loggable = loggable
                onSuccess {
                    _indexList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * pageData and tagCls default to null and go to requestTagList as they are.
     */
    fun getTagList(
        tagName: String,
        pageData: String? = null,
        tagCls: String? = null,
        loggable: Boolean = false,
        function: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            repository?.requestTagList(
                tagName,
                pageData,
                tagCls,
            ) {
                this.loggable = loggable
                onSuccess {
                    _tagList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * topicId and topicName default to ""; a null in either is turned into "" before the call, and
     * the repository takes the name first, then the id.
     */
    fun getTopicList(
        topicId: String? = "",
        topicName: String? = "",
        pageData: String? = null,
        loggable: Boolean = false,
        callback: ((response: BaseResponse<BBSListBean>) -> Unit)? = null,
        function: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            repository?.requestTopicList(
                topicName ?: "", topicId ?: "", pageData
            ) {
                this.loggable = loggable
                // The response reaches the caller through callback, and its data is published to
                // the LiveData returned by getTopicList().
                onSuccess {
                    _topicList.value = it.data
                    callback?.invoke(it)
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * uid is passed through as given, with no currentUser check.
     */
    fun getTopicSquareList(uid: String?, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.getTopicSquareList(uid) {
                onSuccess {
                    _topicSquareList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * Like vote, the request block comes from the caller, so success and error handling live
     * entirely in that block.
     */
    fun getAdvByPosition(
        position: Int,
        fid: String? = null,
        tid: String? = null,
        tagName: String? = null,
        request: (ZRequest<BaseResponse<MutableList<AdvBean?>?>>.() -> Unit),
    ) {
        viewModelScope.launch {
            repository?.getAdvByPosition(position, fid, tid, tagName, request)
        }
    }

    /**
     * Takes no parameters; each success replaces cityDailyList with the response data.
     */
    fun getCityDailyData(function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.getCityDaily {
                onSuccess {
                    _cityDailyList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }





    fun getForumList(): LiveData<BBSListBean> {
        return forumList
    }


    /**
     * Publishes the response data to events; on error events keeps its previous value.
     */
    fun getIndexEvents(loggable: Boolean = false, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.requestEvents {
                this.loggable = loggable
                onSuccess {
                    _events.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }


    /**
     * page defaults to 1; the whole response, not just its data, is stored in commentList.
     */
    fun getPostComments(
        tid: String,
        pid: String?,
        page: Int = 1,
        isInversion: Boolean = false,
        loggable: Boolean = false,
        function: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            repository?.requestComments(
                tid,
                pid,
                page,
                isInversion,
            ) {
                this.loggable = loggable
                onSuccess {
                    _commentList.value = it
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * Nothing is stored; the post reaches the caller only through function, with null data on
     * error.
     */
    fun getPostDetail(
        tid: String,
        uid: String? = null,
        loggable: Boolean = false,
        function: ((isSuccess: Boolean, data: PostBean?) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            repository?.requestPostDetail(
                tid,
                uid,
            ) {
                this.loggable = loggable
                onSuccess { function?.invoke(true, it.data) }
                onError { function?.invoke(false, null) }
            }
        }
    }

    /**
     * The ranked posts feed searchRankList.
     */
    fun getRankList(function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.getRankList {
                onSuccess {
                    _searchRankList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }





    /**
     * Matching topics for content are published to topicData; content may be null and is passed
     * through.
     */
    fun queryTopicList(content: String?, loggable: Boolean = false, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.queryTopicList(content) {
                this.loggable = loggable
                onSuccess {
                    _topicData.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * path defaults to null and is passed unchanged to requestCityList.
     */
    fun requestCityList(path: String? = null, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.requestCityList(path) {
                onSuccess {
                    cityListInfo.value = it
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * callback is required here, so it is called directly: true with the event on success, false
     * with null on error.
     */
    fun requestEventInfo(actId: String?, callback: ((isSuccess: Boolean, data: EventBean?) -> Unit)) {
        viewModelScope.launch {
            repository?.requestEventInfo(actId) {
                onSuccess { callback(true, it.data) }
                onError { callback(false, null) }
            }
        }
    }

    /**
     * No LiveData is involved; results go only to callback.
     */
    fun requestEventPosts(actId: String?, pageData: String?, callback: (isSuccess: Boolean, data: BBSListBean?) -> Unit) {
        viewModelScope.launch {
            repository?.requestEventPosts(actId, pageData) {
                onSuccess { callback(true, it.data) }
                onError { callback(false, null) }
            }
        }
    }

    /**
     * fid defaults to 42; the result replaces forumList, which callers read through
     * getForumList().
     */
    fun requestForumList(fid: Int = 42, pageData: String? = null, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.requestForumList(
                fid,
                pageData,
            ) {
                onSuccess {
                    _forumList.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * uid and page are plain Ints here, passed without a currentUser check.
     */
    fun requestHomeList(uid: Int, page: Int, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.requestHomeList(uid, page) {
                onSuccess {
                    _homeListInfo.value = it
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    fun saveHomeCityFirstCache(dataList: List<PostBean>?) {
        // A null list is ignored; otherwise it is saved under the key that homeCityFirstCache
        // reads.
        dataList?.let {
            saveCache("first_cache_home_city", it)
        }
    }

    fun saveTagFirst(bbsListBean: BBSListBean) {
        // The key uses forumname, so getTagFirstCache must be given that same name to read this
        // entry back.
        saveCache("cache_tag_list_first_${bbsListBean.forumname}", bbsListBean)
    }

    /**
     * The whole response is stored in moreCityNewsData, as with commentList.
     */
    fun searchCityNewsList(keyword: String?, pageData: String? = null, function: ((isSuccess: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            repository?.searchCityNewsList(keyword, pageData) {
                onSuccess {
                    _moreCityNewsData.value = it
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    /**
     * isLoad and pageData go to the repository unchanged; the result replaces searchData.
     */
    fun searchPostWithKey(
        keyword: String?,
        isLoad: Boolean = false,
        pageData: String? = null,
        function: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        viewModelScope.launch {
            repository?.searchPostWithKey(keyword, isLoad, pageData) {
                onSuccess {
                    _searchData.value = it.data
                    function?.invoke(true)
                }
                onError { function?.invoke(false) }
            }
        }
    }

    fun verifyContent(
        uid: String?,
        username: String?,
        fid: String? = "42",
        content: String? = "",
        function: ((isSuccess: Boolean, text: String?) -> Unit)? = null,
    ) {
        // A null uid or username ends the call without invoking function.
        if (uid == null) { return }
        if (username == null) { return }
        viewModelScope.launch {
            // A null fid becomes "42" and a null content becomes ""; both outcomes pass null as
            // the text argument.
            repository?.verifyContent(uid, username, fid ?: "42", content ?: "") {
                onSuccess { function?.invoke(true, null) }
                onError { function?.invoke(false, null) }
            }
        }
    }
}
