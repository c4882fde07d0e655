/*
 * Carries one ranking entry: an author with their id and avatar, a date line, a link, a count and
 * a ranking position. It extends BaseModel and adds no behaviour beyond getters and setters.
 */
package com.almefen.view.rebuild.model;

import com.almefen.view.rebuild.base.BaseModel;

public class TopBean extends BaseModel {

    private String dateline;
    private String author;
    private String authorid;
    private String appurl;
    /**
     * count and ranking are strings, so ordering them numerically needs parsing first; as text,
     * "10" sorts before "9".
     */
    private String count;
    private String ranking;
    private String realavatar;

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getRealavatar() {
        return realavatar;
    }

    public void setRealavatar(String realavatar) {
        this.realavatar = realavatar;
    }
}
