// Stand-in for XG push's pass-through message (title, content, custom key-value JSON).
package com.tencent.android.tpush;

/**
 * Unlike the XG push class, this stub has no getters, so its fields are read only through
 * toString.
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
