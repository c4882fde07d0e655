/*
 * Uses XmlUtil to keep, in its own preferences file, two show flags (a normal-user cell and its
 * red dot) and the time they were last switched on. saveShowNormaluserCellShowWithDate turns both
 * flags on at most once per seven days for qualifying users and stamps the time. Each hide method
 * clears one flag, and the two getters read the flags back, so callers show whatever the last save
 * left.
 */
package com.almefen.util;

import android.content.Context;

import com.almefen.service.UserManager;

/**
 * 记录7日首次点击红点的时间
 * 
 *
 */

public class Show7daysRedPoint {

	private static final  String Show7daysRedPointFileName = "Show7daysRedPointFileName";
	
	private static final  String Show7daysRedPointFile_Time = "Show7daysRedPointFile_Time";
	
	private static final  String Show7daysRedPointFile_cellisShow = "Show7daysRedPointFile_cellisShow";
	
	private static final  String Show7daysRedPointFile_cellredDotisShow = "Show7daysRedPointFile_cellredDotisShow";
	
	public static boolean isShowNormaluserCell(Context context){
		
		return XmlUtil.getBoolean(context,Show7daysRedPointFileName,Show7daysRedPointFile_cellisShow);
		
		
	}
	
	public static boolean isShowNormaluserCellredDot(Context context){
		
		
		return  XmlUtil.getBoolean(context,Show7daysRedPointFileName,Show7daysRedPointFile_cellredDotisShow);
		
		
	}
	//保存操作 隐藏小红点
	public static void saveShowNormaluserCellredDotHidden(Context context){
		
		XmlUtil.saveBoolean(context,Show7daysRedPointFileName,Show7daysRedPointFile_cellredDotisShow, false);
		
		
	}
	
	
	public static void saveShowNormaluserCellHidden(Context context){
		
		XmlUtil.saveBoolean(context,Show7daysRedPointFileName,Show7daysRedPointFile_cellisShow, false);
		
		
	}
	//判断显示数据
	public static void saveShowNormaluserCellShowWithDate(Context context){
		// Only a non-empty user string other than "null" is parsed; Integer.valueOf throws
		// NumberFormatException on non-numeric text.
		String user=UserManager.sharedUserManager(context).getNormalUser();
		//判断当前用户是否存在
		if (user!=null && !user.equals("null") && !user.equals("")) {
			
			//将用户进行转换
			int userInt = Integer.valueOf(user);
			// Only a user value of 1 or one not above zero qualifies; if oldTime is 0, curTime
			// minus 0 far exceeds 604,800,000 ms (seven days), so the first qualifying call sets
			// the flags.
			if (userInt <= 0 || userInt==1) {
				
				
				// 当前时间
				long curTime = System.currentTimeMillis();

				// 之前的存储的时间
				long oldTime  =XmlUtil.getLong(context,Show7daysRedPointFileName,Show7daysRedPointFile_Time,0L);

				// 时间差7天
				long differTime = 7 * 24 * 60 * 60 * 1000L;
				
				// 当前时间 - 之前时间 > 差值时间 
				boolean shouldcreateShowCell = ((curTime - oldTime) > differTime);
				// 大于 7天 需要显示
				if (shouldcreateShowCell) {
					//保存最新时间
					XmlUtil.saveLong(context,Show7daysRedPointFileName,Show7daysRedPointFile_Time, System.currentTimeMillis());
				
					//保存应该显示的数据
					
					XmlUtil.saveBoolean(context,Show7daysRedPointFileName,Show7daysRedPointFile_cellisShow, true);
					// Both flags turn on together, so a cell or dot hidden earlier reappears once
					// seven days have passed.
					XmlUtil.saveBoolean(context,Show7daysRedPointFileName,Show7daysRedPointFile_cellredDotisShow, true);
					
				}

				
			}
			
			
		}
		
		
	}
	
}
