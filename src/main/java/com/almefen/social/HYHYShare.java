/*
 * Entry point for social sharing. It holds Sina Weibo redirect, scope and endpoint constants, a
 * callback interface whose result codes are grouped by platform, and factory methods that return
 * the QQ, WeChat and Sina helpers. getErrorMsg turns a callback code into a Chinese message for
 * display. Codes live in separate ranges per platform: WeChat 0–4, Sina 10–17 and Tencent Weibo
 * 21–22. Because of this, a single int passed to onComplete identifies its source.
 */
package com.almefen.social;

import android.content.Context;

import com.almefen.social.qq.HYHYQQ;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.social.weixin.HYHYWeixin;

public class HYHYShare {

	/**
	 * 新浪httprequest 微博的跳转地址
	 */
	public static final String DEFAULT_REDIRECT_URL = "http://insert-weibo.service.example/center/callback";

	/**
	 * 填写你必须的一些的权限
	 * <p/>
	 * 用于存放客户端向新浪微博的请求的权限范围或对微博后台的操作权限范围。
	 * <p/>
	 * 新浪微博开放的所有接口分为不同的权限。如果当前请求的接口权限不在该接口的授权范围内，该接口就不能被调用。
	 * <p/>
	 * 每个接口文档会规定该接口所需要的权限。
	 */
	public static final String DEFAULT_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * 网络访问路径
	 */
	public static final String URL_WEIBO_UPLOAD = "https://upload.api.weibo.com/2/statuses/upload.json";
	public static final String URL_WEIBO_UPDATE = "https://api.weibo.com/2/statuses/share.json";
	public static final String URL_WEIBO_MAKE_FRIEND = "https://api.weibo.com/2/friendships/create.json";

	/**
	 * 返回所调用分享模块接口的回调接口
	 */
	public interface HYHYShareCallBack {

		/**
		 * complete reports the outcome, and errorCode carries one of the constants below.
		 */
		public void onComplete(boolean complete, int errorCode);

		public static final int WX_CODE_ERROR = 1;
		public static final int WX_CODE_OK = 0;
		public static final int WX_CODE_NOT_SENT = 2;
		public static final int WX_CODE_NOT_INSTALL = 3;
		public static final int WX_CODE_NO_TIMELINE_SUPPORT = 4;

		public static final int SINA_CODE_OK = 10;
		public static final int SINA_CODE_SIGN_ERROR = 11;// 应用签名错误
		public static final int SINA_CODE_WeiboException = 12;
		public static final int SINA_CODE_UNKNOWN = 14;
		public static final int SINA_CODE_CANCEL = 15;
		public static final int SINA_CODE_UNLOGIN = 16;//新浪微博授权未登录
		public static final int SINA_CODE_FAILED = 17;//新浪微博授权失败

		public static final int TENCENT_WB_OK = 21;
		public static final int TENCENT_WB_ERROR = 22;
	}

	/**
	 * Returns the shared HYHYQQ singleton, so only the context passed on its very first creation
	 * is used.
	 */
	public static HYHYQQ createShareQQFactory(Context context) {
		return HYHYQQ.getInstance(context);
	}

	/**
	 * 创建分享微信的工具类
	 */
	public static HYHYWeixin createShareWeiXinFactory(Context mContext) {
		return HYHYWeixin.getInstance(mContext);
	}

	/**
	 * 创建分享Sina微博的工具类
	 */

	public static HYHYSinaWeibo createShareSinaWBFactory(Context mContext){
		// Unlike the QQ factory, this builds a new Sina helper on every call.
		return new HYHYSinaWeibo(mContext);
	}

	/**
	 * 按错误分享错误码返回对应的错误信息
	 *
	 * @param errorCode
	 *            错误码
	 */
	public static String getErrorMsg(int errorCode) {
		String errmsg = "";
		// Only the codes with a case below get their own text. WX_CODE_OK, WX_CODE_NOT_SENT,
		// SINA_CODE_OK, SINA_CODE_FAILED and both Tencent codes go to default and get the same
		// text as WX_CODE_ERROR.
		switch (errorCode) {
		// 微信错误信息
			case HYHYShareCallBack.WX_CODE_ERROR:
				errmsg = "发送失败";
				break;
			case HYHYShareCallBack.WX_CODE_NOT_INSTALL:
				errmsg = "请先安装微信客户端";
				break;
			case HYHYShareCallBack.WX_CODE_NO_TIMELINE_SUPPORT:
				errmsg = "请升级微信客户端";
				break;
			// 新浪微博错误信息
			case HYHYShareCallBack.SINA_CODE_UNKNOWN:
				errmsg = "发生未知错误";
				break;
			case HYHYShareCallBack.SINA_CODE_CANCEL:
				errmsg = "操作取消";
				break;
			case HYHYShareCallBack.SINA_CODE_SIGN_ERROR:
				errmsg = "应用签名错误";
				break;
			case HYHYShareCallBack.SINA_CODE_UNLOGIN:
				errmsg = "新浪微博未登录";
				break;
			case HYHYShareCallBack.SINA_CODE_WeiboException:
				errmsg = "新浪微博发生错误";
				break;
			default:
				errmsg = "发送失败";
				break;
		}
		return errmsg;
	}


}
