/*
 * Keeps one OkHttp WebSocket open, reconnects with a growing delay, and reports connection events
 * and text messages through WsReceiver as STATUS_* codes. Builder sets the URL, headers,
 * interceptors, client and reconnect flag before startConnect calls buildConnect, which creates
 * the client and request lazily and opens the socket. currentStatus moves between -1 idle, 0
 * connecting, 1 connected and 2 reconnect pending. Failures and refused sends call tryReconnect,
 * which posts reconnectRunnable on the main looper. A network observer restarts this cycle when
 * connectivity returns, unless the close was manual or reconnection is disabled.
 */
package com.dalmevik.fast.im

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import okio.ByteString
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

open class WsManager(context: Context) : IWsManager {

    val context: Context
    var okHttpClient: OkHttpClient? = null
        private set
    var request: Request? = null
        private set
    private var mTimer: Timer? = null
    private var mWebSocket: WebSocket? = null
    var wsUrl: String? = null
        private set
    @get:Synchronized
    var currentStatus = -1
        @Synchronized set

    var isNeedReconnect = true
        private set

    var isManualClose = false //是否是手动关闭WebSocket
        private set

    val wsMainHandler = Handler(Looper.getMainLooper())
    var reconnectCount = 0
        private set


    val headers: MutableMap<String, String> = HashMap()
    val interceptors: MutableList<Interceptor> = ArrayList()

    /**
     * This runs on the main looper through wsMainHandler. buildConnect then proceeds because
     * status 2 is neither 0 nor 1.
     */
    val reconnectRunnable: Runnable = object : Runnable {
        override fun run() {
            WsReceiver.send(this@WsManager.context, WsManager.STATUS_RECONNECT)
            buildConnect()
        }
    }

