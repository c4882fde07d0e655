/*
 * Handles callbacks from the Tencent XG push SDK. Registration, unregistration and tag results are
 * ignored, and text messages are only logged. When a notification is clicked, the "appurl" field
 * of its custom JSON content is saved through XmlUtil.saveString under
 * "MessageService"/"MessageUrl". When a notification is shown, the same field is parsed by
 * ChannelForward, and a forward type of "13" triggers MessageService's in-app broadcast message.
 */
package com.almefen.comet;

import android.content.Context;
import android.util.Log;

import com.almefen.service.ChannelForward;
import com.almefen.service.MessageService;
import com.almefen.util.XmlUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送返回服务
 */
public class TuiJianReceiver extends XGPushBaseReceiver{
	ChannelForward channelForward;
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerResult) {
		
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage textMessage) {
		Log.e("LLLL","aaaaaaaa");
	}
	
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		
		// 获取点击通知的数据
		if(message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE){
			// 通知被点击
			String content = message.getCustomContent(); // 获取自定义key-value
			// Missing or empty custom content is skipped. Malformed JSON is caught and only
			// printed, so nothing is saved.
			if(content != null && !content.equals("")){
				try {
					JSONObject jsonObject = new JSONObject(content);
					// optString does not throw when "appurl" is absent, so the save runs whatever
					// the key yields.
					String url = jsonObject.optString("appurl");
					XmlUtil.saveString(context, "MessageService", "MessageUrl", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE){
			// 通知被清除
		}
		
		
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult showedResult) {
		if (context == null || showedResult == null) {
			return;
		}
		String content = showedResult.getCustomContent(); // 获取自定义key-value
		// The null check and the empty check are split here, but either one ends the method
		// without any action.
		if(content != null ){
			try {
				if (!content.equals("")) {
					JSONObject jsonObject = new JSONObject(content);
					String url = jsonObject.optString("appurl");
					if( url != null){
						// Only forward type "13" shows the broadcast message; every other type
						// does nothing here.
						if ("13".equals(ChannelForward.returnUriForwardAdapterParams(url).getForwardType())) {
							MessageService.TuiJianMessageReceiver.showBroadcastMessage(context);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
