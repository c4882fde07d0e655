/*
 * Connects CommentListFragment to its inflated layout. The constructor finds five views by id and
 * stores them in the fragment's fields. It also attaches debounced click listeners to three views,
 * all of which call onViewClick, and keeps those views so that unbind can detach them. unbind
 * nulls the fields and listeners and works only once, because the target has been cleared after
 * the first call.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.HMRefreshLayout;

public class CommentListFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; null after unbind, which marks the binding as released.
   */
  private CommentListFragment target;

  private View view2131296522;

  private View view2131296688;

  private View view2131297704;

  @UiThread
  public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the fragment's fields are never left null after binding.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.comments_refresh_view, "field 'mRefreshView'", HMRefreshLayout.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.post_detail_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
    target.mAllCommentRecycler = Utils.findRequiredViewAsType(source, R.id.post_detail_all_comment_recycler, "field 'mAllCommentRecycler'", RecyclerView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.post_detail_no_data_view, "field 'mNoDataView'", TextView.class);
    target.mOrderTv = Utils.findRequiredViewAsType(source, R.id.post_detail_comment_order_tv, "field 'mOrderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_comment_input, "method 'onViewClick'");
    view2131296522 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on the
    // order toggle does not start two fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_detail_comment_order_view, "method 'onViewClick'");
    view2131297704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comments_close_iv, "method 'onViewClick'");
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    // A second unbind fails at once instead of calling setOnClickListener on views that have
    // already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's late network callbacks see mRefreshView as
    // null and return early.
    target.mRefreshView = null;
    target.mCommentCountTv = null;
    target.mAllCommentRecycler = null;
    target.mNoDataView = null;
    target.mOrderTv = null;

    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131297704.setOnClickListener(null);
    view2131297704 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
  }
}
