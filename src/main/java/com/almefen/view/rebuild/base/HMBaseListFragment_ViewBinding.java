/*
 * Connects HMBaseListFragment to its inflated layout. The constructor finds each required view in
 * the source view, assigns it to the matching fragment field, and attaches a debounced click
 * listener to the no-data button that calls onViewClicked. unbind undoes this by clearing every
 * field and the listener, and it may run only once for each binding.
 */
package com.almefen.view.rebuild.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HMBaseListFragment_ViewBinding implements Unbinder {

    private HMBaseListFragment target;

    /**
     * Kept so that unbind can still remove the click listener after the fragment's button field
     * has been cleared.
     */
    private View pageNoDataBtnView;

    @UiThread
    public HMBaseListFragment_ViewBinding(HMBaseListFragment target, View source) {
        this.target = target;
        // These lookups throw if an id is missing from the layout or the view has the wrong type,
        // naming the quoted field in the message.
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.list_fragment_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list_fragment_recycler, "field 'mRecycler'", RecyclerView.class);
        target.mNoDataView = Utils.findRequiredView(source, R.id.list_fragment_no_data_view, "field 'mNoDataView'");
        target.mNoDataIv = Utils.findRequiredViewAsType(source, R.id.page_no_data_iv, "field 'mNoDataIv'", ImageView.class);
        target.mNoDataTitle = Utils.findRequiredViewAsType(source, R.id.page_no_data_title, "field 'mNoDataTitle'", TextView.class);
        target.mNoDataDes = Utils.findRequiredViewAsType(source, R.id.page_no_data_des, "field 'mNoDataDes'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.page_no_data_btn, "field 'mNoDataBtn' and method 'onViewClicked'");
        target.mNoDataBtn = Utils.castView(view, R.id.page_no_data_btn, "field 'mNoDataBtn'", Button.class);
        pageNoDataBtnView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLoadingView = Utils.findRequiredView(source, R.id.list_fragment_loading_view, "field 'mLoadingView'");
        target.mContentView = Utils.findRequiredView(source, R.id.list_fragment_content_view, "field 'mContentView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HMBaseListFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefresh = null;
        target.mRecycler = null;
        target.mNoDataView = null;
        target.mNoDataIv = null;
        target.mNoDataTitle = null;
        target.mNoDataDes = null;
        target.mNoDataBtn = null;
        target.mLoadingView = null;
        target.mContentView = null;

        pageNoDataBtnView.setOnClickListener(null);
        pageNoDataBtnView = null;
    }
}
