/*
 * A second concrete activity in this package that adds nothing to BaseWXEntryActivity.
 */
package com.almefen.view.wxapi;

import com.almefen.social.weixin.BaseWXEntryActivity;

public class WXPayEntryActivity extends BaseWXEntryActivity {
}
