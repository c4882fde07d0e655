/*
 * Loads a user's posts page by page for the user center screen and reports each result both to a
 * pull-to-refresh layout and to the view. getPostList sends the uid and a paging cursor through
 * UserModel, stores the cursor the server returns, then ends the refresh or load-more animation
 * and passes the posts to the view. The pageData field is the shared cursor: a refresh sends an
 * empty cursor and a load-more sends the stored one, so a load-more continues from the last
 * successful page. A deprecated AsyncTask queries the forum API directly and parses one of two
 * response shapes into the same view callbacks.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.almefen.service.BBSService;
import com.almefen.util.HttpQuery;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.usercenter.UserInfoNoteDto;
import com.almefen.view.usercenter.UserInfoNoteMeDto;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterPresenter extends RxPresenter<UserCenterContract.IView> implements UserCenterContract.IPresenter {
    /**
     * Paging cursor shared by both loading paths; it starts empty, so a load-more before any
     * success asks for the first page.
     */
    private String pageData = "";
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    public UserCenterPresenter(UserCenterContract.IView mView) {
        super(mView);
    }

    @Override
    public void getPostList(RefreshLayout refreshLayout, String fid, final String uid, int type, final boolean isLoad) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // A null cursor, which onSuccess can store from the response, makes a load-more send the
        // same empty cursor as a refresh.
        if (isLoad && pageData != null)
            params.put("pagedata", pageData);
        else
            params.put("pagedata", "");
        UserModel.getUserPostList(mView.mContext(), params, this, new ResultBack<PostModel.ListBean>() {
            @Override
            public void onSuccess(PostModel.ListBean bean) {
                // Overwritten on refreshes too, so the next load-more continues after whichever
                // page arrived last.
                pageData = bean.getPageData();
                // Only the post list is used on this path; the user info argument is an empty
                // placeholder list.
                setResult(true, new ArrayList<UserInfoNoteMeDto>(), bean.getList());
            }

            @Override
            public void onFailure(int code, String message) {
                setResult(false, null, null);
            }

            @Override
            public void onCompleted() {
                // Runs after success or failure and ends the animation that matches isLoad.
                super.onCompleted();
                if (refreshLayout != null) {
                    if (isLoad)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                }
            }

            private void setResult(boolean isSuccess, List<UserInfoNoteMeDto> userinfoList, List<PostDetailModel> myPosts) {
                if (refreshLayout != null) {
                    if (isLoad) {
                        // Null posts mean the request failed; an empty list means the end of the
                        // data, so a load-more that returns 0 posts disables further loading.
                        if (myPosts == null)
                            refreshLayout.finishLoadMore(false);
                        else if (myPosts.size() == 0)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            refreshLayout.finishLoadMore();
                    } else {
                        // A refresh clears an earlier no-more-data state so that load-more works
                        // again.
                        refreshLayout.setNoMoreData(false);
                        // A failed refresh is first finished as unsuccessful; the finishRefresh
                        // call that follows runs in both cases.
                        if(myPosts == null){
                            refreshLayout.finishRefresh(false);
                        }
                        refreshLayout.finishRefresh();
                    }
                }
                // On failure the view receives null posts with isSuccess false.
                mView.setMyPostList(isLoad, isSuccess, myPosts);
            }
        });

    }

    /**
     * Builds the request on a background thread and parses the reply in onPostExecute on the UI
     * thread, where it also updates pageData.
     */
    @Deprecated
    private class GetPostListAsyncTask extends AsyncTask<String, Void, String> {

        private RefreshLayout refreshLayout;
        private int type;
        private String otherId;
        private String selfId;
        private boolean isLoad;

        public GetPostListAsyncTask(RefreshLayout refreshLayout, int type, String otherId, String selfId, boolean isLoad) {
            this.refreshLayout = refreshLayout;
            this.type = type;
            this.otherId = otherId;
            this.selfId = selfId;
            this.isLoad = isLoad;
        }

        @Override
        protected String doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", otherId);
            params.put("fangkeuid", selfId);
            // Type 0 requests viewthread; every other type requests viewthread2.
            params.put("m", type == 0 ? "viewthread" : "viewthread2");
            if (isLoad && pageData != null)
                params.put("pagedata", pageData);
            else
                params.put("pagedata", "");
            params.put("c", "home");
            return HttpQuery.httpGetQuery("bbs.forum.example/v730", "mapi.php", params);
        }

        @Override
        protected void onPostExecute(String s) {
            boolean isSuccess = false;
            List<UserInfoNoteMeDto> userinfoList = null;
            List<PostDetailModel> myPosts = null;
            // Only type 1 is parsed as user info; other non-zero types go through the post list
            // parser but are still reported through setPostList.
            if (type == 1) {
                UserInfoNoteDto userInfoNoteDto = BBSService.getInstance().getUserInfoNoteDtoByJson(s);
                // Success is set before parsing, so a null DTO still reports success with a null
                // list.
                isSuccess = true;
                try {
                    if (userInfoNoteDto != null) {

                        userinfoList = userInfoNoteDto.getUserinfolist();
                        // The cursor advances only when the page has entries, so an empty page
                        // keeps the previous cursor.
                        if (userinfoList != null && userinfoList.size() > 0)
                            pageData = userInfoNoteDto.getPagedata();
                    }
                } catch (Exception e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            } else {
                try {
                    Map<String, String> map = StringUtil.JsonParseObject(s, new TypeReference<Map<String, String>>() {
                    }.getType());
                    // Posts are read only when code is "1" and data is a non-empty string;
                    // otherwise isSuccess stays false and myPosts stays null.
                    if (map != null && map.containsKey("code") && "1".equals(map.get("code")) && map.containsKey("data") && !TextUtils.isEmpty(map.get("data"))) {
                        String data = map.get("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String listJson = jsonObject.optString("list");
                        if (listJson != null) {
                            myPosts = StringUtil.JsonParseArray(listJson, PostDetailModel.class);
                        }
                        // optString gives "" when pagedata is absent, which sends the next
                        // load-more back to the first page.
                        pageData = jsonObject.optString("pagedata");
                        isSuccess = true;
                    }
                } catch (JSONException e) {
                    isSuccess = false;
                    e.printStackTrace();
                } catch (Exception e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            }

            setResult(isSuccess, userinfoList, myPosts);
        }

        /**
         * Applies the same animation rules as getPostList, but checks the list that belongs to the
         * current type.
         */
        private void setResult(boolean isSuccess, List<UserInfoNoteMeDto> userinfoList, List<PostDetailModel> myPosts) {
            if (refreshLayout != null) {
                if (isLoad) {
                    if (type == 0) {
                        if (myPosts == null)
                            refreshLayout.finishLoadMore(false);
                        else if (myPosts.size() == 0)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            refreshLayout.finishLoadMore();
                    } else {
                        if (userinfoList == null)
                            refreshLayout.finishLoadMore(false);
                        else if (userinfoList.size() == 0)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        else
                            refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.setNoMoreData(false);
                    if(type == 0) {
                        if (myPosts == null) {
                            refreshLayout.finishRefresh(false);
                        }
                    }else{
                        if(userinfoList == null){
                            refreshLayout.finishRefresh(false);
                        }
                    }
                    refreshLayout.finishRefresh();
                }
            }

            // Type 0 is reported through setMyPostList and every other type through setPostList.
            if (type == 0) {
                mView.setMyPostList(isLoad, isSuccess, myPosts);
            } else {
                mView.setPostList(isLoad, isSuccess, userinfoList);
            }
        }
    }

    @Override
    public void unSubscribe() {
        // Only delegates to RxPresenter.
        super.unSubscribe();
    }
}
