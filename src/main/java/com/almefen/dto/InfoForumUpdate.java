/*
 * Pairs the text of one hot forum post (subject, replies, views count and author name) with the
 * TextView widgets that show it, so a caller can keep data and views together. The class only
 * stores and returns these references and never writes the text into the views itself.
 */
package com.almefen.dto;

import android.widget.TextView;

/*
 * 热门帖子更新
 * */
public class InfoForumUpdate {
    private String subject,replies,viewsNumber;
    /**
     * Holds Android widget references, which keeps those views reachable for as long as this
     * object is. The class is not Serializable.
     */
    private TextView tieziview1,usernameView,textview1;
     private String username;

    public String getReplies() {
        return replies;
    }

    public String getSubject() {
        return subject;
    }

    public TextView getTextview1() {
        return textview1;
    }

    public TextView getTieziview1() {
        return tieziview1;
    }

    public String getUsername() {
        return username;
    }

    public TextView getUsernameView() {
        return usernameView;
    }

    public String getViewsNumber() {
        return viewsNumber;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTextview1(TextView textview1) {
        this.textview1 = textview1;
    }

    public void setTieziview1(TextView tieziview1) {
        this.tieziview1 = tieziview1;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernameView(TextView usernameView) {
        this.usernameView = usernameView;
    }

    public void setViewsNumber(String viewsNumber) {
        this.viewsNumber = viewsNumber;
    }



}
