/*
 * Stores and queries the signed-in user's messages, chats and blacklist entries through the
 * AppDatabase DAOs, and sends outgoing chat messages to the push server. Every query is scoped by
 * userId(), so results depend on currentUser at call time. The read* methods post true on
 * "msg_unread" before updating rows, so observers can refresh unread badges. sendToSocket builds
 * form fields with createParams, then either posts them with ZRequest or, for types 2 and 3,
 * hand-builds a multipart request in upload() on the IO dispatcher. In both paths the completion
 * callback gets one Boolean.
 */
package com.almefen.jax.base.utils

import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.MessageBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.room.AppDatabase
import com.almefen.jax.base.room.bean.BlacklistBean
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alibaba.fastjson.TypeReference
import java.io.DataOutputStream
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

object MessageHelper {

    private const val PUSH_HOST = "https://push.example/3.7"

    private const val CHAT_HOST = "$PUSH_HOST/send.php"

    /**
     * Adds up the sizes of six separate query results: unread chats, unread comments, unread
     * system messages and unread messages from three fixed sender ids. Each term is its own
     * database query.
     */
    fun getAllUnreadCount() =
        findChatAllUnread().size +
                findCommentsUnread().size +
                findSystemUnread().size +
                findUnread(407371).size + findUnread(666).size + findUnread(68792).size

    // 最后一条信息
    fun findLastMessage(): MessageBean? {
        return AppDatabase.messageDao.findLast(userId())
    }

    fun insertMessage(messageBean: MessageBean): Long {
        return AppDatabase.messageDao.insert(messageBean)
    }

    fun findSystemByGroup(column: String = "senderUid") =
        AppDatabase.messageDao.groupBy(exceptAdminID, userId())

    // 系统消息
    fun findAllSystem() = AppDatabase.messageDao.findAllSystem(exceptAdminID, userId())

    /**
     * When no user is signed in this falls back to -1, so every query below still runs, but with
     * -1 as the user id.
     */
    private fun userId() = currentUser.value?.uid ?: -1

    // 查询聊天
    fun findChatAllUnread() = AppDatabase.chatDao.findAllUnreadCount(userId())

    // 查询聊天
    fun findChatAll(fromUid: Int?) = AppDatabase.chatDao.findTargetList(userId(), fromUid)

    fun findChatByGroup(): List<ChatBean> {
        return AppDatabase.chatDao.findGroup(userId())
    }

    // 查询某人向你发送的未读信件
    fun findChatUnread(sendUid: Int?) = AppDatabase.chatDao.findUnreadCount(userId(), sendUid)

    /**
     * The ids are passed as strings, matching how exceptAdminID and systemAdminID are typed.
     */
    fun findExtraChats() =
        AppDatabase.messageDao.findMallAndMiss(
            listOf("666", "68792"),
            userId()
        )

    // 查询某人向你发送的未读信件
    fun findUnread(sendUid: Int?) = AppDatabase.messageDao.findUnreadCount(userId(), sendUid)

    /**
     * This uses the same sender id as readComments, so the unread count and the read action stay
     * in step only while both use that value.
     */
    fun findCommentsUnread() = findUnread(288746)

    fun readComments() = readMessage(288746)

    // 添加聊天记录
    fun insertChat(chatBean: ChatBean): Long {
        return AppDatabase.chatDao.insert(chatBean)
    }

    fun updateChat(chatBean: ChatBean): Int {
        return AppDatabase.chatDao.update(chatBean)
    }

    // 查询系统消息
    fun findSystemUnread() =
        AppDatabase.messageDao.findAllSystemUnread(systemAdminID, userId())

    // 系统ID
    private val systemAdminID = listOf("431730", "0", "346441")

    /**
     * findSystemByGroup and findAllSystem use this list, while the unread and read system-message
     * calls use systemAdminID. The two lists hold different ids.
     */
    private val exceptAdminID =
        listOf("288746", "407371", "307570", "309661", "68792", "666", "288747", "419151")

    /**
     * Success here means the DAO's insert returned a value greater than 0.
     */
    fun addToBlacklist(targetId: Int?): Boolean {
        return AppDatabase.blacklistDao.insert(BlacklistBean().also {
            it.userId = userId()
            it.targetId = targetId
        }) > 0
    }

    fun removeFromBlacklist(targetId: Int?): Boolean {
        return AppDatabase.blacklistDao.delete(userId(), targetId) > 0
    }

    /**
     * orEmpty covers a null result from the DAO, which then reads as not blacklisted.
     */
    fun isInBlacklist(targetId: Int?) =
        AppDatabase.blacklistDao.findBy(userId(), targetId).orEmpty().isNotEmpty()

    /**
     * The signal is posted before the DAO update runs, and the method returns the Int from
     * chatDao.readMsg.
     */
    fun readChat(fromUid: Int?): Int {
        LiveDataBus.with("msg_unread")?.postValue(true)
        return AppDatabase.chatDao.readMsg(userId(), fromUid)
    }

