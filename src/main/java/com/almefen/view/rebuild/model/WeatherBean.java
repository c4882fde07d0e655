/*
 * Holds a temperature, an image reference and a link for a weather display; being Serializable, it
 * can be put into a Bundle or Intent extra as-is.
 */
package com.almefen.view.rebuild.model;

import java.io.Serializable;

public class WeatherBean implements Serializable {

    private String temp;
    private String img;
    private String url;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
