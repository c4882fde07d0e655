/*
 * Lists the user's saved news items read from the database service that the host activity
 * supplies, opens one when it is tapped and deletes one after a confirmed long press. onAttach
 * requires the host to implement FavoriteCallBack, which provides the DBService and the progress
 * display. onCreateView then loads every collection, binds them through CollectionListViewAdapter
 * and wires both listeners. The fragment and the adapter share the typeids array: the adapter's
 * constructor sizes it to the loaded list, getView fills each slot as its row is drawn, and the
 * listeners look rows up by that array's index.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.Collection;
import com.almefen.service.DBService;
import com.almefen.view.R;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsCollectionFragment extends BaseFragment {
    private ListView allStatus;
    private View viewNoItem;
    /**
     * Maps a row position to its typeid, the key the database calls take. The adapter constructor
     * sizes it, getView fills it, and the click handlers read it by the clicked index.
     */
    private String[] typeids;
    private List<Collection> list;
    private CollectionListViewAdapter adapter;
    private FavoriteCallBack mCallBack;
    private DBService mDBService;
    private Handler mHandler;
    private Activity mActivity;

    /**
     * The contract a host activity must implement, or onAttach throws. This fragment calls
     * getDbService, showProgress and dismissProgress; inflateView and showToast are not called
     * here.
     */
    public interface FavoriteCallBack {
        public void dismissProgress();

        public View inflateView(int resId);

        public DBService getDbService();

        public void showProgress();

        public void showToast(String msg);
    }

    public NewsCollectionFragment() {
        super();
    }

    public static NewsCollectionFragment newFragment() {
        NewsCollectionFragment wrf = new NewsCollectionFragment();
        return wrf;
    }

    /**
     * Checks the host type before storing anything, so a host without FavoriteCallBack fails at
     * attach time with a RuntimeException instead of later on a null mCallBack.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof FavoriteCallBack) {
            mCallBack = (FavoriteCallBack) activity;
        } else {
            throw new RuntimeException(activity + "必须实现FavoriteCallBack");
        }
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any message dismisses the progress shown by the item click, and the message code is
        // ignored. The handler is created here on the main thread, so it is bound to the main
        // looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCallBack.dismissProgress();
            }
        };

        // The DB service comes from the callback, so onAttach must already have run.
        mDBService = mCallBack.getDbService();
        View view = inflater.inflate(R.layout.user_info_forum_comment_fragment,
                null);
        view.dispatchWindowFocusChanged(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        allStatus = (ListView) view.findViewById(R.id.listView_forumList);
        viewNoItem = (View) view.findViewById(R.id.noItem);
        TextView text = (TextView) viewNoItem
                .findViewById(R.id.textView_noItem);
        text.setText("您还没有收藏的新闻");
        // The list is read once per view creation, so changes made elsewhere appear only when the
        // view is created again.
        list = mDBService.selectCollection();
        adapter = new CollectionListViewAdapter(getActivity(), list);
        allStatus.setAdapter(adapter);
        // The click shows progress, reloads the full collection by the typeid stored for this
        // position and opens it in ContentGalleryFragmentWebActivity with the "收藏" label. It then
        // posts a message, so the handler dismisses the progress after this callback returns. A
        // row is drawn by getView before it can be clicked, so typeids[index] is set by then.
        allStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                mCallBack.showProgress();
                Collection collection = mDBService
                        .selectOneCollection(typeids[index]);
                ContentGalleryFragmentWebActivity.startActivity(mActivity,
                        collection.getTypeid(),
                        collection.getChanneltype(), "收藏", null, null, null);
                mHandler.sendEmptyMessage(1);
            }
        });
        // A long press asks for confirmation, and only the positive button deletes anything.
        // Returning true consumes the event, so the ordinary item click does not also fire.
        allStatus
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0,
                                                   View view, final int index, long arg3) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("确定取消收藏吗？")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int whichButton) {
                                                // The database row is deleted first. Then the
                                                // in-memory row is removed, and removeItem calls
                                                // notifyDataSetChanged so the list redraws.
                                                mDBService.removeCollection(typeids[index]);
                                                adapter.removeItem(index);
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int whichButton) {

                                            }
                                        }).show();
                        return true;
                    }
                });
        return view;
    }

    /**
     * Adapter over the list passed in from onCreateView. It keeps that same list object, so
     * removeItem also changes the fragment's list field.
     */
    public class CollectionListViewAdapter extends BaseAdapter {
        private final LayoutInflater listContainer; // 视图容器
        private final Context context;
        private List<Collection> list = new ArrayList<>();

        public CollectionListViewAdapter(Context context,
                                         List<Collection> list) {

            this.list = list;
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器
            // Sizes the fragment's typeids array to the initial count. For example, 5 saved items
            // give slots 0 to 4, and each stays null until getView draws that row.
            typeids = new String[list.size()];

        }

        public void removeItem(int index) {

            list.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Collection at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Collection collection = list.get(position);
            ListItemView listItemView = new ListItemView();
            // A new row is inflated on every call and convertView is not reused, so each call also
            // builds a new ListItemView.
            convertView = listContainer.inflate(R.layout.titlelistitem, null);
            // 获取控件对象
            listItemView.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.vw_ItemPortrait1);
            listItemView.title = (TextView) convertView
                    .findViewById(R.id.tvItemTitle);
            listItemView.content = (TextView) convertView
                    .findViewById(R.id.tvItemContent);
            listItemView.date = (TextView) convertView
                    .findViewById(R.id.tvItemDate);
            // Records the row's typeid so the click and long-press handlers can map a position
            // back to its database key.
            typeids[position] = list.get(position).getTypeid();
            String image = collection.getImg();
            // A row without an image hides the image view. Its content gets a LengthFilter of 50,
            // which TextView applies inside setText, so an 80-character text shows only its first
            // 50 characters.
            if (image == null || image.length() == 0) {
                listItemView.title.setText(collection.getTitle());
                String content = collection.getContent();
                listItemView.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        50)});
                listItemView.content.setText(content);
                listItemView.date.setText(collection.getDate());
                listItemView.image.setVisibility(View.GONE);
            } else {
                listItemView.title.setText(collection.getTitle());
                listItemView.content.setText(collection.getContent());
                listItemView.date.setText(collection.getDate());
                // The image is made non-focusable so the row still receives list item clicks.
                listItemView.image.setFocusable(false);
                listItemView.image.setVisibility(View.VISIBLE);
                setBitmap(position, listItemView.image);
            }
            return convertView;
        }

        /**
         * Reads the URL again from the list by position and passes it, with the target view, to
         * frescoDownloader.
         */
        private void setBitmap(int position, SimpleDraweeView imageView) {
            String url = list.get(position).getImg();

            frescoDownloader.download(url, imageView);

        }

        public final class ListItemView { // 自定义控件集合
            public SimpleDraweeView image;
            public TextView title;
            public TextView content;
            public TextView date;
        }

    }
}
