/*
 * Holds the replied-to post as mutable fields that start null and are filled one at a time through
 * setters; only the implicit no-argument constructor creates it. Values read back are exactly
 * those last set, with no checks or conversion.
 */
package com.almefen.view.usercenter;

import com.almefen.dto.BBSSectionDataDto.BBSSectionDataAttachment;

import java.io.Serializable;
import java.util.List;

/**
 * The post a feed entry replied to ("relatthread" of UserInfoNoteMeDto).
 */
public class UserInfoNoteOtherDto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String pid;
    private String tid;
    private String author;
    private String authorid;
    private String subject;
    private String message;
    private String attachment;
    private String realavatar;
    /**
     * A String rather than a boolean, so readers compare its text; it stays null until setIsThread
     * runs.
     */
    private String isThread;
    /**
     * setAttachments stores the caller's list itself, not a copy.
     */
    private List<BBSSectionDataAttachment> attachments;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setRealavatar(String realavatar) {
        this.realavatar = realavatar;
    }

    public String getIsThread() {
        return isThread;
    }

    public void setIsThread(String isThread) {
        this.isThread = isThread;
    }

    public void setAttachments(List<BBSSectionDataAttachment> attachments) {
        this.attachments = attachments;
    }
}
