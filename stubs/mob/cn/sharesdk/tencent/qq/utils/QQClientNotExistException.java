// Stand-in for ShareSDK's error telling that the QQ client is missing.
package cn.sharesdk.tencent.qq.utils;

public class QQClientNotExistException extends Exception {
    public QQClientNotExistException() {
    }
}
