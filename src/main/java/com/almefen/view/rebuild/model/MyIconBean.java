/*
 * Holds the data for one titled entry: a title, optional tip text, an int type code, an int src
 * value and four display flags, read and written through plain getters and setters with no checks.
 * Two convenience constructors fill title, src and isShowLine10dp, one also setting the tip.
 */
package com.almefen.view.rebuild.model;

import com.almefen.view.rebuild.base.BaseModel;

public class MyIconBean extends BaseModel
{
	private String title;
	private String tip;
	private int type;
	private int src;
	private boolean isShowLine10dp;
	/**
	 * The only flag that starts true; the other three stay false unless a setter or constructor
	 * changes them.
	 */
	private boolean isShowMore = true;
	private boolean isShowRedDot;
	private boolean isShowTip;

	/**
	 * Leaves every field at its default, so title and tip are null and type and src are 0.
	 */
	public MyIconBean()
	{
	}

	public int getSrc()
	{
		return src;
	}

	public String getTip()
	{
		return tip;
	}

	public String getTitle()
	{
		return title;
	}

	public int getType()
	{
		return type;
	}

	public boolean isShowLine10dp()
	{
		return isShowLine10dp;
	}

	public boolean isShowMore()
	{
		return isShowMore;
	}

	public boolean isShowRedDot()
	{
		return isShowRedDot;
	}

	public boolean isShowTip()
	{
		return isShowTip;
	}

	public void setShowLine10dp(boolean isShowLine10dp)
	{
		this.isShowLine10dp = isShowLine10dp;
	}

	public void setShowMore(boolean isShowMore)
	{
		this.isShowMore = isShowMore;
	}

	public void setShowRedDot(boolean isShowRedDot)
	{
		this.isShowRedDot = isShowRedDot;
	}

	public void setShowTip(boolean isShowTip)
	{
		this.isShowTip = isShowTip;
	}

	public void setSrc(int src)
	{
		this.src = src;
	}

	public void setTip(String tip)
	{
		this.tip = tip;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Leaves tip null and type 0 until their setters run.
	 */
	public MyIconBean(String title, int src, boolean isShowLine10dp)
	{
		super();
		this.title = title;
		this.src = src;
		this.isShowLine10dp = isShowLine10dp;
	}

	public MyIconBean(String title, int src, String tip, boolean isShowLine10dp)
	{
		super();
		this.title = title;
		this.src = src;
		this.tip = tip;
		this.isShowLine10dp = isShowLine10dp;
	}

}
