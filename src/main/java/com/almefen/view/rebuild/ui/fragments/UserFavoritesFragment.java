/*
 * Shows the signed-in user's favorites as a pull-to-refresh list, either saved posts (argument 0)
 * or saved tags (any other value), and lets the user remove an entry with a long press. The
 * refresh layout's listener resets or keeps a paging cursor, then starts FavoritePostTask or
 * FavoriteTagTask. Each task fetches one page in the background and hands the items to setList,
 * which replaces or appends adapter data and closes the refresh or load-more animation. The
 * isRefresh flag and the two cursor strings are shared between the listener and the tasks, so the
 * listener must set them before a task starts. Removals call a service or HTTP endpoint off the
 * main thread, then update the adapter, a local database record and the empty-view state.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.FavoritePostDto;
import com.almefen.dto.FavoritePostDto_bq;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.widget.ProgressIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoritesFragment extends PraiseAnimateFragment {

    /**
     * Bundle key under which newInstance stores the mode and getCustomArguments reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Mode switch: 0 selects saved posts and BBSListAdapter, any other value (including this -1
     * default) selects saved tags and FavoriteAdapter.
     */
    private int mParam1 = -1;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private TextView mEmptyView;
    private View mNoMoreDataView;
    private ProgressIndicator mProgress;

    /**
     * True while a pull-to-refresh is running and false during load-more; the tasks and setList
     * read it to pick the page cursor and the animation to finish.
     */
    private boolean isRefresh = true;

    private BBSListAdapter postAdapter;
    /**
     * Opaque paging cursor returned by the post service; an empty string asks for the first page.
     */
    private String postPageData;
    /**
     * Cursor for the tag list, taken from the "pagedata" field of the previous tag response.
     */
    private String tagPageData;
    private ChannelForward channelforward;

    /**
     * Row index of the post whose comment button was tapped last, recorded before the comment
     * screen opens.
     */
    private int clickIndex = -1;

    /**
     * Builds the fragment with the mode stored in its arguments, so the value can be restored with
     * the fragment.
     */
    public static UserFavoritesFragment newInstance(int param1) {
        UserFavoritesFragment fragment = new UserFavoritesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_favorites, container, false);
    }

    @Override
    protected void getCustomArguments() {
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1, -1);
        }
        channelforward = new ChannelForward(getActivity());
    }

    @Override
    protected void init() {
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mListView = mRootView.findViewById(R.id.content_list);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        // Footer inflated once and reused; setList attaches it when a load-more page comes back
        // short, and onRefresh removes it again.
        mNoMoreDataView = View.inflate(getContext(), R.layout.list_view_footer_no_more_data, null);

        mProgress = new ProgressIndicator(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        if (mParam1 == 0) {
            postAdapter = new BBSListAdapter(getActivity());
            postAdapter.deleteItemFromList(this);
            postAdapter.setOnPraiseClickListener((v, position, postDetail, praiseView) -> {
                //赞
                setPraiseAnimation(v, postDetail.getPlist().getRealavatar(), praiseView);
            });
            // Keeps the tapped row index, then opens the comment screen for that post with request
            // code 1342.
            postAdapter.setDelegate((index, postDetail) -> {
                clickIndex = index;
                AddListCommentActivity.startForResult(getActivity(), 1342, postDetail);
            });
            // Long press looks the post up by layout position, takes its tid and asks for
            // confirmation before removing it.
            postAdapter.setOnItemLongClickListener((view, position, layoutPosition) -> {
                List data = postAdapter.getData();
                PostDetailModel postDetailModel = (PostDetailModel) data.get(layoutPosition);
                String tid = postDetailModel.getPlist().getTid();
                showDelDialog(tid, layoutPosition);
            });
            mListView.setAdapter(postAdapter);
        } else {
            // Tag mode starts with an empty list; FavoriteTagTask fills it through setList.
            FavoriteAdapter adapter = new FavoriteAdapter(getActivity(), new ArrayList<Object>(), null);
            mListView.setAdapter(adapter);
        }

        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Clears both cursors so the next task requests the first page, re-enables
                // load-more and drops the no-more-data footer that an earlier short page may have
                // added.
                isRefresh = true;
                postPageData = "";
                tagPageData = "";
                mRefreshLayout.setEnableLoadMore(true);
                ((SuperAdapter) mListView.getAdapter()).removeFooterView();

                if (mParam1 == 0) {
                    new FavoritePostTask().execute();
                } else {
                    new FavoriteTagTask().execute();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Cursors stay as they are here, so the task continues from the page after the
                // last one loaded.
                isRefresh = false;

                if (mParam1 == 0) {
                    new FavoritePostTask().execute();
                } else {
                    new FavoriteTagTask().execute();
                }
            }
        });

        mRefreshLayout.autoRefresh();
    }

    @SuppressWarnings("unchecked")
    private void setList(List list, String emptyText) {
        if (list != null) {
            if (isRefresh) {
                mRefreshLayout.setNoMoreData(false);
                mRefreshLayout.finishRefresh(true);
                ((SuperAdapter) mListView.getAdapter()).replaceAll(list);
            } else {
                mRefreshLayout.finishLoadMore(true);
                if (list.size() < 10) {
                    mRefreshLayout.setEnableLoadMore(false);
                    ((SuperAdapter) mListView.getAdapter()).addFooterView(mNoMoreDataView);
                }
                ((SuperAdapter) mListView.getAdapter()).addAll(list);
            }
            if (((SuperAdapter) mListView.getAdapter()).getData().size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isRefresh) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Asks for confirmation, then removes the saved post with the given tid through BBSService on
     * a background thread.
     */
    private void showDelDialog(String tid, int layoutPosition) {
        new AlertDialog.Builder(getActivity())
                .setTitle("删除收藏")
                .setMessage("确定要删除这个收藏吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @SuppressLint("StaticFieldLeak")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected void onPreExecute() {
                                // The progress indicator is shown before the request and hidden in
                                // onPostExecute, whatever the result.
                                if (!mProgress.isShowing()) {
                                    mProgress.show();
                                }
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return BBSService.getInstance()
                                        .removeFavPost(mUserManager.getUid(), tid, mUserManager.getSalf());
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (mProgress.isShowing()) {
                                    mProgress.hide();
                                }
                                // On success the row at the position captured at long-press time
                                // is removed, and the local favorite record keyed by uid, "_" and
                                // tid (uid "42", tid "7" gives "42_7") is deleted.
                                if (result) {
                                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                    ((SuperAdapter) mListView.getAdapter()).remove(layoutPosition);
                                    DBService.getSharedDBService(getActivity()).deleteIsSaveFavorite(UserManager.sharedUserManager(getActivity()).getUid() + "_" + tid, tid);
                                } else {
                                    Toast.makeText(getActivity(), "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }

                                if (((SuperAdapter) mListView.getAdapter()).getData().size() > 0) {
                                    mEmptyView.setVisibility(View.GONE);
                                } else {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mEmptyView.setText(emptyTip);
                                }
                            }
                        }.execute();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Removes every row whose id equals the given post's id and refreshes the empty view. It uses
     * postAdapter, which only post mode (mParam1 == 0) creates.
     */
    public void notify(PostDetailModel postDetailModel) {
        for (int i = 0; i < postAdapter.getData().size(); i++) {
            if (postDetailModel.getId() == postAdapter.getData().get(i).getId()) {
                postAdapter.remove(i);
                // Steps back after a removal because later rows shift down one place; with ids [5,
                // 5, 8] and id 5, both 5s are removed and 8 stays.
                i--;
            }
        }

        if (postAdapter.getData().size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(emptyTip);
        }
    }

    /**
     * Loads one page of saved posts for the current user, starting from postPageData.
     */
    class FavoritePostTask extends AsyncTask<Void, Void, BBSListModel> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected BBSListModel doInBackground(Void... params) {
            return BBSService.getInstance().getFavoritePosts(UserManager.
                    sharedUserManager(getActivity()).getUid(), postPageData);
        }

        @Override
        protected void onPostExecute(BBSListModel result) {
            // On failure the cursor is left as it was, so the next pull or load-more asks for the
            // same page again.
            if (result == null) {
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }

                return;
            }

            // The next cursor is stored before the rows are shown, so a load-more started after
            // this page continues from the right place.
            postPageData = result.getPagedata();
            List<PostDetailModel> list = result.getTlist();

            setList(list, emptyTip);
        }
    }

    /**
     * Text for the empty view in post mode, used by setList callers and after removals.
     */
    private String emptyTip = "您还没有收藏动态\n赶快去社区和大家互动起来吧";

    /**
     * Loads one page of saved tags with a GET to the forum API ("user"/"tagsstorelist") and parses
     * the JSON into FavoritePostDto_bq rows on the main thread.
     */
    class FavoriteTagTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> sparams = new HashMap<>();
            sparams.put("c", "user");
            sparams.put("m", "tagsstorelist");
            sparams.put("uid", UserManager.sharedUserManager(getActivity()).getUid());
            // On refresh the first page is always requested, whatever value tagPageData still
            // holds.
            if (isRefresh) {
                sparams.put("pagedata", "");
            } else {
                sparams.put("pagedata", tagPageData);
            }

            String result = HttpQuery.httpGetQuery("forum.example/v730", "mapi.php", sparams);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            List<FavoritePostDto_bq> list = new ArrayList<>();

            // An empty response is treated as a failed load and only closes the running animation.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String codemsg = jsonObject.optString("codemsg");
                    String data = jsonObject.optString("data");

                    // "data" holds nested JSON and is parsed again. If it is missing, optString
                    // gives "" and new JSONObject("") throws, which ends in setList(null) and a
                    // failed animation.
                    tagPageData = new JSONObject(data).optString("pagedata");
                    JSONArray jsonArray = new JSONObject(data).optJSONArray("list");
                    // A missing "list" array yields an empty page, so a refresh then shows the
                    // empty view instead of failing.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        String id = j.optString("id");
                        String tagId = j.optString("tagid");
                        String tagname = j.optString("tagname");
                        String tagcls = j.optString("tagcls");
                        String uid = j.optString("uid");
                        String totalreplies = j.optString("totalreplies");
                        String totalviews = j.optString("totalviews");
                        String tagdes = j.optString("tagdes");
                        String tagpic = j.optString("tagpic");
                        String appurl = j.optString("appurl");

                        list.add(new FavoritePostDto_bq(id, tagId, tagname, tagcls, uid, totalviews, totalreplies, tagdes, appurl, tagpic));
                    }
                    List<FavoritePostDto_bq> result_list = new ArrayList<>();
                    result_list.addAll(list);

                    setList(result_list, "您还没有收藏标签");

                } catch (JSONException e) {
                    e.printStackTrace();
                    setList(null, "您还没有收藏标签");
                }
            } else {
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        }
    }

    /**
     * List adapter for tag mode. Its view type is the mode value, and both types use the same row
     * layout.
     */
    class FavoriteAdapter extends SuperAdapter<Object> {

        public FavoriteAdapter(Context context, List<Object> data, IMulItemViewType<Object> delegate) {
            super(context, data, delegate);
        }

        @Override
        protected IMulItemViewType<Object> offerMultiItemViewType() {
            return new IMulItemViewType<Object>() {
                @Override
                public int getItemViewType(int position, Object object) {
                    // Every row gets the fragment's mode as its type, so onBind takes the post
                    // branch only when mParam1 is 0.
                    return mParam1;
                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getLayoutId(int itemType) {
                    return R.layout.user_comment_list_item;
                }
            };
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Object item) {
            String subject = "", time = "", message = "";
            // Post branch: only FavoritePostDto items are bound here; any other item leaves
            // subject, time and message empty.
            if (viewType == 0) {
                if (item instanceof FavoritePostDto) {
                    FavoritePostDto favoritePostDto = (FavoritePostDto) item;
                    subject = favoritePostDto.title;
                    time = favoritePostDto.dateline;
                    // dateline is a seconds string; appending "000" makes it milliseconds, e.g.
                    // "1500000000" becomes 1500000000000. A blank value shows no time.
                    if (time != null && !time.trim().equals("")) {
                        // dateline is in seconds
                        time = PrettyDateFormat.format2DateTimeString(Long.parseLong(time + "000"));
                    } else {
                        time = "";
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }

            } else if (item instanceof FavoritePostDto_bq) {
                FavoritePostDto_bq tagDto = (FavoritePostDto_bq) item;
                subject = tagDto.tagname;
                message = tagDto.tagdes;

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag's appurl is turned into forwarding parameters and ChannelForward
                        // performs the navigation; errors are ignored.
                        channelforward.redirectByForwardItemInBackground(ChannelForward.returnUriForwardAdapterParams(tagDto.getAppurl()), new ChannelForward.RedirectCallBack() {
                            @Override
                            public void onError() {
                            }
                        });
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("删除收藏")
                                .setMessage("确定要删除这个收藏吗")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @SuppressLint("StaticFieldLeak")
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The whole removal runs in doInBackground, so every UI
                                        // change is posted with runOnUiThread.
                                        new AsyncTask<Void, Void, Void>() {
                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                Map<String, String> sparams = new HashMap<>();
                                                sparams.put("c", "user");
                                                sparams.put("m", "tagsstoredel");
                                                // The request uses the uid and record id stored on
                                                // the tag item, not the signed-in user's uid.
                                                sparams.put("uid", tagDto.getUid());
                                                sparams.put("id", tagDto.getId());
                                                String result = HttpQuery.httpGetQuery("forum.example/v730", "mapi.php", sparams);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    String code = jsonObject.optString("code");
                                                    // The server returns "1" in "code" on success; only
                                                    // then is the local tag record removed and the row
                                                    // dropped.
                                                    if (code != null && "1".equals(code)) {
                                                        DBService.getSharedDBService(getActivity()).removeTag(UserManager.sharedUserManager(getActivity()).getUid(), tagDto.tagid);

                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                                                                // The row is found with indexOf instead of a saved
                                                                // position, so a moved or already removed item is
                                                                // handled; -1 means nothing is removed.
                                                                int index = ((SuperAdapter) mListView.getAdapter()).getData().indexOf(tagDto);
                                                                if (index >= 0) {
                                                                    ((SuperAdapter) mListView.getAdapter()).remove(index);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(getActivity(), "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }

                                                    // Posted after the success or failure runnable, so
                                                    // it runs after the row removal and sees the updated
                                                    // count.
                                                    getActivity().runOnUiThread(() -> {
                                                        if (((SuperAdapter) mListView.getAdapter()).getData().size() > 0) {
                                                            mEmptyView.setVisibility(View.GONE);
                                                        } else {
                                                            mEmptyView.setVisibility(View.VISIBLE);
                                                            mEmptyView.setText("您还没有收藏标签");
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "删除失败，请稍后再试", Toast.LENGTH_SHORT).show());
                                                }
                                                return null;
                                            }
                                        }.execute();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                        // Consumes the long press so the tap handler does not also open the tag.
                        return true;
                    }
                });
            }

            holder.setText(R.id.textView_subject, subject);
            // Recycled holders can carry text and visibility from an earlier row, so both branches
            // set both the text and the visibility.
            if (TextUtils.isEmpty(time)) {
                holder.setVisibility(R.id.textView_time, View.GONE);
                holder.setText(R.id.textView_time, time);
            } else {
                holder.setText(R.id.textView_time, time);
                holder.setVisibility(R.id.textView_time, View.VISIBLE);
            }

            if (TextUtils.isEmpty(message)) {
                holder.setVisibility(R.id.textView_message, View.GONE);
                holder.setText(R.id.textView_message, message);
            } else {
                holder.setVisibility(R.id.textView_message, View.VISIBLE);
                holder.setText(R.id.textView_message, message);
            }
        }
    }

    @Override
    protected BBSListAdapter getListAdapter() {
        return postAdapter;
    }
}
