// Stand-in for the legacy WeChat SDK's API factory. No WeChat client is reached: a share request is
// taken as handed over (sendReq answers true once the app is registered and the request has a
// message).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req == null) return false;
                return !(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message != null;
            }
        };
    }
}