    val webSocketListener: WebSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Log.i("WsManager", "~~~onOpen~~~")
            connected()
            WsReceiver.send(this@WsManager.context, WsManager.STATUS_OPEN)
            // Cancelling the previous timer keeps a single heartbeat running across repeated
            // opens.
            if (mTimer != null) {
                mTimer!!.cancel()
            }
            //开始发送心跳
            if (mWebSocket != null) {
                mTimer = Timer()
                // This sends a 1024-byte binary frame every 10 s, starting after a first 10 s
                // delay.
                mTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        mWebSocket!!.send(ByteString.of(*ByteArray(1024)))
                    }
                }, 10000L, 10000L)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Log.i("WsManager", "~~~onMessage~~~message=$text")
            WsReceiver.send(this@WsManager.context, WsManager.STATUS_RECEIVE, text)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            Log.i("WsManager", "~~~onMessageByteString~~~message=$bytes")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Log.i("WsManager", "~~~onClosing~~~code=" + code + ", reason=" + reason)
            WsReceiver.send(this@WsManager.context, WsManager.STATUS_CLOSING, code, reason, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Log.i("WsManager", "~~~onClosed~~~code=" + code + ", reason=" + reason)
            WsReceiver.send(this@WsManager.context, WsManager.STATUS_CLOSED, code, reason, null)
            // A clean close only resets to idle and schedules nothing; only onFailure and refused
            // sends start reconnection.
            currentStatus = -1
            if (mTimer != null) {
                mTimer!!.cancel()
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.i("WsManager", "~~~onFailure~~~" + t.message)
            WsReceiver.send(this@WsManager.context, WsManager.STATUS_FAILURE, t)
            if (mTimer != null) {
                mTimer!!.cancel()
            }
            // If an attempt is already pending (status 2), tryReconnect returns without posting
            // another.
            tryReconnect()
        }
    }

    val lock: Lock = ReentrantLock()

    /**
     * The method is synchronized so two callers cannot both pass the status check. Only idle (-1)
     * or pending (2) go on to open a socket.
     */
    @Synchronized
    private fun buildConnect() {
        when (currentStatus) {
            //已连接或正在连接
            1, 0 -> return
        }
        currentStatus = 0
        initWebSocket()
    }

    init {
        this.context = context.applicationContext
        // Example: after a drop, status is -1; when the network returns, connected() sets 1 and
        // count 0, then tryReconnect sets 2 and posts with delay 10000*0 = 0 ms.
        NetworkLiveData.getInstance(context).observeForever( object : Observer<Boolean> {
            override fun onChanged(networkConnected: Boolean) {
                if (!isWsConnected && networkConnected && isNeedReconnect && !isManualClose) {
                    connected()
                    tryReconnect()
                }
            }
        })
    }

    private fun cancelReconnect() {
        wsMainHandler.removeCallbacks(reconnectRunnable)
        // Zeroing the count restarts the backoff at no delay for the next failure.
        reconnectCount = 0
    }

    /**
     * @return 连接状态
     */
    @get:Synchronized
    val isWsConnected: Boolean
        get() {
            return currentStatus == 1
        }

    val webSocket: WebSocket?
        get() = mWebSocket


    private fun connected() {
        currentStatus = 1
        cancelReconnect()
    }

    private fun disconnect() {
        if (currentStatus == -1) return
        cancelReconnect()
        if (okHttpClient != null) {
            okHttpClient!!.dispatcher.cancelAll()
        }
        if (mWebSocket != null) {
            // close returns false when the socket is already closing or closed, so a closed event
            // with code 1001 is broadcast directly.
            val isClosed = mWebSocket!!.close(1000, "normal close")
            if (!isClosed) {
                WsReceiver.send(context, WsManager.STATUS_CLOSED, 1001, "abnormal close", null)
            }
        }
        currentStatus = -1
    }

    /**
     * 开启WebSocket连接
     */
    private fun initWebSocket() {
        // The client is built lazily with a 10 s ping interval and no retry on connection failure,
        // so failures reach onFailure and this class's own backoff.
        if (okHttpClient == null) {
            val httpClientBuilder = OkHttpClient.Builder()
            httpClientBuilder.pingInterval(10, TimeUnit.SECONDS)
            httpClientBuilder.retryOnConnectionFailure(false)
            okHttpClient = httpClientBuilder.build()
        }
        // Interceptors are re-applied on every connect, skipping ones the client already holds, so
        // reconnects do not add duplicates.
        if (!interceptors.isEmpty()) {
            val newBuilder = okHttpClient!!.newBuilder()
            for (interceptor in interceptors) {
                if (!okHttpClient!!.interceptors.contains(interceptor)) {
                    newBuilder.addInterceptor(interceptor)
                }
            }
            okHttpClient = newBuilder.build()
        }
        // The request is built once: wsUrl must be set before the first connect or the !! throws,
        // and later header or URL changes are not used.
        if (request == null) {
            val requestBuilder = Request.Builder()
            requestBuilder.url(wsUrl!!)
            if (headers.keys.size > 0) {
                for (key in headers.keys) {
                    if (!TextUtils.isEmpty(headers[key])) {
                        requestBuilder.addHeader(key, headers[key]!!)
                    }
                }
            }
            request = requestBuilder.build()
        }

        // This cancels in-flight calls and discards the previous socket before opening a new one.
        okHttpClient!!.dispatcher.cancelAll()
        if (mWebSocket != null) {
            mWebSocket!!.cancel()
            mWebSocket = null
        }
        try {
            // If the thread is interrupted while waiting, the exception is logged and mWebSocket
            // stays null until the next attempt.
            lock.lockInterruptibly()
            try {
                mWebSocket = okHttpClient!!.newWebSocket(request!!, webSocketListener)
            } finally {
                lock.unlock()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startConnect() {
        isManualClose = false
        buildConnect()
    }

    override fun stopConnect() {
        isManualClose = true
        disconnect()
    }

    private val isReconnected: Boolean
        get() = currentStatus == 2

    //尝试重连
    private fun tryReconnect() {
        // The method returns early when reconnection is off, the close was manual, or an attempt
        // is already pending.
        if (!isNeedReconnect or isManualClose or isReconnected) return
        this.currentStatus = 2
        // The delay grows linearly: count 0 gives 0 ms and count 3 gives 30000 ms. From count 12
        // on, the delay stays capped at 120000 ms.
        val delay = RECONNECT_INTERVAL.toLong() * reconnectCount
        wsMainHandler.postDelayed(reconnectRunnable, Math.min(delay, RECONNECT_MAX_TIME))
        reconnectCount++
    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    private fun isNetworkConnected(context: Context?): Boolean {
        if (context != null) {
            val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo = mConnectivityManager.activeNetworkInfo
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable
            }
        }
        return false
    }

    /**
     * 发送消息
     */
     override fun sendMessage(msg: String) : Boolean =
         send(msg)

    /**
     * Nothing is sent unless connected with a socket, and then false is returned without
     * reconnecting. A send the socket refuses, while closing or with a full outgoing queue,
     * triggers tryReconnect.
     */
    private fun send(msg: Any): Boolean {
        var isSend = false
        if (mWebSocket != null && currentStatus == 1) {
            if (msg is String) {
                isSend = mWebSocket!!.send(msg)
            } else if (msg is ByteString) {
                isSend = mWebSocket!!.send(msg)
            }
            //发送消息失败，尝试重连
            if (!isSend) {
                tryReconnect()
            }
        }
        return isSend
    }

    /**
     * The builder changes a WsManager created up front, and build returns that same instance.
     */
    class Builder(context: Context) {
        private val mWsManager: WsManager = WsManager(context)

        fun client(okHttpClient: OkHttpClient): Builder {
            mWsManager.okHttpClient = okHttpClient
            return this
        }

        fun needReconnect(needReconnect: Boolean): Builder {
            mWsManager.isNeedReconnect = needReconnect
            return this
        }

        fun wsUrl(wsUrl: String): Builder {
            mWsManager.wsUrl = wsUrl
            return this
        }

        fun addHeaders(headers: Map<String, String>): Builder {
            mWsManager.headers.putAll(headers)
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            mWsManager.interceptors.add(interceptor)
            return this
        }

        fun build(): WsManager {
            return mWsManager
        }
    }

    companion object {

        @JvmStatic
        fun builder(context: Context): Builder {
            return Builder(context)
        }

        //连接成功
        const val STATUS_OPEN = 10

        //重新尝试连接
        const val STATUS_RECONNECT = 15

        //关闭状态
        const val STATUS_CLOSED = 14

        //关闭中，服务端发起的
        const val STATUS_CLOSING = 13

        //失败状态
        const val STATUS_FAILURE = 16

        //接受到服务器消息
        const val STATUS_RECEIVE = 12

        //重连间隔
        private const val RECONNECT_INTERVAL = 10 * 1000

        //最大重连间隔
        private const val RECONNECT_MAX_TIME = 120 * 1000L
    }
}
