package com.almefen.view.usercenter;

import com.almefen.view.rebuild.model.UserModel;

import java.io.Serializable;

/**
 * One row of a follow or fans list (c=follow m=list). uid -1 marks the "no match" placeholder
 * row, whose message is carried in bio.
 */
public class AttentionAndFansListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int uid;
    private String username;
    private String bio;
    private String realavatar;
    private UserModel.Authenticate authenticate;

    public AttentionAndFansListDto(int uid, String username, String bio, String realavatar) {
        this.uid = uid;
        this.username = username;
        this.bio = bio;
        this.realavatar = realavatar;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getBio() {
        return bio;
    }

    public String getRealavatar() {
        return realavatar;
    }

    public UserModel.Authenticate getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(UserModel.Authenticate authenticate) {
        this.authenticate = authenticate;
    }
}
