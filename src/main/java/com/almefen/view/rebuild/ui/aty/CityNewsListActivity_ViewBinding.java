/*
 * Connects CityNewsListActivity's two annotated view fields to the views with the matching ids and
 * sets them to null again on unbind. Each lookup fails if the view is absent or has another type.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class CityNewsListActivity_ViewBinding implements Unbinder {
  private CityNewsListActivity target;

  @UiThread
  public CityNewsListActivity_ViewBinding(CityNewsListActivity target) {
    // This form searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityNewsListActivity_ViewBinding(CityNewsListActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.extra_news_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityNewsListActivity target = this.target;
    // Unbinding a second time throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mToolbar = null;
  }
}
