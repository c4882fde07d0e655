package com.almefen.social.weixin;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Called once per pay response. success is true only when errCode is 0.
 */
public interface IWXPayCallback {

    /**
     * 微信支付结果
     * @param success 是否支付成功
     * @param resp 微信返回的结果
     */
    void onPayResult(boolean success, BaseResp resp);
}
