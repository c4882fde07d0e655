/*
 * Activity that fills a rule text view with a fixed four-item rule string and closes when the OK
 * view is tapped. ButterKnife binds both views in onCreate, and finish() swaps in custom closing
 * animations.
 */
package com.almefen.view.rebuild.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;

public class MissionRuleDialogAty extends HMBaseActivity {


    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * Four numbered rules joined by newline characters, shown as-is in tvRule.
     */
    private String rule = "1、登录用户每天可签到1次并领取奖励。\n"+
            "2、连续签到7天将激活神秘宝箱，获得额外奖励。若连续签到中断，则重新计算天数。\n" +
            "3、完成每日任务，可领取对应奖励，并且还可获得参与福利转盘的机会，抽取额外奖励。\n" +
            "4、如果出现用户违规行为，示例应用有权立即终止其签到和参与其他获得奖励的机会。";

    @Override
    public void finish() {
        super.finish();
    // Calling overridePendingTransition right after finish() replaces the default closing
    // animation with these two.
    overridePendingTransition(R.anim.dialog_in_anim, R.anim.dialog_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_rule_dialog_aty);
        // bind must run after setContentView so the ids resolve, and before tvRule is used.
        ButterKnife.bind(this);
        tvRule.setText(rule);
    }


    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        finish();
    }
}
