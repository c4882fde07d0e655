package com.almefen.util;

import android.content.Context;

import com.almefen.service.DBService;

/** The "phonejs" bridge of the old web pages; the page that adds it says what each call does. */
public abstract class PhoneJsInterFace {

	protected final DBService dbService;
	protected final Context context;

	public PhoneJsInterFace(DBService dbService, Context context) {
		this.dbService = dbService;
		this.context = context;
	}

	public abstract String getMacAddress();

	public abstract void shareweixin(String sharepath, String shareimgurl, String sharetitle, String sharecontent);

	public abstract void shareweixinfriends(String sharepath, String shareimgurl, String sharetitle, String sharecontent);

	public abstract void login(String jsMethod);
}
