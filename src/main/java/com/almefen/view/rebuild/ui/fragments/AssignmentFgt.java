/*
 * List fragment that loads one assignment list together with a header image and comment counts,
 * with refresh and load-more turned off. initHeader builds the header views, and
 * onFragmentFirstVisible starts the getData load. A successful load fills the list, sizes and
 * loads the header image, and writes both counts. Tapping an item opens the comment screen for a
 * result; an OK return with code 1342 raises both counters locally, an OK return with code 20
 * reloads, and any result is then passed to the adapter, if there is one, along with the clicked
 * index.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;

import com.orhanobut.logger.Logger;

/**
 * 作业评议
 */
public class AssignmentFgt extends HMPageListFragment {
    private ImageView imageView;
    private TextView allTv;
    private TextView validityTv;

    @Override
    protected void getData(boolean isLoadMore) {
        PostModel.getAssignmentList(getContext(), new ResultBack<PostModel.AssignmentsBean>() {
            @Override
            public void onFailure(int code, String msg) {
                // Failures are only logged, and the list and header keep what they already showed.
                Logger.e("code=" + code + ",msg=" + msg);
            }

            @Override
            public void onSuccess(PostModel.AssignmentsBean result) {
                // Each part of the result is applied on its own, so a null data list still lets
                // the header image and counts update.
                if (result != null) {
                    if (result.getData() != null) {
                        onRefreshFinished(false, true, result.getData());
                    }

                    if (imageView != null && result.getImage() != null) {
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        // dimensionRatio only takes effect under a ConstraintLayout parent; for an
                        // image 750 wide and 300 high the string is "750:300", so the view keeps
                        // that shape at whatever width its constraints give.
                        if (lp instanceof ConstraintLayout.LayoutParams) {
                            ((ConstraintLayout.LayoutParams) lp).dimensionRatio = result.getImage().getWidth() + ":" + result.getImage().getHeight();
                        }
                        HMImageLoader.load(result.getImage().getUrl(), imageView);
                    }

                    PostModel.AssignmentsBean.RepliesBean repliesBean = result.getReplies();
                    if (repliesBean != null) {
                        if (allTv != null)
                            allTv.setText("" + repliesBean.getAllNums());
                        if (validityTv != null)
                            validityTv.setText("" + repliesBean.getEffectiveNums());
                    }
                }
            }
        });
    }

    @Override
    protected boolean isLoadEnable() {
        // With both gestures off, the loads shown here come from onFragmentFirstVisible and from
        // the request-code-20 branch of onActivityResult.
        return false;
    }

    @Override
    protected boolean isRefreshEnable() {
        return false;
    }

    @Override
    protected View initHeader() {
        // The inherited headView is assigned before calling super.initHeader(), whose return value
        // is passed on; the three lookups are cached for getData and onActivityResult.
        headView = View.inflate(getContext(), R.layout.assignment_header, null);
        imageView = headView.findViewById(R.id.assignment_header_iv);
        allTv = headView.findViewById(R.id.all_comment_tv);
        validityTv = headView.findViewById(R.id.validity_comment_tv);
        return super.initHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1342：添加评论返回
            if (requestCode == 1342) {
                if (allTv != null) {
                    // The counts are read back from the text on screen, e.g. "12" becomes 13; when
                    // parsing gives null, that text is left unchanged.
                    Number num = StringUtil.str2Num(allTv.getText().toString());
                    if (num != null) {
                        allTv.setText(String.valueOf(num.intValue() + 1));
                    }
                    Number num2 = StringUtil.str2Num(validityTv.getText().toString());
                    if (num2 != null) {
                        validityTv.setText(String.valueOf(num2.intValue() + 1));
                    }
                }
            }else if (requestCode==20){
                // Request code 20 fetches the whole list and header again.
                getData(false);
            }
        }

        // Runs for every result code, including canceled ones, passing the clickIndex from the
        // most recent item tap.
        if (getListAdapter() != null)
            getListAdapter().onActivityResult(requestCode, resultCode, data,clickIndex);
    }

    @Override
    protected void onFragmentFirstVisible() {
        getData(false);
    }

    @Override
    protected BBSListAdapter initAdapter() {
        BBSListAdapter adapter = super.initAdapter();
        adapter.setAssignment(true);
        // clickIndex is stored before the comment screen starts, so onActivityResult can hand the
        // same index to the adapter.
        adapter.setDelegate((index, bean) -> {
            clickIndex=index;
            AddListCommentActivity.startForResult(getActivity(), 1342, bean);
        });
        return adapter;
    }
}
