/*
 * Looks up PostTopicAty's refresh layout and list view under a root view, which defaults to the
 * window's decor view. ButterKnife.bind(this) in initViews creates it. unbind nulls both fields,
 * and a second unbind throws IllegalStateException.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.ui.views.MyRefreshRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PostTopicAty_ViewBinding implements Unbinder {
  private PostTopicAty target;

  @UiThread
  public PostTopicAty_ViewBinding(PostTopicAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostTopicAty_ViewBinding(PostTopicAty target, View source) {
    this.target = target;

    // Either lookup fails when its id is absent from the layout or the view has a different type.
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
    target.mMyRefreshRv = Utils.findRequiredViewAsType(source, R.id.my_refresh_rv, "field 'mMyRefreshRv'", MyRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTopicAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrl = null;
    target.mMyRefreshRv = null;
  }
}
