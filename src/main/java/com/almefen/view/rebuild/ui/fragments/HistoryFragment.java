/*
 * Lists the posts kept in the local browsing history from PostHistoryImpl, with no network
 * requests. getData reads a page synchronously and passes it to onRefreshFinished as a success.
 * clickIndex remembers which row opened the comment screen, so onActivityResult can give that row
 * back to the adapter.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.database.PostHistoryImpl;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;

import org.byteam.superadapter.SuperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史
 */
public class HistoryFragment extends HMBaseListFragment<PostDetailModel> {

    private BBSListAdapter listAdapter;
    private PostHistoryImpl history;
    /**
     * Number of rows read per page; a shorter page ends paging.
     */
    private int pageSize = 20;
    /**
     * -1 until a row opens the comment screen.
     */
    private int clickIndex = -1;

    @Override
    protected void init() {
        // The history store is created before super.init so an adapter built during it can read
        // the first page; initAdapter falls back to an empty list when the store is null.
        history = new PostHistoryImpl(getContext());
        super.init();
        // Reads page 0 once more, replacing whatever the adapter was seeded with.
        onPageRefresh();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getAdapter() != null && getAdapter() instanceof BBSListAdapter) {
            ((BBSListAdapter) getAdapter()).onActivityResult(requestCode, resultCode, data, clickIndex);
        }
    }

    @Override
    protected SuperAdapter<PostDetailModel> initAdapter() {
        List<PostDetailModel> list = history != null ? history.getByPage(0, pageSize) : null;
        if (list == null) list = new ArrayList<>();
        listAdapter = new BBSListAdapter(getContext(), list);
        listAdapter.setDelegate((index, listModel) -> {
            clickIndex = index;
            AddListCommentActivity.startForResult(getActivity(), 1342, listModel);
        });
        listAdapter.setOnPraiseClickListener((view, position, model, praiseState) ->
                setPraiseAnimation(view, model.getPlist().getRealavatar(), praiseState));
        return listAdapter;
    }

    @Override
    protected void onPageLoad() {
        // Passes the current row count as the page value; for example, with 20 rows shown it calls
        // getByPage(20, 20).
        getData(getAdapter().getData().size());
    }

    @Override
    protected BBSListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    protected void onPageRefresh() {
        getData(0);
    }

    @Override
    public void onNoDataBtnClicked(View view) {
        super.onNoDataBtnClicked(view);
        showToast("逻辑待定");
    }

    public void getData(int page) {
        // A value of 0 is treated as a refresh and any other value as a load-more.
        onRefreshFinished(page != 0, true, history != null ? history.getByPage(page, pageSize) : null);
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isSuccess, List<PostDetailModel> data) {
        // Any exception while finishing or adding rows is caught and printed, leaving the list as
        // it was at that point.
        try {
            if (getRefreshView() != null) {
                if (isLoadMore)
                    getRefreshView().finishLoadMore(isSuccess);
                else getRefreshView().finishRefresh(isSuccess);
            }
            if (isSuccess) {
                if (data != null) {
                    // A page smaller than pageSize ends paging. With pageSize 20 that is fewer
                    // than 20 items.
                    setListNoMoreData(data.size() < pageSize);
                    addListData(data, isLoadMore);
                }
            }
            setPageNoData(getAdapter().getData().size() == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
