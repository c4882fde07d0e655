/*
 * Serializable holder for one page of UserInfoNoteMeDto entries, along with the next, prev and
 * pagedata strings that come with it. Every value is set by the constructor or a setter and read
 * back unchanged through its getter.
 */
package com.almefen.view.usercenter;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息动态
 *
 */

public class UserInfoNoteDto implements Serializable {
    /**
     * A fixed stream id, so Java serialization keeps accepting stored instances as long as this
     * value stays the same.
     */
    private static final long serialVersionUID = 5508598444634467825L;

    private String next;
    private String prev;
    private String pagedata;

    /**
     * 动态列表
     */
    private List<UserInfoNoteMeDto> userinfolist;

    /**
     * Keeps the passed list itself rather than a copy.
     */
    public UserInfoNoteDto(String next, String prev, String pagedata, List<UserInfoNoteMeDto> userinfolist) {
        this.next = next;
        this.prev = prev;
        this.pagedata = pagedata;
        this.userinfolist = userinfolist;
    }

    public String getNext() {
        return next;
    }

    public String getPagedata() {
        return pagedata;
    }

    public String getPrev() {
        return prev;
    }

    public List<UserInfoNoteMeDto> getUserinfolist() {

        return userinfolist;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPagedata(String pagedata) {
        this.pagedata = pagedata;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public void setUserinfolist(List<UserInfoNoteMeDto> userinfolist) {
        this.userinfolist = userinfolist;
    }
}
