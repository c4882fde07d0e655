/*
 * Shows a channel's articles with pictures in a pull-to-refresh list, pages further articles from
 * DataService, and opens a detail screen when an article is tapped. onCreate reads the channel and
 * an optional starting list from the intent, applies the non-WiFi paging setting and sets the
 * adapter, and init then attaches the listeners. Scrolling to the footer or tapping it posts to
 * addListDataHandeler, which fetches the page after lastnum and appends it. A pull refresh goes
 * through updateListDataHandler, which replaces both the stored titles and the shown ones. The
 * requesting, enableload and lastnum fields are shared by these paths and decide when another page
 * may be requested.
 */
package com.almefen.view;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.util.NetUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有图类型的文章列表
 */
public class ImageTitleListActivity extends NightModeActivity {

    public static final int ADDMORE_DATA = 2;
    public static final int REFRESH_DATA = 1;
    /**
     * Channel name, id, image and type from the launching intent. They are the fallback values
     * when subscribing to a channel that has no stored record, and the name also titles the screen
     * and is passed to the opened article.
     */
    private String _publicName;
    private String _sectionid;
    private String _imagePic;
    private String _type;
    private PullToRefreshListView customListView;


    /**
     * Shows a network-timeout toast for any message it receives.
     */
    private final Handler showNodataInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(ImageTitleListActivity.this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Rows shown by the adapter. When the intent supplies a non-null list, the adapter keeps this
     * same list object, so rows appended by addMoreData also appear here. A pull refresh points
     * both this field and a new adapter at the freshly fetched list.
     */
    public List dataList = new ArrayList();


    /**
     * Shows a toast on the main thread: what 0 means a fetch failed (null result), and what 1
     * means the server returned an empty page.
     */
    Handler showInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {// 提示网络失败
                    Toast.makeText(getApplicationContext(),
                            "网络异常，无法获得数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1: {// 提示没有数据了
                    Toast.makeText(
                            getApplicationContext(),
                            "没有更多的数据了~", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
            }
        }

        ;
    };

    // 非WIFI情况下是否隐藏更多数据
    private boolean hiddienWIFIMoreData = false;
    // 频道类型
    private int channelType = 0;
    // titlelist数据适配器
    private TitleViewListAdapter titleViewadapter = null;

    /**
     * True while a load-more fetch is outstanding. It is set when a request is queued and cleared
     * in that request's onPostExecute, so scrolling or tapping the footer again cannot start a
     * second request for the same cursor.
     */
    private boolean requesting = false;
    /**
     * Channel id sent as typeid with every request and used as the key for cached titles and
     * contents. It comes from the same intent extra as _sectionid.
     */
    private String sectionid = "";

    /**
     * Cleared when a fetch returns an empty list, which switches the footer to its no-more-data
     * text. Only the start of a pull refresh sets it again.
     */
    private boolean enableload = true;
    /**
     * Position of the last article row clicked, stored after its detail screen has been started.
     */
    private int position = 0;
    /**
     * Paging cursor: the id of the last loaded article, as text, sent as lastArticleId. It stays
     * empty until rows exist; for example, a passed-in list ending with id 1200 gives "1200".
     */
    private String lastnum = "";

    /**
     * When true, rows keep their placeholder instead of downloading the picture. It is re-read
     * from NetUtil on create, on resume and after each fetch.
     */
    private boolean isHiddenPic = false;

    /**
     * Activity创建时调用的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_title_listview);
        // sectionid是所选频道的id。
        Intent infoMsg = getIntent();
        _sectionid = infoMsg.getStringExtra("sectionid");
        _publicName = getIntent().getStringExtra("publicName");
        _imagePic = getIntent().getStringExtra("imagePic");
        _type = getIntent().getStringExtra("type");
        String hiddenadd = getIntent().getStringExtra("hiddenadd");
        boolean showadd = true;
        // Any casing of "true" hides the subscribe button; a missing extra leaves the button
        // allowed.
        if (hiddenadd != null && hiddenadd.toLowerCase().equals("true")) {
            showadd = false;
        }
        // May be null when the extra is absent; the adapter then falls back to its own empty list.
        dataList = (List) getIntent().getSerializableExtra("dataList");
        if (NetUtil.checkNet(this)) {
            // 如果网络不是WIFI情况
            if (!NetUtil.isWIFI(this)) {

            }
        }
        // 是否处于wifi状态
        if (!NetUtil.isWIFI(this)) {
            // 当前数据更多状态
            String hiddienWIFIMoreDataValue = mDBService
                    .getConfigItem("hiddienWIFIMoreData");
            // 初始化值
            if (hiddienWIFIMoreDataValue == null) {
                // On the first run off WiFi the setting is stored as "0", so scroll paging stays
                // on until the setting becomes "1".
                mDBService.addConfigItem("hiddienWIFIMoreData", "0");
                hiddienWIFIMoreDataValue = "0";
            }
            // 非WIFI下是否隐藏更多
            if (hiddienWIFIMoreDataValue != null
                    && hiddienWIFIMoreDataValue.equals("1")) {
                hiddienWIFIMoreData = true;
            } else {
                hiddienWIFIMoreData = false;
            }
        } else {
            // On WiFi the stored setting is ignored and scroll paging is not suppressed.
            hiddienWIFIMoreData = false;
        }
        // 频道id
        sectionid = getIntent().getStringExtra("sectionid");
        channelType = mDBService.getChannelTypeBySectionid(sectionid);
        TextView _titlepublicName = (TextView) findViewById(R.id.tvItemTitle);
        if (_publicName != null)
            _titlepublicName.setText(_publicName);
        // Seeds the cursor from the passed-in rows, so the first load-more continues after them
        // instead of starting again from the top.
        if (dataList != null && dataList.size() > 0) {
            this.lastnum = String.valueOf(((TitleListDto) dataList
                    .get(dataList.size() - 1)).getId());
        }

        customListView = (PullToRefreshListView) findViewById(R.id.listView);
        customListView.onInterceptTouchEvent = true;
        // 将TitleListData使用titleView的方式去显示
        titleViewadapter = new TitleViewListAdapter(getApplicationContext(),
                dataList);
        customListView.setAdapter(titleViewadapter);
        // The subscribe button is shown only when the intent does not disable it and the channel
        // is not already among the subscribed map items.
        if (showadd && !mDBService.hasMapItem(sectionid)) {
            Button editButton = (Button) findViewById(R.id.add);
            editButton.setVisibility(View.VISIBLE);
        }

        // Listeners are attached after the adapter is set, so they work on the list that is
        // already shown.
        init();
        isHiddenPic = NetUtil.isHiddenPic(this);
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
        // Dismisses any visible progress dialog, so it does not stay up while another screen, such
        // as the article view, is in front.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    protected void onResume() {
        super.onResume();
        // Re-reads the picture setting, so rows bound after returning reflect any change made
        // elsewhere.
        isHiddenPic = NetUtil.isHiddenPic(this);
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public void init() {
        // Reaching the end while scrolling loads the next page, a pull loads a fresh first page,
        // and a tap either loads more from the footer or opens an article.
        customListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstItemIndex, int i1,
                                 int i2) {
                // Passes the first visible index to the pull-to-refresh list, which keeps it in a
                // public field.
                customListView.firstItemIndex = firstItemIndex;
            }

            public void onScrollStateChanged(AbsListView listView, int i) {
                // With the non-WiFi hide setting on, reaching the bottom does nothing; the footer
                // can still be tapped, because the click path does not check this flag.
                if (!hiddienWIFIMoreData) {
                    // Fires on any scroll state change while the last row, the footer, is visible.
                    // The message is queued and handled later by addListDataHandeler, and
                    // requesting is set straight away so later state changes do not queue another
                    // page.
                    if (listView.getLastVisiblePosition() == (listView
                            .getCount() - 1) && enableload) {
                        if (!requesting) {
                            TextView textView = (TextView) listView
                                    .findViewById(R.id.textView);
                            textView.setText("加载中....");
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("sectionid", sectionid);
                            message.setData(bundle);
                            addListDataHandeler.sendMessage(message);
                            requesting = true;
                        }
                    } else {
                        // Once paging has ended, this branch only relabels the footer.
                        if (listView.getLastVisiblePosition() == (listView
                                .getCount() - 1) && !enableload) {
                            TextView textView = (TextView) listView
                                    .findViewById(R.id.textView);
                            textView.setText("没有更多数据了");
                        }
                    }
                }
            }
        });
        // 下拉刷新监听器
        customListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    public void onRefresh() {
                        // Paging is re-enabled before the fetch; an empty result turns it off
                        // again.
                        enableload = true;
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("sectionid", sectionid);
                        bundle.putBoolean("reflush", true);
                        message.setData(bundle);
                        updateListDataHandler.sendMessage(message);
                    }

                });

        customListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        // List positions here run one ahead of adapter indexes, so position - 1
                        // equal to dataList.size() is the footer row. For example, with 20
                        // articles the footer is adapter index 20 and list position 21.
                        if (position - 1 == dataList.size() && enableload && !requesting) {
                            TextView textView = (TextView) view
                                    .findViewById(R.id.textView);
                            textView.setText("加载中....");
                            requesting = true;
                            // The task only posts a message. The handler was created with the
                            // activity on the main thread, so its handleMessage, and the fetch it
                            // starts, run from there rather than in this background thread.
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected Void doInBackground(Void... params) {

                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sectionid", sectionid);
                                    message.setData(bundle);
                                    addListDataHandeler.sendMessage(message);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    if (mProgressDialog != null && mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();
                                }
                            }.execute((Void) null);
                        } else if (position - 1 == dataList.size()
                                && !enableload) {
                            TextView textView = (TextView) view
                                    .findViewById(R.id.textView);
                            textView.setText("没有更多数据了");
                        } else {

                            // Every other row is an article, and its view is passed on so the
                            // detail screen can be opened.
                            onItemClickByTitleView(adapterView, view, position, id);
                        }
                    }
                });
    }


    // 订阅当前频道
    public void onMyChannelClick(View source) {
        // Prefers the stored channel record. Without one, the intent extras are used and the url
        // is left empty.
        ChannelDataDto channelItem = mDBService.getChannelItem(sectionid);
        // A new subscription goes to the end of the order: with 5 subscribed items, newsort is 6.
        int newsort = mDBService.selectMapItemNumber() + 1;
        if (channelItem != null) {
            mDBService.insertMapItem(channelItem.getSectionId(),
                    channelItem.getType(), channelItem.getImgPic(),
                    channelItem.getName(), channelItem.getUrl(), newsort);
            Toast.makeText(getApplicationContext(),
                    "订阅'" + channelItem.getName() + "'频道成功！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            mDBService.insertMapItem(_sectionid, _type, _imagePic, _publicName,
                    "", newsort);
            Toast.makeText(getApplicationContext(),
                    "订阅'" + _publicName + "'频道成功！", Toast.LENGTH_SHORT).show();
        }
        Button editButton = (Button) findViewById(R.id.add);
        // Hidden afterwards, so the same channel cannot be inserted twice from this screen.
        editButton.setVisibility(View.GONE);
    }

    // 异步加载更多列表Handeler

    Handler addListDataHandeler = new Handler() {

        // Builds a 20-item page request continuing from the current cursor and runs it in an
        // AsyncTask. The result is applied in onPostExecute on the main thread.
        public void handleMessage(Message msg) {
            final String secid = sectionid;
            Map<String, String> dataParms = new HashMap<String, String>();
            dataParms.put("action", "list");
            dataParms.put("typeid", secid);
            // Page size matches the footer label, which announces the next 20 items.
            dataParms.put("limit", "20");
            // Empty when no rows have been loaded yet.
            dataParms.put("lastArticleId", lastnum);
            dataParms.put("imei", mDBService.getConfigItem("imei"));
            dataParms.put("version", mDBService.getConfigItem("version"));
            dataParms.put("client", mDBService.getConfigItem("client"));

            AsyncTask<Map, Void, List> asyncTask = new AsyncTask<Map, Void, List>() {
                @Override
                protected List doInBackground(Map... params) {
                    Map dataParams = params[0];
                    // Runs off the main thread. A null result is treated as a network failure, and
                    // an empty list as the end of the data.
                    List titleList = DataService.getTitleList(dataParams);
                    return titleList;
                }

                @Override
                protected void onPostExecute(List titleList) {
                    isHiddenPic = NetUtil.isHiddenPic(ImageTitleListActivity.this);
                    // Cleared before the result is checked, so every outcome, including failure,
                    // allows another request.
                    requesting = false;
                    // 如果TitleList 为null
                    if (titleList == null) {
                        // 关闭等待对话框
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        // 提示网络失败信息
                        showInfoHandler.sendEmptyMessage(0);
                    }
                    // 如果titleList为空值
                    else if (titleList.size() == 0) {
                        // 关闭等待对话框
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        enableload = false;
                        // 提示没有数据了
                        showInfoHandler.sendEmptyMessage(1);
                    }
                    // 否则更新listView
                    else {
                        // Appends to the adapter's list and moves the cursor to the new last id;
                        // for example, a page ending with id 980 sets lastnum to "980".
                        titleViewadapter.addMoreData(titleList);
                        lastnum = String.valueOf(((TitleListDto) titleList
                                .get(titleList.size() - 1)).getId());
                    }
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }
            };
            asyncTask.execute(dataParms);
        }
    };

    // 下拉刷新列表Handeler

    Handler updateListDataHandler = new Handler() {

        // Fetches the first page without a cursor. On success it replaces both the stored list and
        // the shown list; on failure or an empty page, the current rows and cache stay as they
        // were.
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean refresh = bundle.getBoolean("reflush");
            List<TitleListDto> dataDaoList = mDBService.selectTitleItem(
                    sectionid, 10);
            long sysTime = new Date().getTime();

            Map<String, String> dataParms = new HashMap<String, String>();
            dataParms.put("action", "list");
            dataParms.put("typeid", sectionid);
            dataParms.put("limit", "20");
            dataParms.put("imei", mDBService.getConfigItem("imei"));
            dataParms.put("version", mDBService.getConfigItem("version"));
            dataParms.put("client", mDBService.getConfigItem("client"));


            AsyncTask<Map, Void, List> asyncTask = new AsyncTask<Map, Void, List>() {
                @Override
                protected List doInBackground(Map... params) {
                    Map dataParams = params[0];
                    List dataList = DataService.getTitleList(dataParams);
                    return dataList;
                }


                @Override
                protected void onPostExecute(List dataList) {
                    // Ends the pull animation for every outcome, before the result is checked.
                    customListView.onRefreshComplete();
                    isHiddenPic = NetUtil.isHiddenPic(ImageTitleListActivity.this);

                    if (dataList == null) {
                        showInfoHandler.sendEmptyMessage(0);
                    } else if (dataList.size() == 0) {
                        enableload = false;
                        showInfoHandler.sendEmptyMessage(1);
                    } else {
                        // 清空数据，加载新数据
                        // 移除Title所有
                        mDBService.removeTitleList(sectionid);
                        // 移除相关文章
                        mDBService.removeContentList(sectionid);
                        // The stored titles and article contents for this channel are wiped before
                        // the new titles are stored, so contents cached from the old list are
                        // dropped together with it.
                        mDBService.insertTitleItem(dataList);
                        // A new adapter is set instead of updating the old one. The dataList field
                        // is pointed at the same list, so footer detection and the adapter agree
                        // on the count.
                        titleViewadapter = new TitleViewListAdapter(
                                getApplicationContext(), dataList);
                        customListView.setAdapter(titleViewadapter);
                        ImageTitleListActivity.this.dataList = dataList;

                        if (dataList != null && dataList.size() > 0) {
                            // The cursor restarts from the last id of the refreshed page.
                            lastnum = String.valueOf(((TitleListDto) dataList
                                    .get(dataList.size() - 1)).getId());
                        }
                    }
                }
            };
            asyncTask.execute(dataParms);
        }

    };

    // 自定义各个列表显示，titleView
    public class TitleViewListAdapter extends BaseAdapter {
        // 列表内容
        private List<TitleListDto> alls = new ArrayList<TitleListDto>();
        //上下文关系
        private Context context;
        private LayoutInflater inflater ;  //视图容器

        /**
         * Keeps the given list object itself when it is non-null, otherwise starts with an empty
         * list. Rows are inflated with the activity's inflater, while the footer uses the stored
         * context.
         */
        public TitleViewListAdapter(Context context,
                                    List<TitleListDto> all) {
            if (all != null) {
                this.alls = all;
            }
            this.context = context;
            inflater = getLayoutInflater() ;
        }

        @Override
        public int getCount() {
            // One extra position holds the footer after all articles, so an empty list still
            // yields a count of 1.
            return (alls.size() + 1);
        }

        @Override
        public long getItemId(int index) {
            // Returns the article id for indexes from 1 up to the last article; index 0 and the
            // footer give -1.
            if (index > 0 && index < (getCount() - 1)) {
                long id = alls.get(index).getId();
                return id;
            }
            return -1;
        }

        @Override
        public Object getItem(int index) {
            return alls.get(index);
        }

        public void addMoreData(List<TitleListDto> more) {
            // Changes the shared list, then notifies the list view so it redraws with the new
            // count.
            alls.addAll(more);
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int index, View convertView,
                            ViewGroup parent) {
            // 占位view
            if (index != (getCount() - 1)) {
                // Every position except the last is an article row. The last position (getCount()
                // - 1) is the "load more" footer and takes the else branch. With an empty list
                // getCount() is 1, so index 0 is the footer.
                TitleListDto titleListDto = alls.get(index);
                // 没有可复用的视图时需要重新创建
                ViewHolder holder = null;
                // A recycled view without the portrait view is the footer layout, which cannot
                // hold an article, so a fresh row is inflated instead.
                if (convertView == null || (convertView != null && convertView.findViewById(R.id.vw_ItemPortrait1) == null)) {
                    convertView = inflater
                            .inflate(R.layout.image_title_listitem,
                                    null);
                    // 构建视图Holder
                    holder = new ViewHolder((convertView));
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    // A recycled row still holds the previous article's picture. Resetting it to
                    // the placeholder keeps that picture from showing while the new one loads or
                    // when downloads are off.
                    holder.getItemPortrait().setImageResource(R.drawable.imagebackground);

                }
                TextView _title = holder.getTvItemTitle();
                TextView _type = holder.getTvType();
                TextView _actor = holder.getTvActor();
                TextView _director = holder.getTvItemDirector();
                TextView _date = holder.getTvItemDate();
                TextView _desc = holder.getTvItemDesc();
                SimpleDraweeView itemPortrait = holder.getItemPortrait();

                // A picture counts only when its url is non-null, not blank, and not the literal
                // text "null".
                boolean showitemPortrait = false;
                // 判断是否存在介绍图片
                if (titleListDto.getPic() != null
                        && !"null".equals(titleListDto.getPic().trim()) && !"".equals(titleListDto.getPic().trim())) {
                    showitemPortrait = true;
                }
                // 无图像资源
                if (!showitemPortrait) {
                    itemPortrait.setVisibility(View.GONE);
                } else {
                    itemPortrait.setVisibility(View.VISIBLE);
                    // With pictures hidden, the view stays visible but nothing is downloaded into
                    // it.
                    if (!isHiddenPic)
                        frescoDownloader.download(titleListDto.getPic(), itemPortrait);
                }
                _title.setText(titleListDto.getTitle().trim());
                _date.setText(titleListDto.getDateTime());
                // 描述
                String descStr = titleListDto.getDescription();
                // Splits on the full-width comma. Exactly four parts, e.g. "A，B，C，D", fill
                // director, actor, type and date, with the date part replacing the dateTime set
                // above. Any other count shows the whole trimmed description instead.
                String[] varArray = descStr.split("，");
                // 描述分为四段时按导演、演员、类型、日期分别显示
                if (varArray.length == 4) {
                    _desc.setVisibility(View.GONE);
                    _director.setVisibility(View.VISIBLE);
                    _actor.setVisibility(View.VISIBLE);
                    _type.setVisibility(View.VISIBLE);
                    _date.setVisibility(View.VISIBLE);
                    _director.setText(varArray[0]);
                    _actor.setText(varArray[1]);
                    _type.setText(varArray[2]);
                    _date.setText(varArray[3]);
                } else {
                    _director.setVisibility(View.GONE);
                    _actor.setVisibility(View.GONE);
                    _type.setVisibility(View.GONE);
                    _date.setVisibility(View.GONE);
                    _desc.setVisibility(View.VISIBLE);
                    _desc.setText(titleListDto.getDescription().trim());
                }
                // The article record is carried on the description view's tag, where the click
                // handler reads it.
                _desc.setTag(titleListDto);
            } else {
                // 得到更多的布局
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_moreitems, null);
                TextView textView = (TextView) convertView
                        .findViewById(R.id.textView);
                textView.setText("显示下20条");
            }
            return convertView;
        }

