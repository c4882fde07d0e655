// Stand-in for SecVerify's authorization-page callback (code, message), the first argument of verify.
package com.mob.secverify;

public interface PageCallback {
    void pageCallback(int code, String msg);
}
