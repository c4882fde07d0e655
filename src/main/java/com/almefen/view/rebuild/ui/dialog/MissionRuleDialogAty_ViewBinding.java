/*
 * ButterKnife binding for MissionRuleDialogAty. The constructor looks up both required views,
 * assigns them to the activity's fields and sends debounced clicks on the OK view to
 * onViewClicked(); unbind() clears the fields and the listener.
 */
package com.almefen.view.rebuild.ui.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class MissionRuleDialogAty_ViewBinding implements Unbinder {
  private MissionRuleDialogAty target;

  private View tvOkView;

  @UiThread
  public MissionRuleDialogAty_ViewBinding(MissionRuleDialogAty target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionRuleDialogAty_ViewBinding(final MissionRuleDialogAty target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing, and the quoted description names the field
    // in the error message.
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    // The view is kept so unbind() can remove its click listener.
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionRuleDialogAty target = this.target;
    // A second unbind() throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRule = null;
    target.tvOk = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
