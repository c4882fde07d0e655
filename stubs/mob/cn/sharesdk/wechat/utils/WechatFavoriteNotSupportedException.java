// Stand-in for ShareSDK's error telling that WeChat favourites are not supported.
package cn.sharesdk.wechat.utils;

public class WechatFavoriteNotSupportedException extends Exception {
    public WechatFavoriteNotSupportedException() {
    }
}
