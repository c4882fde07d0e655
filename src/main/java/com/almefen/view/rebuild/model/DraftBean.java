/*
 * Groups draft content under the id string bbs_id: one DraftItemBean plus a list of comment
 * entries, each pairing a comment_id with its own DraftItemBean. The constructor sets only bbs_id,
 * so comments and itemBean stay null until set.
 */
package com.almefen.view.rebuild.model;

import java.util.List;

public class DraftBean {
    private String bbs_id;
    /**
     * 评论
     */
    private List<comment_DraftItemBean> comments;
    private DraftItemBean itemBean;


    public DraftBean(String bbs_id) {
        this.bbs_id = bbs_id;
    }

    public String getBbs_id() {
        return bbs_id;
    }

    public List<comment_DraftItemBean> getComments() {
        return comments;
    }

    public DraftItemBean getItemBean() {
        return itemBean;
    }

    public void setBbs_id(String bbs_id) {
        this.bbs_id = bbs_id;
    }

    public void setComments(List<comment_DraftItemBean> comments) {
        this.comments = comments;
    }

    public void setItemBean(DraftItemBean itemBean) {
        this.itemBean = itemBean;
    }

    /**
     * Non-static inner class, so creating one requires an enclosing DraftBean instance, and
     * comment_id is private with no accessor.
     */
    class comment_DraftItemBean {
        private String comment_id;
        DraftItemBean itemBean;
    }

}
