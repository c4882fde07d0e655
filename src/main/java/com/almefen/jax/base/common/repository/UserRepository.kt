/*
 * Builds the request parameters for a forum app's user, post, comment, task, credit, address,
 * follow and config calls, and hands each request to BaseRepository's doForm, doGet or doUpload
 * together with the caller's ZRequest configuration block, which receives the result. Each public
 * suspend method fills a string map with a controller key "c" and an action key "m" plus its
 * arguments, sometimes starting from commonParams(). Some methods send the map to doForm's default
 * path; others give an explicit path, and some of those paths carry the action in the query
 * string. Some values, such as phone numbers, comment text and salf, pass through SaltCipher
 * before sending. User info and hot-topic keywords are also kept in a local cache under fixed
 * keys, and getHotTopic writes that topic cache when a fetch succeeds.
 */
package com.almefen.jax.base.common.repository

import android.text.TextUtils
import com.almefen.jax.base.bean.AddressBean
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.BoxdrawBean
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.HotTopic
import com.almefen.jax.base.bean.ListBean
import com.almefen.jax.base.bean.MissionBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.ReceiveawardsBean
import com.almefen.jax.base.bean.RedDotBean
import com.almefen.jax.base.bean.SignBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bean.WalletBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.view.rebuild.model.MissionDynamicStateBean
import com.almefen.jax.base.utils.json.JSONHelper
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.ZRequest
import com.almerex.util.ContentDecoder as SaltCipher
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Most methods here rely on BaseRepository's doForm, doGet, doUpload, commonParams and cache
 * helpers, and hold no per-call state between calls.
 */
