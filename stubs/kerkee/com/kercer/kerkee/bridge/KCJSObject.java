/*
 * Stand-in for kerkee (com.kercer.kerkee), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.kercer.kerkee.bridge;

/**
 * A Java object that pages call by name. Its public methods with the parameters
 * (KCWebView, KCArgList) are what JavaScript can call.
 */
public abstract class KCJSObject {
    public abstract String getJSObjectName();
}
