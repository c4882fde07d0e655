// Stand-in for the legacy WeChat SDK's request base (com.tencent.mm.sdk; the served opensdk has only
// com.tencent.mm.opensdk).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void fromBundle(Bundle bundle) {
        transaction = bundle == null ? null : bundle.getString("_wxapi_basereq_transaction");
    }
}
