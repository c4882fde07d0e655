/*
 * Binds the views of MissionAty's layout into its fields using ButterKnife helpers, and sends
 * clicks on five views to its onViewClicked method. The two-argument constructor does every lookup
 * under a given root view, and the one-argument form uses the activity window's decor view as that
 * root. The five clickable views are also kept in private fields, because unbind needs them to
 * detach the listeners after the activity's own fields are cleared. Binding can only succeed once
 * the layout is in place, and unbind can succeed only once.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.almefen.view.R;
import com.jokin.cbarrage.cbarrage.CBarrageView;

public class MissionAty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private MissionAty target;

  /**
   * This and the four View fields below are read only by unbind, which uses them to remove the
   * click listeners attached in the constructor.
   */
  private View viewTvRule;

  private View viewRlWelfareCenter;

  private View viewRlShop;

  private View viewLlWallet;

  private View viewFlBack;

  @UiThread
  public MissionAty_ViewBinding(MissionAty target) {
    // The decor view is the window's top-level view, so every id in the activity's content layout
    // can be found under it. This requires the content view to be set before this constructor
    // runs, otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionAty_ViewBinding(final MissionAty target, View source) {
    this.target = target;

    // A scratch variable, reused for each view that gets both a field and a click listener.
    View view;
    // Each required lookup throws IllegalStateException, with the quoted field description in the
    // message, when the id is absent from source or the view is not of the given class. A layout
    // change that drops or retypes one of these views therefore fails here, at bind time, not
    // later.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.rlBulletScreen = Utils.findRequiredViewAsType(source, R.id.rl_bullet_screen, "field 'rlBulletScreen'", RelativeLayout.class);
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    target.mAuthorizatioView = Utils.findRequiredViewAsType(source, R.id.iv_user_authorization, "field 'mAuthorizatioView'", ImageView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvNumCoin = Utils.findRequiredViewAsType(source, R.id.tv_num_coin, "field 'tvNumCoin'", TextView.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
    target.tvNumDiamond = Utils.findRequiredViewAsType(source, R.id.tv_num_diamond, "field 'tvNumDiamond'", TextView.class);
    // A clickable view is found once as a plain View and then cast for its field. The same
    // instance therefore backs the field, gets the listener, and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    viewTvRule = view;
    // The anonymous listener captures the final target, so the view keeps the activity reachable
    // until unbind detaches it. Debouncing drops repeat clicks that arrive before the main thread
    // re-enables clicking, so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call this one handler, so it can tell them apart only by the
        // view passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    target.mProgressBarSign = Utils.findRequiredViewAsType(source, R.id.progress_bar_sign, "field 'mProgressBarSign'", ProgressBar.class);
    target.mLlSign7 = Utils.findRequiredViewAsType(source, R.id.ll_sign_7, "field 'mLlSign7'", LinearLayout.class);
    target.rlSignList = Utils.findRequiredViewAsType(source, R.id.rl_sign_list, "field 'rlSignList'", RelativeLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.ivWelfareCenter = Utils.findRequiredViewAsType(source, R.id.iv_welfare_center, "field 'ivWelfareCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_welfare_center, "field 'rlWelfareCenter' and method 'onViewClicked'");
    target.rlWelfareCenter = Utils.castView(view, R.id.rl_welfare_center, "field 'rlWelfareCenter'", RelativeLayout.class);
    viewRlWelfareCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivShop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_shop, "field 'rlShop' and method 'onViewClicked'");
    target.rlShop = Utils.castView(view, R.id.rl_shop, "field 'rlShop'", RelativeLayout.class);
    viewRlShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.llMission = Utils.findRequiredViewAsType(source, R.id.ll_mission, "field 'llMission'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_info, "field 'tvSignInfo'", TextView.class);
    target.tvSignTotalInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_total_info, "field 'tvSignTotalInfo'", TextView.class);
    target.tvWelfare = Utils.findRequiredViewAsType(source, R.id.tv_welfare, "field 'tvWelfare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'llWallet' and method 'onViewClicked'");
    target.llWallet = Utils.castView(view, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
    viewLlWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignAward = Utils.findRequiredViewAsType(source, R.id.tv_sign_award, "field 'tvSignAward'", TextView.class);
    target.rlSignDialog = Utils.findRequiredViewAsType(source, R.id.rl_sign_dialog, "field 'rlSignDialog'", RelativeLayout.class);
    target.llSignAwardAnimation = Utils.findRequiredViewAsType(source, R.id.ll_sign_award_animation, "field 'llSignAwardAnimation'", LinearLayout.class);
    target.tvAwardCoin = Utils.findRequiredViewAsType(source, R.id.tv_award_coin, "field 'tvAwardCoin'", TextView.class);
    target.tvAwardGrowth = Utils.findRequiredViewAsType(source, R.id.tv_award_growth, "field 'tvAwardGrowth'", TextView.class);
    target.ivSign7Box = Utils.findRequiredViewAsType(source, R.id.iv_sign7_box, "field 'ivSign7Box'", ImageView.class);
    target.rlSign7Dialog = Utils.findRequiredViewAsType(source, R.id.rl_sign7_dialog, "field 'rlSign7Dialog'", RelativeLayout.class);
    target.tvSign7AwardCoin = Utils.findRequiredViewAsType(source, R.id.tv_sign7_award_coin, "field 'tvSign7AwardCoin'", TextView.class);
    target.rlSign7AwardAnimation = Utils.findRequiredViewAsType(source, R.id.rl_sign7_award_animation, "field 'rlSign7AwardAnimation'", RelativeLayout.class);
    target.tvSign7BoxAward = Utils.findRequiredViewAsType(source, R.id.tv_sign7_box_award, "field 'tvSign7BoxAward'", TextView.class);
    target.rlSign7OpenBoxDialog = Utils.findRequiredViewAsType(source, R.id.rl_sign7_open_box_dialog, "field 'rlSign7OpenBoxDialog'", RelativeLayout.class);
    target.mBarrageView = Utils.findRequiredViewAsType(source, R.id.mission_barrage_view, "field 'mBarrageView'", CBarrageView.class);
    // fl_back has no field on the activity. It is looked up only to attach the handler, and it is
    // kept here so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    viewFlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing. A second unbind
    // call then throws at the check instead of running the clearing again.
    MissionAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the activity stops holding its views after teardown. Any
    // later code that reads these fields gets null and must check for it.
    target.rlRoot = null;
    target.rlBulletScreen = null;
    target.mIvUser = null;
    target.mAuthorizatioView = null;
    target.rlUser = null;
    target.mTvName = null;
    target.mProgressBar = null;
    target.mTvProgress = null;
    target.tvCoin = null;
    target.tvNumCoin = null;
    target.tvDiamond = null;
    target.tvNumDiamond = null;
    target.tvRule = null;
    target.rlUserInfo = null;
    target.mProgressBarSign = null;
    target.mLlSign7 = null;
    target.rlSignList = null;
    target.mBanner = null;
    target.ivWelfareCenter = null;
    target.rlWelfareCenter = null;
    target.ivShop = null;
    target.rlShop = null;
    target.llMiddle = null;
    target.mRv = null;
    target.llMission = null;
    target.nsv = null;
    target.tvSignInfo = null;
    target.tvSignTotalInfo = null;
    target.tvWelfare = null;
    target.llWallet = null;
    target.tvSignAward = null;
    target.rlSignDialog = null;
    target.llSignAwardAnimation = null;
    target.tvAwardCoin = null;
    target.tvAwardGrowth = null;
    target.ivSign7Box = null;
    target.rlSign7Dialog = null;
    target.tvSign7AwardCoin = null;
    target.rlSign7AwardAnimation = null;
    target.tvSign7BoxAward = null;
    target.rlSign7OpenBoxDialog = null;
    target.mBarrageView = null;

    // Each listener is removed first, which breaks the path from the view back to the activity
    // through the captured target. The reference is then nulled so this binding holds no views
    // either.
    viewTvRule.setOnClickListener(null);
    viewTvRule = null;
    viewRlWelfareCenter.setOnClickListener(null);
    viewRlWelfareCenter = null;
    viewRlShop.setOnClickListener(null);
    viewRlShop = null;
    viewLlWallet.setOnClickListener(null);
    viewLlWallet = null;
    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
  }
}
