/*
 * A review form for one ordered item. It reads a MyOrderInfoGoodsDto under "data" and order_id
 * from the intent, then shows the item's image and name. The star rating comes from a radio group,
 * where the checked button's tag holds the star value, and the text is capped at 1000 characters.
 * Submit disables the button and posts the review on a background AsyncTask. Success returns
 * RESULT_OK and closes; failure shows a toast and re-enables the button.
 */
package com.almefen.view.shop;

import com.almefen.view.R;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.shop.MyOrderInfoDto.MyOrderInfoGoodsDto;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.view.base.BaseShopActivity;

import java.io.Serializable;

public class ShopFoodsPingLunActivity extends BaseShopActivity{
	
	
	TextView textNum;
	private ImageView foodsImage;
	private TextView foodsTitle;
	RadioGroup group;
	EditText edit;
	private Button submit;

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun);
		
		foodsImage = (ImageView)findViewById(R.id.pinglun_foods_image);
		foodsTitle = (TextView)findViewById(R.id.pinglun_title);
		textNum = (TextView)findViewById(R.id.text_num);
		
		((TextView)findViewById(R.id.title_name)).setText("商品评论");
		findViewById(R.id.title_name).setVisibility(View.VISIBLE);
		
		Serializable extra = getIntent().getSerializableExtra("data");
		
		final String order_id = getIntent().getStringExtra("order_id");
		String goods_name = null;
		String foods_image = null;
		final String goods_id;
		// Any other extra, including null, leaves the name, image and goods_id null, and they are
		// still used and posted.
		if(extra instanceof MyOrderInfoGoodsDto){
			goods_name = ((MyOrderInfoGoodsDto) extra).getGoods_name();
			foods_image = ((MyOrderInfoGoodsDto) extra).getGoods_image();
			goods_id = ((MyOrderInfoGoodsDto) extra).getGoods_id();
		}else{
			
			goods_id = null;
		}
		group = (RadioGroup)findViewById(R.id.group);
		((RadioButton)group.getChildAt(0)).setChecked(true);
		edit = (EditText) findViewById(R.id.editxt);

		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Pasting 1005 characters removes the range 1000 to 1005. That edit fires
				// afterTextChanged again with length 1000, and the nested call updates the
				// counter.
				int length = s.length();
				if(length > 1000){
					s.replace(1000, length, "",0,0);

					Toast.makeText(getApplicationContext(), "评论内容不能超过1000个字哦！", Toast.LENGTH_SHORT).show();
					
				}else{
					
					// The counter shows the raw character count.
					textNum.setText(length + "");

				}

				
			}
		});
		
		imageDownloadLocation.download(foods_image, foodsImage);
		foodsTitle.setText(goods_name);
		
		submit = (Button)findViewById(R.id.pinglun_submit);
		
		// Copied into a final local so the anonymous click listener can capture it.
		final String goods_name_f = goods_name;
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stays disabled until the post finishes, which blocks duplicate submissions.
				submit.setEnabled(false);
				showPingLunAlert(goods_name_f,order_id,goods_id);
			}
		});
	}

	/**
	 * Posts the review directly, with no dialog shown. The four request values are read inside
	 * doInBackground when the task runs.
	 */
	final void showPingLunAlert(final String goods_name_f,final String order_id,final String goods_id) {
		
		 new AsyncTask<String, Void, Boolean>(){
			 protected Boolean doInBackground(String... params) {
				 //发消息请求
				 	@SuppressWarnings("deprecation")
					String star = (String) ShopFoodsPingLunActivity.this.group.findViewById(ShopFoodsPingLunActivity.this.group.getCheckedRadioButtonId()).getTag();
				 	String user_id = UserManager.sharedUserManager(getApplicationContext()).getUid();
				 	String user_nickname = UserManager.sharedUserManager(getApplicationContext()).getUserName();
				 	String comment_content = edit.getText().toString();
				 	return ShopStreetService.postPingLun(order_id, goods_id, user_id, user_nickname, star, comment_content);
			 }
			 // Runs on the main thread, so the toast, the result and the button state can be
			 // changed here.
			 protected void onPostExecute(Boolean pingLunResult){
				 if(pingLunResult){
					 Toast.makeText(ShopFoodsPingLunActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
					 setResult(RESULT_OK);
					 finish();
				 }else{
					 Toast.makeText(ShopFoodsPingLunActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					 submit.setEnabled(true);
				 }
			 }
		 }.execute();
		
	}
	
}
