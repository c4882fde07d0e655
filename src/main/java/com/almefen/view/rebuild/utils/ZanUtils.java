/*
 * Binds a post's like button. The constructor sets the button's selected state from a local record
 * of the user's likes, shows the stored like count and attaches a click handler. A click sends the
 * like to the forum. On code 1 or 903 the count rises, the button is selected, the like is
 * recorded locally and the new count goes into the post bean and DataUtil. The selected state
 * doubles as the already-liked flag, so a liked post ignores further taps.
 */
package com.almefen.view.rebuild.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;

import app.netcheck.NetworkUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论赞工具类
 */
public class ZanUtils {

    private HMBaseActivity context;

    public ZanUtils(HMBaseActivity context, TextView praiseCount, PostDetailModel model) {
        this.context = context;
        setZan(context, praiseCount, model);
    }

    private void setZan(HMBaseActivity context, TextView TV_praiseCount, final PostDetailModel datas) {
        this.context = context;
        final PlistBean bean = datas.getPlist();
        if (TV_praiseCount != null) {
            // The local like record is keyed as uid_pid_tid, for example "12_345_67", and
            // SetPraise writes the same key.
            TV_praiseCount.setSelected(Utils.getDBService().selectIszan_Liebiao(Utils.getUserManager().getUid() + "_" + datas.getPlist().getPid() + "_" + datas.getPlist().getTid()));
            int zan = 0;
            // A count of "0" becomes empty, which leaves zan at 0 and the label blank.
            // NumberFormat parses in the default locale and stops at the first character it cannot
            // read, so "15" shows 15.
            String user_Id = bean.getRecommend_add().equals("0") ? "" : bean.getRecommend_add();
            if (!TextUtils.isEmpty(user_Id)) {
                Number format = null;
                try {
                    format = NumberFormat.getInstance().parse(user_Id);
                } catch (ParseException e) {
                    e.printStackTrace();

                    TV_praiseCount.setText("");
                }
                if (format != null) {
                    zan = format.intValue();
                }
            }
            TV_praiseCount.setText(zan > 0 ? zan + "" : "");
            TV_praiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to the login screen instead. A selected label means the user
                    // already liked the post, so no request is sent.
                    if (!Utils.getUserManager().isLogin()) {
                        Utils.goLoginAty(context);
                        return;
                    }

                    if (TV_praiseCount.isSelected()) {
                        return;
                    } else {
                        Map<String, String> data = new HashMap<>();
                        data.put("uid", Utils.getUserManager().getUid());
                        data.put("username", Utils.getUserManager().getUserName());
                        data.put("tid", bean.getTid());
                        data.put("authorid", bean.getAuthorid());
                        data.put("salf", Utils.getUserManager().getSalf());
                        GivePraise(data, TV_praiseCount, bean);
                    }

                }
            });
        }
    }

    /**
     * Reads the count back from the label rather than the bean, so a blank label throws
     * ParseException and counts as 0, and the first like shows 1. The count rises only if the
     * label was not yet selected; otherwise the unchanged value is still written to the bean and
     * to DataUtil.
     */
    private void SetPraise(PlistBean bean, TextView btn_praise) {

        int zan = 0;
        Number format = null;
        try {
            format = NumberFormat.getInstance().parse(btn_praise.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();

        }
        if (format != null) {
            zan = format.intValue();
        }
        if (!btn_praise.isSelected()) {
            btn_praise.setSelected(true);
            Utils.getDBService().addIsLuntan_zan(Utils.getUserManager().getUid() + "_" + bean.getPid() + "_" + bean.getTid());
            zan++;
        }
        btn_praise.setText(zan > 0 ? zan + "" : "");
        bean.setRecommend_add(zan + "");
        DataUtil.syncHomePraiseCount(bean.getAuthorid(), zan + "");
    }

    private void GivePraise(Map<String, String> data, TextView btn_praise, PlistBean bean) {
        Map<String, String> param = new HashMap<>();
        param.put("c", "forum");
        param.put("m", "praise");
        param.putAll(data);
        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.forum.example/")
                .getBBS(param)
                .compose(NetworkUtils.networkCheck(context, context.bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                                   @Override
                                   protected void next(Map<String, Object> response) {
                                       Log.e("点赞", response.toString());
                                       // fastjson writes a numeric code as its digits, so 1
                                       // becomes "1"; a code sent as a string would be quoted and
                                       // match neither case. Codes 1 and 903 update the label the
                                       // same way, and any other code changes nothing.
                                       String s = JSON.toJSONString(response.get("code"));
                                       if (TextUtils.isEmpty(s)) {
                                           return;
                                       }
                                       switch (s) {
                                           case "1":
                                               SetPraise(bean, btn_praise);
                                               break;
                                           case "903":
                                               SetPraise(bean, btn_praise);
                                               break;
                                       }
                                   }

                               }
                );

    }

}
