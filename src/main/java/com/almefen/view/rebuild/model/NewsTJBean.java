/*
 * Maps a news list response: a status code, a message and a data block. The data block holds the
 * forum's icon, name and description, its paging values and the list of posts as PostDetailModel
 * items. The class only stores values and has no logic, so any checking of code or paging is left
 * to the caller.
 */
package com.almefen.view.rebuild.model;

import com.almefen.view.rebuild.base.BaseModel;

import java.util.List;

public class NewsTJBean extends BaseModel {


    /**
     * code : 200
     * codemsg :
     * data : {"forumico":"http://img.example/att/appmobile/input//50/5056a43089e0c.jpg","forumname":"新闻","forumdes":"","page":"1","pages":"6","pagedata":"20","tlist":[...]}
     */

    private int code;
    /**
     * In the sample this is empty, even when the code is 200.
     */
    private String codemsg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getCodemsg() {
        return codemsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodemsg(String codemsg) {
        this.codemsg = codemsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This is the payload of the response. A response without data leaves getData() null, so
     * callers must check it before reading the list.
     */
    public static class DataBean {
        /**
         * forumico : http://img.example/att/appmobile/input//50/5056a43089e0c.jpg
         * forumname : 新闻
         * forumdes :
         * page : 1
         * pages : 6
         * pagedata : 20
         * tlist : [...]
         */

        private String forumico;
        private String forumname;
        private String forumdes;
        /**
         * The paging values are kept as strings, matching the sample's "1", "6" and "20". They
         * must be parsed before they are compared or used in arithmetic.
         */
        private String page;
        private String pages;
        private String pagedata;
        /**
         * This list stays null when the JSON has no tlist, so it is not replaced by an empty list.
         */
        private List<PostDetailModel> tlist;

        public String getForumdes() {
            return forumdes;
        }

        public String getForumico() {
            return forumico;
        }

        public String getForumname() {
            return forumname;
        }

        public String getPage() {
            return page;
        }

        public String getPagedata() {
            return pagedata;
        }

        public String getPages() {
            return pages;
        }

        public List<PostDetailModel> getTlist() {
            return tlist;
        }

        public void setForumdes(String forumdes) {
            this.forumdes = forumdes;
        }

        public void setForumico(String forumico) {
            this.forumico = forumico;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPagedata(String pagedata) {
            this.pagedata = pagedata;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public void setTlist(List<PostDetailModel> tlist) {
            this.tlist = tlist;
        }


    }
}
