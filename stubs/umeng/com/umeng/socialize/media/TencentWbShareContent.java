// Stand-in for the old Umeng social SDK's Tencent Weibo share content.
package com.umeng.socialize.media;

public class TencentWbShareContent extends SimpleShareContent {
    public TencentWbShareContent() {
    }

    public TencentWbShareContent(UMImage image) {
        super(image);
    }
}
