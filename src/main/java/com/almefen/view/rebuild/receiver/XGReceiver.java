/*
 * Handles callbacks from the push SDK. Account, attribute, tag, register and unregister results
 * are only logged under the "TPush" tag. When a notification is shown while the app is in the
 * foreground, isShowNotification reads its target link and may cancel it at once. A click on a
 * notification reaches onNotifactionClicked in one of two ways: through
 * onNotificationClickedResult when the context is an Activity, or through onActivityStarted. That
 * method turns the message url into an in-app jump or a cold start through the loading screen. In
 * every case it then clears the notice saved under the "noticeaa" preference keys and marks it
 * read.
 */
package com.almefen.view.rebuild.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.almefen.dto.MessageInfoDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.DataService;
import com.almefen.util.XmlUtil;
import com.almefen.view.LoadingAdvertisementActivity;
import com.almefen.view.MainTabActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.ui.aty.XGAty;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * 信鸽消息推送通知, 广播接受
 */
public class XGReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteAccountResult(Context context, int errorCode, String message) {
		Logger.t("TPush").d(String.format("delete::code=%1s, msg=%2s",errorCode,message));
	}

	@Override
	public void onDeleteAttributeResult(Context context, int errorCode, String message) {
		Logger.t("TPush").d(String.format("delete::code=%1s, msg=%2s",errorCode,message));
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Logger.t("TPush").d(text);
	}

	@Override
	public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
		//判断是否为Activity
		if(context instanceof Activity){
			onNotifactionClicked((Activity) context,result);
		}
	}

	@Override
	public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
		isShowNotification(context,result);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		// Both the context and the result are needed. The token is read from the SDK config and
		// logged whether registration succeeded or not.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
		} else {
			text = message + "注册失败" + "错误码：" + errorCode;
		}
		String token = XGPushConfig.getToken(context);
		Logger.t("TPush").i(text + "\n" + "token=" + token);
	}

	@Override
	public void onSetAccountResult(Context context, int errorCode, String message) {
		Logger.t("TPush").d(String.format("set::code=%1s, msg=%2s",errorCode,message));
	}

	@Override
	public void onSetAttributeResult(Context context, int errorCode, String message) {
		Logger.t("TPush").d(String.format("set::code=%1s, msg=%2s",errorCode,message));
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}

		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Logger.t("TPush").d(text);
	}

	@Override
	// 透传消息的处理
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Logger.t("TPush").i("+++++++++++++++++++++++++++++消息透传的回调" + message.toString());
	}

	@Override
	// 反注册的回调
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Logger.t("TPush").d(text);
	}

	private void isShowNotification(Context mContext,XGPushShowedResult dto){
		// A null result, or an app running in the background, leaves the notification shown as it
		// is.
		if(dto == null || ZstjApp.isBackground(mContext)){
			return;
		}
		
		String pageUrl = "";
		// Action type 1 carries the link in the custom-content JSON, where "url" wins and
		// "intent_uri" is used only when url is absent or empty. Type 3 uses the activity string
		// instead. Any other type leaves pageUrl empty, so it cannot match the check below.
		if(dto.getNotificationActionType()==1){
			String jsonKv = dto.getCustomContent();
			if (!TextUtils.isEmpty(jsonKv)) {
				try {
					JSONObject json = new JSONObject(jsonKv);
					if (json.has("url")) {
						pageUrl = json.getString("url");
					}
					if(TextUtils.isEmpty(pageUrl) && json.has("intent_uri")){
						pageUrl = json.getString("intent_uri");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(dto.getNotificationActionType()==3){
			pageUrl = dto.getActivity();
		}

		Uri uri = Uri.parse(pageUrl);
		if(uri!=null && TextUtils.equals(uri.getScheme(),"hyhy") &&
				TextUtils.equals(uri.getHost(),"www.forward.example") &&
				TextUtils.equals(uri.getPath(),"/forward")
				){
			String appShow = uri.getQueryParameter("appShow");
			if(!TextUtils.isEmpty(appShow) && appShow.equals("0")){//开关是否在应用内显示推送
				XGPushManager.cancelNotifaction(mContext, dto.getNotifactionId());
			}
		}
	}

	/**
	 * 保存推送消息内容并发送广播
	 */
	private  void myBCR(Context mContext, final XGPushShowedResult dto) {
		// The title, content and parsed url are written to the "noticeaa" preferences with isread
		// set to false. They are then broadcast under the MSG_RECOMMEND action with msg "0".
		// onNotifactionClicked later resets these same keys.
		MessageInfoDto info = DataService.getMessageInfo(dto.getCustomContent());
		try {
			String title = dto.getTitle();
			String mesg = dto.getContent();
			String url = info.getUrl();

			XmlUtil.saveString(mContext, "noticeaa", "title", title);
			XmlUtil.saveString(mContext, "noticeaa", "url", url);
			XmlUtil.saveString(mContext, "noticeaa", "content",mesg);
			XmlUtil.saveBoolean(mContext, "noticeaa", "isread", false);

			Intent notificationIntent = new Intent(
					"com.almefen.view.MSG_RECOMMEND");
			notificationIntent.putExtra("msg", "0");
			notificationIntent.putExtra("title", title);
			notificationIntent.putExtra("url", url);
			notificationIntent.putExtra("content", mesg);

			mContext.sendBroadcast(notificationIntent);
			return;
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理通过通知点击启动的Activity
	 * @param activity
	 */
	public static void onActivityStarted(Activity activity){
		// The SDK returns a click result only when this activity was launched from a notification.
		// Such an activity is finished once the jump is handled, and an XGAty opened without a
		// click is finished as well.
		XGPushClickedResult click = XGPushManager.onActivityStarted(activity);
		if(click != null){
			onNotifactionClicked(activity, click);
			activity.finish();
		}else{
			if (activity instanceof XGAty){
				activity.finish();
			}
		}
	}

	public static void onActivityStoped(Activity activity){
		// Passes the stop on to the push SDK, as the counterpart of onActivityStarted.
		XGPushManager.onActivityStoped(activity);
	}
	/**
	 * 点击通知进行页面跳转
	 * @param activity
	 * @param dto
	 */
	private static  void onNotifactionClicked(Activity activity,XGPushClickedResult dto){
		Log.e("TPush", "+++++++++++++++ 通知被点击 跳转到指定页面。");
		if(activity == null || dto == null)return;
		Logger.i(dto.toString());
		try {
			// The custom content is parsed into a message whose url picks the target. An empty url
			// returns early, but the finally block below still clears the saved notice.
			MessageInfoDto info = DataService.getMessageInfo(dto.getCustomContent());
			String appurl = info.getUrl();
			ChannelForward cf = new ChannelForward(activity);
			if(TextUtils.isEmpty(appurl))return;

			MainTabActivity tabAty = ZstjApp.findActivity(MainTabActivity.class);
			Intent notifyAty = new Intent();
			// If the main tab screen is alive, the link is forwarded in place. Otherwise the url
			// is parked in MainTabActivity.mobLinkAppUrl for the restart through the loading
			// screen, and the clicked activity is finished.
			if(tabAty!=null){//跳转
				cf.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(appurl), null);
			} else {
				MainTabActivity.mobLinkAppUrl = appurl;
				notifyAty.setClass(activity, LoadingAdvertisementActivity.class);
				activity.startActivity(notifyAty);
				activity.finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			XmlUtil.saveString(activity, "noticeaa", "title", "");
			XmlUtil.saveString(activity, "noticeaa", "url", "");
			XmlUtil.saveString(activity, "noticeaa", "content","");
			XmlUtil.saveBoolean(activity, "noticeaa", "isread", true);
		}
	}
}
