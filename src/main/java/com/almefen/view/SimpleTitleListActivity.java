/*
 * Shows a pageable, pull-to-refresh list of titles for one section named in the launching intent,
 * optionally seeded with a serialized list passed in that intent. Reaching the bottom row or
 * tapping the footer posts to addListDataHandeler, which fetches the next 20 titles after lastnum
 * on a background task and appends them. Pulling down posts to updateListDataHandler, which
 * fetches a first page, replaces the stored titles and contents for the section and installs a new
 * adapter. The fields requesting, enableload and lastnum are shared by both paths, and tapping an
 * item marks it read, stores its content if needed and opens the content screen.
 */
package com.almefen.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.almefen.dto.DataTypeDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataAnalysis;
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
import java.util.concurrent.RejectedExecutionException;

public class SimpleTitleListActivity extends NightModeActivity {

    /**
     * Starts as the intent's list or an empty one. The adapter holds this same list object, so
     * pages appended through the adapter also grow it. A refresh replaces both this field and the
     * adapter's list with one new list, keeping the footer-click size check in step.
     */
    public List                    dataList            = new ArrayList();

    public static final int        REFRESH_DATA        = 1;
    public static final int        ADDMORE_DATA        = 2;

    private String                 _publicName;
    private String                 _sectionid;
    private String                 _imagePic;
    private String                 _type;
    List<DataTypeDto>              channelPopwindowlist;
    // 0：网络异常，1：没有更多数据
    Handler                        showInfoHandler     = new Handler() {
                                                           @Override
                                                           public void handleMessage(
                                                                   Message msg) {
                                                               super.handleMessage(msg);
                                                               // Any what value other than 0 or 1 is ignored.
                                                               switch (msg.what) {
                                                                   case 0:
                                                                       Toast.makeText(
                                                                               getApplicationContext(),
                                                                               "网络异常，无法获得数据",
                                                                               Toast.LENGTH_SHORT).show();
                                                                       break;
                                                                   case 1:
                                                                       Toast.makeText(
                                                                               getApplicationContext(),
                                                                               "没有更多的数据了~",
                                                                               Toast.LENGTH_SHORT).show();
                                                                       break;
                                                               }
                                                           }
                                                       };

    private PullToRefreshListView  customListView;
    /**
     * When true, scrolling to the bottom never starts a load; only the footer click can. It is set
     * in onCreate and is only ever true off Wi-Fi.
     */
    private boolean                hiddienWIFIMoreData = false;
    private int                    channelType         = 0;
    private TitleViewListAdapter   titleViewadapter    = null;
    /**
     * Set when a page load is posted and cleared only in the append task's onPostExecute, so a
     * second bottom-of-list load cannot start while one is running.
     */
    private boolean                requesting          = false;
    private String                 sectionid           = "";
    /**
     * Turned off when a fetch returns an empty page, which switches the footer to the no-more-data
     * text; a pull-to-refresh turns it back on.
     */
    private boolean                enableload          = true;
    private int                    position            = 0;
    /**
     * Id of the last loaded title, sent as lastArticleId. It stays empty until a list is passed in
     * or a page is loaded.
     */
    private String                 lastnum             = "";
    /**
     * Re-read from NetUtil after every load; when true, rows with a picture keep the image view
     * but skip the download.
     */
    private boolean                isHiddenPic         = false;
    private ImageView              maskimg;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView adds content, so this call
        // comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_title_listview);

        _sectionid = getIntent().getStringExtra("sectionid");
        _publicName = getIntent().getStringExtra("publicName");
        _imagePic = getIntent().getStringExtra("imagePic");
        _type = getIntent().getStringExtra("type");
        // The check ignores case, and a missing extra counts as false.
        String hiddenAddStr = getIntent().getStringExtra("hiddenadd");
        boolean hiddenAdd = false;
        if (hiddenAddStr != null && hiddenAddStr.toLowerCase().equals("true")) {
            hiddenAdd = true;
        }
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        maskimg = (ImageView) findViewById(R.id.maskimg);
        // A caller that passes no list gets an empty one, so the footer still loads the first
        // page.
        dataList = (List) getIntent().getSerializableExtra("dataList");
        if (dataList == null) {
            dataList = new ArrayList();
        }
        isHiddenPic = NetUtil.isHiddenPic(this);

