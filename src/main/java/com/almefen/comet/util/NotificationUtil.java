/*
 * Posts and cancels status-bar notifications for the app. Each public show method picks an id and
 * passes it to the private showNewNotification, which builds and posts the notification. The id is
 * either a fixed one per kind (NOTIFICATION_IDA, IDB or IDC) or a shared counter rotating through
 * 0–4. On API 26 and later, each id gets its own channel, created just before the notification is
 * built. Vibration is done directly through the Vibrator service, not through the notification.
 */
package com.almefen.comet.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import com.almefen.service.DBService;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;

/**
 * 
 * 功能描述：发送、管理通知的工具
 * 
*/
@TargetApi(16)
public class NotificationUtil {

	private Context context;

	private NotificationManager notificationManager;

	/**
	 * Static, so the rotation is shared by every instance. It is incremented before use, so the
	 * ids run 1, 2, 3, 4, 0, 1, and a sixth message replaces the first.
	 */
	private static int NOTIFICATION_ID = 0;

	/**
	 * Fixed ids, so a newer notification of the same kind replaces the older one instead of
	 * stacking.
	 */
	private static int NOTIFICATION_IDA = 1;
	private static int NOTIFICATION_IDB = 2;
	private static int NOTIFICATION_IDC = 3;

	private static final String TAG = "NotificationUtil";

	private DBService mDBService;

	/**
	 * 
	 * 功能描述： ＊创建通知管理对象
	 *
	 * @param ctx
	 */
	public NotificationUtil(Context ctx) {
		context = ctx;
		notificationManager = (NotificationManager) ctx
				.getSystemService(context.NOTIFICATION_SERVICE);
		// The cast requires the application object to be a ZstjApp.
		mDBService = ((ZstjApp) ctx.getApplicationContext()).getDBService();
	}
	
	/**
	 * 功能描述： ＊创建通知渠道   该过程在api 26 以前不操作
	 *
	 * @param isLight 启用指示灯，如果设备有的话。
	 * @param isShock 是否需要振动
	 * @param isBadge 是否显示角标
	 * @param id 通知渠道id
	 * @param name 用户可以看到的通知渠道的名字.
	 * @param importance 通知等级
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(boolean isLight,
										   boolean isShock, boolean isBadge,String id, String name, int importance) {
		// isLight, isShock and isBadge are accepted but not applied; the channel is built from id,
		// name and importance alone. Calling this again with an existing id does not create a
		// second channel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationChannel channel = new NotificationChannel(id,name,importance);
			if(null != notificationManager) {
				notificationManager.createNotificationChannel(channel);
			}
		}else{
			Log.e(TAG,"Android版本低于26，无需创建通知渠道");
		}
	}

	/**
	 * @Description 震动
	 * @param context
	 * @param time
	 */
	public static void tip(Context context, int time) {
		// vibrate takes a duration in milliseconds.
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}

	/**
	 * 取消所有通知
	 * @description
	 */
	public void cancelAll() {
		notificationManager.cancelAll();
	}

	/**
	 * 取消指定Id通知
	 * @description
	 * @param id
	 */
	public void cancelId(int id) {
		// 清除来更新UI
		notificationManager.cancel(id);
	}

	/**
	 * 新消息提醒
	 * 
	 * @param text
	 * @param param
	 * @Description
	 */
	public void showNewNotification(String text, PendingIntent param,
			boolean autoCancel, boolean vibrate) {
		// Example: a counter of 4 becomes 5, then 0, so this notification is posted under id 0.
		NOTIFICATION_ID++;
		NOTIFICATION_ID = NOTIFICATION_ID % 5;
		showNewNotification(context.getResources().getString(R.string.app_name),
				text, NOTIFICATION_ID, param, autoCancel, vibrate);
	}

	/**
	 * 新回复提醒
	 * 
	 * @param text
	 * @param param
	 * @param autoCancel
	 * @param vibrate
	 */
	public void showNewNotificationHuiFu(String text, PendingIntent param,
			boolean autoCancel, boolean vibrate) {
		// The app name is used as the title for every kind.
		showNewNotification(context.getResources().getString(R.string.app_name),
				text, NOTIFICATION_IDA, param, autoCancel, vibrate);
	}

	/**
	 * 新私信提醒
	 * 
	 * @param text
	 * @param param
	 * @param autoCancel
	 * @param vibrate
	 */
	public void showNewNotificationSiXin(String text, PendingIntent param,
			boolean autoCancel, boolean vibrate) {
		showNewNotification(context.getResources().getString(R.string.app_name),
				text, NOTIFICATION_IDC, param, autoCancel, vibrate);
	}

	/**
	 * 新评论提醒
	 * 
	 * @param text
	 * @param param
	 * @param autoCancel
	 * @param vibrate
	 */
	public void showNewNotificationTongZhi(String text, PendingIntent param,
			boolean autoCancel, boolean vibrate) {
		showNewNotification(context.getResources().getString(R.string.app_name),
				text, NOTIFICATION_IDB, param, autoCancel, vibrate);
	}

	/**
	 * 新消息提醒
	 * 
	 * @param title
	 * @param text
	 */
	public void showNewNotification(String title, String text,
			PendingIntent param, boolean autoCancel, boolean vibrate) {
		NOTIFICATION_ID++;
		NOTIFICATION_ID = NOTIFICATION_ID % 5;
		showNewNotification(title, text, NOTIFICATION_ID, param, autoCancel,
				vibrate);
	}

	/**
	 * 新消息提醒
	 * 在api 26 以前   构建Notification时不指定渠道id
	 * @param title
	 * @param text
	 * @param id
	 */
	private void showNewNotification(String title, String text, 
			int id,PendingIntent param,
			boolean autoCancel, boolean vibrate) {
		Notification.Builder builder = null;

		// 每个通知id对应一个渠道id
		String notificationID = "com.almefen.view." + id;

		// On API 26 and later a notification is shown only if its channel exists, so the channel
		// is created before notify.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// android V >= 26 创建一个通知渠道。
			createNotificationChannel(false,
					false,true,notificationID,context.getResources().getString(R.string.app_name),
					NotificationManager.IMPORTANCE_HIGH);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// The builder constructor that takes a channel id exists only from API 26, hence the
			// version split.
			builder = new Notification.Builder(context,notificationID);
			builder.setChannelId(notificationID);
		}else {
			builder = new Notification.Builder(context);
		}
		
		// Auto-cancel is always on, so a tap dismisses the notification. The autoCancel argument
		// controls the immediate cancel further down instead.
		builder.setAutoCancel(true)
			.setContentTitle(title)
			.setContentText(text)
			.setContentIntent(param)
			.setSmallIcon(R.drawable.icon_notifi)
			.setWhen(System.currentTimeMillis())
			.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
		
		final Notification note = builder.build();

		if (vibrate) {
			tip(context, 500);
			// After vibrating by hand, defaults is replaced with sound only, which also drops the
			// lights default set on the builder.
			note.defaults = Notification.DEFAULT_SOUND;
		}

		// 通知
		notificationManager.notify(id, note);

		// Cancelling right after notify removes the notification from the status bar straight
		// away.
		if (autoCancel) {
			// 清除来更新UI
			notificationManager.cancel(id);
		}

	}
}
