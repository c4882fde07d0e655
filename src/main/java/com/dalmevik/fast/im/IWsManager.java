package com.dalmevik.fast.im;

import okhttp3.WebSocket;

/**
 * Opens, closes and reports one socket connection. Its status is a plain int.
 */
interface IWsManager {

    void startConnect();

    void stopConnect();

    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    WebSocket getWebSocket();

}
