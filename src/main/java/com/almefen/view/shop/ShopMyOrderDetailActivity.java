/*
 * Shows the detail screen of one shop order. onCreate reads the order passed in the Intent extra
 * "data", binds every view, fills the order info, action buttons and goods list, and then looks up
 * parcel tracking in the background. The field data holds the current order and is shared by all
 * handlers. OrderDetailTask replaces data and redraws everything after a reload, which is
 * triggered by a returning screen with request code 11, the reload button, or a successful cancel
 * or receipt. Payment, cancel and receipt requests run on AsyncTasks through PayService, and their
 * outcome is shown as a toast or a payment web page.
 */
package com.almefen.view.shop;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.shop.KuaiDiDto;
import com.almefen.dto.shop.MyOrderInfoDto;
import com.almefen.dto.shop.MyOrderInfoDto.MyOrderInfoGoodsDto;
import com.almefen.service.PayService;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.WebBrowserActivity;
import com.almefen.view.base.BaseShopActivity;

import java.util.ArrayList;

/**
 * Uses the inherited mProgressDialog, imageDownloadLocation, mDBService, showProgressDialog and
 * dismissProgressDialog besides its own fields.
 */
public class ShopMyOrderDetailActivity extends BaseShopActivity {

    private LinearLayout goods_info_layout_show;//商品列表始终展示的部分
    private LinearLayout goods_info_layout_canhidden;//商品列表可以隐藏的部分
    private LinearLayout goods_info_layout_btn;//商品信息可以隐藏内容的折叠按钮
    private TextView goods_info_layout_btn_text;//商品信息可以隐藏内容的折叠按钮文字
    private TextView goods_info_layout_btn_arraw;//商品信息可以隐藏内容的折叠按钮箭头
   
    private LinearLayout goods_order_layout_canhidden;//订单信息可以隐藏的部分
    private TextView goods_order_layout_btn_arraw;//订单信息可以隐藏按钮的箭头
    private TextView goods_order_layout_btn_text;//订单信息可以隐藏按钮的文字
    /**
     * Set from the Intent in onCreate and replaced by OrderDetailTask after each reload; every
     * handler takes the order id from it, so it must be non-null once onCreate has run.
     */
    MyOrderInfoDto data; //订单明细的数据
    
    LinearLayout progress_layout; //进度条布局
    /**
     * Bound to the view with id no_track_order_view; it holds the rows built by
     * refreshKuaiDiDataView.
     */
    LinearLayout kuaidi_listview; //快递信息列表
    TextView order_no_track;//无快递信息
    
    /**
     * Despite its comment, this shows the waybill number prefixed with 运单号, or stays empty when
     * there is none.
     */
    private TextView invoice_no;//订单号
    private TextView order_sn;//订单号
    private TextView order_count;//共几件，
    private TextView order_status;//订单的状态
    private TextView order_amount;//订单合计
    private TextView order_address;//收货地址
    private TextView buyer_name;//收货人姓名
    private TextView add_time;//下单时间
    private TextView ship_time;//发货时间
    private TextView shipping_name;//快递方式
    
