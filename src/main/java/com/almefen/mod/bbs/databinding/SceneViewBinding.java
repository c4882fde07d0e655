/*
 * Holds the five id'd views of the scene_view layout, an image and four text views, and offers
 * static factories that inflate the layout or bind an existing root. Every overload ends in
 * ViewDataBinding with the scene_view layout id. The shorter forms add DataBindingUtil's default
 * component, and bind reuses a binding already attached to the view.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of scene_view with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class SceneViewBinding extends ViewDataBinding {
  /**
   * Every field is final and set once by the constructor from the slot the subclass chooses.
   */
  @NonNull
  public final TextView sceneBtn;

  @NonNull
  public final TextView sceneData;

  @NonNull
  public final TextView sceneDesc;

  @NonNull
  public final ImageView sceneIv;

  @NonNull
  public final TextView sceneTitle;

  /**
   * Parameters follow alphabetical field order, not layout order, so a subclass must pass each
   * slot's view in this exact sequence.
   */
  protected SceneViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView sceneBtn, TextView sceneData, TextView sceneDesc, ImageView sceneIv, TextView sceneTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sceneBtn = sceneBtn;
    this.sceneData = sceneData;
    this.sceneDesc = sceneDesc;
    this.sceneIv = sceneIv;
    this.sceneTitle = sceneTitle;
  }

  @NonNull
  public static SceneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, the usual form when no custom component is set up.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SceneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through, so attachment to root happens only when attachToRoot is
    // true.
    return ViewDataBinding.<SceneViewBinding>inflateInternal(inflater, R.layout.scene_view, root, attachToRoot, component);
  }

  @NonNull
  public static SceneViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SceneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the root comes back detached; the caller is responsible for
    // adding it.
    return ViewDataBinding.<SceneViewBinding>inflateInternal(inflater, R.layout.scene_view, null, false, component);
  }

  public static SceneViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SceneViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already on view or creates one for scene_view; the cast relies on the
    // mapper giving this type for that id.
    return (SceneViewBinding)bind(component, view, R.layout.scene_view);
  }
}
