/*
 * Serializable holder for the token response, carrying separate upload tokens for images and
 * videos plus a key. The token request fills it, and fields stay null until set.
 */
package com.almefen.view.rebuild.utils.upload;

import java.io.Serializable;

public class QiNiuBean implements Serializable {
    private String imageToken;
    private String key;
    private String videoToken;

    public String getImageToken() {
        return imageToken;
    }

    public String getKey() {
        return key;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setImageToken(String imageToken) {
        this.imageToken = imageToken;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }
}
