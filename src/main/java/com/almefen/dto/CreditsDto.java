/*
 * Holds one credit update as plain getters and setters: group icon and name, two credit amounts
 * and a limit, the triggering rule name, an error id, a type code and a title-refresh flag. The
 * credit values are kept as strings, so callers must parse them before doing arithmetic.
 */
package com.almefen.dto;

import java.io.Serializable;

public class CreditsDto implements Serializable {

	private static final long serialVersionUID = -2545360617474658879L;

	private String groupicon;// 图标
	private String extcredits4;// 贡献值
	private String extcreditlimit;// 上限
	private String extcredits2;// 声望
	private String groupname;
	private String rulename;// 动作
	/**
	 * Defaults to 0 until set, since Java zero-fills int fields.
	 */
	private int errorid;
	/**
	 * Initialised explicitly to 0, the same as the int default, so an unset type reads as 0.
	 */
	private int type = 0;
	/**
	 * Defaults to false; its getter follows the boolean "is" naming, isUpdatecredit.
	 */
	private boolean updatecredit;// 是否更新头衔

	public int getErrorid() {
		return errorid;
	}

	public String getExtcreditlimit() {
		return extcreditlimit;
	}

	public String getExtcredits2() {
		return extcredits2;
	}

	public String getExtcredits4() {
		return extcredits4;
	}

	public String getGroupicon() {
		return groupicon;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getRulename() {
		return rulename;

	}

	public int getType() {
		return type;
	}

	public boolean isUpdatecredit() {
		return updatecredit;
	}

	public void setErrorid(int errorid) {
		this.errorid = errorid;
	}

	public void setExtcreditlimit(String extcreditlimit) {
		this.extcreditlimit = extcreditlimit;
	}

	public void setExtcredits2(String extcredits2) {
		this.extcredits2 = extcredits2;
	}

	public void setExtcredits4(String extcredits4) {
		this.extcredits4 = extcredits4;
	}

	public void setGroupicon(String groupicon) {
		this.groupicon = groupicon;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdatecredit(boolean updatecredit) {
		this.updatecredit = updatecredit;
	}

}
