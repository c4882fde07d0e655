/*
 * Reads the selected channel sections from the database as a comma-separated id string, and saves
 * such a string to the channelconfig preferences.
 */
package com.almefen.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.almefen.dto.DataTypeDto;

import java.util.List;

public class UserConfigService {
	
	public static String getChannelConfig(DBService db){
		
		List<DataTypeDto> channels=db.selectMapItem();
		
		String channelid="";
		for(int i=0; i<channels.size(); i++){
			
			DataTypeDto type=channels.get(i);

			// Only the first id goes without a comma: ids 3, 7 and 9 give "3,7,9", and an empty
			// list gives an empty string.
			if(i==0)
				channelid+=type.getSectionid();
			else
				channelid+=","+type.getSectionid();
			
		}
		
		return channelid;
		
	}

	/**
	 * commit writes synchronously, and its boolean result is ignored.
	 */
	public static void saveChannelConfig(Context context,String channelids){
		
		SharedPreferences prefs = context.getSharedPreferences("channelconfig", Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		editor.putString("channelSelect", channelids);
		editor.commit();
		
	}
	
	
}
