/*
 * Serializable holder of a user record with avatar, code, description, email, salf, uid and
 * username, all kept as text. Only normaluser is read back differently: its setter takes text, but
 * its getter turns that text into a boolean.
 */
package com.almefen.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserResgiterDto implements Serializable {
	private String avatar;
	private String code;
	private String description;
	private String email;
	private String normaluser;
	private String salf;
	private String uid;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * String.valueOf turns null into "null", so an unset field gives false; only exactly "true" or
	 * "1" give true, and because the match is case-sensitive, "True" or " 1" give false.
	 */
	public boolean isNormaluser() {
		return "true".equals(String.valueOf(normaluser)) || "1".equals(String.valueOf(normaluser));
	}

	public void setNormaluser(String normaluser) {
		this.normaluser = normaluser;
	}

	public String getSalf() {
		return salf;
	}

	public void setSalf(String salf) {
		this.salf = salf;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
