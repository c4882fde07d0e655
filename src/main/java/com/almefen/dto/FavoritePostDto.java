/*
 * Holds one favorited post in public string fields: a favorite id, a dateline, a title, the page
 * count and page, and a thread id.
 */
package com.almefen.dto;

import java.io.Serializable;

public class FavoritePostDto implements Serializable {

    private static final long serialVersionUID = -1057800673958151725L;


    public String favid;
    public String dateline;
    public String title;
    public String pages;
    public String page;
    public String tid;

    public FavoritePostDto() {

    }

}
