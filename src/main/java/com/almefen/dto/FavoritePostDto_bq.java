/*
 * Holds one tag entry, with its ids, name, class, owner uid, view and reply totals, description,
 * app URL and picture. Each field is public and also has a getter and setter, so writes may bypass
 * the setters. The only constructor takes all ten values at once.
 */
package com.almefen.dto;

import java.io.Serializable;

public class FavoritePostDto_bq implements Serializable {

    private static final long serialVersionUID = -1057800673958151724L;
    

    public String id;
    public String tagid;
    public String tagname;
    public String tagcls;
    public String uid;
    public String totalviews;
    public String getTotalviews() {
		return totalviews;
	}

	public void setTotalviews(String totalviews) {
		this.totalviews = totalviews;
	}

	public String getTotalreplies() {
		return totalreplies;
	}

	public void setTotalreplies(String totalreplies) {
		this.totalreplies = totalreplies;
	}

	public String getTagdes() {
		return tagdes;
	}

	public void setTagdes(String tagdes) {
		this.tagdes = tagdes;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getTagpic() {
		return tagpic;
	}

	public void setTagpic(String tagpic) {
		this.tagpic = tagpic;
	}

	/**
	 * These four fields are declared after their accessors, but they behave like the fields above
	 * because declaration order does not matter for instance fields.
	 */
	public String totalreplies;
    public String tagdes;
    public String appurl;
    public String tagpic;
    

    /**
     * With no no-arg constructor, code must pass all ten values, and in this exact order. Note
     * that tagname comes before tagcls here even though the body assigns tagcls first, which has
     * no effect on the result. Java serialization does not call this constructor when it reads an
     * object back.
     */
    public FavoritePostDto_bq(String id, String tagid,
			String tagname, String tagcls, String uid,
			String totalviews, String totalreplies, String tagdes,
			String appurl, String tagpic) {
		
		this.id = id;
		this.tagid = tagid;
		this.tagcls = tagcls;
		this.tagname = tagname;
		this.uid = uid;
		this.totalviews = totalviews;
		this.totalreplies = totalreplies;
		this.tagdes = tagdes;
		this.appurl = appurl;
		this.tagpic = tagpic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getTagcls() {
		return tagcls;
	}

	public void setTagcls(String tagcls) {
		this.tagcls = tagcls;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

    

}