    private Button btn_tuikuan;//退款按钮
    private Button btn_shouhuo;//确认收货
    private Button btn_jixu;//继续支付
    private Button btn_quxiao;//取消订单
    
    
    /**
     * Rebuilds both goods containers from data's goods list; with a null or empty list nothing is
     * touched and the old rows stay. For example, 3 goods give 1 row in the always-shown part, 2
     * rows in the collapsible part, and a visible toggle button.
     */
    private void initGoodsData(){
        ArrayList<MyOrderInfoGoodsDto> list=data.getGoods_list();
        
        if(list!=null&&list.size()>0){
            //将其隐藏的内容和显示的内容都清空
            goods_info_layout_show.removeAllViews();
            // Clearing is needed because this runs again after every reload; without it the rows
            // would pile up as duplicates.
            goods_info_layout_canhidden.removeAllViews();
            
            //当只有一个商品的时候不显示展开收起的按钮
            if(list.size()==1){
                goods_info_layout_btn.setVisibility(View.GONE);
            }else{
                goods_info_layout_btn.setVisibility(View.VISIBLE);
            }
            
            //遍历商品信息，第一个商品始终显示，其余商品放在可隐藏的部分
            for(int i=0;i<list.size();i++){
                MyOrderInfoGoodsDto item=list.get(i);
                View view=getLayoutInflater().inflate(R.layout.view_shop_goods_info_item1, null);
               
                ImageView iconImage=(ImageView)view.findViewById(R.id.iconImage);
                TextView item_price=(TextView)view.findViewById(R.id.item_price);
                TextView item_count=(TextView)view.findViewById(R.id.item_count);
                TextView item_name=(TextView)view.findViewById(R.id.item_name);
                
                LinearLayout pingjia_layout=(LinearLayout)view.findViewById(R.id.pingjia_layout);
                // Hidden by default, then shown only when the status and evaluation checks below
                // pass.
                pingjia_layout.setVisibility(View.GONE);
                Button btn_pinglun=(Button)view.findViewById(R.id.btn_pinglun);
                // onclickPingLun reads this tag back to know which goods item is being reviewed.
                btn_pinglun.setTag(item);
                // The review row appears only when the order status is "40" or "31" and this
                // item's evaluation is "0"; any other combination keeps it hidden.
                if(("40".equals(data.getStatus())||"31".equals(data.getStatus()))){
                    if("0".equals(item.getEvaluation())){
                        pingjia_layout.setVisibility(View.VISIBLE);
                    }else{
                        pingjia_layout.setVisibility(View.GONE);
                    }
                }else{
                    pingjia_layout.setVisibility(View.GONE);
                }
                
                imageDownloadLocation.download(item.getGoods_image(),iconImage);
                item_name.setText(item.getGoods_name());
                item_price.setText("￥"+item.getPrice());
                item_count.setText(item.getQuantity()+"件");
                
                // The first item sits at the top of the always-shown part, so its divider is
                // hidden; each later item keeps a divider to separate it from the one above.
                if(i==0){
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                    goods_info_layout_show.addView(view);
                }else{
                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    goods_info_layout_canhidden.addView(view);
                }
            }
        }
    }
    
    /**
     * Fills the order info frame from data, then sets the buttons and rebuilds the goods list, so
     * one call redraws the whole screen after data changes. It expects getOrder_extm() to be
     * non-null, because its fields are read without checks.
     */
    final void initInfoFrameData(){
        order_sn.setText("订单号："+data.getOrder_sn());
        order_count.setText("共"+data.getAll_quantity()+"件");
        String statustext = PayService.getStatusString(data.getStatus());
        order_status.setText(statustext);
        // Any status text containing 待 is drawn in the accent colour #ffec6941; all others are
        // black.
        if(statustext.contains("待")){
            order_status.setTextColor(Color.parseColor("#ffec6941"));
        }else{
            order_status.setTextColor(Color.parseColor("#ff000000"));
        }
        order_amount.setText("￥"+data.getOrder_amount());
        order_address.setText(data.getOrder_extm().getRegion_name()+" "+data.getOrder_extm().getAddress());
        buyer_name.setText(data.getOrder_extm().getConsignee()+"   "+data.getOrder_extm().getPhone_mob());
        
        String invoiceNo = data.getInvoice_no();
        // The literal text "null" is treated as missing, the same as null or empty.
        if(TextUtils.isEmpty(invoiceNo) || "null".equals(invoiceNo.trim())){
            invoice_no.setText("");
        }else{
            invoice_no.setText("运单号："+data.getInvoice_no());
        }
        
        
        String addtime=data.getAdd_time();
        if(addtime==null||"".equals(addtime.trim())||"0".equals(addtime.trim())){
            add_time.setText("");
        }else{
            try{
                // The stored time is in seconds; appending "000" turns it into milliseconds, e.g.
                // "1400000000" becomes 1400000000000. A value that is not a number lands in the
                // catch and leaves the field blank.
                String ctime=PrettyDateFormat.format2DateTimeString(Long.parseLong(addtime+"000"));
                add_time.setText(ctime);
            }catch(Exception e){
                add_time.setText("");
                e.printStackTrace();
            }
        }
        
        String shiptime=data.getShip_time();
        // Same rule as the order time: null, blank or "0" shows nothing, and a parse failure also
        // blanks the field, here without printing the trace.
        if(shiptime==null||"".equals(shiptime.trim())||"0".equals(shiptime.trim())){
            ship_time.setText("");
        }else{
            try{
                String ctime=PrettyDateFormat.format2DateTimeString(Long.parseLong(shiptime+"000"));
                ship_time.setText(ctime);
            }catch(Exception e){
                ship_time.setText("");
            }
            
        }
        
        shipping_name.setText(data.getOrder_extm().getShipping_name());
        
        //初始化四个按钮的状态
        initButtonShowOrHidden(data);
        
        //加载商品列表
        initGoodsData();
    }
    