    fun readMessage(sendUid: Int?): Int {
        LiveDataBus.with("msg_unread")?.postValue(true)
        return AppDatabase.messageDao.readMsg(sendUid, userId())
    }

    fun readSystemMsg(): Int {
        LiveDataBus.with("msg_unread")?.postValue(true)
        return AppDatabase.messageDao.readSystemMsg(systemAdminID, userId())
    }

    // 发送消息到IM服务器
    fun sendToSocket(chatBean: ChatBean, completion: ((Boolean) -> Unit)? = null) {
        // Only the plain-request branch uses this map. The upload branch calls createParams again
        // inside its IO block.
        val params = this.createParams(chatBean)
        // Voice (2) and image (3) messages go through the multipart upload. The response is parsed
        // on IO, and completion is switched to Main.
        if (chatBean.type == 2 || chatBean.type == 3) {
            // 带文件上传
            // 传数据到IM服务器
            HyThreadUtil.getAppGlobalScope().launch {
                withContext(Dispatchers.IO) {
                    runCatching {
                        val responseStr = this@MessageHelper.upload(createParams(chatBean))
                        ZLog.d(responseStr)
                        JSONHelper.parseObject<BaseResponse<*>>(
                            responseStr,
                            BaseResponse::class.java
                        )
                    }.onSuccess { response ->
                        withContext(Dispatchers.Main) {
                            // A null parse result counts as failure, as does any exception from
                            // upload or parsing.
                            completion?.invoke(response != null && response.success())
                        }
                    }.onFailure { e ->
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            completion?.invoke(false)
                        }
                    }
                }
            }
        } else {

            HyThreadUtil.getAppGlobalScope().launch {
                val request = ZRequest<BaseResponse<*>>()
                request.loggable = Global.debuggable
                request.onSuccess {
                    // Response code 40001 is also reported as success.
                    completion?.invoke(it.success() || it.code == 40001)
                }; request.onError {
                    it?.printStackTrace()
                    completion?.invoke(false)
                }
                request.params.putAll(params)
                // The anonymous subclass keeps the generic BaseResponse type at runtime for the
                // response parser.
                val typeToken = object : TypeReference<BaseResponse<*>>() {}.type
                request.request(
                    2,
                    CHAT_HOST,
                    typeToken
                )

            }
        }
    }

    // 删除聊天记录
    fun deleteChat(chatBean: ChatBean) {
        AppDatabase.chatDao.delete(chatBean)
    }

    /**
     * Null user name, avatar or comment become empty strings. touid is filled from
     * chatBean.fromUid and fromuid from chatBean.toUid.
     */
    private fun createParams(chatBean: ChatBean): MutableMap<String, String> {
        val username = currentUser.value?.username ?: ""
        val realavatar = currentUser.value?.realavatar ?: ""
        val message = chatBean.comment ?: ""
        val params = mutableMapOf(
            "touid" to "${chatBean.fromUid}",
            "fromuname" to username,
            "fromuid" to "${chatBean.toUid}",
            "fromavatar" to realavatar,
            "type" to "${chatBean.type}",
            "message" to message,
            "class" to "${chatBean.clazz}",
            "mac" to BaseApp.instance.mac,
            "imei" to BaseApp.instance.imei
        )
        // For voice, "file" and "speechtime" are added only when filePath is non-empty, and
        // speechtime defaults to "0". Without "file", upload() falls through to the "files"
        // branch.
        if (chatBean.type == 2) {
            // 语音
            chatBean.filePath?.takeIf {
                it.isNotEmpty()
            }?.let {
                params["file"] = it
                params["speechtime"] = chatBean.speechTime ?: "0"
            }
        } else if (chatBean.type == 3) {
            // The comment is parsed as attachment JSON. If parsing throws, neither "files" nor
            // "size" is added. Example: url "/sdcard/a.png", width 100, height 200 gives files
            // ["/sdcard/a.png"] and size [{"width":"100","height":"200"}]. An empty url gives "[]"
            // for both.
            chatBean.comment?.let {
                // 图片信息，先转化为文本
                kotlin.runCatching {
                    JSONHelper.parseObject(
                        it, PostBean.AttachmentsBean::class.java
                    )
                }.onSuccess { attach ->
                    val files = arrayListOf<String>()
                    val sizeList = arrayListOf<Map<String, String>>()
                    val url = attach?.url
                    if (attach != null && !url.isNullOrEmpty()) {
                        files.add(url)
                        sizeList.add(
                            mapOf(
                                "width" to "${attach.width}",
                                "height" to "${attach.height}"
                            )
                        )
                    }
                    params["files"] = JSONHelper.toJSONString(files)
                    params["size"] = JSONHelper.toJSONString(sizeList)
                }
            }
        }
        return params
    }

    /**
     * Every entry in args is written as a text part, including "file" and "files" themselves. The
     * file contents follow as separate parts.
     */
    private fun upload(args: Map<String/*name*/, String/*value*/>): String {
        val BOUNDARY = UUID.randomUUID().toString() // 边界标识 随机生成
        val PREFIX = "--"; val LINE_END = "\r\n"
        val CONTENT_TYPE = "multipart/form-data" // 内容类型
        val urlConnection = (URL(CHAT_HOST).openConnection() as HttpURLConnection).apply {
            connectTimeout = 20000; readTimeout = 20000; doInput = true; doOutput = true
            useCaches = false; requestMethod = "POST"; setRequestProperty("connection", "keep-alive")
            setRequestProperty("Charset", "UTF-8"); setRequestProperty("Content-Type","$CONTENT_TYPE;boundary=$BOUNDARY")
        }
        val sb =  StringBuilder()
        for ((name, value) in args) {
            // Each text part is the boundary line, three header lines, a blank line, then the
            // value and CRLF.
            sb.append(PREFIX).append(BOUNDARY)
                .append(LINE_END).append("Content-Disposition: form-data; name=\"$name\"").append(LINE_END)
                .append("Content-Type: text/plain; charset=UTF-8").append(LINE_END)
                .append("Content-Transfer-Encoding: 8bit").append(LINE_END)
                .append(LINE_END).append(value).append(LINE_END)
        }
        val os = DataOutputStream(urlConnection.outputStream)
        try {
        // Kotlin's toByteArray() encodes as UTF-8, which matches the Charset header.
        os.write(sb.toString().toByteArray())
        // A non-empty "file" means a single upload. Otherwise the "files" JSON array is used, and
        // if "files" is also missing or empty, only the text parts are sent.
        if (args["file"].isNullOrEmpty()) {
            val files = args["files"]
            if (!files.isNullOrEmpty()) {
                val fileList = JSONHelper.parseArray(files, String::class.java)
                // Parts are written from the last index down, but each keeps its index in its
                // name. With two paths, Filedata[1] is written before Filedata[0].
                for (i in fileList.indices.reversed()) {
                    val filePath = fileList[i]
                    val fileHeader = StringBuilder().apply {
                        append(PREFIX)
                        append(BOUNDARY)
                        append(LINE_END)
                        // The filename is the text after the last '/'. With no '/', lastIndexOf
                        // gives -1, so the start is 0 and the whole path is used.
                        append("Content-Disposition: form-data; name=\"Filedata[$i]\"; filename=\"${filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)}\"").append(LINE_END)
                        // 参数头设置完以后需要两个换行，然后才是参数内容
                        append("Content-Type: image/png; charset=UTF-8").append(LINE_END)
                        append(LINE_END)
                    }
                    os.write(fileHeader.toString().toByteArray())
                    // The file is streamed in 1024-byte chunks. A missing file throws from
                    // FileInputStream, and sendToSocket's runCatching turns that into
                    // completion(false).
                    FileInputStream(filePath).use { fis ->
                    val tmp = ByteArray(1024)
                    // 读取文件
                    while (true) {
                        val len: Int = fis.read(tmp)
                        if (len == -1) break
                        os.write(tmp, 0, len)
                    }
                    }
                    // This CRLF ends the file part before the next boundary line or the closing
                    // marker.
                    os.write(LINE_END.toByteArray()) // 多个文件时，二个文件之间加入这个
                }
            }
        } else {
            val filePath = args["file"].orEmpty()
            val fileHeader = StringBuilder().apply {
                append(PREFIX)
                append(BOUNDARY)
                append(LINE_END)
                // The single file is sent under the part name "file" as application/octet-stream.
                append("Content-Disposition: form-data; name=\"file\"; filename=\"${filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)}\"")
                append(LINE_END)
                // 参数头设置完以后需要两个换行，然后才是参数内容
                append("Content-Type: application/octet-stream; charset=UTF-8").append(LINE_END)
                append(LINE_END)
            }
            os.write(fileHeader.toString().toByteArray())
            FileInputStream(filePath).use { fis ->
            val tmp = ByteArray(1024)
            // 读取文件
            while (true) {
                val len: Int = fis.read(tmp)
                if (len == -1) break
                os.write(tmp, 0, len)
            }
            }
            os.write(LINE_END.toByteArray()) // 多个文件时，二个文件之间加入这个
        }
        // The closing marker is "--", the boundary, "--" and CRLF, which ends the multipart body.
        val end = PREFIX + BOUNDARY + PREFIX + LINE_END // 请求结束标志
        os.write(end.toByteArray())
        os.flush()
        //获取响应码
        val builder = StringBuilder()
        // Reading responseCode is what sends the request and waits for the reply. Only a 200 body
        // is read; any other code returns an empty string. The body is decoded as UTF-8.
        val responseCode = urlConnection.responseCode // 读取响应实体，要放到 close()前面
        if (responseCode == 200) {
            // The body is read one character at a time into builder.
            val input = urlConnection.inputStream.reader(Charsets.UTF_8)
            while (true) {
                val ss: Int = input.read()
                if (ss == -1) break
                builder.append(ss.toChar())
            }
        }
        return builder.toString()
        } finally {
            os.close()
            urlConnection.disconnect()
        }
    }
}
