/*
 * Carries one followed-user item: a message, the author's name and id, an avatar, an app URL and
 * an authentication record. It extends BaseModel and declares no Serializable of its own. It uses
 * the nested Authenticate type from UserModel.
 */
package com.almefen.dto;

import com.almefen.view.rebuild.base.BaseModel;
import com.almefen.view.rebuild.model.UserModel;

public class HomeAttentionBean extends BaseModel {

    private String message;
    private String author;
    private String authorid;
    private String realavatar;
    private String appurl;
    /**
     * Typed as the nested UserModel.Authenticate, so it shares that type with user data rather
     * than being a copy declared here.
     */
    private UserModel.Authenticate authenticate;

    /**
     * Returns the stored reference; it stays null until setAuthenticate is called.
     */
    public UserModel.Authenticate getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(UserModel.Authenticate authenticate) {
        this.authenticate = authenticate;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getRealavatar() {
        return realavatar;
    }

    public void setRealavatar(String realavatar) {
        this.realavatar = realavatar;
    }

    /**
     * Stays null until set, like every other field here, since none are initialised.
     */
    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }
}
