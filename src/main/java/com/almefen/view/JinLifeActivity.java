/*
 * Shows a list of news channels fetched from a channel endpoint, with a cached copy shown first
 * and a fixed "more channels" row appended at the end. On each resume initDataList either redraws
 * the rows already in arrayList or starts LoadAsyncTaskNetWork. That task renders the locally
 * saved JSON on the UI thread, then fetches and parses the network copy in the background and
 * hands non-empty results to JinLifeAdapter.refreshData. The adapter reads arrayList directly, so
 * that list is the shared state which both drawing and onItemClick index by position. Tapping a
 * row opens MoreChannelActivity, opens CustomFragmentActivity with the row's sub-types, or
 * forwards the channel through ChannelForward behind a progress dialog.
 */
package com.almefen.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.service.ChannelForward;
import com.almefen.service.ChannelForward.ForwardItem;
import com.almefen.service.ChannelForward.ForwardItem.ForwardItemFactory;
import com.almefen.service.ChannelForward.RedirectCallBack;
import com.almefen.service.DataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.zixun.CustomFragmentActivity;
import com.almefen.view.zixun.dto.CustomTypeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JinLifeActivity extends NightModeActivity implements AdapterView.OnItemClickListener {
    
    /**
     * Type given to the locally appended more-channels row; onItemClick compares against it to
     * open MoreChannelActivity instead of forwarding.
     */
    private static int MoreChannel_Type = -11;
    
    private ListView lvJinLife;
    
    JinLifeAdapter jinLifeAdapter;
    
    /**
     * Rows shown by the list; JinLifeAdapter reads and replaces this list directly, so positions
     * in onItemClick match the adapter's positions.
     */
    ArrayList       arrayList = new ArrayList();
    
    /**
     * Set true in onCreate; while it is true, initDataList starts a load instead of reusing rows
     * already in arrayList.
     */
    private boolean isloadFirst = false;
    
    private ChannelForward forward;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        disableSlideBackAndEnableExitDialog();
        super.onCreate(savedInstanceState);
        
        isloadFirst = true;
        setContentView(R.layout.activity_jin_life);
        
        TextView mTxtviewTitleCenter = (TextView) findViewById(R.id.textview_title_center);
        mTxtviewTitleCenter.setText("资讯");
        
        View mTxtviewRefresh = findViewById(R.id.textview_title_fresh);
        mTxtviewRefresh.setVisibility(View.GONE);
        
        jinLifeAdapter = new JinLifeAdapter(this);
        lvJinLife = (ListView) findViewById(R.id.lvJinLife);
        
        lvJinLife.setAdapter(jinLifeAdapter);
        
        lvJinLife.setOnItemClickListener(this);
        
        // Used by onItemClick for every row that is neither the more-channels row nor type 9.
        forward = new ChannelForward(this);
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The position indexes arrayList, the same list the adapter draws from, so the clicked row
        // and the item match.
        JinlifeItem item = (JinlifeItem) arrayList.get(arg2);
        
        int type = item.getType();
        
        if (type == MoreChannel_Type) {
            
            DataAnalysis.onEvent(this, "clickNewsInfo", "更多频道", "-2");
            
            // 更多频道
            startActivity(new Intent(this, MoreChannelActivity.class));
            
        } else {
            
            // 自定义分类频道
            if (type == 9) {
                // Type 9 rows carry their sub-type list in second; it is passed as the
                // customTypeList extra and the channel name as publicName.
                DataAnalysis.onEvent(this, "clickNewsInfo", item.getChannelName(), item.getChannelId());
                
                Intent intent = new Intent(this, CustomFragmentActivity.class);
                intent.putExtra("customTypeList", item.getSecond());
                intent.putExtra("publicName", item.getChannelName());
                startActivity(intent);
                
            } else {
                
                DataAnalysis.onEvent(this, "clickNewsInfo", item.getChannelName(), item.getChannelId());
                
                // The int type is sent as a decimal string, so type 3 becomes "3".
                ForwardItem forwardItem = ForwardItemFactory.newCreate(item.getChannelId(), item.getType() + "", item.getChannelName(),
                        item.getUrl());
                forward.redirectByForwardItemInBackground(forwardItem, commonRedirectCallback);
            }
        }
    }
    
    /**
     * Shows mProgressDialog when a forward starts, only if it exists and is not already showing,
     * and dismisses it on error or completion.
     */
    RedirectCallBack commonRedirectCallback = new RedirectCallBack() {
        
        @Override
        public void onStart() {
            
            if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            
        }
        
        @Override
        public void onError() {
            mProgressDialog.dismiss();
            
        }
        
        @Override
        public void onComplete() {
            mProgressDialog.dismiss();
        }
        
    };
    
    /**
     * False for null or an empty list, so callers skip refreshing and keep the rows already shown.
     */
    final boolean hasData(ArrayList dataItems) {
        return dataItems != null && dataItems.size() > 0;
    }
    
    /**
     * Called from onResume: a load starts when isloadFirst is set or no rows exist yet; otherwise
     * the existing rows are only redrawn.
     */
    private void initDataList() {
        
        if (isloadFirst) {
            new LoadAsyncTaskNetWork(JinLifeActivity.this).execute();
            
        } else {
            if (arrayList.size() > 0)
                jinLifeAdapter.notifyDataSetChanged();
            else
                new LoadAsyncTaskNetWork(JinLifeActivity.this).execute();
        }
    }
    
    /**
     * Parses the channel JSON into JinlifeItem rows and returns null for null input, a code other
     * than 1, or malformed JSON. Each successful parse appends the more-channels row and saves the
     * raw string under the jinLifeLocal key, so a data array of 3 entries yields 4 rows and
     * becomes the next cached copy.
     */
    final ArrayList jinlifeItemFormat(String dataStr) {
        
        try {
            if (dataStr != null) {
                JSONObject jsonData = new JSONObject(dataStr);
                
                int code = jsonData.optInt("code");
                
                if (code != 1) {
                    
                    return null;
                }
                
                JSONArray array = jsonData.optJSONArray("data");
                
                JSONObject itemJsonObject = null;
                String channelName = null;
                String channelId = null;
                // The loop overwrites these for each entry; optInt yields 0 when type is absent.
                int type = -10;
                String url = null;
                String img = null;
                
                JSONArray second = null;
                JSONObject jsonObject = null;
                
                String id = null;
                String name = null;
                int typeCustom = -99;
                
                JinlifeItem jinlifeItem = null;
                
                ArrayList list = new ArrayList();
                ArrayList<CustomTypeDto> secondList = null;
                
                for (int i = 0; i < array.length(); i++) {
                    itemJsonObject = array.optJSONObject(i);
                    channelName = itemJsonObject.optString("channelName");
                    channelId = itemJsonObject.optString("channelId");
                    type = itemJsonObject.optInt("type");
                    url = itemJsonObject.optString("url");
                    img = itemJsonObject.optString("img");
                    
                    second = itemJsonObject.optJSONArray("second");
                    // A fresh list for each entry, left empty when second is missing, so no two
                    // rows share a sub-type list.
                    secondList = new ArrayList<CustomTypeDto>();
                    
                    for (int j = 0; second != null && j < second.length(); j++) {
                        jsonObject = second.optJSONObject(j);
                        id = jsonObject.optString("id");
                        name = jsonObject.optString("name");
                        typeCustom = jsonObject.optInt("type");
                        // Each sub-type becomes a CustomTypeDto built from name, type and id;
                        // optString gives an empty string for absent keys.
                        secondList.add(new CustomTypeDto(name, typeCustom, id));
                    }
                    
                    jinlifeItem = new JinlifeItem(channelName, channelId, type, url, img, secondList);
                    list.add(jinlifeItem);
                }
                
                //更多频道的配置
                channelName = "更多频道";
                channelId = "";
                type = MoreChannel_Type;
                url = "";
                img = "http://proxyimg.resize.cityportal.example/proxyImg.php?w=400&h=160&u=http://bbs.cityportal.example/data/channellogo/jinlife_list_item_ic_gengduo.png";
                
                // The more-channels row has no sub-type list, an empty channelId and an empty url.
                jinlifeItem = new JinlifeItem(channelName, channelId, type, url, img, null);
                
                list.add(jinlifeItem);
                
                // Saved only after a successful parse, so a failed response never replaces the
                // cached copy.
                XmlUtil.saveString(this, "jinLifeLocal", "jinLifeLocal", dataStr);
                
                return list;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
        
    }
    
    final String loadDataStrLocal() {
        
        // Reads the string that jinlifeItemFormat last saved under the same key;
        // LoadAsyncTaskNetWork.onPreExecute parses it to show rows before the network answers.
        String save = XmlUtil.getString(this, "jinLifeLocal", "jinLifeLocal");
        
        return save;
        
    }
    
    /**
     * Builds a GET to mapi.php with m=channel and c=article and returns the raw response; it does
     * network I/O, so it is called from LoadAsyncTaskNetWork.doInBackground.
     */
    final String loadDataStrNetWork() {
        
        final String GET_JINLIFE_API_VERSION = "v44";
        
        final String API_SERVER_URL = "bbs.cityportal.example/" + GET_JINLIFE_API_VERSION;
        
        final String API_NAME = "mapi.php";
        
        Map<String, String> params = new HashMap();
        
        params.put("m", "channel");
        params.put("c", "article");
        
        String response = HttpQuery.httpGetQuery(API_SERVER_URL, API_NAME, params);
        
        return response;
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen can refresh the channel list.
        initDataList();
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
    }
    
}
