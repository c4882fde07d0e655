/*
 * Checks the order form on a ShopPayActivity off the UI thread, submits it through PayService, and
 * on success opens WillPayOrderActivity with the raw response before closing the form screen. A
 * progress dialog is shown before the work and dismissed afterwards. Every failed check or failed
 * request posts a toast text through the activity's handlerToast and ends with a null result,
 * which onPostExecute treats as "stay on the form".
 */
package com.almefen.view.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.almefen.dto.shop.RegionVal;
import com.almefen.dto.shop.ShippingDto;
import com.almefen.service.PayService;
import com.almefen.service.UserManager;

import org.json.JSONObject;

/**
 * 提交订单异步请求
 */
class SubmitOrderTask extends AsyncTask<String, Void, String> {

	/**
	 * Source of every input widget, the toast handler and the dialog helpers; kept for the whole
	 * life of the task.
	 */
	final ShopPayActivity shopPayActivity;
	
	SubmitOrderTask(ShopPayActivity shopPayActivity){
		this.shopPayActivity = shopPayActivity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		shopPayActivity.showProgressDialog();
	}
	@Override
	protected String doInBackground(String... params) {
		// One Message serves the whole run, because every path sends it at most once before
		// returning.
		Message msg = Message.obtain();
		String result = null;
		
		String buygoods_num_value = shopPayActivity.buygoods_num_edit.getText().toString();//购买数量
		if(TextUtils.isEmpty(buygoods_num_value)){
			msg.obj = "请输入购买数量";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		
		// Packs id and quantity into one value, e.g. goodsid 12 with quantity "3" gives "12,3".
		String goodsid = String.valueOf(shopPayActivity.goodsid) + "," + buygoods_num_value;
		String uid = UserManager.sharedUserManager(shopPayActivity.getApplicationContext()).getUid();
		String username = shopPayActivity.buygoods_name_value.getText().toString().trim();//姓名
		if(TextUtils.isEmpty(username)){
			msg.obj = "请输入收件人姓名";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		
		String phone = shopPayActivity.buygoods_phone_value.getText().toString().trim();//电话号码
		if(TextUtils.isEmpty(phone)){
			msg.obj = "请输入电话号码";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		
		String sendaddr = shopPayActivity.buygoods_address_value.getText().toString().trim();//详细地址
		if(TextUtils.isEmpty(sendaddr)){
			msg.obj = "请输入详细地址";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		
		// The tag on pay_shipping holds the chosen ShippingDto; a null tag means no shipping
		// method was picked.
		ShippingDto shippingDto = (ShippingDto) shopPayActivity.pay_shipping.getTag();
		if(shippingDto == null){
			msg.obj = "请选择收货方式";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		String shipping = shippingDto.getShippingid();
		
		String city = shopPayActivity.pay_region_city.getText().toString().trim();
		String areaName = shopPayActivity.pay_region_area.getText().toString().trim();
		// Joined with no separator, e.g. "A" and "B" give "AB", and built before the emptiness
		// checks below.
		String address = city + areaName;
		// The tag holds the picked RegionVal, and its key is sent as addressid.
		RegionVal region = (RegionVal) shopPayActivity.pay_region_area.getTag();
		if(TextUtils.isEmpty(city)){
			msg.obj = "请选择收货地址";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		if(TextUtils.isEmpty(areaName)){
			msg.obj = "请选择收货地址";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		if(region == null){
			msg.obj = "请选择收货地址";
			shopPayActivity.handlerToast.sendMessage(msg);
			return result;
		}
		String addressid = region.getKey();
		
		result = PayService.payOrderReturnHtmlJson(shopPayActivity.storeid, goodsid,uid, shipping, username, addressid, address, sendaddr, phone);
		// A null return means failure. A non-JSON body, or one whose "code" is not 1, also becomes
		// null with the same toast.
		if(result == null || result.equals("")){
			msg.obj = "请求失败，请稍后再试";
			shopPayActivity.handlerToast.sendMessage(msg);
			// An empty body is turned into null so that onPostExecute only has one failure value
			// to test.
			result = null;
		}else{
			try {
				JSONObject object = new JSONObject(result);
				if(object.optInt("code") != 1){
					result = null;
					msg.obj = "请求失败，请稍后再试";
					shopPayActivity.handlerToast.sendMessage(msg);
				}
			} catch (Exception e) {
				result = null;
				msg.obj = "请求失败，请稍后再试";
				shopPayActivity.handlerToast.sendMessage(msg);
				e.printStackTrace();
			}
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only a response that passed the code check reaches here; finishing after startActivity
		// takes the form screen off the back stack.
		if(result != null && !result.equals("")){
			Intent intent = new Intent(shopPayActivity,WillPayOrderActivity.class);
			intent.putExtra("data",result);
			shopPayActivity.startActivity(intent);
			shopPayActivity.finish();
		}
		// Runs on success and failure alike, so the dialog never stays open.
		shopPayActivity.dismissProgressDialog();
	}
}
