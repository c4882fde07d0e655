/*
 * Concrete entry activity in this package; all of its behaviour comes from BaseWXEntryActivity.
 */
package com.almefen.view.wxapi;

import com.almefen.social.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
