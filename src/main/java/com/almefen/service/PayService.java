/*
 * Calls the shop API's shipping and order actions: it lists a store's shipping options, creates an
 * order, requests payment again, cancels an order and confirms receipt. It also turns an order
 * status code into its Chinese label. Each call sets the action through the "m" and "c" parameters
 * and sends them with HttpQuery, using POST for create and pay and GET for the rest. A reply code
 * of 1 means success. The methods are static and share no state.
 */
package com.almefen.service;

import android.text.TextUtils;

import com.almefen.dto.shop.ShippingDto;
import com.almefen.util.HttpQuery;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayService {

	/**
	 * 获取配送方式列表
	 */
	public static ArrayList getShippingList(String storeid) {
		HashMap params = new HashMap();
		params.put("storeid", storeid);
		params.put("c", "list");
		params.put("m", "shipp");
		String resultJson = HttpQuery.httpGetQuery("shop.example/mapi/2.0/","mapi.base.php", params);
		// Returns null for an empty reply or a code other than 1. The catch also covers a missing
		// data object or shippLists array, which makes the loop throw, so those cases return null
		// too.
		try {
			if (!TextUtils.isEmpty(resultJson)) {
				JSONObject json = new JSONObject(resultJson);
				if (json.optInt("code") == 1) {
					ArrayList shippingList = new ArrayList();
					JSONObject jsonData = json.optJSONObject("data");
					JSONArray jShippList = jsonData.optJSONArray("shippLists");
					for (int i = 0; i < jShippList.length(); i++) {
						ShippingDto dto = new ShippingDto();
						JSONObject shippInfo = jShippList.optJSONObject(i);
						dto.setShippingid(shippInfo.optString("shipping_id"));//配送ID
						dto.setShippingname(shippInfo.optString("shipping_name"));//配送名称
						dto.setFirstprice(shippInfo.optString("first_price"));//首重价格
						dto.setStepprice(shippInfo.optString("step_price"));//每增加一重价格
						shippingList.add(dto);
					}
					return shippingList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Maps the server's status code to a label. 11 means awaiting payment, 20 awaiting shipment,
	 * 30 shipped, 31 received, 32 refund pending, 33 refund review, 40 completed, 0 cancelled, 1
	 * refunded and 2 refund rejected. Any other value, including null, gives "".
	 */
	public static String getStatusString(String status) {
		String string = "";
		if ("11".equals(status)) {
			string = "待付款";
		}else if ("20".equals(status)) {
			string = "待发货";
		}else if ("30".equals(status)) {
			string = "已发货";
		}else if ("31".equals(status)) {
			string = "已收货";
		}else if ("32".equals(status)) {
			string = "待退款";
		}else if ("33".equals(status)) {
			string = "退款审核";
		}else if ("40".equals(status)) {
			string = "交易成功";
		}else if ("0".equals(status)) {
			string = "已取消";
		}else if ("1".equals(status)) {
			string = "已退款";
		}else if ("2".equals(status)) {
			string = "退款拒绝";
		}
		return string;
	}
	
	/**
	 * 提交订单信息，返回服务器响应
	 */
	public static String payOrderReturnHtmlJson(String storeid,
			String goods, String userid, String shippingid,
			String consignee, String region_id, String region_name,
			String address, String phone) {
		// Sends the order fields as given and returns the raw reply text unparsed, so the caller
		// has to check the code itself.
		HashMap params = new HashMap();
		params.put("storeid", storeid);
		params.put("goods", goods);
		params.put("userid", userid);
		params.put("shippingid", shippingid);
		params.put("consignee", consignee);
		params.put("region_id", region_id);
		params.put("region_name", region_name);
		params.put("address", address);
		params.put("phone", phone);
		params.put("m", "order");
		params.put("c", "create");
		return HttpQuery.httpPostQuest("shop.example/mapi/2.0/","mapi.base.php", params);
	}

	
	/**
	 * 再次支付
	 */
	public static String postPayOrderAgain(String orderid, String userid) {
		HashMap params = new HashMap();
		params.put("orderid", orderid);
		params.put("userid", userid);
		params.put("m", "order");
		params.put("c", "pay");
		String resultStr = HttpQuery.httpPostQuest("shop.example/mapi/2.0/","mapi.base.php", params);
		// Returns "data" as a string only when the code is 1 and data is non-empty. An
		// object-valued data comes back as its JSON text. Every other outcome returns null.
		if (resultStr != null && !resultStr.equals("")) {
			try {
				JSONObject json = new JSONObject(resultStr);
				int code = json.optInt("code");
				if (code == 1) {
					String data = json.optString("data");
					if (!TextUtils.isEmpty(data)) {
						return data;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 取消订单
	 */
	public static boolean postQuXiaoOrder(String orderid, String userid, String username, String remark) {
		HashMap params = new HashMap();
		params.put("orderid", orderid);
		params.put("userid", userid);
		params.put("username", username);
		params.put("remark", remark);
		params.put("c", "cancel");
		params.put("m", "order");
		// Cancelling uses GET. It returns true only when the reply's code is 1; an empty reply or
		// a parse failure gives false.
		String resultStr = HttpQuery.httpGetQuery("shop.example/mapi/2.0/","mapi.base.php", params);
		if (!TextUtils.isEmpty(resultStr)) {
			try {
				JSONObject json = new JSONObject(resultStr);
				int code = json.optInt("code");
				if (code == 1) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 确认收货
	 */
	public static boolean postShouHuo(String orderid, String userid, String username) {
		HashMap params = new HashMap();
		params.put("orderid", orderid);
		params.put("userid", userid);
		params.put("username", username);
		params.put("c", "receive");
		params.put("m", "order");
		// Confirming receipt follows the same rule: true only for code 1, and false for an empty
		// or unparseable reply.
		String resultStr = HttpQuery.httpGetQuery("shop.example/mapi/2.0/","mapi.base.php", params);
		if (!TextUtils.isEmpty(resultStr)) {
			try {
				JSONObject json = new JSONObject(resultStr);
				int code = json.optInt("code");
				if (code == 1) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