        /**
         * Caches the child view lookups of one row; each getter finds its view on first use and
         * returns the cached view afterwards.
         */
        public class ViewHolder {
            public TextView tvItemTitle;
            public TextView tvActor;
            public TextView tvType;
            public TextView tvItemDesc;
            public TextView tvDirector;
            public TextView tvItemDate;
            public SimpleDraweeView itemPortrait1;
            private View baseView;

            public ViewHolder(View view) {
                this.baseView = view;
            }

            public TextView getTvItemTitle() {
                if (tvItemTitle == null) {
                    tvItemTitle = (TextView) baseView.findViewById(R.id.tvItemTitle);
                }
                return tvItemTitle;
            }

            public TextView getTvActor() {
                if (tvActor == null) {
                    tvActor = (TextView) baseView.findViewById(R.id.tvActor);
                }
                return tvActor;
            }

            public TextView getTvType() {
                if (tvType == null) {
                    tvType = (TextView) baseView.findViewById(R.id.tvType);
                }
                return tvType;
            }

            public TextView getTvItemDesc() {
                if (tvItemDesc == null) {
                    tvItemDesc = (TextView) baseView.findViewById(R.id.tvItemDesc);
                }
                return tvItemDesc;
            }

            public TextView getTvItemDirector() {
                if (tvDirector == null) {
                    tvDirector = (TextView) baseView.findViewById(R.id.tvDirector);
                }
                return tvDirector;
            }

