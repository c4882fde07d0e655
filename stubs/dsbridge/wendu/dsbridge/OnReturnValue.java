/*
 * Stand-in for DSBridge-Android (wendu.dsbridge), which Maven Central does not serve.
 * Written from the app's calls and the bridge's JavaScript-side protocol; only what the app uses.
 */
package wendu.dsbridge;

/** Receives what a JavaScript handler called by {@link DWebView#callHandler} returned. */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
