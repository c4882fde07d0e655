/*
 * Looks up the views of the type-0 row (position 0) in an inflated row and stores them in a
 * ViewHolderOne, then releases them again. The constructor finds each view by resource id, casts
 * it to the field's type and fails if one is missing. unbind nulls every field the constructor set
 * and then drops the holder, so it must follow the constructor and may run only once.
 */
package com.almefen.view.topbbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.view.R;

public class RewardActivity$MyRecyclerViewAdapter$ViewHolderOne_ViewBinding<T extends RewardActivity.MyRecyclerViewAdapter.ViewHolderOne> implements Unbinder {
  protected T target;

  public RewardActivity$MyRecyclerViewAdapter$ViewHolderOne_ViewBinding(T target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", HYHYUIImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'name'", TextView.class);
    target.levelbg = Utils.findRequiredViewAsType(source, R.id.imageView_groupIcon, "field 'levelbg'", LinearLayout.class);
    target.tvlevel = Utils.findRequiredViewAsType(source, R.id.tv_g, "field 'tvlevel'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.layoutone = Utils.findRequiredViewAsType(source, R.id.ly_one, "field 'layoutone'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.name = null;
    target.levelbg = null;
    target.tvlevel = null;
    target.number = null;
    target.layoutone = null;

    this.target = null;
  }
}
