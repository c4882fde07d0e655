/*
 * Callback contract for receiving a single text message as a string.
 */
package com.dalmevik.fast.im.support;

public interface MessageListener {
    void onMessage(String msg);
}