            public TextView getTvItemDate() {
                if (tvItemDate == null) {
                    tvItemDate = (TextView) baseView.findViewById(R.id.tvItemDate);
                }
                return tvItemDate;
            }

            public SimpleDraweeView getItemPortrait() {
                if (itemPortrait1 == null) {
                    itemPortrait1 = (SimpleDraweeView) baseView.findViewById(R.id.vw_ItemPortrait1);
                }
                return itemPortrait1;
            }

        }
    }

    /**
     * TitleView点击调用的方法
     */
    private void onItemClickByTitleView(AdapterView<?> parent, final View view,
                                        final int position, long id) {
        // Only article rows contain this view, so a tap on any other row does nothing here.
        final TextView tvItemDesc = (TextView) view
                .findViewById(R.id.tvItemDesc);
        if (tvItemDesc != null) {

            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // 获得内容
                    TitleListDto titleListDto = (TitleListDto) tvItemDesc
                            .getTag();

                    // Without a tag there is nothing to open, so the dialog is closed and no
                    // screen is started.
                    if (titleListDto == null) {
                        if (mProgressDialog != null
                                && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } else {
                        ContentDto resultData = null;
                        // 从本地库中选取并增加缓冲
                        resultData = mDBService.selectContext(
                                sectionid,
                                String.valueOf(titleListDto.getId()));
                        // Contents are looked up in the local store first and fetched with action
                        // content only when absent; a fetched result is stored for the next time.
                        if (resultData == null) {
                            // 获得网络数据内容
                            Map<String, String> dataParms = new HashMap<String, String>();
                            dataParms.put("typeid", sectionid);
                            dataParms.put("articleId",
                                    String.valueOf(titleListDto.getId()));
                            dataParms.put("imei", mDBService.getConfigItem("imei"));
                            dataParms.put("version",
                                    mDBService.getConfigItem("version"));
                            dataParms.put("client",
                                    mDBService.getConfigItem("client"));
                            dataParms.put("action", "content");
                            resultData = DataService.getContentData(dataParms);
                            if (resultData != null) {
                                mDBService.insertContent(resultData);
                            }
                        }
                        // The detail screen is started with the article id and channel whether or
                        // not content was found; it is given ids only, not the fetched data.
                        ContentGalleryFragmentWebActivity.startActivity(ImageTitleListActivity.this, String.valueOf(titleListDto.getId()), sectionid, _publicName, null, null, null);
                        ImageTitleListActivity.this.position = position;
                    }
                    return null;
                }


                @Override
                protected void onPostExecute(Void aVoid) {
                    // Closes the dialog once the background work has finished.
                    if (mProgressDialog != null
                            && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();

                }
            }.execute((Void) null);
        }
    }

}
