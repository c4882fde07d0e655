/*
 * Binds mission rows: each row shows a title, an icon, a colored reward summary, a progress string
 * and a status button whose image and click action follow the mission's status (0, 1 or 2). On a
 * status-0 tap the row either builds a share image, syncs with the server and posts the image
 * through a friends-circle share, or forwards to the mission's app URL. On a status-1 tap it
 * requests the award from the server, animates rewards into the hosting MissionAty's counters,
 * marks the item 2 and notifies the Delegate. The share path ends in setResult, which rewrites the
 * status and the "done/total" num string and redraws the row. The context must be an
 * HMBaseActivity, and claiming an award further requires a MissionAty.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.almefen.service.ChannelForward;
import com.almefen.social.HYHYShare;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.MissionBean;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.aty.MissionAty;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.ViewClickUtil;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;
import app.netcheck.NetworkUtils;

import org.byteam.superadapter.SuperViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务列表
 */

public class MissionAdapter extends HMBaseAdapter<MissionBean> {

    /**
     * Optional listener told after an award is claimed; it may stay null, and every call checks
     * for that.
     */
    private Delegate<MissionBean> mDelegate;
    /**
     * Hosting activity, used to bind requests to its lifecycle and to show dialogs.
     */
    HMBaseActivity contextAty;

    public MissionAdapter(Context context, List<MissionBean> data, int layoutResId) {
        super(context, data, layoutResId);
        // The cast throws ClassCastException when the adapter is created with a context that is
        // not an HMBaseActivity.
        contextAty = (HMBaseActivity) context;
    }

    /**
     * Receives the updated item and its adapter position once the server has accepted a claim.
     */
    public interface Delegate<T> {
        void onRefreshData(T T, int position);
    }