class UserRepository(mPreferencesDataSource: IPreferencesDataSourceImpl) :
        BaseRepository(mPreferencesDataSource) {

    /**
     * Overrides the base property with the constructor argument, so base class code that reads it
     * through its getter gets this same instance.
     */
    override var mPreferencesDataSource = mPreferencesDataSource

    /**
     * 签到信息
     */
    suspend fun checkSign(uid: String, request: ZRequest<BaseResponse<SignBean>>.() -> Unit) {
        // Starts from an empty map rather than commonParams(), unlike sign() further down, so the
        // map passed on holds only c, m and uid.
        val data = mutableMapOf<String, String>()
        data["c"] = "User"
        data["m"] = "signlist"
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * 用户盒子详情
     */
    suspend fun boxdraw(uid: String, request: ZRequest<BaseResponse<BoxdrawBean>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "Credit"
        data["m"] = "boxdraw"
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * 任务首页获取
     */
    suspend fun getConfig(uid: String, request: ZRequest<BaseResponse<List<MissionBean>>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "Tasks"
        data["m"] = "config"
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * 任务科普获取
     */
    suspend fun getDynamic(request: ZRequest<BaseResponse<List<MissionDynamicStateBean>>>.() -> Unit) {
        // Takes no uid, so the map has only c and m; the same dynamic list is requested whoever is
        // logged in.
        val data = mutableMapOf<String, String>()
        data["c"] = "Tasks"
        data["m"] = "dynamic"
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * 任务领取
     * @param uid 用户id
     * @param action 任务
     */
    suspend fun receiveawards(uid: String,
                              action: String,
                              request: ZRequest<BaseResponse<ReceiveawardsBean>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "Tasks"
        data["m"] = "receiveawards"
        data["uid"] = uid
        // The action string is passed through unchanged, so the server decides which task's reward
        // is claimed.
        data["action"] = action
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * 回复或评论
     * @param tid topicid
     * @param content 回复内容
     * @param atIds 艾特到的uid，可以是多个
     */
    suspend fun comment(tid: String?, fid: String, content: String = "", atIds: List<String>? = null,
                        isAssignment: Boolean = false,
                        images: List<PostBean.AttachmentsBean>? = arrayListOf(), commentBean: CommentBean? = null,
                        request: ZRequest<BaseResponse<String>>.() -> Unit) {
        // Starts empty so that if SaltCipher.encode throws, an empty message is sent instead of
        // the unencoded content.
        var commentContent = "";
        try {
            commentContent = SaltCipher.encode(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = mutableMapOf<String, String>()
        data["tid"] = tid ?: ""
        // Calling toString on a nullable uid yields the text "null" when no user is logged in, so
        // the key is never absent.
        data["uid"] = currentUser.value?.uid.toString()
        data["username"] = currentUser.value?.username ?: ""
        data["message"] = commentContent
        data["c"] = "Forum"
        // A null commentBean selects a reply to the thread (insertReply); a non-null one selects a
        // comment on that post (insertComment), which copies its pid, author id, author name and
        // text.
        if (commentBean == null) { //直接回复，无评论
            data["m"] = "insertReply"
            // Mentioned uids are sent only on the reply path, so atIds passed together with a
            // commentBean are dropped.
            if (atIds.isNullOrEmpty() != true) {
                data["atuids"] = JSONHelper.toJSONString(atIds)
            }
        } else { //评论
            data["m"] = "insertComment"
            // fid is sent only when commenting on a post, so the reply path ignores the fid
            // argument.
            data["fid"] = fid
            data["pid"] = commentBean.pid.orEmpty()
            data["touid"] = commentBean.authorid.orEmpty()
            data["tousername"] = commentBean.author.orEmpty()
            data["bmessage"] = commentBean.comment.orEmpty()
        }
        // Adds the task marker only when the reply counts toward a task.
        if (isAssignment) {
            data["task"] = "effectivereply"
        }
        // Images are serialized with JSONHelper only when the list is non-null and non-empty; the
        // default empty list sends no pictures key.
        if (images.isNullOrEmpty() != true) {
            data["pictures"] = JSONHelper.toJSONString(images)
        }
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun getUserInfo(uid: String, visitorId: String? = null,
                            request: ZRequest<BaseResponse<UserInfoBean>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "User"
        data["m"] = "getInfo"
        data["uid"] = uid
        // fangkeuid is added only for a non-empty visitorId; a null or empty one sends just c, m
        // and uid.
        if (visitorId.isNullOrEmpty()) {
        } else {
            data["fangkeuid"] = visitorId
        }
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun getLoginCode(phone: String, request: ZRequest<BaseResponse<String>>.() -> Unit) {
        var phoneEncode: String? = "";
        // Starts empty and may stay empty if SaltCipher.encode throws, which the check below
        // catches.
        try {
            phoneEncode = SaltCipher.encode(phone)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When encoding fails or yields nothing, the method returns before doForm, so no request
        // is made and the caller's request block is never applied.
        if (phoneEncode.isNullOrEmpty()) {
            return
        }
        val data = mutableMapOf<String, String>()
        data["phone"] = phoneEncode
        data["c"] = "Login"
        data["m"] = "sendLoginMobileCode"
        // putAll runs after commonParams(), so c, m and phone here replace any same-named common
        // keys.
        val commonQuery = commonParams()
        commonQuery.putAll(data)
        doForm(
                params = commonQuery,
                request = request
        )
    }

    //绑定手机号 -> 获取手机验证码
    suspend fun getBindMobileCode(uid: String, phone: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        // Unlike getLoginCode, a failed encode does not stop the call: the request still goes out
        // with an empty phone.
        var phoneEncode = "";
        try {
            phoneEncode = SaltCipher.encode(phone)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val data = commonParams()
        data["c"] = "User"
        data["m"] = "sendBindMobileCode"
        data["uid"] = uid
        data["phone"] = phoneEncode
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * 查询邀请码
     */
    suspend fun queryCode(uid: String, codeText: String, phone: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "User"
        data["m"] = "update"
        data["uid"] = uid
        // Both values are encoded in one try block; if codeText fails, neither key is set, and if
        // only phone fails, ycodetxt is sent without phone.
        try {
            data["ycodetxt"] = SaltCipher.encode(codeText)
            data["phone"] = SaltCipher.encode(phone)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        doForm(
                params = data,
                request = request
        )
    }

    @JvmOverloads
    suspend fun loginAction(method: String,
                            params: MutableMap<String, String> = mutableMapOf(),
                            request: ZRequest<BaseResponse<UserInfoBean>>.() -> Unit) {
        params["c"] = "Login"
        params["m"] = "login"
        params["type"] = method
        doForm(
                params = params,
                request = request
        )
    }

    /**
     * 上传客户端信息
     */
    suspend fun asyncClientInfo() {
        // Returns without any request when no user is logged in.
        val uid = currentUser.value?.uid ?: return
        val args = mutableMapOf<String, String>()
        args["c"] = "User"
        args["m"] = "expandinfo"
        // The response is ignored: onResponse is given an empty block.
        doForm<BaseResponse<Any>>(
                params = args,
                request = {
                    onResponse { }
                })
    }

    private fun upload(args: Map<String, String>): String {
        val boundary = UUID.randomUUID().toString()
        var result = StringBuilder()
        val url = URL("https://bbs.forum-app.example/app/v760/index.php")
        val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 20000
        conn.readTimeout = 20000
        conn.doInput = true
        conn.doOutput = true
        conn.useCaches = false
        conn.requestMethod = "POST"
        conn.setRequestProperty("connection", "keep-alive")
        conn.setRequestProperty("Charset", "UTF-8")
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=$boundary")
        val params = StringBuilder()
        args.forEach {
            params.append("--")
                    .append(boundary)
                    .append("\r\n")
                    .append("Content-Disposition: form-data; name=\"${it.key}\"\r\n")
                    .append("Content-Type: text/plain; charset=UTF-8\r\n")
                    .append("Content-Transfer-Encoding: 8bit\r\n")
                    .append("\r\n")
                    .append(it.value)
                    .append("\r\n")
        }
        val out = DataOutputStream(conn.outputStream)
        out.write(params.toString().toByteArray())
        val imgPath = args["realavatar"]
        if (!imgPath.isNullOrEmpty()) {
            if (!TextUtils.isEmpty(imgPath)) {
                val fileBegin = StringBuilder()
                        .append("--")
                        .append(boundary)
                        .append("\r\n")
                val fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.length)
                val fileParams =
                        fileBegin.append("Content-Disposition: form-data; name=\"realavatar\"; filename=\"${fileName}\"\r\n")
                                .append("Content-Type: application/octet-stream; charset=UTF-8\r\n")
                                .append("\r\n")
                out.write(fileParams.toString().toByteArray())
                val fs = FileInputStream(imgPath)
                val buffer = ByteArray(1024)
                var len: Int
                while (fs.read(buffer).also { len = it } != -1) {
                    out.write(buffer, 0, len)
                }
                fs.close()
                out.write("\r\n".toByteArray())
            }
        }
        val endParams = "--$boundary--\r\n"
        out.write(endParams.toByteArray())
        out.flush()
        if (conn.responseCode == 200) {
            val input = conn.inputStream
            result = StringBuilder()
            var c = 0
            while (input.read().also { c = it } != -1) {
                result.append(c.toChar())
            }
        }
        out.close()
        conn.disconnect()
        return result.toString()
    }

    /**
     * 修改用户信息
     * @param info 个人签名
     * @param uid 用户id
     */
    suspend fun modifyUserInfo(uid: String, info: String? = null, gender: Int? = null,
                               residedist: String? = null,
                               mobile: String? = null, realavatar: File? = null, backgroundImage: File? = null,
                               salf: String? = null,
                               request: ZRequest<BaseResponse<UserInfoBean>>.() -> Unit
    ) {
        // Each optional field is added only when present; info, mobile and residedist also have to
        // be non-empty, while gender is sent whenever it is not null.
        val data = commonParams()
        data["c"] = "User"
        data["m"] = "update"
        data["uid"] = uid
        if (!info.isNullOrEmpty()) {
            data["info"] = info
        }
        if (!mobile.isNullOrEmpty()) {
            data["mobile"] = mobile
        }
        if (gender != null) {
            data["gender"] = gender.toString()
        }
        if (!residedist.isNullOrEmpty()) {
            data["residedist"] = residedist
        }
        // salf goes through SaltCipher.encrypt; if that throws, the key is left out and the other
        // updates still go out.
        if (salf != null) {
            try {
                data["salf"] = SaltCipher.encrypt(salf)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A new avatar takes precedence: with both files given, only realavatar is uploaded under
        // key "realavatar" and backgroundImage is ignored; the early return also skips the plain
        // doForm below.
        if (realavatar != null) {
            uploadWithFile(data, realavatar, "realavatar", request)
            return
        }
        // The background image is uploaded under the key "homeimg" only when no avatar is given.
        if (backgroundImage != null) {
            uploadWithFile(data, backgroundImage, "homeimg", request)
            return
        }
        // Reached only when no file is given, so the update goes out as a plain form.
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * Wraps the single file in a list for doUpload and uses "file" as the part name when fileKey
     * is null; both callers above pass a key.
     */
    private suspend fun uploadWithFile(argMap: MutableMap<String, String>, file: File, fileKey: String? = null,
                                       request: ZRequest<BaseResponse<UserInfoBean>>.() -> Unit) {
        doUpload(
                files = arrayListOf(file),
                params = argMap,
                fileKey = fileKey ?: "file",
                request = request
        )
    }

    /**
     * 修改用户名
     */
    suspend fun modifyUserName(username: String, uid: String, salf: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "User"
        data["m"] = "update"
        data["username"] = username
        data["uid"] = uid
        // salf is sent exactly as given here, without passing through SaltCipher.
        data["salf"] = salf
        doForm(
                params = data,
                request = request
        )
    }

    /**
     * Stores hot keywords under "cache_home_topic" only when the list is non-empty, so a null or
     * empty response leaves the previous cache in place.
     */
    fun saveTopic(obj: HotTopic?) {
        obj?.hotKeywords?.let {
            if (it.isNullOrEmpty() != true) {
                saveCache("cache_home_topic", it)
            }
        }
    }

    /**
     * Returns an empty list when nothing has been cached yet.
     */
    fun getTopicCache(): List<HotTopic.HotKeywordsBean>? =
            getCache<List<HotTopic.HotKeywordsBean>>("cache_home_topic", emptyList())

    suspend fun getHotTopic(success: ((HotTopic) -> Unit)? = null, completion: ((Boolean) -> Unit)? = null) {
        val args = commonParams()
        args["action"] = "keywordList"
        // The path is absolute, so this bypasses doGet's default path.
        doGet<HotTopic>(
                path = "https://zx.forum-app.example/api/android/6.9//app_archives.php",
                params = args,
                request = {
                    onSuccess { obj ->
                        saveTopic(obj)
                        // The cache is written before success runs, so a success callback that
                        // calls getTopicCache already sees the new keywords.
                        success?.invoke(obj)
                    }
                    onComplete { completion?.invoke(it) }
                })
    }

    /**
     * 更新getAppConfig
     */
    suspend fun getAppConfig(success: ((AppConfigBean) -> Unit)? = null, completion: ((Boolean) -> Unit)? = null) {
        // The map is sent without commonParams(), so only m and a go to this config endpoint.
        val args = mutableMapOf<String, String>()
        args["m"] = "Config"
        args["a"] = "v760"
        doGet<AppConfigBean>(
                path = "https://html.expand.forum-app.example/app/index.php",
                params = args,
                request = {
                    onSuccess(GetAppConfigCacheSaver(success))
                    onComplete { completion?.invoke(it) }
                }
        )
    }

    /**
     * 我的帖子列表
     * @param uid 当前用户id
     * @param visitorId 被访问用户id
     */
    suspend fun getPostList(uid: String, visitorId: String = "", pageData: String? = "",
                            request: ZRequest<BaseResponse<ListBean>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["uid"] = uid
        // fangkeuid is always sent, as an empty string when no visitor is given, while pagedata is
        // added only when non-empty.
        data["fangkeuid"] = visitorId
        if (!pageData.isNullOrEmpty()) {
            data["pagedata"] = pageData
        }
        doForm(
                path = "https://data-mining.forum-app.example/v760/searchDataByUid",
                params = data,
                request = request
        )
    }


    /**
     * 随机选择用户的一个帖子
     * @param uid 用户id
     */
    suspend fun getRandomTopic(uid: String? = null, request: ZRequest<BaseResponse<TopicBean>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["m"] = "mytopic"
        data["c"] = "Forum"
        // Picks the uid in order: a non-empty argument, then the current user's uid, then an empty
        // string; for example, uid = "" with user 15 logged in sends "15".
        data["uid"] = uid.takeIf { it.isNullOrEmpty() != true } ?: currentUser.value?.uid?.toString() ?: ""
        val commonQuery = commonParams()
        commonQuery.putAll(data)
        doForm(
                params = commonQuery,
                request = request
        )
    }

    /**
     * 根据位置信息获取
     * @param position 位置id
     */
    suspend fun getAdvByPosition(position: Int, request: ZRequest<BaseResponse<List<AdvBean>>>.() -> Unit) {
        // position is sent as text; for position 3 the map holds position = "3" next to g, a and
        // m.
        val data = mutableMapOf<String, String>()
        data["g"] = "api"
        data["a"] = "getAdv"
        data["position"] = position.toString()
        data["m"] = "Advertisement"
        doGet(
                path = "http://html.expand.forum-app.example/APP_ADV/go.php",
                params = data,
                request = request
        )
    }

    @Deprecated(message = "")
    suspend fun getRandToken(uid: Int?, callback: (Boolean, String?, Throwable?) -> Unit) {
        // A null uid is sent as the text "null", since toString is called on the nullable Int.
        val data = commonParams()
        data["uid"] = uid.toString()
        data["c"] = "forum"
        data["m"] = "threadrand"
        // The callback receives (true, body, null) on success, and (false, null, null) when
        // onComplete's flag is false; the third slot is never filled here.
        doGet<String>(
                path = "index.php",
                params = data,
                request = {
                    onSuccess { callback(true, it, null) }
                    onComplete { if (!it) callback(false, null, null) }
                }
        )
    }

    suspend fun delete(tid: String, pid: String, uid: String, rid: String, username: String,
                       isSubComment: Boolean = false,
                       request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "Forum"
        // A sub-comment deletion sends deleteComment with rid; otherwise deleteThread is sent and
        // rid is ignored, while pid, tid, uid and username go in both cases.
        if (isSubComment) {
            data["m"] = "deleteComment"
            data["rid"] = rid
        } else {
            data["m"] = "deleteThread"
        }
        data["pid"] = pid
        data["tid"] = tid
        data["uid"] = uid
        data["username"] = username
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun entryAddress(uid: String, name: String, telphone: String, area: String,
                             address: String,
                             city: String, username: String,
                             request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        // Only the address fields travel in the form; the action and module come from the query
        // string of the path.
        val data = commonParams()
        data["uid"] = uid
        data["name"] = name
        data["telphone"] = telphone
        data["area"] = area
        data["address"] = address
        data["city"] = city
        data["username"] = username
        doForm(
                path = "https://html.expand.forum-app.example/Shop/index.php?a=entryAddress&m=Address",
                params = data,
                request = request
        )
    }

    suspend fun getAddress(uid: String, request: ZRequest<BaseResponse<List<AddressBean>>>.() -> Unit) {
        val data = commonParams()
        data["uid"] = uid
        // The listing action is selected by the path's query string; the form carries only the
        // common params and uid.
        doForm(
                path = "https://html.expand.forum-app.example/Shop/index.php?a=listdata&m=Address",
                params = data,
                request = request
        )
    }

    suspend fun deleteAddress(uid: String, addressId: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = commonParams()
        data["uid"] = uid
        data["id"] = addressId
        // Deletion is selected by the path's query string, and id names the address to remove.
        doForm(
                path = "https://html.expand.forum-app.example/Shop/index.php?a=delAddress&m=Address",
                params = data,
                request = request
        )
    }

    suspend fun publish(postBean: PostBean, request: ZRequest<BaseResponse<PostBean>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "Forum"
        // A non-empty thread id makes this an edit (updateThread with tid); a null or empty one
        // creates a new thread (insertThread).
        postBean.plist?.tid.let {
            if (!it.isNullOrEmpty()) {
                data["m"] = "updateThread"
                data["tid"] = it
            } else {
                data["m"] = "insertThread"
            }
        }
        // extraParams is merged after c, m and tid but before message, uid, username and fid, so
        // it can replace the former while the later assignments win over its values.
        data.putAll(postBean.extraParams)
        if (postBean.atIds.isEmpty() != true) {
            data["atuids"] = JSONHelper.toJSONString(postBean.atIds)
        }
        // An empty message is replaced by a fixed caption chosen by postVideo, so a post never
        // goes out with an empty message.
        var message = postBean.plist?.message
        if (postBean.postVideo) {
            if (message.isNullOrEmpty()) {
                message = "分享视频"
            }
        } else {
            if (message.isNullOrEmpty()) {
                message = "分享图片"
            }
        }
        data["message"] = message
        data["uid"] = postBean.plist?.authorid ?: ""
        data["username"] = postBean.plist?.author ?: ""
        // A null fid falls back to "42"; fname, pid, pictures, video and address below are added
        // only when non-empty.
        data["fid"] = postBean.fid ?: "42"
        if (postBean.forumname.isNullOrEmpty() != true) {
            data["fname"] = postBean.forumname!!
        }
        if (postBean.plist?.pid.isNullOrEmpty() != true) {
            data["pid"] = postBean.plist?.pid!!
        }
        if (postBean.plist?.attachments.isNullOrEmpty() != true) {
            data["pictures"] = JSONHelper.toJSONString(postBean.plist?.attachments)
        }
        if (postBean.plist?.video.isNullOrEmpty() != true) {
            data["video"] = postBean.plist?.video!!
        }
        if (postBean.plist?.address.isNullOrEmpty() != true) {
            data["address"] = postBean.plist?.address!!
        }
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun reportChatUser(chatBean: ChatBean, username: String?, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "Forum"
        data["m"] = "pmreport"
        // The chat's toUid and name are sent as the reporting side (jbuid, jbuname), and fromUid,
        // fromUsername, the remote message id and text as the reported side.
        data["jbuid"] = chatBean.toUid.toString()
        data["jbuname"] = username ?: ""
        data["bejbuid"] = chatBean.fromUid.toString()
        data["bejbuname"] = chatBean.fromUsername ?: ""
        data["messageid"] = chatBean.remoteId.toString()
        data["pmcontent"] = chatBean.comment ?: ""
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun report(pid: Int, uid: Int, username: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "Forum"
        data["m"] = "report"
        data["pid"] = pid.toString()
        data["uid"] = uid.toString()
        data["username"] = username
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun favorite(tid: Int, uid: Int, isCollected: Boolean, request: ZRequest<BaseResponse<Any?>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "Forum"
        // The two branches use different key names for the thread: removal sends tid, while adding
        // sends id; for example, tid 88 not yet collected sends id = "88" with addStoreThread.
        if (isCollected) {
            data["m"] = "deleteStoreThread"
            data["tid"] = tid.toString()
        } else {
            data["id"] = tid.toString()
            data["m"] = "addStoreThread"
        }
        data["uid"] = uid.toString()
        // Common params come first and this map is merged over them, so c, m and uid here win on a
        // clash.
        val commonQuery = commonParams()
        commonQuery.putAll(data)
        doForm(
                params = commonQuery,
                request = request
        )
    }

    suspend fun favoriteTag(tagId: Int, uid: Int, tagCls: String? = "", tagName: String? = "",
                            isCollected: Boolean,
                            request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        data["c"] = "Forum"
        data["tagid"] = tagId.toString()
        // The tag's class and name are sent only when adding; removal needs only tagid and uid,
        // and null values become empty strings.
        if (isCollected) {
            data["m"] = "deleteStoreTag"
        } else {
            data["m"] = "addStoreTag"
            data["tagcls"] = tagCls ?: ""
            data["tagname"] = tagName ?: ""
        }
        data["uid"] = uid.toString()
        val commonQuery = commonParams()
        commonQuery.putAll(data)
        doForm(
                params = commonQuery,
                request = request
        )
    }

    suspend fun like(tid: String, pid: String, authorId: String, uid: String, username: String,
                     isLiked: Boolean = false, isMain: Boolean = true,
                     request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "Forum"
        data["uid"] = uid
        data["tid"] = tid
        data["username"] = username
        // An existing like is cancelled with qxpraise, sending only uid, tid and username; a new
        // like adds authorid and uses praise for the main post or ppraise with pid for a reply.
        if (isLiked) {
            data["m"] = "qxpraise"
        } else {
            data["authorid"] = authorId
            if (isMain) {
                data["m"] = "praise"
            } else {
                data["m"] = "ppraise"
                data["pid"] = if (TextUtils.isEmpty(pid)) "" else pid
            }
        }
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun getFollowsAndFans(uid: String, type: String = "1",
                                  request: ZRequest<BaseResponse<List<AttentionAndFansListBean>>>.() -> Unit) {
        val data = mutableMapOf<String, String>()
        // Only "1" selects the follow list; any other type, such as "2", selects fans.
        data["m"] = if (type == "1") "follow" else "fans"
        data["c"] = "User"
        data["uid"] = uid
        val commonQuery = commonParams()
        commonQuery.putAll(data)
        doForm(
                params = commonQuery,
                request = request
        )
    }


    suspend fun follow(uid: String, followId: String, isFollowed: Boolean,
                       request: ZRequest<BaseResponse<String>>.() -> Unit) {
        val data = commonParams()
        data["uid"] = uid
        data["guanzhuid"] = followId
        data["c"] = "User"
        // isFollowed reflects the current state, so true unfollows (deleteFollow) and false
        // follows (addFollow) the user in guanzhuid.
        if (isFollowed) {
            data["m"] = "deleteFollow"
        } else {
            data["m"] = "addFollow"
        }
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun creditDetail(uid: String, pagedata: String?,
                             request: ZRequest<BaseResponse<WalletBean>>.() -> Unit) {
        val data = commonParams()
        data["c"] = "Credit"
        data["m"] = "creditDetail"
        // pagedata is added only when non-empty, so the first page is requested without it.
        pagedata.takeIf { it.isNullOrEmpty() != true }?.let {
            data["pagedata"] = it
        }
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun requestForOfflineMessage(uid: String?, lastMessageId: String?,
                                         request: ZRequest<BaseResponse<List<String>>>.() -> Unit) {
        // A null or empty uid returns without a request, so the caller's request block is never
        // applied; a null lastMessageId is sent as an empty string.
        if (uid.isNullOrEmpty()) return
        val data = commonParams()
        data["uid"] = uid
        data["messageid"] = lastMessageId ?: ""
        doGet(
                path = "https://push.forum-app.example/3.7/offline.php",
                params = data,
                request = request
        )
    }

    suspend fun requestMineRedDot(uid: String, request: ZRequest<BaseResponse<RedDotBean>>.() -> Unit) {
        // Sent without commonParams(), with uid as the only field, to an explicit path.
        val data = mutableMapOf<String, String>()
        data["uid"] = uid
        doForm(
                path = "https://data-mining.forum-app.example/v760/searchRedDotStatus",
                params = data,
                request = request
        )
    }

    suspend fun syncShareInfo(tid: String, uid: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        // Sent without commonParams(): only c, m, tid and uid.
        val data = mutableMapOf<String, String>()
        data["c"] = "Forum"
        data["m"] = "shareThread"
        data["tid"] = tid
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun shareTodayLife(uid: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        // Sent without commonParams(): only c, m and uid.
        val data = mutableMapOf<String, String>()
        data["c"] = "Tasks"
        data["m"] = "sharetodaylife"
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun getQNToken(uid: String, isVideo: Boolean = false,
                           request: ZRequest<BaseResponse<QiNiuToken>>.() -> Unit) {
        // The fixed keys are merged after commonParams(), so they replace any same-named common
        // keys; isVideo is sent as "1" or "0".
        doForm(
                params = commonParams().apply {
                    putAll(
                            mapOf(
                                    "uid" to uid,
                                    "c" to "Forum",
                                    "m" to "qiniuToken",
                                    "isVideo" to if (isVideo) "1" else "0"
                            )
                    )
                },
                request = request
        )
    }

    suspend fun sign(uid: String, request: ZRequest<BaseResponse<SignBean>>.() -> Unit) {
        // Unlike checkSign, this starts from commonParams(), so the common keys travel with c, m
        // and uid.
        val data = commonParams()
        data["c"] = "User"
        data["m"] = "sign"
        data["uid"] = uid
        doForm(
                params = data,
                request = request
        )
    }

    suspend fun unregister(request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        // Takes no uid: only commonParams() plus c and m are sent.
        val data = commonParams()
        data["c"] = "User"
        data["m"] = "delete"
        doForm(
                params = data,
                request = request
        )
    }


    /**
     * Reads the same "cache_user_info" key that saveUserInfo writes and deleteUserInfo clears,
     * returning null when nothing is stored.
     */
    fun getLocalUserInfo(): UserInfoBean? = getCache<UserInfoBean?>("cache_user_info", null)

    fun deleteUserInfo() {
        deleteCache("cache_user_info")
    }

    /**
     * 保存用户信息
     * @param userInfoBean 用户信息
     */
    fun saveUserInfo(userInfoBean: UserInfoBean) {
        // Writes under the same key that getLocalUserInfo reads and deleteUserInfo clears.
        saveCache("cache_user_info", userInfoBean)
    }

}
