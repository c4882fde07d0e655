/*
 * Inflates the voice_rcd_hint_window layout, or attaches to a view already inflated from it, and
 * returns this binding type. Each overload without a component argument fetches DataBindingUtil's
 * default component and hands over to the matching overload that takes one. Those overloads
 * inflate or bind against R.layout.voice_rcd_hint_window and cast the base-class result to this
 * type. Callers reach the content only through getRoot.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * The recording hint shown over the chat while the voice button is held; it has no views the code looks up.
 */
public abstract class VoiceRcdHintWindowBinding extends ViewDataBinding {
  public VoiceRcdHintWindowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static VoiceRcdHintWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoiceRcdHintWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VoiceRcdHintWindowBinding)inflateInternal(inflater, R.layout.voice_rcd_hint_window, root, attachToRoot, component);
  }

  @NonNull
  public static VoiceRcdHintWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VoiceRcdHintWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root to a
    // window or container itself.
    return (VoiceRcdHintWindowBinding)inflateInternal(inflater, R.layout.voice_rcd_hint_window, null, false, component);
  }

  public static VoiceRcdHintWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VoiceRcdHintWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps the view to its binding by the layout id, so the cast expects the view to come from
    // this layout.
    return (VoiceRcdHintWindowBinding)bind(component, view, R.layout.voice_rcd_hint_window);
  }
}
