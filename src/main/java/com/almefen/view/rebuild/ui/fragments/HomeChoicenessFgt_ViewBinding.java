/*
 * Sets the six view fields of HomeChoicenessFgt from the inflated source view by id, and clears
 * them again in unbind. The constructor needs every listed id in the layout, because Butterknife's
 * findRequiredView throws IllegalStateException naming the field when one is missing. unbind may
 * run only once: it nulls the stored target first, so a second call finds it null and throws.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeChoicenessFgt_ViewBinding implements Unbinder {
    private HomeChoicenessFgt target;

    @UiThread
    public HomeChoicenessFgt_ViewBinding(HomeChoicenessFgt target, View source) {
        this.target = target;

        // mNoDataView keeps the plain View type, while the other fields are cast to their declared
        // classes.
        target.mNoDataView = Utils.findRequiredView(source, R.id.home_no_data_view, "field 'mNoDataView'");
        target.mRvHomeChoicenessBbs = Utils.findRequiredViewAsType(source, R.id.rv_home_choiceness_bbs, "field 'mRvHomeChoicenessBbs'", RecyclerView.class);
        target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
        target.mHomeHeaderProgress = Utils.findRequiredViewAsType(source, R.id.home_header_progress, "field 'mHomeHeaderProgress'", ProgressBar.class);
        target.mHomeHeaderTitle = Utils.findRequiredViewAsType(source, R.id.home_header_title, "field 'mHomeHeaderTitle'", TextView.class);
        target.mHomeHeaderRefreshView = Utils.findRequiredViewAsType(source, R.id.home_header_refresh_view, "field 'mHomeHeaderRefreshView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeChoicenessFgt target = this.target;
        // This guard is what makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoDataView = null;
        target.mRvHomeChoicenessBbs = null;
        target.mSrl = null;
        target.mHomeHeaderProgress = null;
        target.mHomeHeaderTitle = null;
        target.mHomeHeaderRefreshView = null;
    }
}
