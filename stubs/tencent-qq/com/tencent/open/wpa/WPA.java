// Stand-in for the legacy QQ open SDK's WPA (a QQ chat with a service account). No QQ client can be
// reached here, so a conversation never starts: startWPAConversation answers -1.
package com.tencent.open.wpa;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class WPA {
    public WPA(Context context, QQToken token) {
    }

    public int startWPAConversation(Context context, String uin, String message) {
        return -1;
    }
}
