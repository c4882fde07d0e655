/*
 * Finds FlashSaleActivity's tab grid and pager in its view tree and stores them in the activity's
 * bound fields. unbind sets those fields back to null. The one-argument constructor searches the
 * window decor view. A missing or wrongly typed view throws at bind time.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class FlashSaleActivity_ViewBinding implements Unbinder {
    private FlashSaleActivity target;

    @UiThread
    public FlashSaleActivity_ViewBinding(FlashSaleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlashSaleActivity_ViewBinding(FlashSaleActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.flash_sale_rcv, "field 'mRecyclerView'",
                RecyclerView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.flash_sale_vp, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashSaleActivity target = this.target;
        // The target is cleared first, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mViewPager = null;
    }
}
