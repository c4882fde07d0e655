/*
 * Fetches ad lists from the ad endpoint and caches the raw reply on the device. Both fetch methods
 * merge the common and ad parameters, add the action, position and context keys, and GET go.php.
 * The reply's "data" array becomes InfoMainListItemDto items through DataService. Only a reply
 * that parses is saved, and getCache parses the saved text again for an offline read.
 */
package com.almefen.service;

import com.almefen.dto.InfoMainListItemDto;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.DataUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADService {

	public static final int LOADING_AD = 0;
	public static final int CHANNEL_AD = 1;
	public static final int REMEN_TUIGUANG_AD = 2;
	public static final int ZIXUN_CONTENT_MIDDLE_AD = 3;
	public static final int ZIXUN_CONTENT_BOTTOM_AD = 4;
	public static final int ZIXUN_JINGXUAN_BANNER_AD = 5;
	public static final int REMEN_BANNER_AD = 6;
	public static final int CHAWEIZHANG_BANNER_AD= 7;
	public static final int BBS_CONTENT_AD = 11;
	public static final int BQ_AD = 14;

	/**
	 * Returns null when the request gives no text or the reply has no readable "data" array;
	 * otherwise it returns the parsed items and overwrites the cached reply.
	 */
	public static ArrayList<InfoMainListItemDto> getADJsonData(int position, String channelId, String articleId, String program) {
		Map keyMap = DataUtil.commonParams();
		keyMap.putAll(DataUtil.getADParamsMap());
		keyMap.put("g", "api");
		keyMap.put("a", "getAdv");
		keyMap.put("position", position + "");
		keyMap.put("channelId", channelId);
		keyMap.put("articleId", articleId);
		keyMap.put("program", program);
		String httpFocusAds = getFocusAdJson(keyMap);
		if (httpFocusAds == null) {
			return null;
		}
		ArrayList<InfoMainListItemDto> ds = getFocusAdJsonList(httpFocusAds);
		if (ds != null) {
			// Caching happens only after parsing succeeds, so an unreadable reply never replaces a
			// good cached one.
			saveCache(position, channelId, articleId, program, httpFocusAds);
			return ds;
		}
		return null;
	}

	/**
	 * The same request as getADJsonData plus "tags". The cache key ignores tags, so this shares a
	 * cache slot with the untagged call for the same position, channel and article.
	 */
	public static ArrayList<InfoMainListItemDto> getBQADJsonData(int position, String channelId, String articleId, String program, String tags) {
		Map keyMap = DataUtil.commonParams();
		keyMap.putAll(DataUtil.getADParamsMap());
		keyMap.put("g", "api");
		keyMap.put("a", "getAdv");
		keyMap.put("tags", tags);
		keyMap.put("position", position + "");
		keyMap.put("channelId", channelId);
		keyMap.put("articleId", articleId);
		keyMap.put("program", program);
		String httpFocusAds = getFocusAdJson(keyMap);
		if (httpFocusAds == null) {
			return null;
		}
		ArrayList<InfoMainListItemDto> ds = getFocusAdJsonList(httpFocusAds);
		if (ds != null) {
			saveCache(position, channelId, articleId, program, httpFocusAds);
			return ds;
		}
		return null;
	}

	/**
	 * 从缓存中取
	 */
	public static ArrayList<InfoMainListItemDto> getCache(int position, String channelId, String articleId,
			String program) {
		// The key leaves out program. Position 3, channel "12" and article "99" give "ad_3_12_99";
		// a null channelId shows up as "null" in the key.
		String key = "ad_" + position + "_" + channelId + "_" + articleId;
		String data = XmlUtil.getString(ZstjApp.getInstance(), key, key);
		// Null or empty stored text counts as no cache and gives null.
		if (null != data && !data.equals("")) {
			return getFocusAdJsonList(data);
		}
		return null;
	}

	private static void saveCache(int position, String channelId, String articleId, String program,
			 String data) {
		String key = "ad_" + position + "_" + channelId + "_" + articleId;
		XmlUtil.saveString(ZstjApp.getInstance(), key, key, data);
	}

	public static String getFocusAdJson(Map<String, String> keyMap){
		String url ="html-expand.portal.example/ZSTJ_ADV/";
		String pageName = "go.php";
		 return HttpQuery.httpGetQuery(url,pageName,keyMap);
	}

	/**
	 * An empty "data" array gives an empty list. A missing array, text that is not JSON, or an
	 * element that is not an object gives null. Each item is built with empty lastIds.
	 */
	public static ArrayList<InfoMainListItemDto> getFocusAdJsonList(String result){
		try {
			JSONObject jObject = new JSONObject(result);

			JSONArray jArray = jObject.optJSONArray("data");
			if (jArray == null) {
				return null;
			}
			ArrayList<InfoMainListItemDto> ds = new ArrayList<InfoMainListItemDto>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jobj = jArray.getJSONObject(i);
				InfoMainListItemDto d = DataService.getInfoMainListItemDtoByJSONObject(jobj, "");
				ds.add(d);
			}
			return ds;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
