// Stand-in for iFlytek MSC's engine-ready listener (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
