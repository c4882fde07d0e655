// Stand-in for ShareSDK's platform registry: the four platforms the app names, by name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (name == null) return null;
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            switch (name) {
                case Wechat.NAME: p = new Wechat(); break;
                case WechatMoments.NAME: p = new WechatMoments(); break;
                case QQ.NAME: p = new QQ(); break;
                case SinaWeibo.NAME: p = new SinaWeibo(); break;
                // Any name other than these four gives null here, though ShareSDK serves more
                // platforms.
                default: return null;
            }
            PLATFORMS.put(name, p);
        }
        return p;
    }
}