        if (NetUtil.checkNet(this)) {

            if (!NetUtil.isWIFI(this)) {
            }

        }

        // Off Wi-Fi, a missing config item is stored as "0" on first run, so only a stored "1"
        // turns off bottom-of-list loading; on Wi-Fi it is always off.
        if (!NetUtil.isWIFI(this)) {
            String hiddienWIFIMoreDataStr = mDBService
                    .getConfigItem("hiddienWIFIMoreData");
            if (hiddienWIFIMoreDataStr == null) {
                mDBService.addConfigItem("hiddienWIFIMoreData", "0");
                hiddienWIFIMoreDataStr = "0";
            }
            if (hiddienWIFIMoreDataStr != null
                    && hiddienWIFIMoreDataStr.equals("1")) {
                hiddienWIFIMoreData = true;
            } else {
                hiddienWIFIMoreData = false;
            }
        } else {
            hiddienWIFIMoreData = false;
        }

        // Same extra as _sectionid. This field is the one used for requests, storage and the
        // adapter callbacks.
        sectionid = getIntent().getStringExtra("sectionid");
        channelType = mDBService.getChannelTypeBySectionid(sectionid);

        TextView tvTitle = (TextView) findViewById(R.id.tvItemTitle);

        if (this._publicName != null) {
            tvTitle.setText(this._publicName);
        }
        // Seeds the paging cursor from the passed list, so the first load continues after it; a
        // list ending with id 512 gives lastnum "512".
        if (dataList != null && dataList.size() > 0) {
            lastnum = String.valueOf(((TitleListDto) dataList.get(dataList
                    .size() - 1)).getId());
        }

        customListView = (PullToRefreshListView) this
                .findViewById(R.id.listView);
        customListView.onInterceptTouchEvent = true;
        // The adapter is given dataList itself, not a copy.
        titleViewadapter = new TitleViewListAdapter(this, dataList);

