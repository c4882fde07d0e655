package com.almefen.dto;

import java.io.Serializable;

/** A featured thread: a thread list item plus its forum name and the paging cursor of its reply. Fields from its readers. */
public class BBSJingXuanDto extends BBSSectionDataDto implements Serializable {
    private String fname;
    private String pagedata;

    public BBSJingXuanDto() {
    }

    /** A featured thread carrying the fields of a parsed thread list item. */
    public BBSJingXuanDto(BBSSectionDataDto d) {
        super(d.getTid(), d.getFid(), d.getPid(), d.getAuthor(), d.getAuthorId(), d.getSubject(), d.getViews(),
                d.getReplies(), d.getThreadrate(), d.isHighLight(), d.getDisplayOrder(), d.getDbDateLine(),
                d.getDbDateLineLastPost(), d.getLastposter(), d.getAttachments(), d.getMessage(), d.getAssignShare(),
                d.getRealavatar(), d.getRecommend_add(), d.getDigest(), d.getRate(), d.getTags(), d.getAppurl(),
                d.getDbDateLine2(), d.getIsttop(), d.getMessagev48(), d.getYidownZyhd(), d.getAnonymous());
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getPagedata() {
        return pagedata;
    }

    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }
}
