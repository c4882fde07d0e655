/*
 * Serializable holder for an image upload token, a video upload token and a key. Each field has
 * its own getter and setter and starts as null until it is set.
 */
package com.almefen.jax.base.third.qiniu;

import java.io.Serializable;

public class QiNiuToken implements Serializable {
    private String imageToken;
    private String videoToken;
    private String key;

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
