/*
 * Stand-in for kerkee (com.kercer.kerkee), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.kercer.kerkee.bridge;

/** Names the JavaScript callback of one call (see {@link KCJSBridge#callbackJS}). */
public class KCJSCallback {

    private final String callbackId;

    public KCJSCallback(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
