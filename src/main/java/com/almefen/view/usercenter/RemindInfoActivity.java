/*
 * Screen offering two choices as a pair of radio-style rows, then routing on submit. Tapping a row
 * swaps the checked and unchecked images and records the choice in check. The submit row reads
 * check and opens either NewUserInfoDetailActivity, carrying the locally stored user info, or
 * LoginActivity.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.UserManager;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;
import com.almefen.view.rebuild.model.UserModel;

public class RemindInfoActivity extends BaseActivity {

    private UserModel userinfo;
    LinearLayout r1, r2;
    RelativeLayout sub;
    ImageView iv1, iv2;
    TextView tvTitle;
    /**
     * Choice code shared by the row listeners and the submit listener: "1" for the first row and
     * "2" for the second. It starts at "1" to match the images set in onCreate.
     */
    String check = "1";

    private UserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remindinfoactivity);

        userManager = UserManager.sharedUserManager(RemindInfoActivity.this);

        r1 = (LinearLayout) findViewById(R.id.r1);
        r2 = (LinearLayout) findViewById(R.id.r2);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        View By = findViewById(R.id.remind_title);
        // The title TextView is looked up inside the remind_title view, so the id is resolved
        // within that view's subtree rather than the whole layout.
        tvTitle = (TextView) By.findViewById(R.id.tvItemTitle);
        tvTitle.setText("完善资料");

        // These initial images must agree with the default check value of "1".
        iv1.setImageResource(R.drawable.radio_checked);
        iv2.setImageResource(R.drawable.radio_unchecked);

        r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iv1.setImageResource(R.drawable.radio_checked);
                iv2.setImageResource(R.drawable.radio_unchecked);
                check = "1";

            }
        });

        r2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iv1.setImageResource(R.drawable.radio_unchecked);
                iv2.setImageResource(R.drawable.radio_checked);
                check = "2";

            }
        });

        sub = (RelativeLayout) findViewById(R.id.ly_sub);
        sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (check.equals("1")) {
                    Intent intent = new Intent(RemindInfoActivity.this,
                            NewUserInfoDetailActivity.class);
                    // User info is read at tap time rather than in onCreate, so the extra reflects
                    // what UserManager holds locally when submit is pressed. It is sent under the
                    // key "dto".
                    userinfo = userManager.getLocalUserInfo();
                    intent.putExtra("dto", userinfo);
                    startActivity(intent);
                } else if (check.equals("2")) {
                    Intent intentLogin = new Intent(RemindInfoActivity.this,
                            LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Toast.makeText(RemindInfoActivity.this, "未知错误",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
