/*
 * Binds LocationMapActivity's map view and two text views by id, and hooks the navigate button and
 * the back view to onButtonClick and onBackClick through debouncing click listeners that suppress
 * rapid repeat taps. Those two views are held here only so unbind can remove their listeners;
 * unbind also nulls the activity's fields and throws if called a second time.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.almefen.view.R;

public class LocationMapActivity_ViewBinding implements Unbinder {
  private LocationMapActivity target;

  private View navigateButtonView;

  private View backView;

  @UiThread
  public LocationMapActivity_ViewBinding(LocationMapActivity target) {
    // Binding against the decor view needs the layout already set; a missing id makes the required
    // lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationMapActivity_ViewBinding(final LocationMapActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.location_map_view, "field 'mMapView'", MapView.class);
    target.mTargetLocationTv = Utils.findRequiredViewAsType(source, R.id.map_target_location_tv, "field 'mTargetLocationTv'", TextView.class);
    target.mTotalDistanceTv = Utils.findRequiredViewAsType(source, R.id.map_total_distance_tv, "field 'mTotalDistanceTv'", TextView.class);
    View view;
    // The button and the back view are stored only in this binding, not on the activity, because
    // the activity needs just their click methods.
    view = Utils.findRequiredView(source, R.id.map_to_navigate_btn, "method 'onButtonClick'");
    navigateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_map_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mTargetLocationTv = null;
    target.mTotalDistanceTv = null;

    navigateButtonView.setOnClickListener(null);
    navigateButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
