package com.dalmevik.fast.im;

/**
 * Callbacks for a connection's open, reconnect, closing, closed and failure events and for each
 * incoming message.
 */
public interface WsListener {

    void onOpen();

    void onReconnect();

    void onClosed(int code, String msg);

    void onClosing(int code, String msg);

    void onFailure(Throwable throwable);

    void onMessage(String msg);
}
