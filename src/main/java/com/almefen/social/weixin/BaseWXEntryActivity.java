/*
 * Abstract entry activity that hands every incoming intent, on creation and on any new intent, to
 * the shared WeChat API with the HYHYWeixin singleton as event handler, then finishes at once.
 */
package com.almefen.social.weixin;

import android.content.Intent;
import android.os.Bundle;

import com.almefen.view.rebuild.base.HMBaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class BaseWXEntryActivity extends HMBaseActivity {


    IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = HYHYWeixin.getInstance(this).getApi();
        api.handleIntent(getIntent(), HYHYWeixin.getInstance(this));
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, HYHYWeixin.getInstance(this));
        finish();
    }
}
