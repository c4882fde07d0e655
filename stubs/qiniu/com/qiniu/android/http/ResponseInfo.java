// Stand-in for the Qiniu upload SDK's response info: the HTTP status (or a negative code of this
// stand-in: -1 network error, -2 cancelled, -3 no such file, -5 no token) and the error text.
package com.qiniu.android.http;

public class ResponseInfo {
    public final int statusCode;
    public final String error;
    public final String path;

    public ResponseInfo(int statusCode, String error, String path) {
        this.statusCode = statusCode;
        this.error = error;
        this.path = path;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + ", path:" + path + "}";
    }
}
