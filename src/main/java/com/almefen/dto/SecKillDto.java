/*
 * Holds one seckill entry as six strings, each set and returned unchanged.
 */
package com.almefen.dto;

import java.io.Serializable;

/** A seckill entry of the home page; time is seconds left, "-1" over, "" none. Fields from its readers. */
public class SecKillDto implements Serializable {
    private String name;
    private String descript;
    /**
     * color is kept as a string, and nothing here checks its format.
     */
    private String color;
    private String homepic;
    private String appurl;
    /**
     * Because time is a string, a countdown caller must parse it and treat "-1" and "" apart from
     * a number of seconds. It can also be null until setTime runs.
     */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHomepic() {
        return homepic;
    }

    public void setHomepic(String homepic) {
        this.homepic = homepic;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
