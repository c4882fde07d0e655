/*
 * Gives callers typed, final references to the progress bar and five text views of the
 * bbs_vote_item layout, plus static ways to get them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.bbs_vote_item. Both bind overloads look up the
 * binding of a view already inflated from that layout. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The views reach the fields through the protected
 * constructor, whose parameters follow the alphabetical field order.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of bbs_vote_item with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class BbsVoteItemBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar itemPollProgress;

  @NonNull
  public final TextView itemVoteTitle;

  @NonNull
  public final TextView voteLeftOption;

  @NonNull
  public final TextView voteLeftPercentText;

  @NonNull
  public final TextView voteRightOption;

  @NonNull
  public final TextView voteRightPercentText;

  /**
   * Assigns each view once; _localFieldCount goes unchanged to ViewDataBinding, and the subclass
   * passes 0 because it tracks no observable fields.
   */
  protected BbsVoteItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar itemPollProgress, TextView itemVoteTitle, TextView voteLeftOption, TextView voteLeftPercentText, TextView voteRightOption, TextView voteRightPercentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemPollProgress = itemPollProgress;
    this.itemVoteTitle = itemVoteTitle;
    this.voteLeftOption = voteLeftOption;
    this.voteLeftPercentText = voteLeftPercentText;
    this.voteRightOption = voteRightOption;
    this.voteRightPercentText = voteRightPercentText;
  }

  @NonNull
  public static BbsVoteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, a non-null root with attachToRoot false only supplies layout
    // parameters; the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BbsVoteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides what is inflated, and so which binding object comes back; the type
    // argument only sets the declared return type.
    return ViewDataBinding.<BbsVoteItemBinding>inflateInternal(inflater, R.layout.bbs_vote_item, root, attachToRoot, component);
  }

  @NonNull
  public static BbsVoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BbsVoteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the returned root gets no layout parameters from a container,
    // and the caller must add it to one.
    return ViewDataBinding.<BbsVoteItemBinding>inflateInternal(inflater, R.layout.bbs_vote_item, null, false, component);
  }

  public static BbsVoteItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BbsVoteItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding found for the view is returned as is, so the cast holds only when the view was
    // inflated from bbs_vote_item.
    return (BbsVoteItemBinding)bind(component, view, R.layout.bbs_vote_item);
  }
}
