/*
 * Keeps one OkHttp WebSocket connection going and relays its events to the app as package-local
 * broadcasts through WsReceiver.send. connect opens the socket through reconnect and openSocket.
 * The WebSocketListener moves the state field to connected on open and starts a heartbeat timer;
 * on failure it calls scheduleReconnect, which posts reconnectTask on the main-thread handler with
 * a growing delay. A network observer also triggers scheduleReconnect when connectivity returns
 * while the manager is not connected. disconnect sets manualClose, which blocks automatic
 * reconnects until connect is called again.
 */
package com.dalmevik.fast.im.support;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import okio.ByteString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WsManager {

    private Context context;

    private String url;

    private boolean autoReconnect;

    private List<Interceptor> interceptors;

    // -1 disconnected, 0 connecting, 1 connected, 2 reconnecting
    private int state = -1;

    private Request request;

    private Map<String, String> headers;

    private WebSocket socket;

    private boolean manualClose = false;

    private OkHttpClient client;

    private Handler handler = new Handler(Looper.getMainLooper());

    private int retryCount = 0;

    /**
     * Runs on the main thread after the scheduled delay; reconnect goes ahead because state is 2
     * rather than 0 or 1, and the status 15 broadcast tells receivers that a retry was made.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            reconnect();
            WsReceiver.send(context, 15);
        }
    };

    private Timer heartbeatTimer;

    /**
     * Called from onOpen: marks the state as connected and clears any pending retry, so the
     * backoff starts again from zero next time.
     */
    private void onConnected() {
        setState(1);
        cancelReconnect();
    }

    private boolean isReconnecting() {
        return getState() == 2;
    }

    /**
     * Removes a queued reconnectTask and resets the backoff counter, so the next scheduleReconnect
     * waits 0 ms.
     */
    private void cancelReconnect() {
        handler.removeCallbacks(reconnectTask);
        retryCount = 0;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized boolean isConnected(){
        return state == 1;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public static WsManager.Builder builder(Context context) {
        return new WsManager.Builder(context);
    }

    public WsManager(WsManager.Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.autoReconnect = builder.autoReconnect;
        this.client = builder.client;
        NetworkLiveData.getInstance(context).g(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                // On network regain while not connected, cancelReconnect resets retryCount to 0.
                // scheduleReconnect then posts with a 0 ms delay, so a reconnect runs at once
                // unless autoReconnect is off or a manual close is in effect.
                if(!isConnected() && isConnected){
                    cancelReconnect();
                    if (isReconnecting()) setState(-1);
                    scheduleReconnect();
                }
            }
        });
        this.headers = builder.headers;
        this.interceptors = builder.interceptors;
    }

    public void connect() {
        manualClose = false;
        reconnect();
    }

    public void disconnect() {
        manualClose = true;
        release();
    }

    /**
     * Shared teardown for disconnect: the heartbeat timer is stopped even when already
     * disconnected, while the rest runs only if state is not -1.
     */
    private void release() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer.purge();
            heartbeatTimer = null;
        }

        if(state == -1) return;

        cancelReconnect();

        if (client != null) {
            client.dispatcher().cancelAll();
        }

        // close returns false when the socket is already closing or closed; in that case a closed
        // event with code 1001 is broadcast directly from here.
        if (socket != null && !socket.close(1000, "normal close")) {
            WsReceiver.send(context, 14, 1001, "abnormal close", null);
        }

        setState(-1);
    }

    private void openSocket() {
        if (null == client) {
            client = new OkHttpClient.Builder()
                    .pingInterval(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        // Interceptors are merged into a rebuilt client once, and the list is then nulled so later
        // reopens do not add them again.
        if(interceptors != null && !interceptors.isEmpty()){
            OkHttpClient.Builder builder = client.newBuilder();
            for(Interceptor interceptor : interceptors){
                if( client != null){
                    builder.addInterceptor(interceptor);
                }
            }
            client = builder.build();
            interceptors = null;
        }

        // The request is built once and reused on every reconnect; headers whose values are null
        // or empty are skipped.
        if(this.request ==null){
            Request.Builder builder = new Request.Builder()
                    .url(url);

            if (headers != null && headers.keySet().size() > 0) {
                for (String key : headers.keySet()) {
                    if (!TextUtils.isEmpty(headers.get(key))) {
                        builder.addHeader(key, headers.get(key));
                    }
                }
            }
            this.request = builder.build();
        }

        // Cancels calls still queued or running on this client's dispatcher before the new socket
        // is requested.
        client.dispatcher().cancelAll();

        try {
            // An interrupt while waiting skips opening the socket; the exception is caught here,
            // and reconnect still sets state 0 afterwards.
            lock.lockInterruptibly();
            try {
                client.newWebSocket(this.request, listener);
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException ignored) {
        }
    }

    private Lock lock = new ReentrantLock();

    /**
     * Does nothing while connecting or connected, so repeated connect calls or a late
     * reconnectTask do not open a second socket. From -1 or 2 it opens a socket and marks state 0
     * until onOpen sets 1.
     */
    private synchronized void reconnect() {
        int state = getState();
        if (state == 0 || state == 1) {
            return;
        }

        this.openSocket();
        setState(0);
    }

    /**
     * Skips scheduling when autoReconnect is off, after a manual disconnect, or while a retry is
     * already pending. The delay grows by 10 s per attempt and is capped at two minutes:
     * retryCount 0 gives 0 ms, 3 gives 30000 ms, and 15 would give 150000 ms, which is cut to
     * 120000 ms.
     */
    public void scheduleReconnect() {
        if (!autoReconnect | manualClose | isReconnecting()) {
            return;
        }
        setState(2);
        long delay = ((retryCount * 10000));
        handler.postDelayed(reconnectTask, Math.min(delay, 2 * 60 * 1000));//最长重连间隔设置两分钟
        retryCount++;
    }

    private WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i("WsManager", "~~~onOpen~~~");

            socket = webSocket;
            onConnected();
            WsReceiver.send(context, 10);
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            // After an initial 10 s delay, a 1024-byte binary frame is sent on the current socket
            // every 10 s; the Timer runs on its own thread, not on the main handler.
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (socket != null) {
                        socket.send(ByteString.of(new byte[1024]));
                    }
                }
            }, 10000, 10 * 1000);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.i("WsManager", "~~~onMessage~~~message=" + text);
            WsReceiver.send(context, 12, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.i("WsManager", "~~~onMessageByteString~~~message=" + bytes.toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.i("WsManager", "~~~onClosing~~~" + "code=" + code + ", reason=" + reason);
            WsReceiver.send(context, 13, code, reason, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i("WsManager", "~~~onClosed~~~" + "code=" + code + ", reason=" + reason);
            // Only the socket recorded in onOpen resets state and stops the heartbeat, so a close
            // from an older socket cannot mark a newer connection as disconnected; the closed
            // broadcast still goes out for any socket.
            if (webSocket == socket) {
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                }
                setState(-1);
            }
            WsReceiver.send(context, 14, code, reason, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i("WsManager", "~~~onFailure~~~" + t.getMessage());
            WsReceiver.send(context, 16, t);
            scheduleReconnect();
        }
    };

    /**
     * Headers and interceptors start as empty collections, so openSocket's emptiness checks skip
     * them when none are added.
     */
    public static final class Builder {

        private Context context;

        private String url;

        private OkHttpClient client;

        private boolean autoReconnect = true;

        public List<Interceptor> interceptors = new ArrayList<>();

        private Map<String, String> headers = new HashMap<>();

        public WsManager.Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public WsManager.Builder url2(String url) {
            this.url = url;
            return this;
        }

        public WsManager.Builder addHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public WsManager build2() {
            return new WsManager(this);
        }
    }
}
