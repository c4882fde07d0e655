/*
 * Fetches activities, car goods and customer-service sellers from the shop API, turns the JSON
 * replies into DTOs, and saves a car into a local collection table. Each network method builds a
 * parameter map whose "m" and "c" entries pick the server module and action. It sends the map with
 * HttpQuery.httpGetQuery to the same base path and script, and reads "data" only when the reply's
 * "code" is 1. The methods are static and keep no state between calls, so they can be called in
 * any order.
 */
package com.almefen.service;

import android.text.TextUtils;

import com.almefen.dto.ContentDto;
import com.almefen.dto.TitleListDto;
import com.almefen.dto.shop.CarDetailInfoDto;
import com.almefen.dto.shop.CustomerServiceDto;
import com.almefen.util.HttpQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarsStreetService extends ShopStreetService {
	
	/**
	 * 获得活动详情
	 */
	public static final ContentDto getActivityContent(String storeid,
			String actid, String type) {
		HashMap params = new HashMap();
		params.put("m", "activity");
		params.put("c", "info");
		params.put("storeid", storeid);
		params.put("actid", actid);
		params.put("type", type);
		ContentDto dto = new ContentDto();
		// The request goes to the activity/info action. If the reply cannot be parsed, the outer
		// catch handles it and the method returns null.
		String result = HttpQuery.httpGetQuery("shop.example/mapi/2.0/",
				"mapi.base.php", params);
		try {
			JSONObject resultJson = new JSONObject(result);
			int code = resultJson.optInt("code");
			// Only code 1 builds a DTO; any other code falls through to return null.
			if (code == 1) {
				JSONObject data = resultJson.optJSONObject("data");
				String id = data.optString("id");
				String sectionid = data.optString("sectionid");
				String title = data.optString("title");
				String date = data.optString("dateTime");
				String preSectionId = data.optString("preSectionId");
				String nextSectionId = data.optString("nextSectionId");
				String source = data.optString("content");
				String linkcontent = data.optString("linkcontent");
				String media_source = data.optString("source");
				String oldTypeid = data.optString("oldTypeid");
				if (data.has("img")) {
					dto.setShareImageUrl(data.optJSONObject("img").optString("url"));
				}
				dto.setAssignShare(data.optInt("assignShare"));
				// The share-reward block has its own try. A missing shareMoney object makes
				// optJSONObject return null, so the next call throws; the DTO then keeps its other
				// fields and lacks only the share amounts.
				try {
					JSONObject shareMoney = data.optJSONObject("shareMoney");
					dto.setShareSinaWeibo(shareMoney.optString("shareSinaWeibo"));
					dto.setShareWeiXinFriends(shareMoney.optString("shareWeiXinFriends"));
					dto.setShareWeiXinFriendCircle(shareMoney.optString("shareWeiXinFriendCircle"));
					dto.setShareSinaWeibo(shareMoney.optString("shareSinaWeibo"));
				} catch (Exception e) {
				}
				dto.setSource(media_source);
				dto.setLinkcontent(linkcontent);
				// The sectionid value fills both the channel type and the type id.
				dto.setChanneltype(sectionid);
				dto.setId(id);
				dto.setTitle(title);
				dto.setContent(source);
				dto.setTypeid(sectionid);
				dto.setNextId(nextSectionId);
				dto.setPreId(preSectionId);
				dto.setTime(date);
				dto.setOldTypeid(oldTypeid);
				return dto;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	

	/**
	 * 活动
	 */
	public static final ArrayList getActivitysList(String storeid,String type, String lastid) {
		HashMap params = new HashMap();
		params.put("m", "activity");
		params.put("c", "list");
		params.put("storeid", storeid);
		// lastid is added only when it is non-null and non-empty, so null and "" send the same
		// request.
		if (lastid != null && !"".equals(lastid)) {
			params.put("lastid", lastid);
		}
		params.put("type", type);
		String url = HttpQuery.httpGetQuery("shop.example/mapi/2.0/",
				"mapi.base.php", params);
		// The list starts empty and is returned as-is when the reply is null or exactly "[]". A
		// parse failure sets the result to null instead, so callers see either an empty list or
		// null.
		ArrayList list = new ArrayList();
		if (url != null && !(url == null || url.equals("[]"))) {
			try {
				JSONObject json = new JSONObject(url);
				int length = json.getJSONArray("data").length();
				// Each data entry must have dateTime, id, img.originalurl, img.url, sectionid,
				// title and description. getString and getJSONObject throw on a missing key, and
				// the outer catch then drops the whole list. The content field is optional and
				// defaults to "".
				for (int i = 0; i < length; i++) {
					String date = json.getJSONArray("data").getJSONObject(i)
							.getString("dateTime");
					String id = json.getJSONArray("data").getJSONObject(i)
							.getString("id");
					String original = json.getJSONArray("data")
							.getJSONObject(i).getJSONObject("img")
							.getString("originalurl");
					String pic = json.getJSONArray("data")
							.getJSONObject(i).getJSONObject("img")
							.getString("url");
					String typeid = json.getJSONArray("data").getJSONObject(i)
							.getString("sectionid");
					String title = json.getJSONArray("data").getJSONObject(i)
							.getString("title");
					String description = json.getJSONArray("data")
							.getJSONObject(i).getString("description");
					String content = "";
					if (json.getJSONArray("data").getJSONObject(i)
							.has("content")) {
						content = json.getJSONArray("data").getJSONObject(i)
								.getString("content");
					}

					TitleListDto titledto = new TitleListDto();
					titledto.setTypeid(typeid);
					titledto.setDateTime(date);
					// id must be a decimal integer string; for example, "42" becomes 42. A
					// non-numeric id throws NumberFormatException, which the outer catch turns
					// into a null list.
					titledto.setId(Integer.parseInt(id));
					titledto.setOriginalurl(original);
					titledto.setPic(pic);
					titledto.setTitle(title);
					titledto.setDescription(description);
					titledto.setContent(content);
					// Regular entries get adtype "-1", which sets them apart from the ad entry
					// built below, whose adtype comes from the server.
					titledto.setAdtype("-1");
					// Share data is optional for each entry. A missing assignShare or shareMoney
					// only skips the remaining share setters for that entry, and the entry is
					// still added.
					try {
						titledto.setAssignShare(json.getJSONArray("data").getJSONObject(i).getInt("assignShare"));
						JSONObject shareMoney = json.getJSONArray("data").getJSONObject(i).getJSONObject("shareMoney");
						titledto.setShareSinaWeibo(shareMoney.getString("shareSinaWeibo"));
						titledto.setShareWeiXinFriends(shareMoney.getString("shareWeiXinFriends"));
						titledto.setShareWeiXinFriendCircle(shareMoney.getString("shareWeiXinFriendCircle"));
						titledto.setShareSinaWeibo(shareMoney.getString("shareSinaWeibo"));
					} catch (Exception e) {
					}
					list.add(titledto);
				}
				// An ad object, if present, becomes an extra entry inserted at index 0, ahead of
				// the items. It copies the type id of the first item, so this step needs at least
				// one data entry; with none, list.get(0) throws and the catch makes the result
				// null.
				if (json.has("ad")) {
					JSONObject json_ad = json.getJSONObject("ad");
					if (json_ad != null) {
						String adchannelid = json_ad.getString("channelId");
						String adcontentid = json_ad.getString("articleId");
						String adtype = json_ad.getString("type");
						String adpic = json_ad.getString("pic");
						String adtitle = json_ad.getString("channelName");
						// The url and classId fields are optional and default to ""; channelId,
						// articleId, type, pic and channelName are required.
						String adurl = "";
						if (json_ad.has("url")) {
							adurl = json_ad.getString("url");
						}
						String channelTypeId = "";
						if (json_ad.has("classId")) {
							channelTypeId = json_ad.getString("classId");
						}
						TitleListDto one = new TitleListDto();
						one.setAdchannelid(adchannelid);
						one.setAdcontentid(adcontentid);
						one.setAdtype(adtype);
						one.setTypeid(((TitleListDto) list.get(0)).getTypeid()); // 设置
																					// 广告对应的类型
																					// 汽车类型
						one.setPic(adpic);
						one.setTitle(adtitle);
						one.setDescription("");
						one.setDateTime("");
						one.setUrl(adurl);
						one.setChannelTypeId(channelTypeId);
						list.add(0, one);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}

	/**
	 * 获得车详情
	 */
	public static CarDetailInfoDto getCarDetailInfoDto(String goodsid,
			String type) {
		CarDetailInfoDto carDetailInfoDto = null;
		// A null or empty goodsid skips the request, and the method returns null.
		if (!TextUtils.isEmpty(goodsid)) {
			HashMap params = new HashMap();
			params.put("m", "goods");
			params.put("c", "info");
			params.put("goodsid", goodsid);
			params.put("type", type);
			String url = HttpQuery.httpGetQuery("shop.example/mapi/2.0/",
					"mapi.base.php", params);
			if (!TextUtils.isEmpty(url)) {
				try {
					JSONObject jsobj = new JSONObject(url);
					String code = jsobj.optString("code");
					// The code is compared as a string, so a numeric 1 also matches, because
					// optString turns it into "1".
					if ("1".equals(code)) {
						carDetailInfoDto = new CarDetailInfoDto();
						// 获取商品的信息
						jsobj = jsobj.optJSONObject("data");
						// 获取images
						JSONArray images = jsobj.optJSONArray("images");
						// A missing images array gives an empty list, so the images are never left
						// null once the DTO exists.
						if (images != null) {
							int size = images.length();
							ArrayList<String> imagesUrl = new ArrayList<String>(
									size);
							for (int i = 0; i < size; i++) {
								imagesUrl.add(images.optString(i));
							}
							carDetailInfoDto.setImages(imagesUrl);
						} else {
							carDetailInfoDto
									.setImages(new ArrayList<String>());
						}
						carDetailInfoDto.setCarDetailId(jsobj
								.optString("goodsid"));
						carDetailInfoDto.setDetailName(jsobj
								.optString("goodsname"));
						carDetailInfoDto.setPice(jsobj.optString("price"));
						carDetailInfoDto.setPice_pro(jsobj
								.optString("price_pro"));
						carDetailInfoDto.setOwnerid(jsobj.optString("ownerid"));
						carDetailInfoDto.setOwnername(jsobj
								.optString("ownername"));
						carDetailInfoDto.setOwnertel(jsobj.optString("ownertel"));
						carDetailInfoDto.setGoods_starttime(jsobj
								.optString("goods_starttime"));
						carDetailInfoDto.setGoods_endtime(jsobj
								.optString("goods_endtime"));
						carDetailInfoDto.setDefault_image(jsobj
								.optString("default_image"));
						carDetailInfoDto.setTags(jsobj.optString("tags"));
						carDetailInfoDto.setShorttitle(jsobj.optString("shorttitle"));
						carDetailInfoDto.setType(jsobj.optString("type"));
						carDetailInfoDto.setDesc(jsobj.optString("desc"));
						// 获取params
						JSONArray params_json = jsobj.optJSONArray("params");
						if (params_json != null) {
							int size = params_json.length();
							// The LinkedHashMap keeps the server's parameter order. A repeated key
							// keeps its first position but takes the last value.
							LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>(
									size);
							for (int i = 0; i < size; i++) {
								// "key":"车身颜色","value":"紫色"
								// "key":"使用性质","value":"非运营"
								JSONObject params_json_item_json = params_json
										.optJSONObject(i);
								paramsMap.put(
										params_json_item_json.optString("key"),
										params_json_item_json.optString("value"));
							}
							carDetailInfoDto.setParams(paramsMap);
						} else {
							carDetailInfoDto
									.setParams(new LinkedHashMap<String, String>());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null when goodsid is empty, the reply is empty, the reply is not valid JSON, or
		// the code is not "1".
		return carDetailInfoDto;
	}
	
	/**
	 * 获得车列表
	 */
	public static final ArrayList getCarsListData() {
		HashMap params = new HashMap();
		// The request carries an empty parameter map, with no module or action.
		String url = HttpQuery.httpGetQuery("shop.example/mapi/2.0/",
				"mapi.base.php", params);
		// Returns null for an empty reply, a reply that is not JSON, or a code other than 1; with
		// code 1 it returns a new list.
		if (url != null && !"".equals(url)) {
			try {
				JSONObject resultJson = new JSONObject(url);
				int code = resultJson.optInt("code");
				if (code == 1) {
					resultJson.optJSONObject("data");
					ArrayList<CarDetailInfoDto> list = new ArrayList<CarDetailInfoDto>();
					return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取 客服的数据
	 */
	public static ArrayList getCustomerServiceDatas(String storeid,
			String type) {
		// Nothing is requested for a null or empty storeid.
		if (!TextUtils.isEmpty(storeid)) {
			HashMap params = new HashMap();
			params.put("m", "store");
			params.put("c", "seller");
			params.put("storeid", storeid);
			params.put("type", type);
			String url = HttpQuery.httpGetQuery("shop.example/mapi/2.0/",
					"mapi.base.php", params);
			if (!TextUtils.isEmpty(url)) {
				try {
					JSONObject jsobj = new JSONObject(url);
					String code = jsobj.optString("code");
					if ("1".equals(code)) {
						JSONArray jsAry = jsobj.optJSONArray("data");
						if (jsAry != null) {
							int count = jsAry.length();
							// An empty data array returns null rather than an empty list. Any
							// exception is swallowed by the empty catch below and also ends in
							// null.
							if (count != 0) {
								ArrayList customerServiceList = new ArrayList();
								for (int i = 0; i < count; i++) {
									CustomerServiceDto serviceDto = new CustomerServiceDto();
									// jsobj is reused for each element. Elements that are not
									// objects are skipped, so the list can be shorter than count.
									jsobj = jsAry.optJSONObject(i);
									if (jsobj != null) {
										serviceDto.setCsName(jsobj.optString("title"));
										serviceDto.setTelNumber(jsobj.optString("tel"));
										serviceDto.setCsHead(jsobj.optString("avatar"));
										serviceDto.setUid(jsobj.optString("userid"));
										// The title value fills both the display name and the user
										// name.
										serviceDto.setUname(jsobj.optString("title"));
										customerServiceList.add(serviceDto);
									}
								}
								return customerServiceList;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	/**
	 * 收藏车
	 */
	public static boolean saveCollectionProduct(DBService dbService,CarDetailInfoDto carDetailInfoDto) {
		try {
			// Inserts one row of seven values, bound in the same order as the column list. Any
			// exception thrown by the insert is printed and reported as false.
			dbService.getWritableDatabase().execSQL(
					"insert into vnews_collection_product(goods_id,goods_endtime," +
					"goods_starttime,default_image,shorttitle,tags,type)" +
					" values(?,?,?,?,?,?,?)",
					new String[] {
							carDetailInfoDto.getCarDetailId(),// goods_id
							carDetailInfoDto.getGoods_endtime(),//goods_endtime
							carDetailInfoDto.getGoods_starttime(),//goods_starttime
							carDetailInfoDto.getDefault_image(),//default_image
							carDetailInfoDto.getShorttitle(),//shorttitle
							carDetailInfoDto.getTags(),//tags
							carDetailInfoDto.getType()//type
							});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
