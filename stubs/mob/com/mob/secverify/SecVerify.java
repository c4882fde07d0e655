// Stand-in for MobTech SecVerify (one-key login by the SIM's number). This host has no SIM: the check
// answers from the system property "secverify.support" (default false); where it is "true", verify
// answers as a user who signed in with the token "stub-token-secverify" (operator from
// "secverify.operator", default "CMCC").
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public class SecVerify {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Class<?> adapterClass;

    public static boolean isVerifySupport() {
        return Boolean.parseBoolean(System.getProperty("secverify.support", "false"));
    }

    public static void setAdapterClass(Class<?> adapterClass) {
        SecVerify.adapterClass = adapterClass;
    }

    public static void closeOrientationDetector(boolean close) {
    }

    public static void preVerify(PreVerifyCallback callback) {
        MAIN.post(() -> {
            if (callback == null) return;
            if (isVerifySupport()) {
                callback.onComplete(null);
            } else {
                callback.onFailure(unsupported());
            }
        });
    }

    public static void verify(VerifyCallback callback) {
        MAIN.post(() -> {
            if (callback == null) return;
            if (isVerifySupport()) {
                callback.onComplete(result());
            } else {
                callback.onFailure(unsupported());
            }
        });
    }

    public static void verify(PageCallback pageCallback, GetTokenCallback callback) {
        MAIN.post(() -> {
            if (pageCallback != null) {
                pageCallback.pageCallback(isVerifySupport() ? 0 : 1, isVerifySupport() ? "page opened" : "no SIM");
            }
            if (callback == null) return;
            if (isVerifySupport()) {
                callback.onComplete(result());
            } else {
                callback.onFailure(unsupported());
            }
        });
    }

    public static void finishOAuthPage() {
    }

    private static VerifyResult result() {
        return new VerifyResult("stub-optoken-secverify", "stub-token-secverify",
                System.getProperty("secverify.operator", "CMCC"));
    }

    private static VerifyException unsupported() {
        return new VerifyException(6119140, "one-key login is not supported here (no SIM)");
    }
}
