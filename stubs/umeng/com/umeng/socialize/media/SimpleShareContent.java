// Stand-in for the old Umeng social SDK's share content (text and an optional image).
package com.umeng.socialize.media;

public class SimpleShareContent {
    private String shareContent;
    private UMImage shareImage;

    public SimpleShareContent() {
    }

    public SimpleShareContent(UMImage image) {
        this.shareImage = image;
    }

    public void setShareContent(String text) {
        this.shareContent = text;
    }
}
