/*
 * Binds AddListCommentActivity's views through ButterKnife: it looks up each required view under a
 * root, stores it in the activity's field, and attaches debounced click listeners that forward to
 * onMicClick, onFaceShow, onSubmit and onFaceClick. The views that carry listeners are kept in
 * fields so that unbind can detach their listeners after it clears every bound field. unbind may
 * be called only once.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.widget.pagerIndicator.PagerIndicator;

public class AddListCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private AddListCommentActivity target;

  /**
   * This field and the five view fields below hold each view that carries a click listener, so
   * unbind can remove those listeners.
   */
  private View view2131297345;

  private View view2131297343;

  private View view2131297346;

  private View view2131296837;

  private View view2131296839;

  private View view2131296838;

  @UiThread
  public AddListCommentActivity_ViewBinding(AddListCommentActivity target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddListCommentActivity_ViewBinding(final AddListCommentActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, and the method where one exists, in the error raised
    // when the view is absent.
    target.mRootView = Utils.findRequiredView(source, R.id.add_list_comment_root_view, "field 'mRootView'");
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.list_comment_input, "field 'mInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.list_comment_mic, "field 'mMicIv' and method 'onMicClick'");
    target.mMicIv = Utils.castView(view, R.id.list_comment_mic, "field 'mMicIv'", ImageView.class);
    view2131297345 = view;
    // The debounced listener drops rapid repeat taps before forwarding the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMicClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_comment_face, "field 'mFaceIv' and method 'onFaceShow'");
    target.mFaceIv = Utils.castView(view, R.id.list_comment_face, "field 'mFaceIv'", ImageView.class);
    view2131297343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_comment_send, "field 'mSendBtn' and method 'onSubmit'");
    // mSendBtn is a plain View, so no cast is needed.
    target.mSendBtn = view;
    view2131297346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit(p0);
      }
    });
    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager.class);
    target.face_pager_indicator = Utils.findRequiredViewAsType(source, R.id.face_pager_indicator, "field 'face_pager_indicator'", PagerIndicator.class);
    // All three emoji tab views forward to the same onFaceClick, which tells them apart by their
    // tags.
    view = Utils.findRequiredView(source, R.id.face_controller_one, "field 'face_controller_one' and method 'onFaceClick'");
    target.face_controller_one = Utils.castView(view, R.id.face_controller_one, "field 'face_controller_one'", LinearLayout.class);
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_controller_two, "field 'face_controller_two' and method 'onFaceClick'");
    target.face_controller_two = Utils.castView(view, R.id.face_controller_two, "field 'face_controller_two'", LinearLayout.class);
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_controller_three, "field 'face_controller_three' and method 'onFaceClick'");
    target.face_controller_three = Utils.castView(view, R.id.face_controller_three, "field 'face_controller_three'", LinearLayout.class);
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClick(p0);
      }
    });
    target.face_controller = Utils.findRequiredViewAsType(source, R.id.face_controller, "field 'face_controller'", LinearLayout.class);
    target.faceView = Utils.findRequiredViewAsType(source, R.id.comment_face_layout, "field 'faceView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target before clearing the field, so the activity's fields can still be reset.
    AddListCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field, so the activity keeps no references to its views.
    target.mRootView = null;
    target.mInputEt = null;
    target.mMicIv = null;
    target.mFaceIv = null;
    target.mSendBtn = null;
    target.vPager = null;
    target.face_pager_indicator = null;
    target.face_controller_one = null;
    target.face_controller_two = null;
    target.face_controller_three = null;
    target.face_controller = null;
    target.faceView = null;

    // Removes each click listener, because the listeners hold the target activity.
    view2131297345.setOnClickListener(null);
    view2131297345 = null;
    view2131297343.setOnClickListener(null);
    view2131297343 = null;
    view2131297346.setOnClickListener(null);
    view2131297346 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
  }
}
