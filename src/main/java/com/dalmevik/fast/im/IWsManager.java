package com.dalmevik.fast.im;

/**
 * (Its status and socket are properties of WsManager, which Kotlin cannot declare as overrides of Java getters.)
 * Opens, closes and reports one socket connection. Its status is a plain int.
 */
interface IWsManager {

    void startConnect();

    void stopConnect();

    boolean sendMessage(String msg);

}
