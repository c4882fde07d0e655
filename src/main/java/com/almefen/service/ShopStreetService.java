/*
 * Static helpers for a store feature, of two kinds. Favorite goods and shops are kept in two local
 * SQLite tables through DBService, using the SQL constants below: check, save, remove and list
 * methods share those tables. The remaining methods send GET requests through
 * HttpQuery.httpGetQuery, with a parameter map whose "m" and "c" entries choose the remote action.
 * They parse the JSON reply into DTOs only when its "code" is 1, and otherwise fall back to null,
 * false, an empty string or an empty list. Exceptions are caught inside each method, so callers
 * see failure only through those fallback values.
 */
package com.almefen.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.almefen.dto.shop.GoodsDto;
import com.almefen.dto.shop.GoodsDto.CateDto;
import com.almefen.dto.shop.GoodsDto.GoodItem;
import com.almefen.dto.shop.GoodsDto.OrderDto;
import com.almefen.dto.shop.GoodsInfoDto;
import com.almefen.dto.shop.GoodsInfoDto.ShopCommentDto;
import com.almefen.dto.shop.KuaiDiDto;
import com.almefen.dto.shop.MyOrderInfoDto;
import com.almefen.dto.shop.MyOrderInfoDto.MyOrderInfoExtmDto;
import com.almefen.dto.shop.MyOrderInfoDto.MyOrderInfoGoodsDto;
import com.almefen.dto.shop.MyOrderListItemDto;
import com.almefen.dto.shop.MyOrderListItemDto.MyOrderListItemGoodsDto;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.dto.shop.ShopDetailDto.ShopHeaderDto;
import com.almefen.dto.shop.ShopDetailDto.ShopProductDto;
import com.almefen.dto.shop.ShopListDto;
import com.almefen.dto.shop.ShopListDto.ShopTitleDto;
import com.almefen.util.HttpQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and the SQL strings are the only shared data.
 */
public class ShopStreetService {
	/**
	 * The seven placeholders must stay in the same order as the array built in
	 * saveCollectionProduct, because the values are bound by position.
	 */
	protected static final String sql_insert_product = "insert into vnews_collection_product(goods_id,goods_endtime,goods_starttime,default_image,shorttitle,tags,type) values(?,?,?,?,?,?,?)";

	/**
	 * count(*) always yields exactly one row, which checkCollectionProduct relies on when it reads
	 * column 0 without testing moveToFirst.
	 */
	protected static final String sql_check_product = "select count(*) from vnews_collection_product where goods_id =?";
	protected static final String sql_delete_product = "delete from vnews_collection_product where  goods_id =?";
	/**
	 * The column order fixes the cursor indexes 0 to 6 read in getCollectionProduct. With no ORDER
	 * BY, rows come back in whatever order SQLite returns them.
	 */
	protected static final String sql_select_product = "select goods_id,goods_endtime,goods_starttime,default_image,shorttitle,tags,type from vnews_collection_product ";

	/**
	 * The five placeholders are bound by position from the array in saveCollectionShop.
	 */
	protected static final String sql_insert_shop = "insert into vnews_collection_shop(store_id,store_name,description,store_logo,type) values(?,?,?,?,?)";
	protected static final String sql_delete_shop = "delete from vnews_collection_shop where  store_id =?";
	protected static final String sql_check_shop = "select count(*) from vnews_collection_shop where store_id =?";
	/**
	 * The column order fixes the cursor indexes 0 to 4 read in getCollectionShopList.
	 */
	protected static final String sql_select_shop = "select store_id,store_name,description,store_logo,type from vnews_collection_shop ";

