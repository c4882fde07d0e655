// Stand-in for ShareSDK's error telling that the WeChat client is missing.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
    }
}