        customListView.setAdapter(titleViewadapter);
        // The add button appears only when sectionid has no map item. The mask appears only on the
        // first such launch: mask_channel is then written as "true", so later launches take the
        // else branch and hide it.
        if (!hiddenAdd) {
            boolean isExist = mDBService.hasMapItem(sectionid);
            if (!isExist) {
                Button tclBtn = (Button) findViewById(R.id.add);
                tclBtn.setVisibility(View.VISIBLE);
            }
            if (!isExist
                    && (mDBService.getConfigItem("mask_channel") == null || mDBService
                            .getConfigItem("mask_channel").equals(""))) {

                mDBService.addConfigItem("mask_channel", "true");
            } else {
                findViewById(R.id.masklayout).setVisibility(View.GONE);
                maskimg.setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.masklayout).setVisibility(View.GONE);
            maskimg.setVisibility(View.GONE);
        }
        // Listeners are attached only after customListView and the adapter exist.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress dialog shown by an item click is dismissed when the screen is left, and
        // again when it comes back.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Wires scrolling, pull-to-refresh and item clicks to the two handlers; it relies on
     * customListView already being assigned.
     */
    public void init() {

        customListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                // Keeps the list widget's firstItemIndex field in step with the scroll position on
                // every scroll.
                customListView.firstItemIndex = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A load starts only on a scroll-state change while the last visible position is
                // the final row, which is the adapter's footer.
                if (hiddienWIFIMoreData == false) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)
                            && enableload) {
                        // The flag is set right after sendMessage. The handler runs later on the
                        // main thread's queue, so the flag is already true when the next scroll
                        // event arrives.
                        if (!requesting) {
                            // 显示正在加载更多的字样
                            ((TextView) view.findViewById(R.id.textView))
                                    .setText("加载中....");

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("sectionid", sectionid);
                            message.setData(bundle);
                            // The handler builds its request from the sectionid and lastnum fields
                            // rather than from this bundle.
                            addListDataHandeler.sendMessage(message);
                            requesting = true;
                        }
                    } else if (view.getLastVisiblePosition() == (view
                            .getCount() - 1) && !enableload) {
                        ((TextView) view.findViewById(R.id.textView))
                                .setText("没有更多数据了");
                    }
                }
            }
        });

        customListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables paging so a list that reached its end can page again after a refresh.
                enableload = true;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("sectionid", sectionid);
                bundle.putBoolean("reflush", true);
                message.setData(bundle);
                updateListDataHandler.sendMessage(message);
            }
        });

        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    final int position, long id) {
                // Click positions here run one ahead of adapter rows. With 20 titles the footer is
                // adapter row 20, and it matches when position is 21.
                if ((position - 1) == dataList.size() && enableload) {
                    // 显示正在加载更多的字样
                    ((TextView) v.findViewById(R.id.textView)).setText("加载中....");
                    // This path checks and sets requesting, so a footer click cannot overlap a
                    // scroll-triggered load.
                    if (requesting) {
                        return;
                    }
                    requesting = true;
                    // The task only posts to addListDataHandeler, whose handleMessage runs on the
                    // main thread; the network fetch itself runs in that handler's own AsyncTask.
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
                        protected void onPostExecute(Void result) {
                            if (mProgressDialog != null
                                    && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    }.execute((Void) null);
                } else if ((position - 1) == dataList.size() && !enableload) {
                    ((TextView) v.findViewById(R.id.textView)).setText("没有更多数据了");
                } else {
                    // If the AsyncTask executor refuses the task, the click is dropped and nothing
                    // else happens.
                    try {
                        onItemClickByTitleView(parent, v, position, id);
                    } catch (RejectedExecutionException e) {
                    }
                }
            }
        });
    }

    /**
     * Requests the next 20 titles after lastnum and handles the result on the main thread. The
     * handler is created while the activity is constructed, so its messages run on the main
     * thread.
     */
    Handler addListDataHandeler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("action", "list");
            nameValuePairs.put("typeid", sectionid);
            nameValuePairs.put("limit", "20");
            nameValuePairs.put("lastArticleId", lastnum);
            nameValuePairs.put("imei", mDBService.getConfigItem("imei"));
            nameValuePairs.put("version", mDBService.getConfigItem("version"));
            nameValuePairs.put("client", mDBService.getConfigItem("client"));

            new AsyncTask<Map, Void, List>() {

                @Override
                protected List doInBackground(Map... params) {
                    return DataService.getTitleList(params[0]);
                }

                @Override
                protected void onPostExecute(List dataList) {
                    // requesting is cleared before the result is checked, so a failed or empty
                    // load still allows another try.
                    isHiddenPic = NetUtil.isHiddenPic(SimpleTitleListActivity.this);
                    requesting = false;
                    // A null result means the fetch failed. enableload is left unchanged, so the
                    // next scroll retries from the same lastnum.
                    if (dataList == null) {
                        if (mProgressDialog != null
                                && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        showInfoHandler.sendEmptyMessage(0);

                    } else {
                        // An empty page ends paging until the next refresh and shows the
                        // no-more-data toast.
                        if (dataList.size() == 0) {
                            if (mProgressDialog != null
                                    && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            enableload = false;

                            showInfoHandler.sendEmptyMessage(1);

                        } else {
                            // Appends through the adapter and moves the cursor on; a page whose
                            // last id is 480 makes the next request send lastArticleId "480".
                            titleViewadapter.addMoreData(dataList);
                            lastnum = String.valueOf(((TitleListDto) dataList
                                    .get(dataList.size() - 1)).getId());

                        }
                        if (mProgressDialog != null
                                && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                }
            }.execute(nameValuePairs);

        }
    };
    /**
     * Fetches the first 20 titles for the section with no lastArticleId and, on success, replaces
     * both the stored data and the shown list.
     */
    Handler      updateListDataHandler = new Handler() {
                                           @Override
                                           public void handleMessage(Message msg) {

                                               boolean isAjust = msg.getData()
                                                       .getBoolean("reflush");

                                               List dataList = mDBService
                                                       .selectTitleItem(
                                                               sectionid, 10);

                                               long date = new Date().getTime();
                                               Map<String, String> nameValuePairs = new HashMap<String, String>();
                                               nameValuePairs.put("action",
                                                       "list");
                                               nameValuePairs.put("typeid",
                                                       sectionid);
                                               nameValuePairs.put("limit", "20");
                                               nameValuePairs.put("imei",
                                                       mDBService
                                                               .getConfigItem("imei"));
                                               nameValuePairs
                                                       .put("version",
                                                               mDBService
                                                                       .getConfigItem("version"));
                                               nameValuePairs
                                                       .put("client",
                                                               mDBService
                                                                       .getConfigItem("client"));

                                               new AsyncTask<Map, Void, List>() {

                                                   @Override
                                                   protected void onPreExecute() {

                                                   }

                                                   @Override
                                                   protected List doInBackground(Map... params) {
                                                       return DataService.getTitleList(params[0]);
                                                   }

                                                   @Override
                                                   protected void onPostExecute(
                                                           List dataList) {
                                                       // The refresh indicator is stopped first, so it ends
                                                       // on failure and on an empty page as well.
                                                       customListView
                                                               .onRefreshComplete();
                                                       isHiddenPic = NetUtil.isHiddenPic(SimpleTitleListActivity.this);
                                                       if (dataList == null) {
                                                           showInfoHandler
                                                                   .sendEmptyMessage(0);
                                                           return;
                                                       }
                                                       // On an empty page the old list stays on screen and
                                                       // paging is turned off.
                                                       if (dataList.size() == 0) {
                                                           enableload = false;
                                                           showInfoHandler.sendEmptyMessage(1);
                                                       } else {
                                                           // Stored titles and contents for the section are
                                                           // cleared before the new titles are inserted, so
                                                           // storage holds only this latest page.
                                                           mDBService
                                                                   .removeTitleList(sectionid);
                                                           mDBService
                                                                   .removeContentList(sectionid);
                                                           mDBService
                                                                   .insertTitleItem(dataList);

                                                           // A new adapter around the new list replaces the old
                                                           // one; the dataList field is then pointed at the
                                                           // same list.
                                                           titleViewadapter = new TitleViewListAdapter(
                                                                   getApplicationContext(),
                                                                   dataList);

                                                           customListView
                                                                   .setAdapter(titleViewadapter);
                                                           SimpleTitleListActivity.this.dataList = dataList;
                                                           if (dataList != null
                                                                   && dataList
                                                                           .size() > 0) {
                                                               // The cursor restarts from the last id of the new
                                                               // page.
                                                               lastnum = String
                                                                       .valueOf(((TitleListDto) dataList
                                                                               .get(dataList
                                                                                       .size() - 1))
                                                                               .getId());
                                                           }

                                                       }
                                                   }

                                               }.execute(nameValuePairs);

                                           }

                                       };

    /**
     * Hides the mask layout and the mask image together, the same pair onCreate hides when no mask
     * is needed.
     */
    public void hiddenmask(View v) {
        findViewById(R.id.masklayout).setVisibility(View.GONE);
        maskimg.setVisibility(View.GONE);
    }

    /**
     * Adds a map item one past the current count; if selectMapItemNumber returns 5, the new item
     * gets 6. It uses the stored channel record for sectionid when there is one, otherwise the
     * intent extras with an empty url, and then hides the add button.
     */
    public void onMyChannelClick(View v) {
        ChannelDataDto dto = mDBService.getChannelItem(sectionid);
        // 获取最大序列
        int maxindex = mDBService.selectMapItemNumber();
        maxindex++;
        if (dto != null) {
            mDBService.insertMapItem(dto.getSectionId(), dto.getType(),
                    dto.getImgPic(), dto.getName(), dto.getUrl(), maxindex);
            Toast.makeText(getApplicationContext(),
                    "订阅'" + dto.getName() + "'频道成功！", Toast.LENGTH_SHORT).show();
        } else {
            mDBService.insertMapItem(_sectionid, _type, _imagePic, _publicName,
                    "", maxindex);
            Toast.makeText(getApplicationContext(),
                    "订阅'" + _publicName + "'频道成功！", Toast.LENGTH_SHORT).show();

        }
        Button btn = (Button) findViewById(R.id.add);
        btn.setVisibility(View.GONE);

    }

    /**
     * Shows one row per title plus a final footer row that loads the next page.
     */
    public class TitleViewListAdapter extends BaseAdapter {
        private LayoutInflater  inflater;
        private List<TitleListDto> alls          = null;
        private Context         context;

        /**
         * A null list leaves alls null, so getCount returns 0 and no footer is shown.
         */
        public TitleViewListAdapter(Context context, List<TitleListDto> arrayObject) {
            if (arrayObject != null) {

                this.alls = arrayObject;
            }

            this.context = context;
            // Item rows use the activity's inflater, while the footer inflates from the given
            // context, which after a refresh is the application context.
            this.inflater = getLayoutInflater();

        }

        // 多出的一项是底部的“显示下20条”
        @Override
        public int getCount() {
            // With 20 titles this returns 21; with a null list it returns 0.
            return alls != null ? alls.size() + 1 : 0;
        }

        @Override
        public long getItemId(int position) {
            return (position > 0 && position < getCount() - 1) ? alls
                    .get(position).getId() : -1;
        }

        @Override
        public Object getItem(int position) {
            return alls.get(position - 1);
        }

        /**
         * alls is the activity's dataList, so appending here grows both; the change is then
         * announced so the list redraws.
         */
        public void addMoreData(List<TitleListDto> dataList) {
            alls.addAll(dataList);
            notifyDataSetChanged();
            System.gc();
        }

        /**
         * Every item whose id matches is marked "1". Any exception, such as one from a null alls,
         * is ignored.
         */
        public void updateIsRead(int id) {
            try {
                for (int i = 0; i < alls.size(); i++) {
                    if (alls.get(i).getId() == id) {
                        alls.get(i).setIsread("1");
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {

            View theConvertView = convertView;

            // The last row is always the footer. With 20 items, getCount() is
            // 21 and index 20 becomes the "显示下20条" row.
            if (position == this.getCount() - 1) {
                // The footer is inflated fresh on each call, not taken from convertView.
                theConvertView = LayoutInflater.from(context).inflate(
                        R.layout.list_moreitems, null);
                theConvertView.findViewById(R.id.ly_container)
                        .setBackgroundColor(Color.parseColor("#fff8f8f8"));
                ((TextView) theConvertView.findViewById(R.id.textView))
                        .setText("显示下20条");
            } else {
                TitleListDto item = alls.get(position);

                ViewHolder viewHolder;
                // A convertView is reused only when it holds the portrait view; anything else is
                // replaced by a freshly inflated item row with a new holder.
                if (theConvertView == null
                        || theConvertView.findViewById(R.id.vw_ItemPortrait1) == null) {
                    theConvertView = inflater.inflate(R.layout.titlelistitem,
                            null);
                    viewHolder = new ViewHolder(theConvertView);
                    theConvertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) (theConvertView).getTag();
                    // A recycled row is reset to the default picture so the previous item's image
                    // does not remain while loading or when the download is skipped.
                    viewHolder.getItemPortrait().setImageResource(
                            R.drawable.channelimagedefault);
                }

                TextView tvNewsTitle = viewHolder.getTextView();
                TextView contextView = viewHolder.getContextView();
                TextView tvDate = viewHolder.getTvItemDate();
                SimpleDraweeView imImage = viewHolder.getItemPortrait();
                ImageView jinbiimg = viewHolder.getJINBI();

                // This local flag is per item: a null, blank or literal "null" picture hides the
                // image view. The activity field of the same name only decides whether to
                // download.
                boolean isHiddenPic = item.getPic() == null
                        || item.getPic().trim().equals("null")
                        || item.getPic().trim().equals("");

                if (isHiddenPic) {
                    imImage.setVisibility(View.GONE);
                    contextView.setText(item.getDescription());
                    contextView.setMaxLines(2);
                } else {
                    imImage.setVisibility(View.VISIBLE);
                    // When downloads are off, the image view stays visible with its default or
                    // reset picture.
                    if (!SimpleTitleListActivity.this.isHiddenPic) {
                        frescoDownloader.download(item.getPic(), imImage);
                    }
                    contextView.setMaxLines(2);
                    contextView.setText(item.getDescription());
                }

                // Read rows use the same grey that onItemClickByTitleView applies at click time,
                // so a rebuilt row matches.
                if (item.getIsread() != null && item.getIsread().equals("1")) {
                    tvNewsTitle
                            .setTextColor(Color.parseColor("#9b9b9b"));
                    contextView.setTextColor(Color.parseColor("#9b9b9b"));
                } else {
                    tvNewsTitle
                            .setTextColor(Color.parseColor("#444444"));
                    contextView.setTextColor(Color.parseColor("#ff666666"));
                }

                // The jinbi image is shown only when getAssignShare() is exactly 1.
                if (item.getAssignShare() == 1) {
                    jinbiimg.setVisibility(View.VISIBLE);
                } else {
                    jinbiimg.setVisibility(View.GONE);
                }

                tvNewsTitle.setText(item.getTitle());
                tvDate.setText(item.getDateTime());
                // The item is kept as the content view's tag; onItemClickByTitleView reads it back
                // from tvItemContent to know which title was tapped.
                contextView.setTag(item);
            }

            return theConvertView;
        }

        /**
         * Each view is looked up in the row on the first getter call and cached after that.
         */
        public class ViewHolder {
            public TextView        textView;
            public TextView        contextView;
            public TextView        tvItemDate;
            public SimpleDraweeView itemPortrait1;
            public ImageView       jinbi;

            private View           baseView;

            public ViewHolder(View convert) {
                baseView = convert;
            }

            public TextView getTextView() {
                if (textView == null) {
                    textView = (TextView) baseView.findViewById(R.id.tvItemTitle);
                }
                return textView;
            }

            public TextView getContextView() {
                if (contextView == null) {
                    contextView = (TextView) baseView.findViewById(R.id.tvItemContent);
                }
                return contextView;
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

            public ImageView getJINBI() {
                if (jinbi == null) {
                    jinbi = (ImageView) baseView.findViewById(R.id.jinbi);
                }
                return jinbi;
            }

        }
    }

    /**
     * Opens the tapped title. Rows without a title view, a content view or a tagged item return
     * before anything else runs.
     */
    private void onItemClickByTitleView(AdapterView<?> parent,
                                        android.view.View v, final int position, long id) {
        TextView tvContext = (TextView) v.findViewById(R.id.tvItemContent);
        TextView tvNewsTitle = (TextView) v.findViewById(R.id.tvItemTitle);

        if (tvContext == null || tvNewsTitle == null) {
            return;
        }
        final TitleListDto dto = (TitleListDto) tvContext.getTag();
        if (dto == null) {
            return;
        }

        /** 统计事件：频道动态列表-点击列表项 */
        HashMap<String, String> mapValue = new HashMap<String, String>();
        // Logs the clickNewsList event with the item's id, channel id and title.
        mapValue.put("id", String.valueOf(dto.getId()));
        mapValue.put("channelid", dto.getTypeid());
        mapValue.put("title", dto.getTitle());
        DataAnalysis.onEvent(this, "clickNewsList", "0", mapValue);

        // The row is greyed at once. The read flag is set here, before the background task.
        tvNewsTitle.setTextColor(Color.parseColor("#9b9b9b"));
        tvContext.setTextColor(Color.parseColor("#9b9b9b"));
        // Updating the list item as well keeps the row grey when getView rebuilds it.
        titleViewadapter.updateIsRead(dto.getId());

        // The dialog is dismissed in this task's onPostExecute, and also in onPause and onResume.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (dto == null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    // Content is fetched only when none is stored for this section and id. A
                    // failed fetch stores nothing, but the content screen is still opened.
                    if (mDBService.selectContext(sectionid, String.valueOf(dto.getId())) == null) {
                        Map<String, String> nameValuePairs = new HashMap<String, String>();
                        nameValuePairs.put("typeid", sectionid);
                        nameValuePairs.put("articleId", String.valueOf(dto.getId()));
                        nameValuePairs.put("imei", mDBService.getConfigItem("imei"));
                        nameValuePairs.put("version", mDBService.getConfigItem("version"));
                        nameValuePairs.put("client", mDBService.getConfigItem("client"));
                        nameValuePairs.put("action", "content");
                        ContentDto contentDto = DataService.getContentData(nameValuePairs);
                        if (contentDto != null) {
                            mDBService.insertContent(contentDto);
                        }
                    }
                    // Opens the content screen with the article id, the section and the public
                    // name.
                    ContentGalleryFragmentWebActivity.startActivity(SimpleTitleListActivity.this, String.valueOf(dto.getId()), sectionid, _publicName, null, null, null);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }.execute((Void) null);
    }

}
