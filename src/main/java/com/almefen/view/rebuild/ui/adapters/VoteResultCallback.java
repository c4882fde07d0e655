/*
 * Completes a vote request for one list row: on success it marks the row's poll as voted, stores
 * the returned vote list and pushes the updated model back into the adapter at the saved position,
 * then shows a toast. The passed-in PlistBean and model are mutated in place before adapter.set.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.text.TextUtils;

import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.ApiResult;
import com.orhanobut.logger.Logger;

class VoteResultCallback extends ResultBack<ApiResult> {
    final BBSListAdapter adapter;
    final PlistBean plist;
    final PostDetailModel model;
    final int position;
    VoteResultCallback(BBSListAdapter mAdapter, PlistBean mPlist, PostDetailModel mModel, int mPosition){
        adapter = mAdapter;
        plist = mPlist;
        model = mModel;
        position = mPosition;
    }

    @Override
    public void onFailure(int code, String message) {
        // Shows the code and message joined by a full-width colon, falling back to a fixed retry
        // text when the message is null or empty; also reached from onSuccess for unhandled codes.
        adapter.showToast(String.format("%1s：%2s", code, TextUtils.isEmpty(message) ? "投票失败，请稍候重试" : message));
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (result.isSuccess()) {

            if (result.getData() != null) {
                String data = StringUtil.toJSONString(result.getData());
                Logger.d(data);
                PlistBean temp = StringUtil.JsonParseObject(data, PlistBean.class);
                // A parse failure or a missing vote list falls through to the generic failure
                // toast below instead of returning.
                if (temp == null || temp.getVotels() == null){
                    Logger.e("error::解析数据失败");
                }else {
                    plist.setVote("1");
                    plist.setVotels(temp.getVotels());
                    model.setPlist(plist);
                    adapter.set(position, model);
                    adapter.showToast("投票成功");
                    return;
                }
            } else {
                Logger.e("error::返回数据为null");
            }
            adapter.showToast("投票失败，请稍候重试");
        }else if(result.getCode() == 740){
            // Already voted: mark as voted anyway
            plist.setVote("1");
            model.setPlist(plist);
            adapter.set(position, model);

            adapter.showToast(TextUtils.isEmpty(result.getCodemsg())? "已经投过票" : result.getCodemsg());
        }else {
            onFailure(result.getCode(), result.getCodemsg());
        }
    }
}