    /**
     * Reloads the order by the id held in the current data; the result arrives in
     * OrderDetailTask.onPostExecute.
     */
    final void refreshData(){
        new OrderDetailTask(this).execute(data.getOrder_id());
    }
    
    /**
     * Hiding all four buttons first keeps stale buttons from surviving a reload that changed the
     * status. Each button made visible gets the order as its tag. Awaiting payment shows cancel
     * and continue; shipping shows refund and receipt; received shows refund only. Every other
     * status, including an unknown one, shows no button.
     */
    public void initButtonShowOrHidden(MyOrderInfoDto data){
        this.btn_tuikuan.setVisibility(View.GONE);
        this.btn_shouhuo.setVisibility(View.GONE);
        this.btn_jixu.setVisibility(View.GONE);
        this.btn_quxiao.setVisibility(View.GONE);
        
        if(MyOrderInfoDto.STATUS_WILL_PAY.equals(data.getStatus())){//待付款
            this.btn_quxiao.setVisibility(View.VISIBLE);
            this.btn_jixu.setVisibility(View.VISIBLE);
            this.btn_quxiao.setTag(data);
            this.btn_jixu.setTag(data);
            
        }else if(MyOrderInfoDto.STATUS_WILL_SHIPPING.equals(data.getStatus())){
            //没有按钮
        }else if(MyOrderInfoDto.STATUS_SHIPPING.equals(data.getStatus())){//待收货
            this.btn_tuikuan.setVisibility(View.VISIBLE);
            this.btn_shouhuo.setVisibility(View.VISIBLE);
            this.btn_tuikuan.setTag(data);
            this.btn_shouhuo.setTag(data);
            
        }else if(MyOrderInfoDto.STATUS_RECEIVED.equals(data.getStatus())){//已收货
            this.btn_tuikuan.setVisibility(View.VISIBLE);
            this.btn_tuikuan.setTag(data);
            
        }else if(MyOrderInfoDto.STATUS_WILL_CHARGEBACK.equals(data.getStatus())){
            
        }else if(MyOrderInfoDto.STATUS_WILL_CHECK.equals(data.getStatus())){
            
        }else if(MyOrderInfoDto.STATUS_SUCCEED.equals(data.getStatus())){//完成
            
        }else if(MyOrderInfoDto.STATUS_CANCELED.equals(data.getStatus())){
            
        }else if(MyOrderInfoDto.STATUS_CHARGEBACKED.equals(data.getStatus())){
            
        }else if(MyOrderInfoDto.STATUS_CHARGEBACK_REJECT.equals(data.getStatus())){
            
        }
    }
    
    @Override
    protected boolean isHiddenBackBtn() {
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is shared by the refund and review screens; either one returning
        // RESULT_OK triggers a reload.
        if(requestCode==11&&resultCode==RESULT_OK){
            refreshData();
        }
    }

    //显示收起商品列表
    public void onClickGoodsInfoBtn(View view){
        // Toggles the extra goods. When collapsing, the label counts the hidden items, e.g. 4
        // goods gives "其他3件商品".
        if(this.goods_info_layout_canhidden.getVisibility()==View.VISIBLE){
            this.goods_info_layout_canhidden.setVisibility(View.GONE);
            int size=this.data.getGoods_list().size()-1;
            this.goods_info_layout_btn_text.setText("其他"+size+"件商品");
            this.goods_info_layout_btn_arraw.setText("▼");
        }else{
            this.goods_info_layout_canhidden.setVisibility(View.VISIBLE);
            this.goods_info_layout_btn_text.setText("收起");
            this.goods_info_layout_btn_arraw.setText("▲");
        }
    }
    
    //展开收起订单信息列表
    public void onClickGoodsOrderBtn(View view){
        // Toggles the collapsible order info part and switches its label and arrow to match.
        if(this.goods_order_layout_canhidden.getVisibility()==View.VISIBLE){
            this.goods_order_layout_canhidden.setVisibility(View.GONE);
            this.goods_order_layout_btn_text.setText("展开");
            this.goods_order_layout_btn_arraw.setText("▼");
        }else{
            this.goods_order_layout_canhidden.setVisibility(View.VISIBLE);
            this.goods_order_layout_btn_text.setText("收起");
            this.goods_order_layout_btn_arraw.setText("▲");
        }
    }
    