    /**
     * 设置Item刷新Data的回调
     */
    public void setDelegate(Delegate<MissionBean> mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * 领取任务的奖励
     */
    private void getAward(final SuperViewHolder holder, final MissionBean data, final int position) {
        // Cast fails unless the hosting activity is a MissionAty, whose counters and addCart
        // animation are used below.
        final MissionAty aty = (MissionAty) contextAty;
        // The button stays disabled while the request is in flight so a second tap cannot send
        // another claim; the failure and error branches re-enable it.
        holder.setEnabled(R.id.iv_status, false);
        final String currency_type = "" + data.getCurrency_type();
        final String currency = "" + data.getCurrency();
        final String growth = "" + data.getGrowth();

        // Parameters name the tasks controller and its receiveawards method, identify the user by
        // uid and salf, and pass the mission key as the action.
        Map<String, String> map = new HashMap<>();
        map.put("c", "tasks");
        map.put("m", "receiveawards");
        map.put("uid", Utils.getUid());
        map.put("salf", Utils.getUserManager().getSalf());
        map.put("action", data.getKey());
        // networkCheck combines a connectivity check with bindToLifecycle, so the result is not
        // delivered after the activity's lifecycle ends the subscription.
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.portal.example/")
                .getBBS(map)
                .compose(NetworkUtils.<Map<String, Object>>networkCheck(contextAty, contextAty.<Map<String, Object>>bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                    @Override
                    protected void next(Map<String, Object> object) {
                        if (object != null) {
                            // The cast unboxes an Integer, so a missing or non-integer code throws
                            // here; a code of 1 means the claim succeeded.
                            int code = (int) object.get("code");
                            String codeMsg = (String) object.get("codemsg");
                            if (code == 1) {
                                String ruler_text = currency + currency_type + "+" + growth + "成长" + "+1次抽奖机会";
                                // Each addCart call starts at this row's status button and targets
                                // one of MissionAty's counters: welfare and progress always, then
                                // diamond or coin.
                                aty.addCart(holder.findViewById(R.id.iv_status), aty.getTvWelfare(), R.mipmap.v63_jin_welfare, 700, 20);
                                aty.addCart(holder.findViewById(R.id.iv_status), aty.getTvProgress(), R.mipmap.v63_jin_exp, 700, 10);
                                // Only the currency type 津钻 goes to the diamond counter; every
                                // other value, including "null" from a missing type, goes to the
                                // coin counter.
                                if (!TextUtils.isEmpty(currency_type)
                                        && TextUtils.equals(currency_type, "津钻")) {
                                    aty.addCart(holder.findViewById(R.id.iv_status), aty.getTvNumDiamond(), R.mipmap.v63_jin_diamond, 700, 0);
                                } else {
                                    aty.addCart(holder.findViewById(R.id.iv_status), aty.getTvNumCoin(), R.mipmap.v63_jin_coin, 700, 0);
                                }

                                // Marks the item as claimed, so the next bind shows the finished
                                // image with a disabled button.
                                getData().get(position).setStatus(2);
                                holder.setEnabled(R.id.iv_status, false);
                                if (mDelegate != null) {
                                    mDelegate.onRefreshData(data, position);
                                }
                            } else {
                                if (!TextUtils.isEmpty(codeMsg)) {
                                    ToastUtils.showShort(codeMsg);
                                }
                                holder.setEnabled(R.id.iv_status, true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // RxJava calls onComplete only after a successful stream, so the row is
                        // redrawn with its new status; the error path relies on re-enabling
                        // instead.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Re-enables the button so the user can retry after a network or parsing
                        // error.
                        holder.setEnabled(R.id.iv_status, true);
                    }
                });
    }

    /**
     * 抽取完成数字
     */
    private String getNumber(String numStr, boolean sucess) {

        // Rewrites a "done/total" string: "3/5" gives "5/5" on success and "0/5" on failure. Empty
        // input, or input without a slash, returns "", which setResult treats as "keep the old
        // num".
        if (!TextUtils.isEmpty(numStr)) {

            String[] split = numStr.split("/");
            if (split.length > 1) {

                if (sucess) {
                    return split[1] + "/" + split[1];
                } else {
                    return "0/" + split[1];
                }
            }
        }
        return "";
    }

    @Override
    public void onBind(final SuperViewHolder holder, int viewType, final int layoutPosition, final MissionBean data) {

        final String currency_type = "" + data.getCurrency_type();
        final String currency = "" + data.getCurrency();
        final String growth = "" + data.getGrowth();
        final int lottery = data.getHorselamp();
        final String num = "" + data.getNum();
        final int status = data.getStatus();

        // The first row has no divider above it.
        holder.setVisibility(R.id.v_line, layoutPosition == 0 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_title, data.getContent());
        // The reward text is gray-accented with the same color used for its labels; see getAward
        // for how the text is built.
        holder.setText(R.id.tv_num, getAward(currency, growth, lottery, "#868686", currency_type));
        holder.setText(R.id.tv_schedule, num);
        // The progress text is marked selected for any nonzero status, that is claimable or
        // finished.
        holder.findViewById(R.id.tv_schedule).setSelected(status == 0 ? false : true);

        HMImageLoader.load(data.getIcon(), (ImageView) holder.findViewById(R.id.iv_icon));
        // Status 0 shows the to-finish image, 1 the claim image, 2 the finished image with the
        // button disabled; any other value leaves the image and enabled state unchanged.
        switch (status) {
            case 0:
                holder.setImageResource(R.id.iv_status, R.mipmap.v63_mission_to_finish);
                holder.setEnabled(R.id.iv_status, true);
                break;

            case 1:
                holder.setImageResource(R.id.iv_status, R.mipmap.v63_mission_get);
                holder.setEnabled(R.id.iv_status, true);
                break;

            case 2:
                holder.setEnabled(R.id.iv_status, false);
                holder.setImageResource(R.id.iv_status, R.mipmap.v63_mission_finish);
                break;
        }

        // The listener keeps the status captured at bind time, so a tap acts on the status the row
        // was last drawn with.
        holder.setOnClickListener(R.id.iv_status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that ViewClickUtil reports as repeated within its 1500 window are rejected
                // with a toast.
                if (ViewClickUtil.isDoubleClick(1500)) {
                    showToast("操作过快，请稍后重试");
                    return;
                }

                switch (status) {
                    case 0:
                        // The sharelife mission builds a share image from the mission's JSON
                        // string; every other unfinished mission opens its app URL.
                        if (TextUtils.equals(data.getKey(), "sharelife")) {

                            String jsonstr = data.getJsonstr();
                            ShareImageModel.getInstance().createShareImage(contextAty, jsonstr, new ResultBack<Bitmap>() {
                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    HMDialogHelper.with().showErrorTip(contextAty, errMsg);
                                }

                                @Override
                                public void onSuccess(Bitmap data1) {
                                    // The server sync starts before the share and runs
                                    // independently of it, so a sync failure and a share success
                                    // each call setResult, and whichever runs last sets the row's
                                    // status.
                                    sync(data, layoutPosition);
                                    shareImageToWeChatFriends(data1, data, layoutPosition);
                                }
                            });

                        } else {
                            String appurl = data.getAppurl();
                            // With no app URL the tap does nothing.
                            if (TextUtils.isEmpty(appurl)) return;
                            ChannelForward ch = new ChannelForward(getContext());
                            ch.forward(appurl);
                        }
                        break;

                    case 1:
                        holder.setEnabled(R.id.iv_status, false);
                        // getAward disables the button again and re-enables it only on failure.
                        getAward(holder, data, layoutPosition);
                        break;
                }
            }
        });
    }

    /**
     * On a successful share the item becomes claimable (status 1) and its num is filled, e.g.
     * "0/1" becomes "1/1"; on failure an error tip built from the share code is shown and the item
     * is left unchanged.
     */
    private void shareImageToWeChatFriends(final Bitmap bitmap, final MissionBean data, final int position) {
        HYHYWeixin shareWeiXin = HYHYShare.createShareWeiXinFactory(getContext());
        shareWeiXin.sendImageToFriendsCircle(bitmap, new HYHYShare.HYHYShareCallBack() {
            @Override
            public void onComplete(boolean success, int code) {
                if (success) {
                    setResult(data, position, true);
                } else {
                    HMDialogHelper.with().showErrorTip(contextAty, HYHYShare.getErrorMsg(code));
                }
            }
        });
    }

    /**
     * 同步任务(分享生活)到服务器
     */
    private void sync(final MissionBean data, final int position) {
        // Starts from the common parameter map, then adds the tasks controller, the sharetodaylife
        // method and the user's uid and salf.
        Map<String, String> map = DataUtil.commonParams();
        map.put("c", "tasks");
        map.put("m", "sharetodaylife");
        map.put("uid", getUserManager().getUid());
        map.put("salf", getUserManager().getSalf());

        HMRetrofitTool.getInstance()
                .get("https://bbs.portal.example/v730/mapi.php", String.class, map, false)
                .subscribe(new ObjectObserver<ApiResult>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.e("同步任务失败");
                        setResult(data, position, false);
                    }

                    @Override
                    protected void next(ApiResult apiResult) {
                        // Success is only logged; a failed result or a request error resets the
                        // item through setResult with false, which sets status 0 and num
                        // "0/total".
                        if (apiResult.isSuccess()) {
                            Logger.d("同步任务成功");
                        } else {
                            Logger.e("code=" + apiResult.getCode() + "," + apiResult.getCodemsg());
                            setResult(data, position, false);
                        }
                    }
                });
    }

    /**
     * 设置状态和数量
     */
    private void setResult(MissionBean data, int position, boolean sucess) {
        // Success makes the mission claimable (1); failure returns it to unfinished (0).
        if (sucess) {
            data.setStatus(1);
        } else {
            data.setStatus(0);
        }
        String num = getNumber(data.getNum(), sucess);

        // When getNumber returns "" the previous num is kept.
        if (!TextUtils.isEmpty(num)) {
            data.setNum(num);
        }
        notifyItemChanged(position);
    }

    /**
     * 指定字符串的颜色
     *
     * @param keyword 需要改变颜色的字符串
     * @param color   #ff0000
     */
    private SpannableString getSpannableString(SpannableString sp, String keyword, String color) {
        // A null span, empty keyword or empty color returns a new empty span, discarding sp.
        // Otherwise only the first occurrence is colored: for "津币+5 成长值+2" and keyword 成长值, start
        // is 5 and end is 8.
        if (sp == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(color)) {
            sp = new SpannableString("");
            return sp;
        }

        if (sp.toString().contains(keyword)) {
            int start = sp.toString().indexOf(keyword);
            int end = start + keyword.length();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without a leading '#'.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }


    /**
     * 指定数组的颜色
     *
     * @param color #ff0000
     */
    private SpannableString getSpannableString(SpannableString sp, String[] keyword, String color) {
        // Applies each keyword to the same span in turn. A null span, an empty color, or a null or
        // empty keyword array returns an empty span, so the text is lost.
        if (sp == null || TextUtils.isEmpty(color)) {
            sp = new SpannableString("");
            return sp;
        }
        if (keyword != null && keyword.length > 0) {

            for (String temp : keyword) {
                sp = getSpannableString(sp, temp, color);
            }

        } else {
            sp = new SpannableString("");
        }
        return sp;
    }


    /**
     * 动态获取奖励文字
     */
    public SpannableString getAward(String currency, String growth, int lottery, String color, String currencyType) {
        // Builds the reward line from up to three parts. For currency "5", growth "2", lottery 1
        // and type "津钻" the result is "津钻+5 成长值+2 抽奖+1". Values equal to "0" and a lottery of 0 or
        // less are left out.
        String jinbi = "";
        if (!TextUtils.isEmpty(currency)) {
            // An empty currency type falls back to 津币.
            String jinbiName = TextUtils.isEmpty(currencyType) ? "津币" : currencyType;
            if (!currency.equals("0")) {
                jinbi = String.format(jinbiName + "+%s", currency);
            }
        }

        String cg = "";
        if (!TextUtils.isEmpty(growth)) {
            if (!growth.equals("0")) {
                cg = String.format("成长值+%s", growth);
            }
        }

        if (!TextUtils.isEmpty(jinbi)) {
            // When growth is left out, the currency part keeps a trailing space, e.g. "津币+5 ".
            jinbi = jinbi + " " + cg;
        } else {
            jinbi = cg;
        }

        if (lottery > 0) {
            jinbi += " 抽奖+" + lottery;
        }

        // When every part is left out, the empty text is returned without any coloring.
        if (TextUtils.isEmpty(jinbi)) {
            return new SpannableString(jinbi);
        }

        String text = jinbi;
        // Only these labels are colored, each at its first occurrence; the amounts keep the
        // default text color.
        String[] textArray = {"津币", "津钻", "成长值", "抽奖"};
        SpannableString sp = getSpannableString(new SpannableString(text), textArray, color);
        return sp;
    }
}
