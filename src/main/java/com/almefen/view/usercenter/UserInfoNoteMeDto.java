/*
 * Carries one feed post. The 21-argument constructor fills it all at once, while the no-argument
 * one leaves reference fields null and the ints 0. Only recommend_add and relatthread have
 * setters, so they are the only values that can change after construction. Counts and times such
 * as views, replies and dateline are kept as strings, so a caller that needs numbers must parse
 * them.
 */
package com.almefen.view.usercenter;

import com.almefen.dto.BBSSectionDataDto.BBSSectionDataAttachment;
import com.almefen.dto.BBSSectionDataDto.BBSSectionDataTags;

import java.io.Serializable;
import java.util.List;

/**
 * One post of a user's feed (c=home m=viewthread): the post, its pictures and tags, and the post
 * it replied to (relatthread), if any.
 */
public class UserInfoNoteMeDto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String pid;
    private String fid;
    private String tid;
    private String author;
    private String authorid;
    private String subject;
    private String message;
    private String views;
    private String replies;
    /**
     * Kept as text, like views and replies; nothing in this class parses it.
     */
    private String dateline;
    private String attachment;
    private List<BBSSectionDataAttachment> attachments;
    private String realavatar;
    private String forumname;
    private String recommend_add;
    private int type;
    private String appurl;
    private int assignShare;
    private String digest;
    private String rate;
    private List<BBSSectionDataTags> tags;
    /**
     * The constructor never sets it, so it stays null until setRelatthread runs; a post that
     * replied to nothing keeps it null.
     */
    private UserInfoNoteOtherDto relatthread;

    /**
     * Reference fields start null and type and assignShare start at 0; only recommend_add and
     * relatthread can be filled in afterwards through this class.
     */
    public UserInfoNoteMeDto() {
    }

    /**
     * Arguments follow the field order, leaving out relatthread. The attachments and tags lists
     * are stored by reference, so later changes the caller makes to them show through this object.
     */
    public UserInfoNoteMeDto(String pid, String fid, String tid, String author, String authorid, String subject, String message, String views, String replies, String dateline, String attachment, List<BBSSectionDataAttachment> attachments, String realavatar, String forumname, String recommend_add, int type, String appurl, int assignShare, String digest, String rate, List<BBSSectionDataTags> tags) {
        this.pid = pid;
        this.fid = fid;
        this.tid = tid;
        this.author = author;
        this.authorid = authorid;
        this.subject = subject;
        this.message = message;
        this.views = views;
        this.replies = replies;
        this.dateline = dateline;
        this.attachment = attachment;
        this.attachments = attachments;
        this.realavatar = realavatar;
        this.forumname = forumname;
        this.recommend_add = recommend_add;
        this.type = type;
        this.appurl = appurl;
        this.assignShare = assignShare;
        this.digest = digest;
        this.rate = rate;
        this.tags = tags;
    }

    public String getPid() {
        return pid;
    }

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getDateline() {
        return dateline;
    }

    public List<BBSSectionDataAttachment> getAttachments() {
        return attachments;
    }

    public String getRealavatar() {
        return realavatar;
    }

    public String getForumname() {
        return forumname;
    }

    public String getRecommend_add() {
        return recommend_add;
    }

    public int getType() {
        return type;
    }

    public String getAppurl() {
        return appurl;
    }

    public int getAssignShare() {
        return assignShare;
    }

    public String getDigest() {
        return digest;
    }

    public String getRate() {
        return rate;
    }

    public List<BBSSectionDataTags> getTags() {
        return tags;
    }

    /**
     * Together with setRelatthread, this is the only way to change a post after construction.
     */
    public void setRecommend_add(String recommend_add) {
        this.recommend_add = recommend_add;
    }

    public UserInfoNoteOtherDto getRelatthread() {
        return relatthread;
    }

    public void setRelatthread(UserInfoNoteOtherDto relatthread) {
        this.relatthread = relatthread;
    }
}