	/** 绑定商店和用户 */
	public static void bindRouterWithShopAndUser(String storeId, String userId,
			String userName) {
		// The reply of httpGetQuery is discarded, so the caller gets no sign of whether the
		// binding succeeded.
		Map<String, String> map = new HashMap();
		map.put("m", "router");
		map.put("c", "truss");
		map.put("storeid", storeId);
		map.put("userid", userId);
		map.put("username", userName);

		HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/", "mapi.base.php",
				map);
	}

	/**
	 * Returns true only when at least one row has this goods_id. Any exception, such as a database
	 * that cannot be opened, also yields false, so false cannot tell "not collected" apart from
	 * "lookup failed".
	 */
	public static boolean checkCollectionProduct(DBService dbService,
			String goodId) {
		try {
			SQLiteDatabase db = dbService.getReadableDatabase();
			String sql = sql_check_product;
			Cursor c = db.rawQuery(sql, new String[] { goodId });
			// The count query always returns one row, so moveToFirst lands on it and getInt(0)
			// reads the count. For example, two duplicate rows give 2, which still returns true.
			c.moveToFirst();
			int count = c.getInt(0);
			c.close();
			if (count >= 1) {// 表示已经收藏过
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Works like checkCollectionProduct but against the shop table keyed by store_id; an exception
	 * also reads as "not collected".
	 */
	public static boolean checkCollectionShop(DBService dbService,
			String storeId) {
		try {
			SQLiteDatabase db = dbService.getReadableDatabase();
			String sql = sql_check_shop;
			Cursor c = db.rawQuery(sql, new String[] { storeId });
			c.moveToFirst();
			int count = c.getInt(0);
			c.close();
			if (count >= 1) {// 表示已经收藏过
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns a raw ArrayList of GoodsDto.GoodItem built from the saved rows. An empty table gives
	 * an empty list, while null comes back only when an exception was caught.
	 */
	public static ArrayList getCollectionProduct(DBService dbService) {
		ArrayList<GoodsDto.GoodItem> lst = null;
		try {
			SQLiteDatabase db = dbService.getReadableDatabase();
			String sql = sql_select_product;
			// The query has no placeholders, so an empty argument array is passed.
			Cursor c = db.rawQuery(sql, new String[] {});
			lst = new ArrayList<GoodsDto.GoodItem>();
			// The cursor starts before the first row, so moveToNext visits each row once and the
			// loop body never runs on an empty table.
			while (c.moveToNext()) {
				String goods_id = c.getString(0);
				String goods_endtime = c.getString(1);
				String goods_starttime = c.getString(2);
				String default_image = c.getString(3);
				String shorttitle = c.getString(4);
				String tags = c.getString(5);
				String type = c.getString(6);

				GoodsDto.GoodItem item = new GoodsDto.GoodItem();
				item.setGoods_id(goods_id);
				item.setGoods_endtime(goods_endtime);
				item.setGoods_starttime(goods_starttime);
				item.setDefault_image(default_image);
				item.setShorttitle(shorttitle);
				item.setTags(tags);
				item.setType(type);

				lst.add(item);
			}
			c.close();
			return lst;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the product version, this never returns null. On an exception it returns a
	 * ShopListDto on which setStorelist was never called.
	 */
	public static ShopListDto getCollectionShopList(DBService dbService) {
		ShopListDto dto = new ShopListDto();
		try {
			SQLiteDatabase db = dbService.getReadableDatabase();
			String sql = sql_select_shop;
			Cursor c = db.rawQuery(sql, new String[] {});

			ArrayList<ShopTitleDto> lst = new ArrayList<ShopTitleDto>();
			while (c.moveToNext()) {
				String store_id = c.getString(0);
				String store_name = c.getString(1);
				String description = c.getString(2);
				String store_logo = c.getString(3);
				String type = c.getString(4);
				ShopTitleDto _shop = new ShopTitleDto();
				_shop.setStore_id(store_id);
				_shop.setStore_name(store_name);
				_shop.setDescription(description);
				_shop.setStore_logo(store_logo);
				_shop.setType(type);

				lst.add(_shop);
			}
			c.close();
			dto.setStorelist(lst);
			return dto;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;
	}

	/** goods_info 获取商品信息 */
	public static GoodsInfoDto getGoodsInfo(String goodsid, int page) {
		if (TextUtils.isEmpty(goodsid)) {
			return null;
		}
		GoodsInfoDto dto = null;
		Map<String, String> params = new HashMap();
		params.put("m", "goods");
		params.put("c", "info");
		params.put("goodsid", goodsid);
		// page is sent only when positive, so 0 or a negative value asks for the default page. The
		// "" + page concatenation turns 3 into "3".
		if (page > 0) {
			params.put("page", "" + page);
		}
		String str = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject obj = new JSONObject(str);
				String code = obj.optString("code");
				// code is read with optString, so both a numeric 1 and the string "1" in the reply
				// pass this test.
				if ("1".equals(code) && obj.optJSONObject("data") != null) {
					dto = new GoodsInfoDto();
					JSONObject data = obj.optJSONObject("data");

					// Each image entry is read with optString, so a non-string entry is stored as
					// its text form and a JSON null as an empty string.
					JSONArray images = data.optJSONArray("images");
					if (images != null) {
						int len = images.length();
						ArrayList<String> imgs = new ArrayList(len);
						for (int i = 0; i < len; i++) {
							String img = images.optString(i);
							imgs.add(img);
						}
						dto.setImages(imgs);
					} else {
						dto.setImages(new ArrayList());
					}

					dto.setGoodsid(data.optString("goodsid"));
					dto.setGoodsname(data.optString("goodsname"));
					// The "price" and "price_pro" values go to the setters named setPice and
					// setPice_pro.
					dto.setPice(data.optString("price"));
					dto.setPice_pro(data.optString("price_pro"));
					dto.setOwnerid(data.optString("ownerid"));
					dto.setOwnername(data.optString("ownername"));
					dto.setOwnertel(data.optString("ownertel"));
					dto.setGoods_starttime(data.optString("goods_starttime"));
					dto.setGoods_endtime(data.optString("goods_endtime"));
					dto.setDefault_image(data.optString("default_image"));
					dto.setTags(data.optString("tags"));
					dto.setShorttitle(data.optString("shorttitle"));
					dto.setType(data.optString("type"));
					dto.setIspay(data.optString("ispay"));
					// Prefixing "0" lets an empty value parse as 0 while leaving numbers intact:
					// "" becomes "0" → 0, and "12" becomes "012" → 12 in base 10. A non-numeric
					// value, or a negative such as "-3" (giving "0-3"), throws
					// NumberFormatException; that is swallowed, leaving commentscounts unset.
					try {
						dto.setCommentscounts(Integer.valueOf("0"
								+ data.optString("commentscounts")));
					} catch (NumberFormatException e) {

					}
					dto.setDesc(data.optString("desc"));

					// A LinkedHashMap keeps the parameters in server order. A repeated key
					// overwrites the earlier value but keeps its first position, and entries that
					// are not objects are skipped.
					JSONArray array1 = data.optJSONArray("params");
					if (array1 != null) {
						int len = array1.length();
						LinkedHashMap<String, String> map = new LinkedHashMap(
								len);
						for (int i = 0; i < len; i++) {
							JSONObject j = array1.optJSONObject(i);
							if (j == null) {
								continue;
							}
							String key = j.optString("key");
							String value = j.optString("value");
							map.put(key, value);
						}
						dto.setParams(map);
					} else {
						dto.setParams(new LinkedHashMap<>());
					}

					// Entries that are not JSON objects are skipped, so the comment list can be
					// shorter than the array.
					JSONArray array2 = data.optJSONArray("comments");
					if (array2 != null) {
						int len = array2.length();
						ArrayList<ShopCommentDto> cdtos = new ArrayList(len);
						for (int i = 0; i < len; i++) {
							JSONObject j = array2.optJSONObject(i);
							if (j == null) {
								continue;
							}
							ShopCommentDto cdto = new ShopCommentDto();
							cdto.setBuyer_id(j.optString("buyer_id"));
							cdto.setBuyer_name(j.optString("buyer_name"));
							cdto.setAnonymous(j.optString("anonymous"));
							cdto.setComment(j.optString("comment"));
							cdto.setEvaluation_time(j
									.optString("evaluation_time"));
							cdtos.add(cdto);
						}
						dto.setComments(cdtos);
					} else {
						dto.setComments(new ArrayList());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dto;
	}

	/** good_list 获取集市商品 */
	public static GoodsDto getGoodsList(String order, String cate, String page,
			String timestamp, String type) {
		GoodsDto dto = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "goods");
		params.put("c", "list");
		params.put("order", order);
		params.put("cate", cate);
		params.put("type", type);
		if (page != null)
			params.put("page", page);
		if (timestamp != null)
			params.put("timestamp", timestamp);
		String json = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		if (json != null) {
			try {
				JSONObject obj1 = new JSONObject(json);
				// getInt throws when code is missing or not numeric, and the outer catch then
				// makes the method return null.
				int code = obj1.getInt("code");
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case skips the section or the whole result.
				if (code == 1 && !obj1.isNull("data")) {
					dto = new GoodsDto();
					JSONObject data = obj1.getJSONObject("data");
					if (!data.isNull("timestamp")) {
						String ts = data.optString("timestamp");
						dto.setTimestamp(ts);
					}
					// Each of the orders, cates and goodslist sections has its own try, so a
					// malformed section does not stop the others. Inside a section, the first
					// entry missing "value" or "name" makes getString throw. setOrders is then
					// never reached, and entries already parsed are dropped.
					if (!data.isNull("orders")) {
						try {
							JSONArray arr = data.getJSONArray("orders");
							ArrayList<OrderDto> lst = new ArrayList<OrderDto>();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject j = arr.getJSONObject(i);
								// OrderDto is an inner class, so it needs an enclosing GoodsDto
								// instance; dto supplies it.
								OrderDto orderDto = dto.new OrderDto();
								String value = j.getString("value");
								String name = j.getString("name");
								orderDto.setValue(value);
								orderDto.setName(name);
								lst.add(orderDto);
							}
							dto.setOrders(lst);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if (!data.isNull("cates")) {
						try {
							JSONArray arr = data.getJSONArray("cates");
							ArrayList<CateDto> lst = new ArrayList<CateDto>();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject j = arr.getJSONObject(i);
								// CateDto also needs the enclosing dto instance. An entry missing
								// cate_id or cate_name aborts the whole cates section.
								CateDto cateDto = dto.new CateDto();
								String cate_id = j.getString("cate_id");
								String cate_name = j.getString("cate_name");
								cateDto.setCate_id(cate_id);
								cateDto.setCate_name(cate_name);
								lst.add(cateDto);
							}
							dto.setCates(lst);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					if (!data.isNull("goodslist")) {
						try {
							JSONArray arr = data.getJSONArray("goodslist");
							ArrayList<GoodItem> lst = new ArrayList<GoodItem>();
							// Goods fields use optString, so missing fields become empty strings.
							// Only an entry that is not an object makes getJSONObject throw and
							// drops the section.
							for (int i = 0; i < arr.length(); i++) {
								JSONObject j = arr.getJSONObject(i);
								// GoodItem is built without an enclosing instance, unlike OrderDto
								// and CateDto.
								GoodItem goodItem = new GoodItem();
								String default_image = j
										.optString("default_image");
								String goods_endtime = j
										.optString("goods_endtime");
								String goods_id = j.optString("goods_id");
								String goods_starttime = j
										.optString("goods_starttime");
								String shorttitle = j.optString("shorttitle");
								String tags = j.optString("tags");
								String type1 = j.optString("type");
								goodItem.setDefault_image(default_image);
								goodItem.setGoods_endtime(goods_endtime);
								goodItem.setGoods_id(goods_id);
								goodItem.setGoods_starttime(goods_starttime);
								goodItem.setShorttitle(shorttitle);
								goodItem.setTags(tags);
								goodItem.setType(type1);

								lst.add(goodItem);
							}
							dto.setGoods(lst);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// This is the only success exit; every other path reaches the final return
					// null.
					return dto;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Queries a separate host with the type and postid plus a fixed id of "1", and reads its
	 * "data" array directly, with no code check. Null comes back for a null reply, a missing or
	 * empty array, or any exception, so success always means a non-empty list of KuaiDiDto.
	 */
	public static ArrayList getKuaiDiData(String type, String postid) {
		Map<String, String> params = new HashMap();
		params.put("type", type);
		params.put("postid", postid);
		params.put("id", "1");
		String str = HttpQuery.httpGetQuery("m.kuaidi100.com", "query", params);
		try {
			if (str != null) {
				JSONObject data = new JSONObject(str);
				JSONArray array = data.optJSONArray("data");
				if (array != null && array.length() > 0) {
					ArrayList<KuaiDiDto> lst = new ArrayList<KuaiDiDto>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject j = array.optJSONObject(i);

						KuaiDiDto kd = new KuaiDiDto();
						String time = j.optString("time");
						String context = j.optString("context");
						String ftime = j.optString("ftime");
						kd.setTime(time);
						kd.setFtime(ftime);
						kd.setContext(context);

						lst.add(kd);
					}
					return lst;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses a reply that was already fetched, rather than requesting it. optInt gives 0 for a
	 * missing or non-numeric code, which makes the result null; a data value that is not an object
	 * does the same.
	 */
	public static MyOrderInfoDto getMyOrderInfo(final String json) {
		try {
			if (json != null) {
				JSONObject obj1 = new JSONObject(json);
				int code = obj1.optInt("code");
				if (code == 1) {
					JSONObject data = obj1.optJSONObject("data");
					if (data != null) {
						MyOrderInfoDto dto = new MyOrderInfoDto();
						dto.setOrder_id(data.optString("order_id"));
						dto.setOrder_sn(data.optString("order_sn"));
						dto.setBuyer_name(data.optString("buyer_name"));
						dto.setStatus(data.optString("status"));
						dto.setPayment_name(data.optString("payment_name"));
						dto.setGoods_amount(data.optString("goods_amount"));
						dto.setExtension(data.optString("extension"));
						dto.setInvoice_no(data.optString("invoice_no"));
						dto.setAdd_time(data.optString("add_time"));
						dto.setShip_time(data.optString("ship_time"));
						dto.setAll_quantity(data.optString("all_quantity"));
						dto.setOrder_amount(data.optString("order_amount"));

						// A missing or empty goods_list still sets an empty list, so getGoods_list
						// on the result is never null.
						JSONArray arr = data.optJSONArray("goods_list");
						ArrayList<MyOrderInfoGoodsDto> gdtos = new ArrayList<MyOrderInfoDto.MyOrderInfoGoodsDto>();
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								MyOrderInfoGoodsDto gdto = new MyOrderInfoGoodsDto();
								JSONObject jData = arr.optJSONObject(i);

								gdto.setGoods_id(jData.optString("goods_id"));
								gdto.setGoods_name(jData
										.optString("goods_name"));
								gdto.setPrice(jData.optString("price"));
								gdto.setQuantity(jData.optString("quantity"));
								gdto.setGoods_image(jData
										.optString("goods_image"));
								gdto.setEvaluation(jData
										.optString("evaluation"));
								gdto.setComment(jData.optString("comment"));
								gdtos.add(gdto);
							}
						}
						dto.setGoods_list(gdtos);

						// A missing order_extm is replaced by an empty object, so the extm DTO is
						// always set, with empty-string fields.
						JSONObject extmObj = data.optJSONObject("order_extm");
						if (extmObj == null) {
							extmObj = new JSONObject();
						}
						MyOrderInfoExtmDto extm = new MyOrderInfoExtmDto();
						extm.setConsignee(extmObj.optString("consignee"));
						extm.setRegion_name(extmObj.optString("region_name"));
						extm.setAddress(extmObj.optString("address"));
						extm.setPhone_mob(extmObj.optString("phone_mob"));
						extm.setShipping_name(extmObj
								.optString("shipping_name"));
						extm.setShipping_fee(extmObj.optString("shipping_fee"));
						dto.setOrder_extm(extm);
						return dto;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 获取订单信息 */
	public static MyOrderInfoDto getMyOrderInfo(String buyerId, String orderId) {
		Map<String, String> params = new HashMap();
		params.put("m", "buyer");
		params.put("c", "info");
		params.put("buyerid", buyerId);
		params.put("orderid", orderId);
		String json = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		try {
			if (json != null) {
				JSONObject obj1 = new JSONObject(json);
				int code = obj1.optInt("code");
				if (code == 1) {
					JSONObject data = obj1.optJSONObject("data");
					if (data != null) {
						MyOrderInfoDto dto = new MyOrderInfoDto();
						dto.setOrder_id(data.optString("order_id"));
						dto.setOrder_sn(data.optString("order_sn"));
						dto.setBuyer_name(data.optString("buyer_name"));
						dto.setStatus(data.optString("status"));
						dto.setPayment_name(data.optString("payment_name"));
						dto.setOrder_amount(data.optString("order_amount"));
						dto.setGoods_amount(data.optString("goods_amount"));
						dto.setExtension(data.optString("extension"));
						dto.setInvoice_no(data.optString("invoice_no"));
						dto.setAdd_time(data.optString("add_time"));
						dto.setShip_time(data.optString("ship_time"));
						dto.setAll_quantity(data.optString("all_quantity"));

						JSONArray arr = data.optJSONArray("goods_list");
						ArrayList<MyOrderInfoGoodsDto> gdtos = new ArrayList<MyOrderInfoDto.MyOrderInfoGoodsDto>();
						// A missing or empty goods_list still leaves an empty list on the DTO.
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								MyOrderInfoGoodsDto gdto = new MyOrderInfoGoodsDto();
								JSONObject jData = arr.optJSONObject(i);

								gdto.setGoods_id(jData.optString("goods_id"));
								gdto.setGoods_name(jData
										.optString("goods_name"));
								gdto.setPrice(jData.optString("price"));
								gdto.setQuantity(jData.optString("quantity"));
								gdto.setGoods_image(jData
										.optString("goods_image"));
								gdto.setEvaluation(jData
										.optString("evaluation"));
								gdto.setComment(jData.optString("comment"));
								gdtos.add(gdto);
							}
						}
						dto.setGoods_list(gdtos);
						// As in the other overload, a missing order_extm becomes an empty object
						// so order_extm is never null.
						JSONObject extmObj = data.optJSONObject("order_extm");
						if (extmObj == null) {
							extmObj = new JSONObject();
						}
						MyOrderInfoExtmDto extm = new MyOrderInfoExtmDto();
						extm.setConsignee(extmObj.optString("consignee"));
						extm.setRegion_name(extmObj.optString("region_name"));
						extm.setAddress(extmObj.optString("address"));
						extm.setPhone_mob(extmObj.optString("phone_mob"));
						extm.setShipping_name(extmObj
								.optString("shipping_name"));
						extm.setShipping_fee(extmObj.optString("shipping_fee"));
						dto.setOrder_extm(extm);
						return dto;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** buyer_orders */
	public static ArrayList getMyOrderList(String buyerid, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "buyer");
		params.put("c", "orders");
		params.put("buyerid", buyerid);
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		String json = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		try {
			if (json != null) {
				JSONObject obj1 = new JSONObject(json);
				int code = obj1.optInt("code");
				if (code == 1) {
					JSONArray jarray = obj1.optJSONArray("data");
					if (jarray != null) {
						ArrayList<MyOrderListItemDto> lst = new ArrayList<MyOrderListItemDto>();
						for (int i = 0; i < jarray.length(); i++) {
							MyOrderListItemDto item = new MyOrderListItemDto();

							JSONObject obj = jarray.optJSONObject(i);
							String order_id = obj.optString("order_id");
							String order_sn = obj.optString("order_sn");
							String buyer_name = obj.optString("buyer_name");
							String status = obj.optString("status");
							String add_time = obj.optString("add_time");
							String payment_name = obj.optString("payment_name");
							String goods_amount = obj.optString("goods_amount");
							String order_amount = obj.optString("order_amount");
							String evaluation_status = obj
									.optString("evaluation_status");
							String all_quantity = obj
									.optString("all_quantity");
							String refund_status = obj
									.optString("refund_status");
							item.setOrder_id(order_id);
							item.setOrder_sn(order_sn);
							item.setBuyer_name(buyer_name);
							item.setStatus(status);
							item.setAdd_time(add_time);
							item.setPayment_name(payment_name);
							item.setGoods_amount(goods_amount);
							item.setOrder_amount(order_amount);
							item.setEvaluation_status(evaluation_status);
							item.setAll_quantity(all_quantity);
							item.setRefund_status(refund_status);

							JSONArray array1 = obj.optJSONArray("order_goods");
							ArrayList<MyOrderListItemGoodsDto> gdtos = new ArrayList();
							// The null test sits in the loop condition, so a missing order_goods
							// gives each item an empty goods list instead of null.
							for (int j = 0; array1 != null && j < array1.length(); j++) {
								JSONObject obj1_sub = array1.optJSONObject(j);
								MyOrderListItemGoodsDto gdto = new MyOrderListItemGoodsDto();
								gdto.setGoods_id(obj1_sub.optString("goods_id"));
								gdto.setGoods_name(obj1_sub
										.optString("goods_name"));
								gdto.setPrice(obj1_sub.optString("price"));
								gdto.setQuantity(obj1_sub.optString("quantity"));
								gdto.setGoods_image(obj1_sub
										.optString("goods_image"));
								gdto.setEvaluation(obj1_sub
										.optString("evaluation"));
								gdto.setComment(obj1_sub.optString("comment"));
								gdtos.add(gdto);
							}
							item.setOrder_goods(gdtos);
							lst.add(item);
						}
						return lst;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** route authen 获取商店头像 */
	public static String getRouterShopPic(String storeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "router");
		params.put("c", "authen");
		params.put("storeid", storeId);
		String str = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		try {
			JSONObject json = new JSONObject(str);
			if (json != null) {
				String code = json.optString("code");
				if ("1".equals(code)) {
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						String client = data.optString("client");
						return client;
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** 获取集市商店 */
	public static ShopDetailDto getShopDto(String storeId, String page,
			String urlType) {
		ShopDetailDto dto = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "store");
		params.put("c", "goods");
		params.put("type", urlType);
		params.put("storeid", storeId);
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		String str = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				if ("1".equals(code)) {
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						ShopDetailDto detail = new ShopDetailDto();
						try {
							ShopHeaderDto header = detail.new ShopHeaderDto();
							String ownerid = data.optString("ownerid");
							String ownertel = data.optString("ownertel");
							String storebanner = data.optString("storebanner");
							String storeid = data.optString("storeid");
							String storelogo = data.optString("storelogo");
							String storename = data.optString("storename");
							String description = data.optString("description");
							String activity = data.optString("activity");
							String type = data.optString("type");
							header.setActivity(activity);
							header.setOwnerid(ownerid);
							header.setOwnertel(ownertel);
							header.setStorebanner(storebanner);
							header.setStoreid(storeid);
							header.setStorelogo(storelogo);
							header.setStorename(storename);
							header.setDescription(description);
							header.setType(type);

							detail.setHeader(header);

						} catch (Exception e) {
							e.printStackTrace();
						}

						JSONArray array = data.optJSONArray("goodslist");
						// When goodslist is not an array, setList is never called and the list
						// stays at whatever ShopDetailDto starts with.
						if (array != null) {

							ArrayList<ShopProductDto> lst = new ArrayList<ShopProductDto>();
							for (int i = 0; i < array.length(); i++) {
								// An entry that is not an object leaves j null, so the following
								// optString throws. The outer catch then skips the assignment to
								// dto, and the method returns null.
								JSONObject j = array.optJSONObject(i);
								String default_image = j
										.optString("default_image");
								String goods_id = j.optString("goods_id");
								String goods_name = j.optString("goods_name");
								String preferential_price = j
										.optString("preferential_price");
								String shorttitle = j.optString("shorttitle");
								String price = j.optString("price");

								ShopProductDto pdto = detail.new ShopProductDto();
								pdto.setDefault_image(default_image);
								pdto.setGoods_id(goods_id);
								pdto.setGoods_name(goods_name);
								pdto.setPreferential_price(preferential_price);
								pdto.setPrice(price);
								pdto.setShorttitle(shorttitle);
								lst.add(pdto);
							}
							detail.setList(lst);
						}
						// dto is assigned only after the header and the list are filled, so a
						// caller never receives a half-built detail from a failed parse.
						dto = detail;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dto;
	}

	/** shop_list 获取集市商店列表 */
	public static ShopListDto getShopList(String page, String type, String cate) {
		ShopListDto dto = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "store");
		params.put("c", "list");
		params.put("type", type);
		params.put("cate", cate);
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		String str = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				String code = json.optString("code");
				if ("1".equals(code)) {
					JSONObject data = json.optJSONObject("data");
					// Once code is "1", the dto is created before storelist is read. If data or
					// storelist is then missing, the list comes back empty.
					dto = new ShopListDto();
					JSONArray storelist = data != null ? data.optJSONArray("storelist") : null;
					int len = storelist != null ? storelist.length() : 0;
					// The capacity is only a hint. Skipped non-object entries make the list
					// shorter than len.
					ArrayList<ShopTitleDto> shopList = new ArrayList(len);
					for (int i = 0; i < len; i++) {
						JSONObject j = storelist.optJSONObject(i);
						if (j != null) {
							ShopTitleDto shop = new ShopTitleDto();
							shop.setStore_id(j.optString("store_id"));
							shop.setStore_name(j.optString("store_name"));
							shop.setDescription(j.optString("description"));
							shop.setStore_logo(j.optString("store_logo"));
							shop.setType(j.optString("type"));
							shopList.add(shop);
						}
					}
					dto.setStorelist(shopList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dto;
	}

	/** 获取集市第二张页 */
	public static ArrayList getShopStreet(String json) {
		try {
			if (json != null) {
				JSONObject obj1 = new JSONObject(json);
				int code = obj1.optInt("code");
				if (code == 1) {
					JSONArray data = obj1.optJSONArray("data");
					ArrayList dtos = new ArrayList();
					// The null test in the loop condition makes a missing data array produce zero
					// iterations instead of a NullPointerException.
					for (int i = 0; data != null && i < data.length(); i++) {
						JSONObject jo = data.optJSONObject(i);
						String hostid = "";
						dtos.add(DataService
								.getInfoMainListItemDtoByJSONObject(jo, hostid));
					}

					return dtos;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 集市第二张页 */
	public static String getShopStreetJson(String json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "index");
		params.put("c", "shop");
		json = HttpQuery.httpGetQuery("bbs.marketapp.example/v44", "mapi.php",
				params);
		return json;
	}

	/**
	 * Sends the evaluation and comment as GET parameters. Returns true only when the reply's code
	 * reads as 1; a null reply, a missing code or bad JSON all give false.
	 */
	public static boolean postPingLun(String orderId, String goodsid,
			String userId, String username, String evaluation, String comment) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", "order");
		params.put("c", "evaluate");
		params.put("goodsid", goodsid);
		params.put("orderid", orderId);
		params.put("userid", userId);
		params.put("username", username);
		params.put("evaluation", evaluation);
		params.put("comment", comment);
		String json = HttpQuery.httpGetQuery("mall.marketapp.example/mapi/2.0/",
				"mapi.base.php", params);
		try {
			if (json != null) {
				JSONObject obj1 = new JSONObject(json);
				int code = obj1.getInt("code");
				if (code == 1) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true whenever execSQL does not throw, including when no row matched, so true does
	 * not mean a row existed. Every row with this goods_id is deleted, so duplicates go together.
	 */
	public static boolean removeCollectionProduct(DBService dbService,
			String goodId) {
		try {
			SQLiteDatabase db = dbService.getWritableDatabase();
			String sql = sql_delete_product;
			db.execSQL(sql, new String[] { goodId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Same contract as removeCollectionProduct, for the shop table keyed by store_id.
	 */
	public static boolean removeCollectionShop(DBService dbService,
			String storeId) {
		try {
			SQLiteDatabase db = dbService.getWritableDatabase();
			String sql = sql_delete_shop;
			db.execSQL(sql, new String[] { storeId });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Nothing here checks for an existing row; checkCollectionProduct reports one. The seven
	 * stored fields are the ones getCollectionProduct reads back, so a saved GoodsInfoDto returns
	 * later as a GoodsDto.GoodItem, with getGoodsid filling goods_id.
	 */
	public static boolean saveCollectionProduct(DBService dbService,
			GoodsInfoDto goodsInfoDto) {
		try {
			SQLiteDatabase db = dbService.getWritableDatabase();
			String sql = sql_insert_product;
			db.execSQL(sql,
					new String[] { goodsInfoDto.getGoodsid(),
							goodsInfoDto.getGoods_endtime(),
							goodsInfoDto.getGoods_starttime(),
							goodsInfoDto.getDefault_image(),
							goodsInfoDto.getShorttitle(),
							goodsInfoDto.getTags(), goodsInfoDto.getType() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Stores the header's store id, name, description, logo and type in sql_insert_shop order.
	 * getCollectionShopList reads them back as ShopTitleDto. No duplicate check is made here;
	 * checkCollectionShop reports an existing row.
	 */
	public static boolean saveCollectionShop(DBService dbService,
			ShopHeaderDto headerDto) {

		try {
			SQLiteDatabase db = dbService.getWritableDatabase();
			String sql = sql_insert_shop;
			db.execSQL(sql,
					new String[] { headerDto.getStoreid(),
							headerDto.getStorename(),
							headerDto.getDescription(),
							headerDto.getStorelogo(), headerDto.getType() });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
