/*
 * Shows TehuiItemDto records in an expandable list with one group per kind, and opens
 * WalletContentActivity with a fetched ContentDto when a row is chosen. Each onResume sends a
 * message to loadDataHandler. Its task first fills dataList from the JSON cached under "TeHui",
 * then fetches fresh JSON through DataService, caches it and passes the result to updateListView.
 * The inner adapter regroups the flat list by kind and binds rows, loading pictures unless
 * isHiddenPic is set. A tap reaches the content request in one of two ways: onChildClick copies
 * the row's values into activity fields that loadContentHandeler reads, and the row's own click
 * listener calls enterTehuiArticle with the DTO itself.
 */
package com.almefen.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ContentDto;
import com.almefen.dto.TehuiItemDto;
import com.almefen.imageviewloader.BaseImageDownloader.OnSetBitmapListener;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.util.DensityUtils;
import com.almefen.util.NetUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TehuiListActivity extends NightModeActivity implements ExpandableListView.OnChildClickListener {
    private ExpandableListView mListView;
    private TehuiListAdapter adapter;
    /**
     * sectionid, currentid, buyStatus, assignShare and _publicName are written together by
     * onChildClick and read later by loadContentHandeler's task, so they describe the most
     * recently tapped row.
     */
    String sectionid = "";
    public static final int REFRESH_DATA = 1;
    /**
     * Set by onChildClick to the ID that getChildView stored on the row's image view, which is the
     * ID of the last item in that row's group, not of the row itself.
     */
    private String lastnum = "";
    /**
     * Static and refreshed in onResume before each reload; the adapter reads it for every bound
     * row to choose between downloading the picture and showing the default logo.
     */
    static Boolean isHiddenPic;
    String currentid = "";
    String buyStatus;
    int assignShare;
    /**
     * Shared list holding the cached items and then the fresh ones; it is cleared and refilled in
     * place, so the adapter and the intent extras see the same instance.
     */
    ArrayList dataList;
    /**
     * Limits the progress dialog in loadDataHandler to the first load; later reloads on resume run
     * without it.
     */
    boolean firstLoad = true;
    String _publicName;
    private List titledataList;
    private boolean enableload;

    public TehuiListActivity() {
        super();
    }

    /**
     * 隐藏进度条
     */
    final void dismissProgressDialog() {
        // 隐藏进度条
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示进度条
     */
    final void showProgressDialog() {
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The first call creates the adapter and installs the listeners; later calls only regroup the
     * adapter's data, so the listeners are attached once.
     */
    final void updateListView(ArrayList newData) {
        if (adapter == null) {
            adapter = new TehuiListAdapter(this, this, newData);
            mListView.setAdapter(adapter);
            mListView.setOnChildClickListener(this);
            // Returning true consumes the group click, so a header tap can never collapse its
            // group.
            mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;// 子类不可收缩
                }
            });
        } else {
            adapter.setNewData(newData);
        }
        // Every group is expanded again after each update, because groups built from new data
        // would otherwise start collapsed and hide their items.
        int gcount = adapter.getGroupCount();
        for (int i = 0; i < gcount; i++) {
            mListView.expandGroup(i);
        }
    }

    // listView的数据加载Handler
    Handler loadDataHandler = new Handler() {
        // Each message starts a new AsyncTask, so every onResume triggers its own cache read and
        // network fetch.
        public void handleMessage(Message msg) {

            new AsyncTask<Void, Void, List>() {
                // Config key under which the raw JSON of the last successful fetch is stored and
                // read back on the next load.
                private final String KEY = "TeHui";

                // Runs off the UI thread; returns null when the request or parsing throws, or when
                // the parsed list is empty, and the exception is dropped.
                protected List doInBackground(Void... params) {
                    // 获得返回数据...
                    HashMap params_ = new HashMap();
                    params_.put("action", "tehui");

                    String jsonData = "";
                    List kindItemList = null;
                    try {
                        jsonData = DataService.getTehuiListToJson(params_);
                        kindItemList = DataService.getTehuiList(jsonData);
                        // The JSON is cached only when it yields at least one item, so an empty or
                        // failed reply never overwrites the previous cache.
                        if (kindItemList != null && kindItemList.size() > 0) {
                            mDBService.addConfigItem(KEY, jsonData);
                            return kindItemList;
                        }
                    } catch (Exception ex) {
                    }
                    return null;
                }

                // Runs on the UI thread before the fetch and loads the cached list first, so rows
                // from the last successful fetch appear while the request is in flight.
                protected void onPreExecute() {
                    try {
                        String json = mDBService.getConfigItem(KEY);
                        if (dataList == null) {
                            dataList = DataService.getTehuiList(json);
                        } else {
                            dataList.clear();
                            dataList.addAll(DataService.getTehuiList(json));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (firstLoad) {
                        showProgressDialog();
                        firstLoad = false;
                    }
                }

                // A non-empty fresh list replaces the cached contents; on null or empty the cached
                // rows stay. The list view is refreshed either way, and the dialog is dismissed on
                // both branches.
                @Override
                protected void onPostExecute(List datas) {
                    // 更新list...
                    if (datas != null && datas.size() != 0) {
                        dataList.clear();
                        dataList.addAll(datas);
                    }
                    updateListView(dataList);
                    if (datas != null && datas.size() != 0) {
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                    }

                }

            }.execute();
        };
    };

    /**
     * Fetches the article for the row last chosen in onChildClick, using the activity fields that
     * method set, and then opens WalletContentActivity.
     */
    Handler loadContentHandeler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            new AsyncTask<Void, Void, ContentDto>() {
                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                }

                protected ContentDto doInBackground(Void... params) {
                    Map<String, String> para = new HashMap<String, String>();
                    para.put("typeid", sectionid);
                    para.put("articleId", String.valueOf(currentid));
                    // The imei, version and client values come from the same config store that
                    // holds the cached list JSON.
                    para.put("imei", mDBService.getConfigItem("imei"));
                    para.put("version", mDBService.getConfigItem("version"));
                    para.put("client", mDBService.getConfigItem("client"));
                    para.put("action", "content");

                    ContentDto dto = DataService.getContentData(para);
                    if (null != dto) {
                        return dto;
                    } else {
                        return null;
                    }

                }

                @Override
                protected void onPostExecute(ContentDto content) {
                    // A missing DTO and a DTO with no content body are both treated as a network
                    // failure: showInfoHandler shows toast 0 and no screen is opened.
                    if (content == null || content.getContent() == null) {
                        showInfoHandler.sendEmptyMessage(0);
                        dismissProgressDialog();
                    } else {
                        Intent intent = new Intent(TehuiListActivity.this, WalletContentActivity.class);
                        intent.putExtra("sectionid", sectionid);
                        // The whole flat dataList is passed here, while enterTehuiArticle passes
                        // only the chosen item's group.
                        intent.putExtra("dataList", dataList);
                        intent.putExtra("id", currentid);
                        intent.putExtra("buyStatus", buyStatus);
                        intent.putExtra("publicName", _publicName);
                        intent.putExtra("intentBringsContent", true);
                        intent.putExtra("content", content);
                        intent.putExtra("assignShare", assignShare);
                        startActivity(intent);
                        dismissProgressDialog();
                    }
                };
            }.execute();
        };
    };

    /**
     * Maps message what 0 to the network-error toast and 1 to the no-more-data toast; any other
     * value shows nothing.
     */
    Handler showInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "网络异常，无法获得数据", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "没有更多的数据了~", Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    /**
     * Same request and intent as loadContentHandeler, but every value comes from the given DTO
     * instead of the activity fields, so it needs no prior onChildClick. It is called from the
     * adapter's row click listener with that row's kind group as list.
     */
    public void enterTehuiArticle(final Context context, final TehuiItemDto dto, final ArrayList list) {
        final DBService db = ((ZstjApp) context.getApplicationContext()).getDBService();
        String youhui_chang = dto.getYouhui_chang();
        // youhui_chang is split on commas, and buyStatus is built only when the first field is
        // "1"; for example "1,gift" gives "1，gift", joined with a full-width comma, and "0,gift"
        // gives "".
        String[] youhui_change_arr = youhui_chang.split(",");
        final String buyStatus = "1".equals(youhui_change_arr[0]) ? youhui_change_arr[0] + "，" + youhui_change_arr[1] : "";// 是否购买赠送

        new AsyncTask<Void, Void, ContentDto>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            protected ContentDto doInBackground(Void... params) {

                Map<String, String> para = new HashMap<String, String>();
                para.put("typeid", dto.getSectionid());
                para.put("articleId", String.valueOf(dto.getId()));
                para.put("imei", db.getConfigItem("imei"));
                para.put("version", db.getConfigItem("version"));
                para.put("client", db.getConfigItem("client"));
                para.put("action", "content");
                return DataService.getContentData(para);
            }

            @Override
            protected void onPostExecute(ContentDto content) {
                // On failure a toast is shown directly on the given context rather than through
                // showInfoHandler.
                if (content == null || content.getContent() == null) {
                    Toast.makeText(context, "网络异常，无法获得数据", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                } else {
                    Intent intent = new Intent(context, WalletContentActivity.class);
                    intent.putExtra("sectionid", dto.getSectionid());
                    intent.putExtra("dataList", list);
                    intent.putExtra("id", dto.getId());
                    intent.putExtra("buyStatus", buyStatus);
                    intent.putExtra("publicName", dto.getKind());
                    intent.putExtra("intentBringsContent", true);
                    intent.putExtra("content", content);
                    intent.putExtra("assignShare", dto.getAssignShare());
                    context.startActivity(intent);
                    dismissProgressDialog();
                }
            };
        }.execute();

    }

    /**
     * Reads the row's data from the view-holder tags set in getChildView: tvTitle carries the
     * TehuiItemDto and iv carries the group's last item ID. It returns false, leaving the click
     * unhandled, when either tag is missing or the tag is not a ChildViewHolder.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        TehuiItemDto dto = null;
        String lastest = null;
        try {
            dto = (TehuiItemDto) ((TehuiListAdapter.ChildViewHolder) v.getTag()).tvTitle.getTag();
            lastest = (String) ((TehuiListAdapter.ChildViewHolder) v.getTag()).iv.getTag();
            if (dto == null) {
                return false;
            }
            if (lastest == null) {
                return false;
            }
        } catch (ClassCastException e) {
            return false;
        }

        // The values must be stored before the message is sent, because loadContentHandeler's
        // background task reads these fields rather than receiving them in the message.
        lastnum = lastest;
        sectionid = dto.getSectionid();
        currentid = dto.getId();
        _publicName = dto.getKind();
        assignShare = dto.getAssignShare();
        String youhui_chang = dto.getYouhui_chang();
        String[] youhui_change_arr = youhui_chang.split(",");
        buyStatus = "1".equals(youhui_change_arr[0]) ? youhui_change_arr[0] + "，" + youhui_change_arr[1] : "";// 是否购买赠送
        // buyStatus above uses the same comma rule as enterTehuiArticle.
        loadContentHandeler.sendEmptyMessage(0);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tehuilist);
        mListView = (ExpandableListView) findViewById(R.id.lvContainer);

        TextView title = (TextView) findViewById(R.id.more_title);
        title.setText("特惠中心");
    }

    /**
     * Runs on first display and on each return from an article, so the list and the picture
     * setting are refreshed every time the screen comes back.
     */
    protected void onResume() {
        super.onResume();
        isHiddenPic = NetUtil.isHiddenPic(this);
        loadDataHandler.sendEmptyMessage(0);
    }

    /**
     * Holds the grouped view of the data: kindList fixes the group order, and itemMap maps each
     * kind string to the list of its items, which is the group object.
     */
    final class TehuiListAdapter extends BaseExpandableListAdapter {

        Context mContext;
        private Html.ImageGetter imageGetter;
        private ArrayList kindList;
        HashMap itemMap;
        private final HashMap groupStatusMap = new HashMap();

        public TehuiListAdapter(final TehuiListActivity listActivity, Context context, ArrayList aList) {
            this.mContext = context;
            // Resolves <img> sources in Html.fromHtml text by reading them as drawable resource
            // IDs written in decimal, as getChildView does for the shared badge.
            this.imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = mContext.getResources().getDrawable(id);
                    // Bounds are set to the intrinsic size; a drawable with empty bounds would not
                    // be drawn inside the text.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                }
            };
            kindList = new ArrayList();
            itemMap = new HashMap();
            setData(aList);
            // Builds the placeholder logo, scaled to a 62dp side and rounded with radius 20. It is
            // used for new rows and whenever pictures are hidden. Each side is scaled by itself,
            // giving sideLength pixels on each side.
            int sideLength = DensityUtils.dip2px(mContext, 62);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            defBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mutui_default_logo, opts);
            int width = defBmp.getWidth();
            int height = defBmp.getHeight();
            Matrix m = new Matrix();

            float realWidth_px = sideLength;
            // 缩放比例
            float scaleX = (float) realWidth_px / width;
            float scaleY = (float) realWidth_px / height;
            m.postScale(scaleX, scaleY);

            defBmp = Bitmap.createBitmap(defBmp, 0, 0, width, height, m, false);
            defBmp = ImageDownloadLocation.getRoundCornerBitmap(defBmp, 20);
        }

        /**
         * Appends to kindList and itemMap without clearing them, so a refresh has to go through
         * setNewData, which clears first.
         */
        private void setData(ArrayList aList) {
            // 跟新数据
            ArrayList dataList = aList;
            // Kinds keep their order of first appearance and repeats are skipped; for items of
            // kinds A, B, A, kindList becomes [A, B].
            for (Object object : dataList) {
                TehuiItemDto dto = (TehuiItemDto) object;
                String kind = dto.getKind();
                if (!kindList.contains(kind)) {
                    kindList.add(kind);
                }
            }

            // A second pass collects each kind's items in their original order, so in that example
            // A maps to the first and third items and B to the second; the cost is kinds times
            // items.
            for (Object classify : kindList) {
                ArrayList list = new ArrayList();
                for (Object item : dataList) {
                    TehuiItemDto dto = (TehuiItemDto) item;
                    if (dto.getKind().equals(classify)) {
                        list.add(dto);
                    }
                }
                itemMap.put(classify, list);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The group object is the item list from itemMap, so a child is looked up by position
            // within its kind.
            return ((ArrayList) getGroup(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // IDs are constant and hasStableIds is false, so the list view does not rely on IDs to
            // track rows across changes.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = null;
            final ChildViewHolder holder;
            // Recycled rows reuse their holder and keep their previous image until this binding
            // sets a new one; only a new row starts with the default logo.
            if (convertView != null) {
                view = convertView;
                holder = (ChildViewHolder) view.getTag();
            } else {
                holder = new ChildViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_tehui_childview, null);
                holder.iv = (ImageView) view.findViewById(R.id.ivLogo);
                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                holder.tvDescChang = (TextView) view.findViewById(R.id.tvDescChang);
                holder.tvDescHong = (TextView) view.findViewById(R.id.tvDescHong);
                holder.iv.setImageBitmap(defBmp);
                holder.clickTarget = view.findViewById(R.id.column);
                view.setTag(holder);
            }
            final TehuiItemDto child = (TehuiItemDto) getChild(groupPosition, childPosition);
            // The listener is replaced on every bind so a recycled row opens the item it currently
            // shows.
            holder.clickTarget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((TehuiListActivity) mContext).enterTehuiArticle(mContext, child, (ArrayList) itemMap.get(child.getKind()));
                }
            });

            // Clears the title first, because append would otherwise add to the text left from the
            // recycled row.
            holder.tvTitle.setText(null);
            if (child.getAssignShare() == 1) {
                // The badge is built as HTML whose img source is the resource ID, which
                // imageGetter parses back into a drawable placed before the name.
                holder.tvTitle.append(Html.fromHtml("&nbsp;" + "<img src='" + R.drawable.tehui_gongxiang + "'/>", imageGetter, null));
            }
            holder.tvTitle.append(child.getName());
            holder.tvTitle.setTag(child);

            holder.tvDescChang.setText(child.getYouhui_chang());
            holder.tvDescHong.setText(child.getYouhui_hong());

            // The iv tag holds the ID of the last item in this group, which onChildClick copies
            // into lastnum; every row of a group carries the same value.
            ArrayList kindlist = (ArrayList) getGroup(groupPosition);
            TehuiItemDto last = (TehuiItemDto) kindlist.get(kindlist.size() - 1);
            holder.iv.setTag(last.getId());// 最后条目的ID;

            String url = child.getImgurl();
            // An empty or blank URL hides the image view entirely instead of showing the default
            // logo.
            if (url == null || url.trim().equals("")) {
                holder.iv.setVisibility(View.GONE);
            } else {
                holder.iv.setVisibility(View.VISIBLE);
                if (!isHiddenPic) {
                    imageDownloadLocation.download(url, holder.iv, new OnSetBitmapListener() {
                        @Override
                        public void onSetBitmap(ImageView iv, Bitmap bitmap) {
                            Bitmap newBmp = null;
                            int bitmapH = bitmap.getHeight();
                            int bitmapW = bitmap.getWidth();

                            // Center-crops to a square using the shorter side; a 300x200 bitmap
                            // gives side 200 and starts at x = (300 - 200) / 2 = 50.
                            int side = Math.min(bitmapH, bitmapW);
                            if (bitmapW > bitmapH) {
                                newBmp = Bitmap.createBitmap(bitmap, (bitmapW - side) / 2, 0, side, side);
                            } else {
                                newBmp = Bitmap.createBitmap(bitmap, 0, (bitmapH - side) / 2, side, side);

                            }

                            // The crop is scaled to the same 62dp side and radius-20 rounding as
                            // defBmp, so downloaded pictures and the placeholder line up.
                            int sideLength = DensityUtils.dip2px(mContext, 62);
                            newBmp = Bitmap.createScaledBitmap(newBmp, sideLength, sideLength, false);
                            newBmp = ImageDownloadLocation.getRoundCornerBitmap(newBmp, 20);

                            iv.setImageBitmap(newBmp);
                        }
                    });
                } else {
                    holder.iv.setImageBitmap(defBmp);
                }
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The count is the size of the kind's item list, which setData always creates, so
            // every group has at least one child.
            return ((ArrayList) getGroup(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            String kind = (String) kindList.get(groupPosition);
            return itemMap.get(kind);
        }

        @Override
        public int getGroupCount() {
            return kindList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = null;
            // The header holds only the kind title, which is looked up and set again on each bind.
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_tehui_groupview, null);
            }
            final TextView kindTitle = (TextView) view.findViewById(R.id.kindtitle);

            kindTitle.setText((String) kindList.get(groupPosition));
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Rebuilds the groups from scratch, then notifies the list; updateListView expands the
         * groups again afterwards.
         */
        public void setNewData(ArrayList newData) {
            kindList.clear();
            itemMap.clear();
            setData(newData);
            this.notifyDataSetChanged();
        }

        /**
         * Created once in the constructor and shared by all rows as the placeholder logo.
         */
        private Bitmap defBmp;

        /**
         * Cached on each child row's tag so recycled rows skip findViewById; onChildClick also
         * reads it to reach the tags set on tvTitle and iv.
         */
        final class ChildViewHolder {
            ImageView iv;
            TextView tvTitle, tvDescChang, tvDescHong;
            View clickTarget;
        }
    }
}
