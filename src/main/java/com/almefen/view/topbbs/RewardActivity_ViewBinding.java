/*
 * Binds the activity's title text and pull-to-refresh list from the content view by resource id,
 * and fails if either is missing. unbind clears both fields and then the target, so a second call
 * throws IllegalStateException.
 */
package com.almefen.view.topbbs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.view.R;

public class RewardActivity_ViewBinding<T extends RewardActivity> implements Unbinder {
  protected T target;

  public RewardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tvItemTitle, "field 'title'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.lv = null;

    this.target = null;
  }
}
