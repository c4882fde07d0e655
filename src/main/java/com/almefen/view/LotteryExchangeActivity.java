/*
 * Collects a winner's name, phone and address and submits them to redeem the prize described by
 * the LotteryCheckResultDto passed in the intent under "data". init prefills the three fields from
 * mDBService config items; each field row opens an edit dialog that validates by its title and
 * stores the value. submit saves, cleans and checks the fields before showing a confirmation
 * dialog, and confirming calls DataService.getLotteryExchange in the background, then shows a
 * toast with the prize name or an error message and finishes. init looks up views, so it must run
 * after setContentView, and it finishes the activity at once if the extra is missing.
 */
package com.almefen.view;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.LotteryCheckResultDto;
import com.almefen.dto.LotteryExchangeDto;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.view.base.NightModeActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LotteryExchangeActivity extends NightModeActivity {

    /**
     * Validation messages from a string array resource: indices 0 to 2 serve the phone, name and
     * address edits, and indices 3 to 6 serve the empty uid, name, phone and address checks in
     * submit.
     */
    String[] tipsArgsValidate;
    private String[] tipsServerValidate;

    private TextView pchange_name_value;
    private TextView pchange_phone_value;
    private TextView pchange_address_value;
    private TextView pchange_name_right;
    private TextView pchange_phone_right;

    private LinearLayout pchange_name_frame;
    private LinearLayout pchange_phone_frame;
    private LinearLayout pchange_address_frame;

    private String extcredits2;
    private String moneynum;
    private int rextcredits2;

    /**
     * Cleaned values set by submit and read by the exchange request; they stay null until submit
     * runs.
     */
    String truename;
    String phone;
    String address;

    String uid;
    String uname;

    /**
     * Set from the intent in init; its check code goes into the request and event, and its prize
     * name into the header.
     */
    LotteryCheckResultDto lotteryResult;

    ToastHelper toastHelper;

    Dialog mAlertDialog;
    Dialog mEditTextDialog; // 从数据库读取数据，并在编辑框提供编辑。EditText dialog

    private Button dialogBtnOK;
    EditText dialogEditText;

    /**
     * Confirmation dialog shown by submit; confirming starts the exchange request and dismisses
     * the dialog at once, without waiting for the response.
     */
    private void alertPopupWindow() {

        mAlertDialog = new Dialog(LotteryExchangeActivity.this, R.style.pic_show_dialog_theme);
        mAlertDialog.setContentView(R.layout.alert_dialog_popupwindow);
        mAlertDialog.setCancelable(true);

        mAlertDialog.findViewById(R.id.alert_buttonsubmit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new AsyncTask<Void, Void, LotteryExchangeDto>() {

                    @Override
                    protected LotteryExchangeDto doInBackground(Void... params) {

                        Map<String, String> args = new HashMap<String, String>();
                        args.put("uid", uid);
                        args.put("username", uname);
                        args.put("code", lotteryResult.getCheckcode());
                        args.put("consignee", truename);
                        args.put("address", address);
                        args.put("phone", phone);
                        // Sends uid, user name, check code, name, phone and address; the result is
                        // null-checked in onPostExecute.
                        return DataService.getLotteryExchange(uid, uname, lotteryResult.getCheckcode(), truename, phone, address);
                    }

                    @Override
                    protected void onPostExecute(LotteryExchangeDto result) {
                        // A null result shows nothing and keeps the screen open; any non-null
                        // result ends the activity after its toast.
                        if (result != null) {
                            // Only the code string "1" counts as success.
                            if (result.getCode().equals("1")) {
                                toastHelper.showGolden("恭喜您成功兑换 " + result.getPrizename());
                                DataAnalysis.onEvent(LotteryExchangeActivity.this, "onLotteryExchangeWithCheckCode",
                                        lotteryResult.getCheckcode());
                            } else {
                                // {"code":0|100|101|102|103} 0--活动已经结束了，欢迎下次参与！
                                // 100--您输入的验证码无效！ 101--您输入的验证码已经过期了 102--系统错误，兑换失败 103--您已经兑过奖了，不能重复参加
                                String message = "兑奖失败，请稍后再试!";
                                // A non-numeric code throws NumberFormatException here and keeps
                                // the default message, as does any number not listed.
                                try {
                                    switch (Integer.valueOf(result.getCode())) {
                                        case 0:
                                            message = "活动已经结束了，欢迎下次参与！";
                                            break;
                                        case 100:
                                            message = "您输入的验证码无效！";
                                            break;
                                        case 101:
                                            message = "您输入的验证码已经过期了";
                                            break;
                                        case 102:
                                            message = "系统错误，兑换失败";
                                            break;
                                        case 103:
                                            message = "您已经兑过奖了，不能重复参加";
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                toastHelper.show(message);
                            }
                            finish();
                        }
                    }
                }.execute();

                mAlertDialog.dismiss();

            }
        });

        mAlertDialog.findViewById(R.id.alert_buttoncancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();

    }

    private void init() {
        
        toastHelper = new ToastHelper(this);

        lotteryResult = (LotteryCheckResultDto) getIntent().getSerializableExtra("data");
        // Without the prize data nothing can be submitted, so the activity returns RESULT_CANCELED
        // and stops before touching any view.
        if (lotteryResult == null) {
            toastHelper.show("数据异常，请稍后再试");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        tipsArgsValidate = getResources().getStringArray(R.array.tips_args_validate);
        tipsServerValidate = getResources().getStringArray(R.array.tips_server_validate);

        ((TextView) findViewById(R.id.textview_title_center)).setText("兑换奖品");
        ((TextView) findViewById(R.id.txtview_rcash_hint)).setText(lotteryResult.getPrizename());
        findViewById(R.id.rcash_hint_icon).setVisibility(View.GONE);

        pchange_name_value = (TextView) findViewById(R.id.pchange_name_value);
        pchange_name_frame = (LinearLayout) findViewById(R.id.pchange_name_frame);
        pchange_name_right = (TextView) findViewById(R.id.pchange_name_right);

        pchange_phone_value = (TextView) findViewById(R.id.pchange_phone_value);
        pchange_phone_frame = (LinearLayout) findViewById(R.id.pchange_phone_frame);
        pchange_phone_right = (TextView) findViewById(R.id.pchange_phone_right);

        pchange_address_value = (TextView) findViewById(R.id.pchange_address_value);
        pchange_address_frame = (LinearLayout) findViewById(R.id.pchange_address_frame);

        // uid and uname come from the signed-in user; an empty uid is rejected later in submit.
        uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
        uname = UserManager.sharedUserManager(getApplicationContext()).getUserName();

        // Prefill uses the last values saved by the edit dialog or submit; empty strings and the
        // literal text "null" are treated as not set.
        String name = mDBService.getConfigItem("c_truename");
        String address = mDBService.getConfigItem("c_address");
        String phone = mDBService.getConfigItem("c_phone");
        if (!isNull(name) && !"null".equals(name)) {
            pchange_name_value.setText(name);

            // Replaces the first two characters of the right-hand label with 更改; the label needs
            // at least two characters or substring throws.
            String source = pchange_name_right.getText().toString();
            source = "更改" + source.substring(2);
            pchange_name_right.setText(source);
        }

        if (!isNull(phone) && !"null".equals(phone)) {
            pchange_phone_value.setText(phone);

            String source = pchange_phone_right.getText().toString();
            source = "更改" + source.substring(2);
            pchange_phone_right.setText(source);
        }

        // The address row has no right-hand label to update.
        if (!isNull(address) && !"null".equals(address)) {
            pchange_address_value.setText(address);
        }

    }

    /**
     * Treats null and the empty string alike; a string of only spaces counts as present.
     */
    private boolean isNull(final String obj) {
        return obj == null || obj.equals("");
    }

    // 显示编辑dialog
    private void showEditTextPopupWindow(final View target, final String title, final TextView right) {

        // A new dialog is built on each call, replacing mEditTextDialog, dialogEditText and
        // dialogBtnOK.
        mEditTextDialog = new Dialog(LotteryExchangeActivity.this, R.style.pic_show_dialog_theme);
        mEditTextDialog.setContentView(R.layout.alert_dialog_popupwindow2);
        mEditTextDialog.setCancelable(true);
        ((TextView) mEditTextDialog.findViewById(R.id.alert_popupwindow2_title)).setText(title);
        dialogEditText = (EditText) mEditTextDialog.findViewById(R.id.alert_popupwindow_edit);
        dialogBtnOK = (Button) mEditTextDialog.findViewById(R.id.alert_buttonok);

        String curEditText = "";
        if (target instanceof TextView) {
            curEditText = ((TextView) target).getText().toString();
            dialogEditText.setText(curEditText);
        } else if (target instanceof EditText) {
            curEditText = ((EditText) target).getText().toString();
            dialogEditText.setText(curEditText);
        }

        // 手机号码
        if ("手机号码".equals(title)) {
            // Phone input uses the number keypad.
            dialogEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEditTextDialog.findViewById(R.id.alert_popupwindow2_buttoncancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mEditTextDialog.dismiss();

            }
        });

        dialogBtnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation depends on the exact title text passed by onClickFrame; a failed
                // check shows a toast and returns with the dialog still open. Valid input is
                // stored in mDBService right away, before submit.
                String val = dialogEditText.getText().toString();

                if ("手机号码".equals(title)) {
                    // Exactly 11 characters are required: a 10-digit entry fails, an 11-digit one
                    // passes.
                    if (val.length() != 11) {
                        Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[0], Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mDBService.addConfigItem("c_phone", val);
                    }

                } else if ("姓名".equals(title)) {
                    if (!Pattern.compile("^[\u4e00-\u9fa5]+$").matcher(val).matches()) {
                        Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[1], Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mDBService.addConfigItem("c_truename", val);
                    }
                } else if ("地址".equals(title)) {
                    // Addresses shorter than 10 characters are rejected.
                    if (val.length() < 10) {
                        Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[2], Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mDBService.addConfigItem("c_address", val);
                    }
                }

                // After a valid edit the label toggles: an empty value turns its first two
                // characters into 填写, any other value into 更改.
                if (target instanceof TextView) {
                    ((TextView) target).setText(val);
                    mEditTextDialog.dismiss();
                    if (right != null) {
                        if ("".equals(val)) {
                            String source = right.getText().toString();
                            source = "填写" + source.substring(2);
                            right.setText(source);
                        } else {
                            String source = right.getText().toString();
                            source = "更改" + source.substring(2);
                            right.setText(source);
                        }
                    }
                } else if (target instanceof EditText) {
                    ((EditText) target).setText(val);
                    mEditTextDialog.dismiss();
                }

            }

        });

        mEditTextDialog.show();

    }

    /**
     * Dispatches a tapped field row by view id to the edit dialog, with the title the dialog
     * validates against; the address row passes no label.
     */
    public void onClickFrame(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.pchange_name_frame:
                showEditTextPopupWindow(pchange_name_value, "姓名", pchange_name_right);
                break;
            case R.id.pchange_phone_frame:
                showEditTextPopupWindow(pchange_phone_value, "手机号码", pchange_phone_right);
                break;
            case R.id.pchange_address_frame:
                showEditTextPopupWindow(pchange_address_value, "地址", null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // init looks up views in this layout, so it must come after setContentView.
        setContentView(R.layout.fragment_exchange_lottery);

        init();

    }

    public void submit(final View v) {

        // Raw field texts are saved to mDBService before cleaning, so the saved values keep any
        // line breaks.
        truename = pchange_name_value.getText().toString();
        phone = pchange_phone_value.getText().toString();
        address = pchange_address_value.getText().toString();
        mDBService.addConfigItem("c_truename", truename);
        mDBService.addConfigItem("c_address", address);
        mDBService.addConfigItem("c_phone", phone);

        // 过滤空白字符
        truename = truename.replace("\n", "").replace("\r", " ").trim();
        // Each field has \n removed, \r turned into a space, then is trimmed: "abc\r\n" becomes
        // "abc " and then "abc".
        phone = phone.replace("\n", "").replace("\r", " ").trim();
        address = address.replace("\n", "").replace("\r", " ").trim();

        // Checks run in the order uid, name, phone, address and only the first failure is shown;
        // the dialog's length and character rules are not reapplied here.
        if (isNull(uid)) {
            Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[3], Toast.LENGTH_SHORT).show();
        } else if (isNull(truename)) {
            Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[4], Toast.LENGTH_SHORT).show();
        } else if (isNull(phone)) {
            Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[5], Toast.LENGTH_SHORT).show();
        } else if (isNull(address)) {
            Toast.makeText(LotteryExchangeActivity.this, tipsArgsValidate[6], Toast.LENGTH_SHORT).show();
        } else {
            alertPopupWindow();
        }
    }

}
