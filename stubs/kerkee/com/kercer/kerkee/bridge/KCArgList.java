/*
 * Stand-in for kerkee (com.kercer.kerkee), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.kercer.kerkee.bridge;

import org.json.JSONObject;

/** The arguments of one call from JavaScript: named values and the callback id. */
public class KCArgList {

    public static final String CALLBACK_ID = "callbackId";

    private final JSONObject args;

    public KCArgList(JSONObject args) {
        this.args = args == null ? new JSONObject() : args;
    }

    public boolean has(String key) {
        return args.has(key) && !args.isNull(key);
    }

    public Object getObject(String key) {
        return args.opt(key);
    }

    /** The value as text, or null when absent. */
    public String getString(String key) {
        return has(key) ? String.valueOf(args.opt(key)) : null;
    }

    public KCJSCallback getCallback() {
        return new KCJSCallback(getString(CALLBACK_ID));
    }

    @Override
    public String toString() {
        return args.toString();
    }
}
