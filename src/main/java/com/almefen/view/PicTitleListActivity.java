/*
 * Shows one section's articles as a two-column picture list. The list starts from the intent's
 * "dataList" extra and is refreshed or extended from the network. onCreate reads the extras and
 * local config, decides whether pictures load, builds TitleViewListAdapter and calls init to wire
 * scrolling, pull-to-refresh and item clicks. Refreshes run PicTitleListAsyncTask and page loads
 * run PicTitleMoreListAsyncTask; both post their result to dataHandler, which updates the adapter,
 * dataList and lastnum. The requesting and enableload flags hold paging to one request at a time
 * and stop it once the server returns an empty page.
 */
package com.almefen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.TitleDataCommon;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.util.NetUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mDBService, mProgressDialog and frescoDownloader are not declared in this class, so they come
 * from NightModeActivity or its ancestors.
 */
public class PicTitleListActivity extends NightModeActivity {

    /**
     * 刷新
     */
    public static final int REFRESH_DATA = 1;
    /**
     * 加载更多
     */
    public static final int ADDMORE_DATA = 2;

    /**
     * 分类-数据
     */
    public List dataList = new ArrayList();
    /**
     * Turns a code into a toast: 0 reports a network failure (the fetch gave null), 1 reports that
     * no more data exists (the fetch gave an empty list). dataHandler is the sender in this class.
     */
    Handler showInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(),"网络异常，无法获得数据",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),"没有更多的数据了~",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private PullToRefreshListView customListView;

    /**
     * 是否隐藏分页加载
     */
    private boolean hiddienWIFIMoreData=false;

    /**
     * 频道类型
     */
    private int channelType=0;

    private TitleViewListAdapter titleViewadapter=null;

    private String _sectionid;

    /**
     * Id of the last TitleListDto received, kept as a string and sent as lastArticleId by
     * addListData. It stays null until a non-empty list arrives, so an early page request sends a
     * null value.
     */
    private String lastnum;

    /**
     * Set when a page request starts and cleared at the top of the ADDMORE_DATA case, so scroll
     * and footer click cannot start a second request while one is pending.
     */
    private boolean requesting=false;

    /**
     * 标题名称
     */
    private String _publicName;
    /**
     * 显示图片
     */
    private String _imagePic;

    private String _type;

    /**
     * Read from the same "sectionid" extra as _sectionid; this copy keys every database call and
     * request, while _sectionid is used only by the subscription fallback in onMyChannelClick.
     */
    private String sectionid="";

    /**
     * Becomes false when a fetch returns an empty list, which stops paging; pull-to-refresh sets
     * it back to true.
     */
    private boolean enableload=true;

    private ImageView maskimg;

    private int position=0;

    /**
     * 显示图片控制
     */
    private boolean isHiddenPic=false;

    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds the content, or the
        // framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_title_listview);

        _sectionid =this.getIntent().getStringExtra("sectionid");
        _publicName = this.getIntent().getStringExtra("publicName");
        _imagePic = this.getIntent().getStringExtra("imagePic");

        _type = this.getIntent().getStringExtra("type");
        // showReadtype is true only when the "hiddenadd" extra equals "true" ignoring case; it
        // then hides both the subscribe button and the first-visit mask.
        String hiddenadd=this.getIntent().getStringExtra("hiddenadd");
        boolean showReadtype=false;
        if(hiddenadd!=null && (hiddenadd.toLowerCase()).equals("true")){
            showReadtype=true;
        }

        customListView = (PullToRefreshListView) findViewById(R.id.listView);
        customListView.onInterceptTouchEvent=true;
        maskimg=(ImageView) findViewById(R.id.maskimg);

        // Replaces the initial empty list with the intent extra, which may be null; the adapter
        // treats null as no rows, and the lastnum step below skips it.
        dataList = (List) this.getIntent().getSerializableExtra("dataList");

        /**
         * 是否隐藏分页加载
         */
        if (NetUtil.checkNet(this)) {
            if (!NetUtil.isWIFI(this)) {

            }
        }
        // Off WiFi, the config item "hiddienWIFIMoreData" set to "1" turns off paging on scroll; a
        // missing item is first stored as "0". Footer clicks in init do not check this flag, so
        // they can still page.
        if (!NetUtil.isWIFI(this)) {
            String temp = mDBService.getConfigItem("hiddienWIFIMoreData");
            if (temp == null) {
                mDBService.addConfigItem("hiddienWIFIMoreData", "0");
                temp = "0";
            }
            if (temp != null && temp.equals("1")) {
                hiddienWIFIMoreData = true;
            } else {
                hiddienWIFIMoreData = false;
            }
        } else {
            hiddienWIFIMoreData = false;
        }
        isHiddenPic= NetUtil.isHiddenPic(this);

        // When asked, no adapter is set until the user answers; both buttons build the same
        // adapter and differ only in the isShowPic value that getView checks before downloading
        // pictures.
        if(isHiddenPic){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("非wifi下加载图片会消耗大量流量，是否加载图片？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isShowPic = true;
                    titleViewadapter=new TitleViewListAdapter(getApplicationContext(),dataList);
                    customListView.setAdapter(titleViewadapter);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isShowPic = false;
                    titleViewadapter=new TitleViewListAdapter(getApplicationContext(),dataList);
                    customListView.setAdapter(titleViewadapter);
                }
            });
            builder.show();
        }else{
            titleViewadapter=new TitleViewListAdapter(getApplicationContext(),dataList);
            customListView.setAdapter(titleViewadapter);
        }

        sectionid = this.getIntent().getStringExtra("sectionid");

        channelType= mDBService.getChannelTypeBySectionid(sectionid);
        TextView tvTitle = (TextView) findViewById(R.id.tvItemTitle);
        if (_publicName != null)
            tvTitle.setText(_publicName);

        /**
         * 获取list 上的最后一条数据
         */

        if (dataList != null &&dataList.size()>0) {
            // Every list element must be a TitleListDto, since this cast and the one in
            // dataHandler assume it.
            TitleListDto dto = (TitleListDto)dataList.get(dataList.size() -1);
            lastnum = String.valueOf(dto.getId());
        }
        // An unsubscribed section (no map item) shows the add button. The mask stays visible only
        // on the first such visit: when "mask_channel" is empty, it is stored as "true", so later
        // visits take the else branch and hide it.
        if (!showReadtype) {
            boolean show = mDBService.hasMapItem(sectionid);
            if (!show) {
                Button button = (Button) findViewById(R.id.add);
                button.setVisibility(View.VISIBLE);
            }
            if (!show &&( mDBService.getConfigItem("mask_channel") == null || mDBService.getConfigItem("mask_channel").equals("")) ) {

                mDBService.addConfigItem("mask_channel","true");



            }else{
                ((View)findViewById(R.id.masklayout)).setVisibility(View.GONE);
                maskimg.setVisibility(View.GONE);
            }

        }else{
            ((View)findViewById(R.id.masklayout)).setVisibility(View.GONE);
            maskimg.setVisibility(View.GONE);
        }


        // Runs even while the picture dialog is open; the listeners it attaches do not need the
        // adapter until the user scrolls, pulls or clicks.
        init();
    }

    /**
     * Created on the main thread with the default constructor, so handleMessage runs there and may
     * touch the views, even though the fetch tasks post from background threads.
     */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            isHiddenPic=NetUtil.isHiddenPic(PicTitleListActivity.this);
            Object obj = msg.obj;
            switch (msg.what) {
                // null means the fetch failed and the list is kept; an empty list stops paging and
                // also keeps the old rows. Otherwise the section's cached titles and contents are
                // deleted, the new list is stored and shown, and lastnum moves to its last id: 20
                // items ending with id 500 give lastnum "500".
                case REFRESH_DATA:
                    customListView.onRefreshComplete();
                    List temp = (List) obj;
                    if (temp == null) {
                        showInfoHandler.sendEmptyMessage(0);
                    } else {
                        if (temp.size() == 0) {
                            enableload = false;
                            showInfoHandler.sendEmptyMessage(1);
                        } else {
                            /**
                             * 不管有多少数据 清空原有数据
                             */
                            mDBService.removeTitleList(sectionid);
                            mDBService.removeContentList(sectionid);
                            mDBService.insertTitleItem(temp);
                            titleViewadapter =  new TitleViewListAdapter(getApplicationContext(), temp);
                            customListView.setAdapter(titleViewadapter);
                            dataList = temp;
                            if (temp != null && temp.size() > 0) {
                                TitleListDto dto = (TitleListDto)temp.get(temp.size() -1);
                                lastnum = String.valueOf(dto.getId());
                            }
                        }
                    }
                    break;
                // requesting is cleared before anything else, so every outcome, failure included,
                // allows a later request. A new page is appended to dataList and the adapter but
                // is not written to the database.
                case ADDMORE_DATA:
                    requesting = false;
                    List temp2 = (List) obj;
                    if (temp2 == null) {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        showInfoHandler.sendEmptyMessage(0);
                    } else {
                        if (temp2.size() == 0) {
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            enableload = false;
                            showInfoHandler.sendEmptyMessage(1);
                        } else {
                            // The adapter pairs each page on its own, so a 19-item page ends with
                            // a half row even when more pages follow.
                            dataList.addAll(temp2);
                            titleViewadapter.addMoreData(temp2);
                            // 获取list 上的最后一条数据
                            TitleListDto dto = (TitleListDto)temp2.get(temp2.size() -1);
                            lastnum = String.valueOf(dto.getId());
                        }
                    }
                    // Covers the success path; the two failure paths already dismissed the dialog
                    // above.
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;

            }
        }
        ;
    };
    /**
     * Shows a timeout toast for any message it receives; no message is sent to it in this class.
     */
    private final Handler showNodataInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(PicTitleListActivity.this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT)
                    .show();

        }
    };



    /**
     * The clicked view's tag must hold the TitleListDto that getView set on the picture. The
     * content is looked up in the local store and fetched and stored only when absent, then the
     * gallery is opened with the article id, sectionid and _publicName. A failed fetch still opens
     * the gallery.
     */
    public void enterchannel(final   View view) {
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
           mProgressDialog.show();
        }
        new AsyncTask< Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A null tag comes from the empty second cell of a half row, which getView clears.
                final TitleListDto dto =(TitleListDto)view.getTag();
                if(dto==null){
                    if(mProgressDialog!=null && mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    return null;
                }
                // Runs inside doInBackground, so the database and network calls stay off the main
                // thread.
                ContentDto conDto = mDBService.selectContext(sectionid,
                        String.valueOf(dto.getId()));
                if (conDto == null) {
                    Map params = new HashMap();
                    params.put("typeid", sectionid);
                    params.put("articleId", String.valueOf(dto.getId()));
                    params.put("imei", mDBService.getConfigItem("imei"));
                    params.put("version", mDBService.getConfigItem("version"));
                    params.put("client", mDBService.getConfigItem("client"));
                    params.put("action", "content");
                    ContentDto contentDto = DataService.getContentData(params);
                    if (contentDto != null) {
                        mDBService.insertContent(contentDto);
                    }
                }

                ContentGalleryFragmentWebActivity.startActivity(
                        PicTitleListActivity.this, String.valueOf(dto.getId())
                                , sectionid, _publicName, null, null, null);
                    return null;
            }

            @Override
            protected void  onPostExecute(Void aVoid){
                if(mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        }.execute((Void) null);


    }



    @Override
    public void onPause() {
        super.onPause();

        // The dialog shown by enterchannel is dismissed when leaving, so it is not left open when
        // the gallery activity takes over.
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }

    }

    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Network type can change while paused, so the picture flag is read again; the dialog is
        // also closed in case enterchannel left it open.
        isHiddenPic=NetUtil.isHiddenPic(this);
        if(mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    public  void init() {
        customListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Gives the list widget the first visible index on every scroll.
                customListView.firstItemIndex = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when scrolling settles with the last view, the footer,
                // visible and enableload true; with enableload false it only changes the footer
                // text. The whole check is skipped when hiddienWIFIMoreData is set.
                if (!hiddienWIFIMoreData) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && enableload) {
                        if (!requesting) {
                            // Searches the list's children for R.id.textView, which belongs to the
                            // footer view from list_moreitems.
                            TextView tv = (TextView) view.findViewById(R.id.textView);
                            tv.setText("加载中....");
                            addListData();
                            requesting = true;
                        }
                    } else if (view.getLastVisiblePosition() == view.getCount() - 1 && !enableload) {
                        TextView tv = (TextView) view.findViewById(R.id.textView);
                        tv.setText("没有更多数据了");
                    }

                }
            }
        });

        customListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // Re-enables paging before the refresh, since an earlier empty page may have
                // turned it off.
                enableload = true;
                updateListData(true);
            }
        });


        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int index, long id) {
                // Compares index - 2 with the row count: past the pull hint and the blank first
                // view, that is the footer. For example, 23 items give 12 rows, so index 14 passes
                // the test.
                boolean footer = index - 2 == titleViewadapter.alls.size();
                // Here addListData runs inside another task's doInBackground; it only builds the
                // parameters and starts PicTitleMoreListAsyncTask, so the fetch runs in that
                // second task.
                if (footer && enableload && !requesting) {
                    TextView tv = (TextView) view.findViewById(R.id.textView);

                    tv.setText("加载中....");
                    requesting = true;
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            addListData();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }.execute((Void) null);
                } else if (!enableload && footer) {
                    TextView tv = (TextView) view.findViewById(R.id.textView);
                    tv.setText("没有更多数据了");
                }

            }
        });

    }

    /**
     * Hides both the mask layout and its image.
     */
    public void hiddenmask(View v){
        ((View)findViewById(R.id.masklayout)).setVisibility(View.GONE);
        maskimg.setVisibility(View.GONE);
    }

    public void onMyChannelClick(View view) {
        // Subscribes the section. sortid is one more than the current subscription count, placing
        // it last: 5 existing subscriptions give sortid 6. The stored channel record is preferred,
        // and the intent extras with an empty url are the fallback. The add button is then hidden.
        ChannelDataDto dto = mDBService.getChannelItem(sectionid);
        int sortid = mDBService.selectMapItemNumber() + 1;
        if (dto != null) {
            mDBService.insertMapItem(dto.getSectionId(), dto.getType(), dto.getImgPic(), dto.getName(), dto.getUrl(), sortid);
            Toast.makeText(getApplicationContext(), "订阅'" + dto.getName() + "'频道成功！", Toast.LENGTH_SHORT).show();
        } else {
            mDBService.insertMapItem(_sectionid, _type, _imagePic, _publicName, "", sortid);
            Toast.makeText(getApplicationContext(), "订阅'" + _publicName + "'频道成功！", Toast.LENGTH_SHORT).show();
        }
        Button button = (Button) findViewById(R.id.add);
        button.setVisibility(View.GONE);
    }

    /**
     * 加载更多
     */
    private void addListData() {
        // Asks for 20 items after lastnum in this section; the result reaches dataHandler as
        // ADDMORE_DATA.
        Map params = new HashMap();
        params.put("action", "list");
        params.put("typeid", sectionid);
        params.put("limit", "20");
        params.put("lastArticleId", lastnum);
        params.put("imei", mDBService.getConfigItem("imei"));
        params.put("version", mDBService.getConfigItem("version"));
        params.put("client", mDBService.getConfigItem("client"));
        new PicTitleMoreListAsyncTask().execute(params);
    }

    private void updateListData(boolean isShowLoadFlag) {
        // The request carries no lastArticleId, so the server list starts from the beginning; the
        // result arrives as REFRESH_DATA and replaces the list.
        List temp = mDBService.selectTitleItem(sectionid, 10);
        Date date = new Date();
        long dateTime;
        dateTime = date.getTime();
        Map params = new HashMap();
        params.put("action", "list");
        params.put("typeid", sectionid);
        params.put("limit", "20");
        params.put("imei", mDBService.getConfigItem("imei"));
        params.put("version", mDBService.getConfigItem("version"));
        params.put("client", mDBService.getConfigItem("client"));
        new PicTitleListAsyncTask().execute(params);
    }


    /**
     * Shows rows that each hold up to two articles. Position 0 is a blank view, the last position
     * is the "显示下20条" footer, and the rows of alls lie in between, shifted by one.
     */
    public class TitleViewListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private View moreView, noneView;
        /**
         * Each element pairs two articles; getView reads row n from alls.get(n - 1).
         */
        private List<TitleDataCommon> alls = new ArrayList<TitleDataCommon>();
        private TitleListDto titleListDto = new TitleListDto();

        public TitleViewListAdapter(Context context, List<TitleListDto> dataList) {
            super();
            if (dataList != null) {
                this.alls = getTitleDataCommonList(dataList);
                // Holds the first article when its adtype is not "-1", else null.
                titleListDto = getTitleListDto(dataList);
            }

            this.context = context;
            // The inflater is the activity's, not the one from the context passed in.
            inflater = getLayoutInflater();
            moreView = inflater.inflate(R.layout.list_moreitems, null);
            ((TextView) moreView.findViewById(R.id.textView)).setText("显示下20条");
            noneView= new View(this.context);
        }

        public int getCount() {
            // An empty list gives one position, the blank view alone and no footer; 12 rows give
            // 14 positions: blank 0, rows 1 to 12, footer 13.
            return alls.isEmpty() ? 1 : alls.size() + 2;
        }

        public Object getItem(int position) {
            Object obj = null;
            try {
                // Indexes alls directly, without the one-position shift getView uses; a position
                // past the end gives null through the catch.
                obj= alls.get(position);
            } catch (Exception e) {

            }
            return obj;
        }

        public long getItemId(int position) {
            // Matches the shift in getView: the blank view gets -1 and the first row gets 0.
            return position - 1;
        }

        public void addMoreData(List<TitleListDto> dataList){
            // Only the new page is paired, then the list is told to redraw.
            alls.addAll(getTitleDataCommonList(dataList));
            this.notifyDataSetChanged();
            System.gc();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Checked before the footer test, so with a count of 1 position 0 gives the blank view
            // and not the footer.
            if(position==0)
                return  noneView;
            if( position==getCount()-1
                    && getCount()!=1){
                return moreView;
            } else{
                // A recycled footer or blank view lacks the row layout and cannot be reused as a
                // row, so a fresh row is inflated.
                if (convertView == null || convertView == moreView || convertView == noneView) {
                    convertView = inflater.inflate(R.layout.pic_title_listitem, null);
                }
                // A new holder is made each call, so the child views are looked up again each
                // time.
                ViewHolder viewHolder =new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                SimpleDraweeView vw1 = viewHolder.getItemPortrait1();
                SimpleDraweeView vw2 = viewHolder.getItemPortrait2();
                TextView tv1=viewHolder.getTvTitle1();
                TextView tv2=viewHolder.getTvTitle2();
                try{
                    TitleListDto item1 = alls.get(position-1).getDto1();
                    if (item1 != null) {
                        if (isShowPic) {
                            frescoDownloader.download(item1.getPic(), vw1);
                        }
                        // The title is shortened by StringUtil.subString with a limit of 8 and the
                        // suffix "...".
                        tv1.setText(StringUtil.subString(item1.getTitle(), 8, "..."));
                        // enterchannel reads this tag from the clicked view to find the article.
                        vw1.setTag( item1);
                    }
                    TitleListDto item2 = alls.get(position-1).getDto2();
                    if(item2!=null){
                        if (isShowPic) {
                            frescoDownloader.download (item2.getPic(), vw2);
                        }
                        tv2.setText(StringUtil.subString(item2.getTitle(), 8, "..."));
                        vw2.setTag(item2);
                    } else {
                        // A half row clears the second cell so a recycled view keeps no text,
                        // picture or tag from an earlier row.
                        tv2.setText("");
                        vw2.setImageURI((Uri) null);
                        vw2.setTag(null);
                    }
                } catch(Exception e){

                }
            }
            return convertView;
        }

        /**
         * An item with adtype "-1" starts a row and takes the next item whatever its adtype. Other
         * items at a starting position are skipped. Adtypes [-1,-1,-1,5,-1] give rows (0,1),
         * (2,3), (4,null); [5,-1,-1] gives only (1,2).
         */
        public List getTitleDataCommonList(List<TitleListDto> dataList){
            List<TitleDataCommon> list = new ArrayList<TitleDataCommon>();
            for(int i=0;i<dataList.size();i++){
                TitleDataCommon commonDto = new TitleDataCommon();
                if(dataList.get(i).getAdtype().equals("-1")){
                    commonDto.setDto1(dataList.get(i));
                    if(i+1!=dataList.size()){
                        commonDto.setDto2(dataList.get(i + 1));
                    }else{
                        commonDto.setDto2(null);
                    }
                    i++;
                    list.add(commonDto);
                }
            }
            return list;
        }

        public TitleListDto getTitleListDto(List<TitleListDto> dataList){
            // An empty list gives null.
            if(dataList.isEmpty()){
                return null;
            }
            if(!dataList.get(0).getAdtype().equals("-1")){
                return  dataList.get(0);
            }else{
                return null;
            }
        }


    }

    /**
     * Finds each child view of a row the first time it is asked for and keeps it for that holder.
     */
    public class ViewHolder{
        private View baseView;
        public SimpleDraweeView vw_ItemPortrait1;
        public SimpleDraweeView vw_ItemPortrait2;
        public TextView tvTitle1;
        public TextView tvTitle2;


        public ViewHolder(View view){
            this.baseView=view;
        }
        public SimpleDraweeView getItemPortrait1(){
            if(vw_ItemPortrait1==null){
                vw_ItemPortrait1=(SimpleDraweeView) baseView.findViewById(R.id.vw_ItemPortrait1);
            }
            return  vw_ItemPortrait1;
        }

        public SimpleDraweeView getItemPortrait2(){
            if(vw_ItemPortrait2==null){
                vw_ItemPortrait2=(SimpleDraweeView) baseView.findViewById(R.id.vw_ItemPortrait2);
            }
            return  vw_ItemPortrait2;
        }
        public TextView getTvTitle1(){
            if(tvTitle1==null){
                tvTitle1=(TextView) baseView.findViewById(R.id.tvTitle1);
            }
            return  tvTitle1;
        }
        public TextView getTvTitle2(){
            if(tvTitle2==null){
                tvTitle2=(TextView) baseView.findViewById(R.id.tvTitle2);
            }
            return  tvTitle2;
        }


    }

    /**
     * 是否显示图片
     */
    private boolean isShowPic = true;

    /**
     * 分类-更多数据
     */
    class PicTitleMoreListAsyncTask extends AsyncTask<Map, String, String> {
        @Override
        protected String doInBackground(Map... params) {
            // Fetches on a background thread and posts the list, or null on failure, to
            // dataHandler as ADDMORE_DATA; the task's own return value is not used.
            Map p = params[0];
            Message msg = Message.obtain();
            List<TitleListDto> list = DataService.getTitleList(p);
            msg.obj = list;
            msg.what = ADDMORE_DATA;
            dataHandler.sendMessage(msg);
            return null;
        }
    }

    /**
     * 分类
     */
    class PicTitleListAsyncTask extends AsyncTask<Map, String, String> {
        @Override
        protected String doInBackground(Map... params) {
            // Same as the page task, but the result is posted as REFRESH_DATA, so dataHandler
            // replaces the list.
            Map p = params[0];
            Message msg = Message.obtain();
            List<TitleListDto> list = DataService.getTitleList(p);
            msg.obj = list;
            msg.what = REFRESH_DATA;
            dataHandler.sendMessage(msg);
            return null;
        }
    }
}
