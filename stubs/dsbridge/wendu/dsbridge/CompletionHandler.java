/*
 * Stand-in for DSBridge-Android (wendu.dsbridge), which Maven Central does not serve.
 * Written from the app's calls and the bridge's JavaScript-side protocol; only what the app uses.
 */
package wendu.dsbridge;

/** Answers an asynchronous call from JavaScript. */
public interface CompletionHandler<T> {

    /** Sends the result and ends the call. */
    void complete(T retValue);

    /** Ends the call with no result. */
    void complete();

    /** Sends a partial result; the call stays open. */
    void setProgressData(T value);
}
