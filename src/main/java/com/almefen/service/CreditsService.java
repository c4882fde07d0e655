/*
 * Wraps the forum mapi.php endpoint for credits, posting, daily sign-in and third-party logins.
 * Each method names its action with c/m keys, sends the request through HttpQuery and reads the
 * JSON "code" and "data". The credit methods write "c" and "m" into the map the caller passes in.
 * Parse errors are swallowed, so callers get a partly filled result or a fallback value instead of
 * an exception.
 */
package com.almefen.service;

import com.almefen.dto.CreditsDto;
import com.almefen.util.HttpQuery;
import com.almefen.view.rebuild.model.UserModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreditsService {
	/**
	 * Created lazily by getInstance on first use and then shared by all callers.
	 */
	private static CreditsService service;

	public static CreditsService getInstance() {
		if (service == null) {
			service = new CreditsService();
		}
		return service;
	}

	/**
	 * The returned dto is never null. Fields are set in order until the first missing key, so a
	 * reply with "code" but no "data" yields only errorid, and text that is not JSON yields an
	 * empty dto.
	 */
	public CreditsDto getCreditsInfo(Map keyMap) {
		CreditsDto ce = new CreditsDto();
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		keyMap.put("c", "credit");
		keyMap.put("m", "view");
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		try {
			JSONObject jObject = new JSONObject(result);
			int errorStatus = jObject.getInt("code");
			ce.setErrorid(errorStatus);

			JSONObject newData = jObject.getJSONObject("data");
			String username = newData.getString("username");
			String extcredits2 = newData.getString("extcredits2");
			String extcredits4 = newData.getString("extcredits4");
			String extcreditlimit = newData.getString("extcreditlimit");
			String groupname = newData.getString("groupname");
			String groupicon = newData.getString("groupicon");
			// The reply's username is stored through setRulename; there is no separate username
			// field here.
			ce.setRulename(username);
			ce.setExtcredits2(extcredits2);
			ce.setExtcredits4(extcredits4);
			ce.setGroupname(groupname);
			ce.setExtcreditlimit(extcreditlimit);
			ce.setGroupicon(groupicon);
		} catch (Exception e) {

		}
		return ce;
	}

	/**
	 * Posts a new thread with "a" and "m" instead of "c" and "m". It returns true only when "code"
	 * read as a string and trimmed equals "1", and false on any other code, missing code or text
	 * that is not JSON.
	 */
	public boolean newSubject(Map keyMap) {
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		keyMap.put("a", "new");
		keyMap.put("m", "post");
		String result = HttpQuery.httpPostQuest(url, pageName, keyMap);
		try {
			JSONObject jobject = new JSONObject(result);
			String code = jobject.getString("code");
			if (code != null && code.trim().equals("1")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses a fresh map holding only the QQ token; UserModel.getLoginUserInfo builds the user from
	 * the raw reply.
	 */
	public UserModel qqUserLogin(String data) {
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		Map keyMap = new HashMap();
		keyMap.put("c", "open");
		keyMap.put("m", "qqlogin");
		keyMap.put("qqtoken", data);
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		return UserModel.getLoginUserInfo(result);
	}

	@Deprecated
	public CreditsDto sendCredits(Map keyMap) {
		CreditsDto cd = new CreditsDto();
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		keyMap.put("c", "credit");
		keyMap.put("m", "upd");
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		try {
			JSONObject jobj = new JSONObject(result);
			int errorid = jobj.getInt("code");
			cd.setErrorid(errorid);

			JSONObject newData = jobj.getJSONObject("data");
			boolean updatecredit = newData.getBoolean("updatecredit");
			String rulename = newData.getString("rulename");
			String extcredits2 = newData.getString("extcredits2");
			String extcredits4 = newData.getString("extcredits4");
			cd.setRulename(rulename);
			cd.setExtcredits2(extcredits2);
			cd.setExtcredits4(extcredits4);
			cd.setUpdatecredit(updatecredit);
		} catch (Exception e) {
		}
		return cd;
	}

	@Deprecated
	public CreditsDto sendCreditsAssignShare(Map keyMap) {
		CreditsDto cd = new CreditsDto();
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		keyMap.put("c", "credit");
		keyMap.put("m", "assignShare");
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		try {
			JSONObject jobj = new JSONObject(result);
			int errorid = jobj.getInt("code");
			cd.setErrorid(errorid);

			JSONObject newData = jobj.getJSONObject("data");
			boolean updatecredit = newData.getBoolean("updatecredit");
			String rulename = newData.getString("rulename");
			String extcredits2 = newData.getString("extcredits2");
			String extcredits4 = newData.getString("extcredits4");
			cd.setRulename(rulename);
			cd.setExtcredits2(extcredits2);
			cd.setExtcredits4(extcredits4);
			cd.setUpdatecredit(updatecredit);
		} catch (Exception e) {
		}
		return cd;
	}

	/**
	 * Returns the server's code, or -1 when there is no reply, the reply is not JSON, or it has no
	 * integer code.
	 */
	public int sendSignin() {
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		Map keyMap = new HashMap();
		keyMap.put("c", "user");
		keyMap.put("m", "signin");
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		int errorcode = -1;
		try {
			JSONObject oj = new JSONObject(result);
			errorcode = oj.getInt("code");
		} catch (Exception e) {

		}
		return errorcode;
	}

	/**
	 * The Sina counterpart of qqUserLogin, sending the token as "sinatoken".
	 */
	public UserModel sinaUserLogin(String data) {
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		Map keyMap = new HashMap();
		keyMap.put("c", "open");
		keyMap.put("m", "sinaweibologin");
		keyMap.put("sinatoken", data);
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		return UserModel.getLoginUserInfo(result);
	}

	/**
	 * WeChat login needs the access token, openid and unionid together in one request.
	 */
	public UserModel wechatUserLogin(String token, String openId, String unionId) {
		String url = "bbs.portal.example/v730";
		String pageName = "mapi.php";
		Map keyMap = new HashMap();
		keyMap.put("c", "open");
		keyMap.put("m", "wxlogin");
		keyMap.put("access_token", token);
		keyMap.put("openid", openId);
		keyMap.put("unionid", unionId);
		String result = HttpQuery.httpGetQuery(url, pageName, keyMap);
		return UserModel.getLoginUserInfo(result);
	}
}