    /**
     * 
     * @param kd_name 快递名称
     * @param kd_post 快递单号
     */
    public void refreshKuaiDiData(final String kd_name,final String kd_post){
        // Shows the spinner and hides both tracking results while it works. The background step
        // needs a non-empty waybill number and courier name, maps the courier name to a code
        // through the local table vnews_kuaidi, and only then fetches tracking with
        // ShopStreetService. A null or empty result ends in the "no tracking" text.
        new AsyncTask<String, Integer, ArrayList<KuaiDiDto>>() {

            @Override
            protected void onPreExecute() {
                progress_layout.setVisibility(View.VISIBLE);
                order_no_track.setVisibility(View.GONE);
                kuaidi_listview.setVisibility(View.GONE);
            }

            @Override
            protected ArrayList<KuaiDiDto> doInBackground(String... arg0) {
                ArrayList<KuaiDiDto> list=null;

                if (kd_post == null || kd_post.equals("")) {
                    return list;
                }

                if (kd_name == null || kd_name.equals("")) {
                    return list;
                }

                String kd_code = null;
                SQLiteDatabase db=null;
                Cursor c=null;
                try{
                	// If opening the database throws, the catch runs with db and c still null, and
                	// kd_code stays null.
                	db=mDBService.getReadableDatabase();

                    c=db.rawQuery("select kd_code from vnews_kuaidi where kd_name=?", new String[]{kd_name});
                    // When no row matches the name, moveToFirst returns false and getString
                    // throws; the catch leaves kd_code null, so no network request is made.
                    c.moveToFirst();
                    kd_code=c.getString(0);
                    
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    // Each close has its own try, so a null cursor or database from an earlier
                    // failure cannot stop the other close or escape the task.
                    try{
                        c.close();
                    }catch(Exception e){
                    }
                    try{
                        db.close();
                    }catch(Exception e){
                    }
                }
                
                if(kd_code==null){
                    return list;
                }

                // Only the first matching row's code is used, together with the waybill number,
                // for the remote lookup.
                list = ShopStreetService.getKuaiDiData(kd_code, kd_post);

                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<KuaiDiDto> result) {
                progress_layout.setVisibility(View.GONE);
                
                // Only a non-empty list fills and shows the tracking rows; anything else shows the
                // no-tracking text instead.
                if (result != null && result.size() > 0) {
                	kuaidi_listview.setVisibility(View.VISIBLE);
                	refreshKuaiDiDataView(result);
                } else {
                	order_no_track.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * 查看物流详情
     */
    final void refreshKuaiDiDataView(ArrayList<KuaiDiDto> dataList){
        // Rebuilds the tracking rows, clearing old ones first. The first entry in the list gets
        // the d_loop marker and black text; every later entry gets d_loop_fail and grey #FFb6b6b6
        // text. A null or empty list leaves the container as it was.
        if(dataList!=null&&dataList.size()>0){
            this.kuaidi_listview.removeAllViews();
            for(int position=0;position<dataList.size();position++){
                View itemView = getLayoutInflater().inflate(R.layout.item_view_goods, null);

                View divider = itemView.findViewById(R.id.kuaidi_divider);
                TextView context = (TextView) itemView.findViewById(R.id.context);
                TextView time = (TextView) itemView.findViewById(R.id.time);
                
                    if (position == 0) {
                        divider.setBackgroundResource(R.drawable.d_loop);
                        context.setTextColor(Color.parseColor("#FF000000"));
                        time.setTextColor(Color.parseColor("#FF000000"));
                    } else {
                        divider.setBackgroundResource(R.drawable.d_loop_fail);
                        context.setTextColor(Color.parseColor("#FFb6b6b6"));
                        time.setTextColor(Color.parseColor("#FFb6b6b6"));
                    }

                KuaiDiDto item=dataList.get(position);
                context.setText(item.getContext());
                time.setText(item.getTime());
                
                this.kuaidi_listview.addView(itemView);
            }
        }
    }//End refreshKuaiDiDataView
    
    /**
     * The order matters: every view must be bound before initInfoFrameData runs, and the "data"
     * extra must be present, or the first field read throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);
        goods_info_layout_show = (LinearLayout) this.findViewById(R.id.goods_info_layout_show);
        goods_info_layout_canhidden=(LinearLayout)this.findViewById(R.id.goods_info_layout_canhidden);
        
        data=(MyOrderInfoDto)this.getIntent().getSerializableExtra("data");
        
        goods_order_layout_canhidden = (LinearLayout) findViewById(R.id.goods_order_layout_canhidden);
        goods_order_layout_btn_arraw = (TextView) findViewById(R.id.goods_order_layout_btn_arraw);
        goods_order_layout_btn_text = (TextView) findViewById(R.id.goods_order_layout_btn_text);
        
        goods_info_layout_btn_text = (TextView) findViewById(R.id.goods_info_layout_btn_text);
        goods_info_layout_btn_arraw = (TextView) findViewById(R.id.goods_info_layout_btn_arraw);
        goods_info_layout_btn = (LinearLayout) findViewById(R.id.goods_info_layout_btn);
        
        // The shared title bar text is shown and set to 订单明细.
        this.findViewById(R.id.idTitBar_public_text).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(R.id.idTitBar_public_text)).setText("订单明细");
        
        kuaidi_listview=(LinearLayout)this.findViewById(R.id.no_track_order_view);
        
        invoice_no=(TextView)this.findViewById(R.id.invoice_no);
        order_no_track = (TextView) this.findViewById(R.id.order_no_track);
        progress_layout = (LinearLayout) this
                .findViewById(R.id.progress_content);
        
        btn_tuikuan=(Button)this.findViewById(R.id.btn_tuikuan);
        btn_shouhuo=(Button)this.findViewById(R.id.btn_shouhuo);
        btn_jixu=(Button)this.findViewById(R.id.btn_jixu);
        btn_quxiao=(Button)this.findViewById(R.id.btn_quxiao);
      
        order_sn=(TextView)this.findViewById(R.id.order_sn);
        order_count=(TextView)this.findViewById(R.id.order_count);
        order_status=(TextView)this.findViewById(R.id.order_status);
        order_amount=(TextView)this.findViewById(R.id.order_amount);
        order_address=(TextView)this.findViewById(R.id.order_address);
        buyer_name=(TextView)this.findViewById(R.id.buyer_name);
        add_time=(TextView)this.findViewById(R.id.add_time);
        ship_time=(TextView)this.findViewById(R.id.ship_time);
        shipping_name=(TextView)this.findViewById(R.id.shipping_name);
        
        initInfoFrameData();
        // The shipping name is used as the courier name and the invoice number as the waybill
        // number for the tracking lookup.
        refreshKuaiDiData(data.getOrder_extm().getShipping_name(), data.getInvoice_no());
    }

    //重新加载数据
    public void onReloaddata(View view){
        refreshData();
    }
    
    
    /**
     * Takes the order id as its only argument and fetches the order for the current user's uid. A
     * non-null result replaces the activity's data, redraws the screen and restarts the tracking
     * lookup. A null result leaves the screen as it was.
     */
    final private class OrderDetailTask extends AsyncTask<String, Integer, MyOrderInfoDto> {
    	
    	final ShopMyOrderDetailActivity activity;
    	
    	OrderDetailTask(ShopMyOrderDetailActivity activity) {
    		
    		this.activity = activity;
    	}
		@Override
		protected void onPreExecute() {
			// The shared dialog blocks the screen until onPostExecute cancels it.
			activity.mProgressDialog.show();
			
			super.onPreExecute();
		}

		@Override
		protected MyOrderInfoDto doInBackground(String... arg0) {
			return ShopStreetService.getMyOrderInfo(UserManager.sharedUserManager(activity.getApplicationContext()).getUid()
		                , arg0[0]);
		}

		@Override
		protected void onPostExecute(MyOrderInfoDto result) {
			try{
				// The dialog is cancelled before the null check, so it also closes when the fetch
				// fails.
				activity.mProgressDialog.cancel();
                if(result!=null){
                	activity.data=result;
                	activity.initInfoFrameData();
                	// The tracking lookup runs again because the reloaded order may carry a new
                	// shipping name or waybill number.
                	activity.refreshKuaiDiData(activity.data.getOrder_extm().getShipping_name(), activity.data.getInvoice_no());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
		}
    	
    }
    
    /**
     * Opens the refund screen with the order id and sn; request code 11 makes a RESULT_OK return
     * reload this order.
     */
    public void onclickTuikuan(View view){
//        申请退款
        Intent intent=new Intent(ShopMyOrderDetailActivity.this,ShopMyOrderTuiKuanActivity.class);
        intent.putExtra("order_id", data.getOrder_id());
        intent.putExtra("order_sn", data.getOrder_sn());
        startActivityForResult(intent, 11);
    }
    
    //支持订单评论
    public void onclickPingLun(View view){
        // The goods item comes from the tag set on this button in initGoodsData, and the order id
        // comes from data.
        Intent intent=new Intent(ShopMyOrderDetailActivity.this,ShopFoodsPingLunActivity.class);
        intent.putExtra("order_id", data.getOrder_id());
        intent.putExtra("data", (MyOrderInfoGoodsDto)view.getTag());
        startActivityForResult(intent, 11);
    }
    
    //继续支付
    public void onclickJiXu(View view){
        // Asks the server for the payment data again. A non-null reply is passed unchanged to
        // WebBrowserActivity as REQUEST_DATA with URL_TYPE "loadData"; null shows a network error
        // toast.
        AsyncTask<String, Integer, String> task=new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }
            @Override
            protected String doInBackground(String... arg0) {
                return PayService.postPayOrderAgain(data.getOrder_id()
                       , UserManager.sharedUserManager(getApplicationContext()).getUid());
            }
            @Override
            protected void onPostExecute(String result) {
                dismissProgressDialog();
                if(result!=null){
                    Intent intent = new Intent(ShopMyOrderDetailActivity.this, WebBrowserActivity.class);
                    intent.putExtra("publicName", "订单支付");
                    intent.putExtra("URL_TYPE", "loadData");
                    intent.putExtra("REQUEST_DATA", result);
                    startActivity(intent);
                }else{
                    Toast.makeText(ShopMyOrderDetailActivity.this, "网络异常请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute(new String[]{});
    }
    
    /**
     * Opens a confirm dialog with a remark box. The cancel button only closes it. The sure button
     * sends the cancel request with the uid, user name and the typed remark. On success it shows a
     * toast, reloads the order and closes the dialog; on failure the dialog stays open so the user
     * can try again.
     */
    public void onclickQuXiao(View view){
        final Dialog dialog=new Dialog(this, R.style.Theme_Dim_Dialog);
        dialog.setContentView(R.layout.dialog_view_quxiao);
        dialog.setCancelable(true);
        final EditText remark=(EditText)dialog.findViewById(R.id.remark);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        // The remark is read inside doInBackground, so it uses whatever text is in the box when
        // the request runs.
        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                AsyncTask<String, Integer, Boolean> task=new AsyncTask<String, Integer, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mProgressDialog.show();
                    };
                    
                    @Override
                    protected Boolean doInBackground(String... arg0) {
                        String uid=UserManager.sharedUserManager(getApplicationContext()).getUid();
                        String name=UserManager.sharedUserManager(getApplicationContext()).getUserName();
                        return PayService.postQuXiaoOrder(data.getOrder_id(), uid, name, remark.getText().toString());
                    }
                    
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        mProgressDialog.dismiss();
                        if(result){
                            Toast.makeText(ShopMyOrderDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            refreshData();
                            dialog.dismiss();
                        }else{
                            Toast.makeText(ShopMyOrderDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                task.execute(new String[]{});
            }
        });
        dialog.show();
    }
    
    //确认收货
    public void onclickShouHuo(View view){
        // Confirms receipt through a dialog. Unlike cancelling, the dialog is closed before the
        // request starts, so a failure shows only a toast. Success reloads the order, which hides
        // the buttons that no longer fit the new status.
        final Dialog dialog=new Dialog(this, R.style.Theme_Dim_Dialog);
        dialog.setContentView(R.layout.dialog_view_sure_shouhuo);
        dialog.setCancelable(true);
        
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AsyncTask<String, Integer, Boolean> task=new AsyncTask<String, Integer, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mProgressDialog.show();
                    };
                    
                    @Override
                    protected Boolean doInBackground(String... arg0) {
                        String uid=UserManager.sharedUserManager(getApplicationContext()).getUid();
                        String name=UserManager.sharedUserManager(getApplicationContext()).getUserName();
                        // Receipt needs only the order id and the current user's uid and name; no
                        // remark is sent.
                        return PayService.postShouHuo(data.getOrder_id(), uid, name);
                    }
                    
                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        mProgressDialog.dismiss();
                        if(result){
                            Toast.makeText(ShopMyOrderDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            refreshData();
                        }else{
                            Toast.makeText(ShopMyOrderDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                task.execute(new String[]{});
            }
        });
        dialog.show();
    }
}
