/*
 * Keeps the signed-in user's profile in the "umf" preference file. The main record is one
 * UserModel, stored as JSON under the class's full name; older flat keys such as "uid" or "avatar"
 * serve as fallbacks. Login, register, bind and refresh each run an AsyncTask: doInBackground
 * calls a remote service and stores the result, then onPostExecute reports to a
 * UserManagerCallBack on the main thread. The save, login and logout paths end in
 * notifyUserChangedListeners, which compares the stored model with the cached one and sends login,
 * change or logout events to registered listeners. Getters re-read and re-parse the stored JSON on
 * every call.
 */
package com.almefen.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.dto.UserInfoDto;
import com.almefen.dto.UserLoginDto;
import com.almefen.dto.UserResgiterDto;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.ApiResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserManager {

	/**
	 * Last model seen by notifyUserChangedListeners, which compares it with storage to choose an
	 * event. It is loaded in the constructor, so an existing session does not produce a login
	 * event on the first notify after start-up.
	 */
	private UserModel currentUserInfoDto = null;
	/**
	 * Held weakly, so the first context passed to sharedUserManager is not kept alive; logout
	 * skips its status resets once the context has been collected.
	 */
	WeakReference<Context> contextRef;
	/**
	 * Overwritten by each token-login call with the activity it was given.
	 */
	Activity activity ;

	/**
	 * Created on first use by sharedUserManager and reused for the life of the process.
	 */
	private static UserManager userManager;

	/**
	 * File name that every addConfigItem, getConfig, getConfigItem and removeConfigItem call works
	 * in; isUserAgreed and the phone-model methods instead use XmlUtil's overloads that take no
	 * file name.
	 */
	private static final String um_File = "umf";

	/**
	 * Loads the stored model straight away, so currentUserInfoDto already matches storage before
	 * any save happens.
	 */
	private UserManager(Context context) {
		contextRef = new WeakReference<Context>(context);
		currentUserInfoDto = getLocalUserInfo();
	}

	/**
	 * Guarded by locking on the list itself in register, unregister, clear and the snapshot copy.
	 * Duplicates are kept, so a listener registered twice is called twice per event.
	 */
	private ArrayList<UserChangedListener> userChangedListeners = new ArrayList<UserChangedListener>();

	/**
	 * Iterates a snapshot of the list, so a listener may register or unregister from inside its
	 * callback.
	 */
	private void foreachUserChangedListener(
			ForEachUserChangedAction forEachUserChangedAction) {
		// The lock is held only while copying; callbacks run outside it, so a slow listener does
		// not block other threads registering or removing listeners.
		ArrayList<UserChangedListener> snapshot;
		synchronized (userChangedListeners) {
			snapshot = new ArrayList<UserChangedListener>(userChangedListeners);
		}
		for (UserChangedListener l : snapshot) {
			forEachUserChangedAction.doAction(l);
		}
	}

	/**
	 * Missing or empty JSON gives null, and a parse failure is printed and also gives null. Either
	 * way callers treat the user as logged out.
	 */
	private UserModel getUserInfoByDatabaseFields() {
		String userinfoJsonStr = getConfigItem(UserModel.class.getName());
		if (!TextUtils.isEmpty(userinfoJsonStr)) {
			try {
				return StringUtil.JsonParseObject(userinfoJsonStr, UserModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * One event applied to a single listener; foreachUserChangedListener runs it once for each
	 * entry in the snapshot.
	 */
	private interface ForEachUserChangedAction {
		public void doAction(UserChangedListener l);
	}

	/**
	 * Static, so it can be checked before the singleton exists. It is true only when the
	 * "key_agreement" entry equals "1"; a missing entry gives false.
	 */
	public static boolean isUserAgreed() {
		String usrag = XmlUtil.getString("key_agreement");
		return TextUtils.equals(usrag, "1");
	}

	// 将一个ArrayList转换为String，以divider__divider分割
	private String listToString(ArrayList<String> list) {
		// Null or empty input returns null rather than "". For example, [a, b] becomes
		// "adivider__dividerb", which stringToList splits back apart.
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < size; i++) {
					sb.append(list.get(i));
					if (i != (size - 1)) {
						sb.append("divider__divider");
					}
				}
				return sb.toString();
			}
		}
		return null;
	}

	/**
	 * Re-reads storage and compares it with the cache. Null to non-null means login, non-null to a
	 * different model (by UserModel.equals) means change, and non-null to null means logout; both
	 * null, or equal, fires nothing. The cache is updated before the listeners run. When this is
	 * reached from a task's doInBackground, the listeners run on that worker thread.
	 */
	private void notifyUserChangedListeners() {
		UserModel checkUserInfoDto = getLocalUserInfo();
		if (currentUserInfoDto == null && checkUserInfoDto != null) {
			currentUserInfoDto = checkUserInfoDto;
			// startConnect sits inside the per-listener action, so it runs once for each
			// registered listener and not at all when there are none.
			foreachUserChangedListener(new ForEachUserChangedAction() {

				@Override
				public void doAction(UserChangedListener l) {
					l.onUserLogin(currentUserInfoDto);
					ZstjApp.getInstance().getWsManager().startConnect();
				}
			});
			// 用户名
			UMHelper.onEvent(ZstjApp.getInstance(), "userLoginWithName",currentUserInfoDto.getUsername());
			return;
		}

		// Covers a change in any field the model's equals compares, such as a new avatar after
		// refreshUserInfo, not only a different account.
		if (currentUserInfoDto != null && checkUserInfoDto != null
				&& !currentUserInfoDto.equals(checkUserInfoDto)) {
			currentUserInfoDto = checkUserInfoDto;
			foreachUserChangedListener(new ForEachUserChangedAction() {

				@Override
				public void doAction(UserChangedListener l) {
					l.onUserChanged(currentUserInfoDto);
					ZstjApp.getInstance().getWsManager().startConnect();
				}
			});
			return;
		}

		// Reached after logout has removed the JSON entry; stopConnect likewise runs once per
		// listener.
		if (currentUserInfoDto != null && checkUserInfoDto == null) {
			currentUserInfoDto = checkUserInfoDto;
			foreachUserChangedListener(new ForEachUserChangedAction() {

				@Override
				public void doAction(UserChangedListener l) {
					l.onUserLogout();
					ZstjApp.getInstance().getWsManager().stopConnect();
				}
			});
			return;
		}

	}

	/**
	 * 保存用户登陆信息
	 * 
	 * @param userLoginDto
	 */
	@Deprecated
	private void saveLoginDto(UserLoginDto userLoginDto) {
		// Writes flat keys only. notifyUserChangedListeners reads just the JSON model, so these
		// writes alone never change which event fires.
		addConfigItem("username", userLoginDto.getUsername());
		// 本地不保存密码，直接清空
		addConfigItem("password", "");
		addConfigItem("uid", userLoginDto.getUid());
		addConfigItem("salf", userLoginDto.getSalf());
		addConfigItem("email", userLoginDto.getEmail());
		addConfigItem("extcreditlimit", userLoginDto.getExtcreditlimit());
		addConfigItem("extcredits2", userLoginDto.getExtcredits2());
		addConfigItem("extcredits4", userLoginDto.getExtcredits4());
		// The "jinzuan" value goes under extcredits5 and "fanpiao" under extcredits6, the keys
		// that getJinZuan and getFanPiao fall back to.
		addConfigItem("extcredits5", userLoginDto.getJinzuan());
		addConfigItem("extcredits6", userLoginDto.getFanpiao());

		addConfigItem("groupname", userLoginDto.getGroupname());
		addConfigItem("sign", userLoginDto.getSign());
		addConfigItem("avatar", userLoginDto.getAvatar());
		addConfigItem("normaluser", userLoginDto.isNormaluser());
		addConfigItem("mobile", userLoginDto.getMobile());
		addConfigItem("follownum", userLoginDto.getFollownum());
		addConfigItem("befollownum", userLoginDto.getBefollownum());

		addConfigItem("groupLevel", userLoginDto.getGrouplevel());
		addConfigItem("groupicon", userLoginDto.getGroupicon());
		addConfigItem("groupcolor", userLoginDto.getGroupcolor());

		addConfigItem("xunzhangnum", userLoginDto.getXunzhangnum());
		notifyUserChangedListeners();
	}
	/**
	 * Every value is cast to String, so a map entry of another type throws ClassCastException.
	 */
	private void saveLoginMap(Map<?, ?> map) {
		addConfigItem("username",(String) map.get("username"));
		addConfigItem("password",(String) map.get("username"));
		addConfigItem("uid", (String) map.get("uid"));
		// The salt is stored after ContentDecoder.decode. If decoding throws, the exception is
		// printed and the "salf" key keeps its previous value.
		try {
			addConfigItem("salf",
					ContentDecoder.decode((String) map.get("salf")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addConfigItem("email",(String) map.get("email"));
		addConfigItem("extcreditlimit",(String) map.get("extcreditlimit"));
		addConfigItem("extcredits2",(String) map.get("extcredits2"));
		addConfigItem("extcredits4",(String) map.get("extcredits4"));
		addConfigItem("extcredits5",(String) map.get("extcredits5"));
		addConfigItem("extcredits6",(String) map.get("extcredits6"));

		addConfigItem("groupname",(String) map.get("username"));
		addConfigItem("groupicon",(String) map.get("groupicon"));

		addConfigItem("sign",(String) map.get("sign"));
		addConfigItem("avatar",(String) map.get("avatar"));
		addConfigItem("mobile",(String) map.get("mobile"));
		addConfigItem("normaluser",(String) map.get("normaluser"));
		addConfigItem("follownum",(String) map.get("follownum"));
		addConfigItem("befollownum",(String) map.get("befollownum"));

		addConfigItem("groupname",(String) map.get("groupname"));
		addConfigItem("groupLevel", (String) map.get("groupLevel"));
		addConfigItem("groupcolor",(String) map.get("groupcolor"));

		addConfigItem("xunzhangnum",(String) map.get("xunzhangnum"));
		// As with saveLoginDto, only the JSON model affects which event, if any, is sent.
		notifyUserChangedListeners();
	}

	/**
	 * 将bbsservice里面返回的UserInfoDto缓存到本地preferences
	 * 
	 * @param userInfoDto
	 */
	@Deprecated
	private void saveUserInfoDto(UserInfoDto userInfoDto) {
		addConfigItem("username", userInfoDto.getUserName());
		addConfigItem("password", "");
		// Non-string fields are turned into text with string concatenation, so every flat key
		// holds a String.
		addConfigItem("uid", userInfoDto.getUid() + "");
		addConfigItem("salf", userInfoDto.getSalf() + "");
		addConfigItem("extcreditlimit", "" + userInfoDto.getExpLimit());
		addConfigItem("extcredits2", "" + userInfoDto.getGold());
		addConfigItem("extcredits4", "" + userInfoDto.getExp());
		addConfigItem("extcredits5", "" + userInfoDto.getJinzuan());
		addConfigItem("extcredits6", "" + userInfoDto.getFanpiao());

		addConfigItem("groupname", userInfoDto.getGroupName());
		addConfigItem("groupLevel", userInfoDto.getGroupLevel());
		addConfigItem("groupcolor", userInfoDto.getGroupColor());
		addConfigItem("groupicon", userInfoDto.getGroupIcon());

		addConfigItem("sign", userInfoDto.getSign());
		addConfigItem("mobile", userInfoDto.getMobile());
		addConfigItem("avatar", userInfoDto.getAvatar());
		// Medals are joined into a single divider-separated string; a null or empty list produces
		// null.
		addConfigItem("medals", listToString(userInfoDto.getMedals()));
		addConfigItem("gender", "" + userInfoDto.getGender());
		addConfigItem("residedist", "" + userInfoDto.getResidedist());
		addConfigItem("follownum", "" + userInfoDto.getFollownum());
		addConfigItem("befollownum", "" + userInfoDto.getBefollownum());
		addConfigItem("xunzhangnum", "" + userInfoDto.getXunzhangnum());
		addConfigItem("normaluser", userInfoDto.getNormalUser());
		notifyUserChangedListeners();
	}

	// 单例
	public static UserManager sharedUserManager(Context context) {
		// Only the first call's context is used; later calls return the existing instance and
		// ignore their argument.
		if (userManager == null) {
			userManager = new UserManager(context);
		}
		return userManager;
	}

	// 将一个以divider__divider分割的string转换为ArrayList
	private ArrayList<String> stringToList(String str) {
		// The result is never null. String.split drops trailing empty parts, so
		// "adivider__dividerb" gives [a, b], while "" gives a one-element list holding "".
		ArrayList<String> list = new ArrayList<String>();
		if (str != null) {
			String strs[] = str.split("divider__divider");
			if (strs != null) {
				for (String s : strs) {
					list.add(s);
				}
			}
		}
		return list;
	}

	// 添加配置xml文件
	public void addConfigItem(String key, String value) {
		// Goes into the "umf" file; the Object overload below handles non-String values.
		XmlUtil.saveString(ZstjApp.getInstance(), um_File, key, value);
	}

	public String getAvatar() {
		// The pattern for most getters: with no stored model the answer is "", even if the flat
		// key still holds a value. Otherwise the model field is used when non-empty and the flat
		// key when it is empty. Each getLocalUserInfo call parses the JSON again.
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realAvatar = getLocalUserInfo().getRealavatar();
		if (!TextUtils.isEmpty(realAvatar)) {
			return realAvatar;
		} else {
			return getConfigItem("avatar");
		}
	}

	public String getBefollownum() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realBeFollowNum = getLocalUserInfo().getBefollownum();
		if (!TextUtils.isEmpty(realBeFollowNum)) {
			return realBeFollowNum;
		} else {
			return getConfigItem("befollownum");
		}
	}

	public Integer getConfig(String key, int defaultValue) {
		// Read from the "umf" file, returning defaultValue when the key is absent.
		return XmlUtil.getInt(ZstjApp.getInstance(), um_File, key, defaultValue);
	}

	// 根据key得到配置中相应的值
	public String getConfigItem(String key) {
		String str = XmlUtil.getString(ZstjApp.getInstance(), um_File, key);
		// A missing key and an empty value both come back as "", never null.
		return TextUtils.isEmpty(str) ? "" : str;
	}

	public String getExp() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realExp = getLocalUserInfo().getExtcredits4();
		if (!TextUtils.isEmpty(realExp)) {
			return realExp;
		} else {
			return getConfigItem("extcredits4");
		}
	}

	public String getExpLimit() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realExpLimit = "" + getLocalUserInfo().getExtcreditlimit();
		if (!TextUtils.isEmpty(realExpLimit)) {
			return realExpLimit;
		} else {
			return getConfigItem("extcreditlimit");
		}
	}

	public String getFanPiao() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realFanPiao = getLocalUserInfo().getExtcredits6();
		if (!TextUtils.isEmpty(realFanPiao)) {
			return realFanPiao;
		} else {
			return getConfigItem("extcredits6");
		}
	}

	public String getFollownum() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realFollowNum = getLocalUserInfo().getFollownum();
		if (!TextUtils.isEmpty(realFollowNum)) {
			return realFollowNum;
		} else {
			return getConfigItem("follownum");
		}
	}

	public String getGender() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realGender = "" + getLocalUserInfo().getGender();
		if (!TextUtils.isEmpty(realGender)) {
			return realGender;
		} else {
			return getConfigItem("gender");
		}
	}

	public String getGold() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realGold = getLocalUserInfo().getExtcredits2();
		if (!TextUtils.isEmpty(realGold)) {
			return realGold;
		} else {
			return getConfigItem("extcredits2");
		}
	}

	public String getGroupColor() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realGroupColor = getLocalUserInfo().getGroupcolor();
		if (!TextUtils.isEmpty(realGroupColor)) {
			return realGroupColor;
		} else {
			return getConfigItem("groupcolor");
		}
	}

	public String getGroupIcon() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realGroupIcon = getLocalUserInfo().getGroupicon();
		if (!TextUtils.isEmpty(realGroupIcon)) {
			return realGroupIcon;
		} else {
			return getConfigItem("groupicon");
		}
	}

	public String getGroupLevel() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realGroupLevel = getLocalUserInfo().getGroupLevel();
		if (!TextUtils.isEmpty(realGroupLevel)) {
			return realGroupLevel;
		} else {
			return getConfigItem("groupLevel");
		}
	}

	public String getGroupName() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realGroupName = getLocalUserInfo().getGroupname();
		if (!TextUtils.isEmpty(realGroupName)) {
			return realGroupName;
		} else {
			return getConfigItem("groupname");
		}
	}

	public String getJinZuan() {
		if (getLocalUserInfo() == null) {
			return "";
		}

		String realJinZuan = getLocalUserInfo().getExtcredits5();
		if (!TextUtils.isEmpty(realJinZuan)) {
			return realJinZuan;
		} else {
			return getConfigItem("extcredits5");
		}
	}

	public UserModel getLocalUserInfo() {
		return getUserInfoByDatabaseFields();
	}

	/**
	 * The model branch returns fastjson text, for example ["a","b"] for a list of two names. The
	 * fallback instead returns the divider-joined string that saveUserInfoDto wrote, so callers
	 * may get either format.
	 */
	public String getMedals() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		Object realMedals = getLocalUserInfo().getMedals();
		String realMedalsJson ="";
		if(realMedals!=null){
			realMedalsJson = JSON.toJSONString(realMedals);
		}
		if (!TextUtils.isEmpty(realMedalsJson)) {
			return realMedalsJson;
		} else {
			return getConfigItem("medals");
		}
	}

	public String getMobile() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realMobile = getLocalUserInfo().getMobile();
		if (!TextUtils.isEmpty(realMobile)) {
			return realMobile;
		} else {
			return getConfigItem("mobile");
		}
	}

	/**
	 * Turns the flag into a code. "true" becomes "2" when getMobile is non-empty and "1"
	 * otherwise, and "false" becomes "0". Any other value, including "", is returned as it is.
	 */
	public String getNormalUser() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realNormalUser = getLocalUserInfo().getNormaluser();
		if (!TextUtils.isEmpty(realNormalUser)) {
		} else {
			realNormalUser = getConfigItem("normaluser");
		}

		if ("true".equals(realNormalUser)) {
			String mobile = getMobile();
			// 是否有手机号码
			if (null == mobile || mobile.equals("")) {
				realNormalUser = "1"; // 普通未认证手机用户
			} else {
				realNormalUser = "2"; // 普通已认证手机用户
			}
		} else if (null != realNormalUser && "false".equals(realNormalUser)) {
			realNormalUser = "0";
		}

		return realNormalUser;
	}

	public String getPhoneModel() {
		// Uses XmlUtil's overload without a file name, the same store setPhoneModel writes to.
		return XmlUtil.getString("telephoneName");
	}

	public String getResRelat() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String resRelat = "" + getLocalUserInfo().getResRelat();
		if (!TextUtils.isEmpty(resRelat)) {
			return resRelat;
		} else {
			return getConfigItem("resRelat");
		}
	}

	public String getResidedist() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realResidedist = getLocalUserInfo().getResidedist();
		if (!TextUtils.isEmpty(realResidedist)) {
			return realResidedist;
		} else {
			return getConfigItem("residedist");
		}
	}

	/**
	 * Returns "" when there is no model or no salt anywhere. A decode failure is printed and also
	 * gives "".
	 */
	public String getSalf() {
		if (getLocalUserInfo() != null) {
			String realSaft = getLocalUserInfo().getSalf();
			if (TextUtils.isEmpty(realSaft)) {
				realSaft = getConfigItem("salf");
			}
			if (TextUtils.isEmpty(realSaft)) {
				return "";
			} else {
				try {
					return ContentDecoder.decode(realSaft);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public String getSign() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		// The model's info field stands for the sign; the flat "sign" key is used only when info
		// is empty.
		String info = getLocalUserInfo().getInfo();
		if (!TextUtils.isEmpty(info)) {
			return info;
		} else {
			return getConfigItem("sign");
		}
	}

	/**
	 * Returns "" rather than null whenever no model is stored or no uid is found; the task methods
	 * use that to fail early.
	 */
	public String getUid() {
		String uidString = "";
		if (getLocalUserInfo() != null) {
			String realUid = getLocalUserInfo().getUid();
			if (TextUtils.isEmpty(realUid)) {
				realUid = getConfigItem("uid");
			}
			if (!TextUtils.isEmpty(realUid)) {
				uidString = realUid;
			}
		}
		return uidString;
	}

	public String getUserName() {
		String userNameStr = "";
		if (getLocalUserInfo() != null) {
			String realUserName = getLocalUserInfo().getUsername();
			if (TextUtils.isEmpty(realUserName)) {
				realUserName = getConfigItem("username");
			}
			if (!TextUtils.isEmpty(realUserName)) {
				userNameStr = realUserName;
			}
		}
		return userNameStr;
	}

	public String getUserRealAddress() {
		return getConfigItem("userrealaddress");
	}

	public String getUserRealName() {
		return getConfigItem("userrealname");
	}

	public String getUserRealPhone() {
		return getConfigItem("userrealphone");
	}

	public String getXunzhangnum() {
		if (getLocalUserInfo() == null) {
			return "";
		}
		String realXunzhangnum = getLocalUserInfo().getXunzhangnum();
		if (!TextUtils.isEmpty(realXunzhangnum)) {
			return realXunzhangnum;
		} else {
			return getConfigItem("xunzhangnum");
		}
	}

	public boolean isLogin() {
		// getUserName needs a stored model, so flat keys written without one, as userRegister
		// writes them, leave this false.
		return !TextUtils.isEmpty(getUserName());
	}

	public boolean isPhoneModelOn() {
		// Defaults to on until setPhoneModelStatus has stored a value.
		return getConfig("user_phone_model_status", true);
	}

	public boolean isSigned() {
		// Reads the flag written by setSignStatus; logout sets it to false.
		return getConfig("user_sign_status");
	}

	// 是否是认证手机用户
	public boolean isVerifyPhone() {
		// getNormalUser already gives "2" only when a mobile is present, and the mobile is checked
		// again here.
		String normalUser = getNormalUser();
		String mobile = getMobile();
		// 已认证手机 userInfo.normaluser为2
		if ("2".equals(normalUser) && !TextUtils.isEmpty(mobile)) {
			return true;
		}
		return false;
	}

	/**
	 * Runs in order: status resets, only while the weak context is alive; then removal of the JSON
	 * model and the flat keys; then notify, which sends onUserLogout if a model was cached.
	 */
	public void logout() {
		if (contextRef != null && contextRef.get() != null) {
			XmlUtil.saveInt(contextRef.get(), "user_scan_status", 0);
			setSignStatus(false);
		}
		// Removing the JSON entry is what makes getLocalUserInfo return null and so produces the
		// logout event.
		removeConfigItem(UserModel.class.getName());
		removeConfigItem("username");
		removeConfigItem("password");
		removeConfigItem("uid");
		removeConfigItem("email");
		removeConfigItem("signButtontime");

		removeConfigItem("extcreditlimit");
		removeConfigItem("extcredits2");
		removeConfigItem("extcredits4");

		removeConfigItem("extcredits5");
		removeConfigItem("extcredits6");

		removeConfigItem("groupicon");
		removeConfigItem("sign");
		removeConfigItem("avatar");
		removeConfigItem("mobile");
		removeConfigItem("normaluser");
		removeConfigItem("groupicon");

		removeConfigItem("groupcolor");
		removeConfigItem("groupLevel");
		removeConfigItem("groupname");
		removeConfigItem("recievefriendmsg");
		removeConfigItem("salf");
		removeConfigItem("sex");
		// 关注数和被关注数
		removeConfigItem("follownum");
		removeConfigItem("befollownum");
		notifyUserChangedListeners();
	}

	public void refreshUserInfo(UserManagerCallBack callBack) {
		// A null callback is replaced by a no-op, so onPostExecute can call it without a null
		// check; this is the same in every task method below.
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {

			@Override
			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				// Without a uid the task ends with false before any network call.
				if (TextUtils.isEmpty(getUid())) {
					return false;
				}
				Map<String, String> postMap = new HashMap<String, String>();
				postMap.put("uid", getUid());
				String responseStr = BBSService.getInstance().refreshUserInfo(
						Integer.valueOf(getUid()));
				ApiResult<UserModel> apiResult = null;
				try {
					apiResult = (ApiResult<UserModel>) StringUtil
							.JsonParseObject(responseStr,
									new TypeReference<ApiResult<UserModel>>(){}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (apiResult != null) {
					UserModel dto = apiResult.getData();
					if (dto != null) {
						// Saving goes through notifyUserChangedListeners, so refreshed data
						// reaches listeners as onUserChanged when it differs from the cache.
						saveUserInfo(dto);
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Errors from a refresh are never described; the callback always gets an empty
				// errorDes.
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, "");
				}
			}
		};
		task.execute();
	}

	public void registerUserChangedListener(UserChangedListener l) {
		// Null is rejected at once instead of failing later inside the event loop.
		if (l == null) {
			throw new NullPointerException(
					"UserManager.registUserChangedListener(UserChangedListener l)不能传入null");
		}
		synchronized (userChangedListeners) {
			userChangedListeners.add(l);
		}
	}

	public void removeAllUserChangedListener() {
		synchronized (userChangedListeners) {
			userChangedListeners.clear();
		}
	}

	public void removeConfigItem(String key) {
		// Writes "" instead of deleting the key; getConfigItem treats this the same as a missing
		// key.
		XmlUtil.saveString(ZstjApp.getInstance(), um_File, key, "");
	}

	/**
	 * 将用户信息以JSON形式保存到本地配置
	 * 
	 * @param userInfoDto
	 */
	public void saveUserInfo(UserModel userInfoDto) {
		// Replaces the whole stored model. Listeners are notified on the calling thread, which is
		// a worker thread when a task calls this.
		String json = JSON.toJSONString(userInfoDto);
		addConfigItem(UserModel.class.getName(), json);

		notifyUserChangedListeners();
	}

	public void setPhoneModel(String model) {
		XmlUtil.saveString("telephoneName", model);
	}

	public void setPhoneModelStatus(boolean on) {
		// A boolean is boxed to Boolean, so this goes through the Object overload and is stored
		// with saveBoolean.
		addConfigItem("user_phone_model_status", on);
	}

	public void setSignStatus(boolean status) {
		addConfigItem("user_sign_status", status);
	}

	public boolean unRegisterUserChangedListener(UserChangedListener l) {
		if (l == null) {
			throw new NullPointerException(
					"UserManager.unRegistUserChangedListener(UserChangedListener l)不能传入null");
		}
		synchronized (userChangedListeners) {
			// Returns true only if the listener was found; with duplicates, one call removes only
			// the first occurrence.
			return userChangedListeners.remove(l);
		}
	}

	/**
	 * Callbacks come from notifyUserChangedListeners, on whichever thread triggered the save or
	 * logout.
	 */
	public interface UserChangedListener {
		public void onUserChanged(UserModel userModel);

		public void onUserLogin(UserModel userModel);

		public void onUserLogout();
	}

	/**
	 * errorDes is "" on success. On failure it holds a message, an empty string, or null when the
	 * task set none.
	 */
	public interface UserManagerCallBack {
		public void onComplete(boolean success, String errorDes);
	}

	/**
	 * 给用户绑定用户名
	 * 
	 * @param userName
	 * @param password
	 * @param callBack
	 */
	public void userBind(final String userName, final String password,
			UserManagerCallBack callBack) {
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {
			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			// Set in doInBackground and read in onPostExecute, so the failure message reaches the
			// callback.
			private String errorDes;

			public String getErrorDescription() {
				return errorDes;
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, String> postMap = new HashMap<String, String>();
				postMap.put("username", userName);
				postMap.put("password", password);
				postMap.put("c", "user");
				postMap.put("m", "bind");
				String uid = getUid();
				postMap.put("uid", uid);
				// The uid is checked only after it is put into postMap; an empty uid still ends
				// the task before any network call.
				if (TextUtils.isEmpty(uid)) {
					errorDes = "uid为空";
					return false;
				}

				int bindcode = UserService.getInstance().userBind(postMap);
				// Code 1 means success. 103, 107, 108 and 115 each have a specific message, and
				// every other code gets the generic "busy" message.
				switch (bindcode) {
				case 1:
					errorDes = "修改成功";
					UserModel userInfo = getLocalUserInfo();
					if (userInfo != null) {
						// Only the username changes; the rest of the stored model is kept.
						userInfo.setUsername(postMap.get("username"));
						saveUserInfo(userInfo);
					}
					// saveUserInfo has already notified listeners, so this second pass finds
					// storage equal to the cache and fires no event.
					notifyUserChangedListeners();
					return true;
				case 103:
					errorDes = "用户名已被使用";
					return false;
				case 108:
					errorDes = "用户名过长";
					return false;
				case 107:
					errorDes = "用户名太短";
					return false;
				case 115:
					errorDes = "用户已经绑定过，无法继续绑定";
					return false;
				default:
					errorDes = "系统忙，请稍后再试";
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, getErrorDescription());
				}
			}
		};
		task.execute();
	}

	public void userLogin(String userName, String password,
			UserManagerCallBack callBack) {
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {
			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;

		// The subclass turns UserLoginTask's boolean result and stored errorDes into the callback
		// call.
		UserLoginTask task = new UserLoginTask(userName, password) {
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result); // do super first
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, getErrorDescription());
				}
			}
		};
		task.execute();
	}

	public void userLoginWithQQToken(final String token, UserManagerCallBack callBack,Activity activity) {
		// Kept in the activity field, and replaced by each later token-login call.
		this.activity=activity;
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {
			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				UserModel loginDto = CreditsService.getInstance()
						.qqUserLogin(token);
				// CreditsService returns the model or null; null becomes a failure with an empty
				// message.
				if (loginDto != null) {
					saveUserInfo(loginDto);
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, "");
				}
			}
		};
		task.execute();
	}

	public void userLoginWithSinaToken(final String token,
			UserManagerCallBack callBack,Activity activity) {
		this.activity=activity;
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {
			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				UserModel loginDto = CreditsService.getInstance()
						.sinaUserLogin(token);
				if (loginDto != null) {
					saveUserInfo(loginDto);
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, "");
				}
			}
		};
		task.execute();
	}

	public void userLoginWithWeChatToken(final String token,final String unionid,final String openid,
			UserManagerCallBack callBack, Activity activity) {
		this.activity=activity;
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {
			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				UserModel loginDto = CreditsService.getInstance()
						.wechatUserLogin(token,openid,unionid);
				if (loginDto != null) {
					saveUserInfo(loginDto);
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, "");
				}
			}
		};
		task.execute();
	}

	/**
	 * 登陆异步类
	 */
	private class UserLoginTask extends
			AsyncTask<Void, Void, Boolean> {

		/**
		 * Stays null on success, when the response is null, or when the data has no "creditview"
		 * entry, so the callback may receive null.
		 */
		String errorDes;
		Map<String, String> queryMap = new HashMap<String,String>();

		public UserLoginTask(String userName, String password) {
			super();
			this.password = password;
			queryMap.put("username", userName);
			queryMap.put("password", password);
			
		}

		String password;

		public String getErrorDescription() {
			return errorDes;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			ApiResult<Map<String, Object>> responseObj = UserService
					.getInstance().userLogin(queryMap);
			if (responseObj != null) {
				if (responseObj.isSuccess()) {
					Map<String, Object> userinfo = responseObj.getData();
					// The user record is taken from the "creditview" entry of the data map,
					// serialized back to JSON, and then parsed as a UserModel.
					if (null != userinfo
							&& userinfo.containsKey("creditview")) {
						String jsonValue = JSON
								.toJSONString(userinfo.get("creditview"));
						UserModel userModel = null;
						try {
							userModel = StringUtil
									.JsonParseObject(
											jsonValue,
											UserModel.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (null != userModel) {
							saveUserInfo(userModel);
							return true;
						}
					}
				} else {
					// The default message is replaced by the server's msg whenever that msg is
					// non-empty.
					errorDes = "登录失败，请稍候重试";
					if (!TextUtils.isEmpty(responseObj.getMsg())) {
						errorDes = responseObj.getMsg();
					}
				}
			}
			return false;
		}

	}

	/**
	 * 用户注册
	 * 
	 * @param username
	 * @param password
	 * @param mobile
	 * @param verificationcode
	 * @param callBack
	 */
	public void userRegister(final String username, final String password,final String mobile,final String verificationcode, UserManagerCallBack callBack) {
		final UserManagerCallBack finalCallBack = (callBack == null) ? new UserManagerCallBack() {

			public void onComplete(boolean success, String errorDes) {
			}
		} : callBack;
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			private String errorDes;

			public String getErrorDescription() {
				return errorDes;
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, String> postMap = new HashMap<String, String>();
				// All four fields share one try block, so if one encode throws, the later fields
				// are left out of the map and the request is still sent.
				try {
					postMap.put("username", ContentDecoder.encode(username));
					postMap.put("password", ContentDecoder.encode(password));
					postMap.put("phone", ContentDecoder.encode(mobile));
					postMap.put("ycodetxt", ContentDecoder.encode(verificationcode));
				} catch (Exception e) {
					e.printStackTrace();
				}

				UserResgiterDto dto = UserService.getInstance()
						.userRegister(postMap);

				// Success writes flat keys only and no JSON model, so the notify that follows
				// sends no event unless a model was already stored.
				if (null != dto && dto.getCode().equals("1")) {
					addConfigItem("username", username);
					addConfigItem("password", "");
					addConfigItem("salf", dto.getSalf());
					addConfigItem("uid", dto.getUid());
					addConfigItem("email", dto.getEmail());
					addConfigItem("avatar", dto.getAvatar());
					addConfigItem("visitor", dto.isNormaluser());
					notifyUserChangedListeners();
					return true;
				} else {
					// A null dto gives the fixed failure text; otherwise the server's description
					// is passed on.
					errorDes = (null != dto ? dto.getDescription() : "注册失败");
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					finalCallBack.onComplete(true, "");
				} else {
					finalCallBack.onComplete(false, getErrorDescription());
				}
			}
		};
		task.execute();

	}

	// 添加配置xml文件
	public void addConfigItem(String name, Object value) {
		// Integer, Boolean, Long and String values are stored; any other type, and null, is
		// skipped without an error. A value typed String at compile time goes to the String
		// overload instead.
		if (value instanceof Integer) {
			XmlUtil.saveInt(ZstjApp.getInstance(), um_File, name, (Integer) value);
		} else if (value instanceof Boolean) {
			XmlUtil.saveBoolean(ZstjApp.getInstance(), um_File, name, (Boolean) value);
		} else if (value instanceof Long) {
			XmlUtil.saveLong(ZstjApp.getInstance(), um_File, name, (Long) value);
		} else if (value instanceof String) {
			// 存储string
			XmlUtil.saveString(ZstjApp.getInstance(), um_File, name, (String) value);
		}
	}

	public Long getConfig(String key, long defaultValue) {
		// Read from the "umf" file, returning defaultValue when the key is absent.
		return XmlUtil.getLong(ZstjApp.getInstance(), um_File, key, defaultValue);
	}

	/**
	 * 获取boolean值
	 * 
	 * @param key
	 *            boolean类型的 key
	 */
	public boolean getConfig(String key) {
		// The value returned for a missing key is whatever XmlUtil.getBoolean gives without a
		// default.
		return XmlUtil.getBoolean(ZstjApp.getInstance(), um_File, key);
	}

	public boolean getConfig(String key, boolean defaultValue) {
		// Returns defaultValue when the key is absent; isPhoneModelOn uses this with true.
		return XmlUtil.getBoolean(ZstjApp.getInstance(), um_File, key, defaultValue);
	}

}
