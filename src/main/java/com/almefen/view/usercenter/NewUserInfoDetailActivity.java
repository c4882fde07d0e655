/*
 * Shows the signed-in user's profile (avatar, name, sign, gender, area, mobile) and sends edits to
 * the server. onCreate loads the values into fields, from the local user info when there is one
 * and otherwise from the UserManager store. Each edit sets its field, shows the progress dialog
 * and starts a thread. The thread sends every field through BBSService.updateUserInfo and posts
 * the reply string to mHandler on the main thread. On success mHandler toasts and refreshes the
 * user info; on failure it restores the fields from UserManager. The avatar goes through the
 * picker, then a crop, then an upload; gender and area are picked from panels on this page that
 * are shown and hidden.
 */
package com.almefen.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.CreditsDto;
import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.service.BBSService;
import com.almefen.service.CreditsService;
import com.almefen.service.UserManager;
import com.almefen.util.FileUtil;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.util.MACUtil;
import com.almefen.view.ModifyUserActivty;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.EditUserSignActivity;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMPhotoUtil;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.StringUtil;

import app.http.ApiResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewUserInfoDetailActivity extends NightModeActivity {
    private ListView lv;
    private TextView tvTitle;
    /**
     * Area name sent with every update; the area adapter also compares it with equals to tick the
     * current row. Kept non-null after onCreate.
     */
    private String residedist = "";
    /**
     * Stays 0 when no uid is stored, because parsing is skipped for an empty string; sent with
     * every update.
     */
    int uid;
    private TextView uidTv;
    @BindView(R.id.username_right_des)
    TextView mNameDes;
    /**
     * Local user info snapshot; null when onCreate found none, and replaced after a successful
     * refresh in mHandler.
     */
    private UserModel mUserInfo;

    /**
     * Gender panel: hidden in onCreate, shown by onClickChangeSex, hidden again by updateSex or
     * updateNickName.
     */
    private LinearLayout ly_mysex;
    private RelativeLayout ry_nan;
    private RelativeLayout ry_nv;
    private ImageView ivnan;
    private ImageView ivnv;

    /**
     * Area panel: hidden in onCreate, shown by onClickChangeArea, hidden again by updateArea.
     */
    private LinearLayout ly_poparea;
    private ImageView back;
    private TextView tvName;
    private TextView tvSign;
    private ImageView ivAvatar;
    private TextView tvSex;
    private TextView textView_mobile;
    private TextView tvArea;
    private MyAreaAdapter myAreaAdapter;
    /**
     * 1 shows as 男 and 2 as 女 in refreshUserSex; it is 0 when nothing is stored on the UserManager
     * path.
     */
    private int gender;
    // 相机
    private static final int PHOTOHRAPH = 1;
    // 本地图片
    private static final int LOCAL_IMAGE = 2;
    // 签名
    private static final int SET_SIGN = 3;
    // 电话
    private static final int TELNUMBER = 4;
    // 修改昵称
    private static final int NICKNAME = 5;
    // 截取图片
    private static final int CROP_IMAGE = 22;

    private Bitmap bt;
    private String sourceFilePath = "";
    private boolean flag = false;
    private String sign = "";
    private String name = "";
    private String avatar = "";
    /**
     * Re-read from UserManager in every onResume.
     */
    private String normaluser = "0";
    private String mobile = "";
    /**
     * True only when the user info reports getModify_username() == 0; it gates onClickChangeName
     * and the name hint.
     */
    private boolean isModifyUsername = false;

    /**
     * Shows a custom centred toast for a credits reply. Example: rule name X, extcredits2 "5",
     * extcredits4 "0" gives "X成功  津币增加   +5".
     */
    Handler sendCreditsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CreditsDto dto = (CreditsDto) msg.obj;
            // The toast appears only when errorid is 1 and the reply says credits were updated;
            // each bonus part is added only when its number parses to something other than 0.
            if (dto.getErrorid() == 1 && dto.isUpdatecredit()) {
                String showText;
                showText = dto.getRulename() + "成功";
                if (Integer.parseInt(dto.getExtcredits2()) != 0) {
                    showText += "  津币增加   +" + dto.getExtcredits2();
                }
                if (Integer.parseInt(dto.getExtcredits4()) != 0) {
                    showText += "  成长增加   +" + dto.getExtcredits4();
                }

                // The view is inflated without a parent, since it belongs to a Toast and not to
                // this activity's layout.
                View view = getLayoutInflater().inflate(R.layout.credit_toast, null);
                Toast toast = new Toast(getApplicationContext());
                toast.setView(view);

                TextView textv = (TextView) view.findViewById(R.id.TextViewInfo);
                textv.setText(showText);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        }

    };

    // 处理资料修改的结果
    Handler mHandler = new Handler() {
        // On its own thread it requests credits for the setavatar action with the user's uid and
        // MAC, then hands the CreditsDto to sendCreditsHandler.
        private void setCredits() {
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // With no stored uid, nothing is requested and no message is posted.
                    if (UserManager.sharedUserManager(getApplicationContext()).getUid() == null) {
                        return;
                    }
                    Map<String, String> attendParams = new HashMap<String, String>();
                    attendParams.put("action", "setavatar");
                    attendParams.put("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
                    attendParams.put("mac", MACUtil.getLocalMacAddress(getApplicationContext()));

                    CreditsDto msgCreditsDto = CreditsService.getInstance().sendCredits(attendParams);

                    Message msg = new Message();
                    msg.obj = msgCreditsDto;
                    sendCreditsHandler.sendMessage(msg);

                }
            }.start();
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // This is the raw reply posted by the update threads. They use what 0 for the avatar
            // and 1 for the rest, but handleMessage does not read what, so every reply takes the
            // same path.
            String JsonString = (String) msg.obj;
            ApiResult<Map<String, Object>> jsonObject = null;
            try {
                // The anonymous TypeReference subclass keeps the full generic type, so fastjson
                // can build ApiResult with a Map payload.
                Type type = new TypeReference<ApiResult<Map<String, Object>>>() {
                }.getType();
                jsonObject = StringUtil.JsonParseObject(JsonString, type);
            } catch (Exception e) {
                // A parse error only gets logged; jsonObject stays null, and the reply is handled
                // as a failure further down.
                Log.e("error", e.getMessage(), e);
            }
            if (jsonObject != null) {
                // A result that parses but is not a success shows the server's message (修改失败
                // when it has none).
                if (jsonObject.isSuccess()) {

                    showToast("修改成功");

                    Map<String, Object> dataMap = jsonObject.getData();

                    // The avatar view is reloaded only when the data holds a non-null avatar
                    // value.
                    if (dataMap.containsKey("avatar")) {
                        if (dataMap.get("avatar") != null) {
                            HMImageLoader.loadCircle((String) dataMap.get("avatar"), ivAvatar);
                        }
                    }

                    // The callback does not check its success flag; it always re-reads the local
                    // user info and repaints gender and area from it.
                    getUserManager().refreshUserInfo((success, msg1) -> {
                        mUserInfo = getUserManager().getLocalUserInfo();
                        gender = mUserInfo.getGender();
                        residedist = mUserInfo.getResidedist();
                        refreshUserSex();
                        refreshUserArea();
                    });
                } else {
                    showToast(TextUtils.isEmpty(jsonObject.getMsg()) ? "修改失败" : jsonObject.getMsg());
                }
            } else {
                Toast.makeText(NewUserInfoDetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
            // A change the server did not take is undone here: the fields and views go back to the
            // stored values, so the screen neither shows nor sends with the next change a value
            // that was never saved.
            if (jsonObject == null || !jsonObject.isSuccess()) {
                UserManager userManager = UserManager.sharedUserManager(NewUserInfoDetailActivity.this);
                sign = userManager.getSign();
                mobile = userManager.getMobile();
                residedist = userManager.getResidedist();
                // An empty stored gender maps to 0. refreshUserSex leaves the text as it is for 0.
                gender = TextUtils.isEmpty(userManager.getGender()) ? 0 : Integer.valueOf(userManager.getGender());
                refreshUserSign();
                refreshUserMobile();
                refreshUserSex();
                refreshUserArea();
            }
            // The dialog was shown by the update method before its thread started. It is dismissed
            // on both the success and failure paths.
            mProgressDialog.dismiss();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuserinfodetail);

        ly_mysex = findViewById(R.id.ly_poptoolbar);
        ly_mysex.setVisibility(View.GONE);
        ry_nan = findViewById(R.id.ry_nan);
        ry_nv = findViewById(R.id.ry_nv);
        ivnan = findViewById(R.id.iv_nan);
        ivnv = findViewById(R.id.iv_nv);

        ly_poparea = findViewById(R.id.ly_poparea);
        ly_poparea.setVisibility(View.GONE);
        lv = findViewById(R.id.lv);

        // The cached user info takes priority; the else branch reads the separate UserManager
        // fields instead.
        mUserInfo = getUserManager().getLocalUserInfo();
        if (mUserInfo != null) {
            sign = mUserInfo.getInfo();
            mobile = mUserInfo.getMobile();

            if (!TextUtils.isEmpty(mUserInfo.getUid())) {
                // uid is parsed only when it is non-empty, so a missing uid leaves 0 and does not
                // throw.
                uid = Integer.parseInt(mUserInfo.getUid());
            }
            gender = mUserInfo.getGender();
            residedist = mUserInfo.getResidedist();
            name = mUserInfo.getUsername();

            avatar = mUserInfo.getRealavatar();
            // Null values are normalised to "" here, so later calls such as sign.equals in
            // onClickChangeSign cannot throw.
            if (mobile == null) {
                mobile = "";
            }
            if (sign == null) {
                sign = "";
            }
            if (residedist == null) {
                residedist = "";
            }
            // 可以修改用户名
            isModifyUsername = (mUserInfo.getModify_username() == 0);
        } else {
            // This is the path used when no local user info is cached.
            UserManager userManager = UserManager.sharedUserManager(this);

            sign = userManager.getSign();
            mobile = userManager.getMobile();

            if (!TextUtils.isEmpty(userManager.getUid())) {
                uid = Integer.valueOf(userManager.getUid());
            }
            if (!TextUtils.isEmpty(userManager.getGender())) {
                gender = Integer.valueOf(userManager.getGender());
            }

            residedist = userManager.getResidedist();
            name = userManager.getUserName();

            avatar = userManager.getAvatar();
            if (mobile == null) {
                mobile = "";
            }
            if (sign == null) {
                sign = "";
            }
            if (residedist == null) {
                residedist = "";
            }
            // 可以修改用户名
            isModifyUsername = (userManager.getLocalUserInfo() != null && userManager.getLocalUserInfo().getModify_username() == 0);
        }

        View headerView = findViewById(R.id.title);
        tvTitle = headerView.findViewById(R.id.tvItemTitle);
        tvTitle.setText("个人资料");

        tvName = findViewById(R.id.textView_userName);
        tvSign = findViewById(R.id.textView_sign);
        ivAvatar = findViewById(R.id.imageView_avatar);
        uidTv = findViewById(R.id.uid_tv);
        tvSex = findViewById(R.id.textView_sex);
        textView_mobile = findViewById(R.id.textView_mobile);
        tvArea = findViewById(R.id.textView_area);

        // imagefaceo is the placeholder until the avatar loads or when it fails.
        HMImageLoader.loadCircle(avatar, ivAvatar, R.drawable.imagefaceo);
        tvName.setText(name);

        // Only debug builds show the numeric uid.
        if (ZstjApp.isDebug()) {
            uidTv.setVisibility(View.VISIBLE);
            uidTv.setText("UID：" + uid);
        } else {
            uidTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up changes made on other screens, such as a new name from
        // ModifyUserActivty, which is started without a result.
        normaluser = UserManager.sharedUserManager(this).getNormalUser();
        UserModel localUserInfo = UserManager.sharedUserManager(this).getLocalUserInfo();
        isModifyUsername = localUserInfo != null && localUserInfo.getModify_username() == 0;
        refreshUsername();
        refreshUserSign();
        refreshUserSex();
        refreshUserArea();
        refreshUserMobile();
    }

    private void refreshUserSign() {
        // The literal string "null" is treated as no sign, as is empty.
        if (!TextUtils.isEmpty(sign) && !sign.equals("null")) {
            tvSign.setText(sign);
        } else {
            tvSign.setText("太懒了~木有写签名");
        }
    }

    private void refreshUserArea() {
        // Empty or "null" blanks the area text; mobile below uses the same rule.
        if (!TextUtils.isEmpty(residedist) && !residedist.equals("null")) {
            tvArea.setText(residedist);
        } else {
            tvArea.setText("");
        }
    }

    private void refreshUserMobile() {
        if (!TextUtils.isEmpty(mobile) && !mobile.equals("null")) {
            textView_mobile.setText(mobile);
        } else {
            textView_mobile.setText("");
        }
    }

    private void refreshUserSex() {
        // Values other than 1 and 2 leave the current text unchanged.
        if (1 == gender) {
            tvSex.setText("男");
        } else if (2 == gender) {
            tvSex.setText("女");
        }
    }

    private void refreshUsername() {
        // The name is read from the user manager and not from the name field.
        tvName.setText(mUserManager.getUserName());
        if (isModifyUsername) {
            mNameDes.setVisibility(View.VISIBLE);
        } else {
            mNameDes.setVisibility(View.GONE);
        }
    }

    public void onClickChangeHead(View view) {
        ImagePickerUtils.imagePicker(contextAty, 2, 1);
    }

    /**
     * The camera writes the full image to imgUrl. Request code 1 matches PHOTOHRAPH.
     */
    public void getPicFromCamera(String imgUrl) {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(imgUrl)));
        startActivityForResult(cameraintent, 1);
    }

    /**
     * The tapped view hides itself; the same holds for hiddenselfToolbar.
     */
    public void hiddenselPoparea(View view) {
        view.setVisibility(View.GONE);
    }

    public void hiddenselfToolbar(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Any exception in a branch is printed and the result
        // is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候

        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == LOCAL_IMAGE) {
                    // The picker returns chosen images under picList, and camera shots under
                    // takephotoList when picList is empty.
                    ArrayList<String> select = (ArrayList<String>) data.getSerializableExtra("picList");
                    if (select == null || select.size() == 0) {
                        select = (ArrayList<String>) data.getSerializableExtra("takephotoList");
                    }
                    // Only a single image goes on. It is resized to a new path, then cropped to
                    // 800x800, and the crop returns here under CROP_IMAGE.
                    if (select != null && select.size() == 1) {
                        sourceFilePath = ImageYaSuoUtils.getResizePath(select.get(0));
                        if (TextUtils.isEmpty(sourceFilePath)) {
                            showToast("图片选择失败，请重试");
                            return;
                        }

                        HMPhotoUtil.cropImageUri(this, FileUtil.getUriForFile(this, sourceFilePath), 800, 800, CROP_IMAGE);
                    }
                } else if (requestCode == CROP_IMAGE) {
                    // The crop writes to HMPhotoUtil.TEMP_URI_PATH, and that file is uploaded as
                    // the avatar.
                    updateHead(HMPhotoUtil.TEMP_URI_PATH);
                } else if (requestCode == SET_SIGN) {
                    // 设置签名
                    sign = data.getStringExtra("sign");
                    // A null extra leaves the label as it is; updateSign is still called
                    // afterwards.
                    if (sign != null) {
                        mUserInfo.setInfo(sign);
                        tvSign.setText(sign);
                    }
                    // 更新签名
                    updateSign();
                } else if (requestCode == TELNUMBER) {
                    // 设置电话
                    mobile = data.getStringExtra("number");
                    // The mobile is saved only when the bind screen returned a number.
                    if (mobile != null) {
                        textView_mobile.setText(mobile);
                        updateMobile();
                    }
                } else if (requestCode == NICKNAME) {
                    // 设置昵称
                    name = data.getStringExtra("name");
                    // The name is updated only locally here; no request is sent.
                    if (name != null) {
                        mUserInfo.setUsername(name);
                        tvName.setText(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the file and writes the bitmap as PNG; for PNG the quality value 100 has no effect.
     * Each IO error is printed, not thrown.
     */
    private void saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(bitName);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (mBitmap != null)
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onClickChangeName(View view) {
        // When the name may not be changed the tap does nothing.
        if (isModifyUsername) {
            Intent intent = new Intent(this, ModifyUserActivty.class);
            startActivity(intent);
        }
    }

    public void onClickChangeSex(View view) {
        int currentSex;
        // Maps the shown text to a tick state: 男 is 0, 女 is 1, anything else is 2. Example: text 女
        // gives 1, so only ivnv is visible.
        if (tvSex.getText().toString().equals("男")) {
            currentSex = 0;
        } else if (tvSex.getText().toString().equals("女")) {
            currentSex = 1;
        } else {
            currentSex = 2;
        }
        ly_mysex.setVisibility(View.VISIBLE);
        ivnan.setVisibility(View.GONE);
        ivnv.setVisibility(View.GONE);
        if (currentSex == 2) {
            ivnan.setVisibility(View.GONE);
            ivnv.setVisibility(View.GONE);
        } else if (currentSex == 1) {
            ivnv.setVisibility(View.VISIBLE);
            ivnan.setVisibility(View.GONE);
        } else if (currentSex == 0) {
            ivnan.setVisibility(View.VISIBLE);
            ivnv.setVisibility(View.GONE);
        }
        // The listeners are set each time the panel opens. A tap stores 1 or 2 in gender, and
        // updateSex sends it and closes the panel.
        ry_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                updateSex();
            }
        });
        ry_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                updateSex();
            }
        });

    }

    /**
     * An empty or "null" sign is replaced with the placeholder before it goes to the editor; the
     * sign field itself keeps its value, so a cancelled edit sends no placeholder.
     */
    public void onClickChangeSign(View view) {
        Intent intent = new Intent(this, EditUserSignActivity.class);

        String editSign = sign;
        if (sign.equals("null") || sign.equals("")) {
            editSign = "太懒了~木有写签名";
        }

        intent.putExtra("sign", editSign);
        startActivityForResult(intent, SET_SIGN);
    }

    public void onClickChangeMobile(View view) {
        // This local copy shadows the field. Only normal-user values "1" and "2" may bind a phone;
        // any other value, including null, gets the visitor toast.
        String normaluser = UserManager.sharedUserManager(this).getNormalUser();
        if (normaluser != null && ("1".equals(normaluser) || "2".equals(normaluser))) {
            Intent intent = new Intent(this, BindMoBilePhoneActivity.class);
            startActivityForResult(intent, TELNUMBER);
        } else {
            Toast.makeText(NewUserInfoDetailActivity.this, "您目前是游客,请先修改昵称!", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickChangeArea(View view) {
        ly_poparea.setVisibility(View.VISIBLE);
        // The adapter matches these labels against residedist with equals, so a stored area must
        // match an entry exactly.
        final String[] area = new String[]{"和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "滨海新区", "塘沽区", "汉沽区", "大港区", "东丽区", "西青区", "津南区", "北辰区", "武清区",
                "宝坻区", "宁河区", "静海区", "蓟县", "其它"};
        // A fresh adapter is made on each open, so the tick follows the current residedist.
        myAreaAdapter = new MyAreaAdapter(this, area);
        lv.setAdapter(myAreaAdapter);

    }

    /**
     * 更新Area
     */
    private void updateArea() {
        // Sends every current field with what 1, and closes the panel at once without waiting for
        // the reply.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String contentStr = BBSService.updateUserInfo(uid, null, sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), gender, residedist,
                        mobile);
                mHandler.obtainMessage(1, contentStr).sendToTarget();
            }
        }.start();
        ly_poparea.setVisibility(View.GONE);
    }

    /**
     * 更新头像
     */
    private void updateHead(String path) {
        // This is the only update that passes a file; its reply is posted with what 0.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String contentStr = BBSService.updateUserInfo(uid, new File(path), sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), gender, residedist,
                        mobile);
                mHandler.obtainMessage(0, contentStr).sendToTarget();
            }
        }.start();
    }

    /**
     * 更新电话
     */
    private void updateMobile() {
        // Sends the same full field set as the other updates; only the mobile differs after a
        // bind.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String contentStr = BBSService.updateUserInfo(uid, null, sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), gender, residedist,
                        mobile);
                mHandler.obtainMessage(1, contentStr).sendToTarget();
            }
        }.start();

    }

    /**
     * 更新昵称
     */
    private void updateNickName() {
        // The request carries the same fields as the others, and name is not among them; it also
        // closes the gender panel.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String contentStr = BBSService.updateUserInfo(uid, null, sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), gender, residedist,
                        mobile);
                mHandler.obtainMessage(1, contentStr).sendToTarget();
            }
        }.start();
        ly_mysex.setVisibility(View.GONE);
    }

    /**
     * 更新性别
     */
    private void updateSex() {
        // gender has just been set by a panel tap; the panel closes before the reply arrives.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String contentStr = BBSService.updateUserInfo(uid, null, sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), gender, residedist,
                        mobile);
                mHandler.obtainMessage(1, contentStr).sendToTarget();
            }
        }.start();
        ly_mysex.setVisibility(View.GONE);
    }

    /**
     * 更新签名
     */
    private void updateSign() {
        // sign already holds the value returned by the editor.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                String contentStr = BBSService.updateUserInfo(uid, null, sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), gender, residedist,
                        mobile);
                mHandler.obtainMessage(1, contentStr).sendToTarget();
            }
        }.start();

    }

    /**
     * Lists the area names, ticks the one equal to residedist, and on a tap stores that name and
     * calls updateArea.
     */
    class MyAreaAdapter extends BaseAdapter {
        private Context context;
        private String[] areas;

        public MyAreaAdapter(Context context, String[] s) {
            this.context = context;
            this.areas = s;
        }

        @Override
        public int getCount() {
            return this.areas.length;
        }

        @Override
        public Object getItem(int position) {
            return areas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // Rows are reused: a new row is inflated and its holder attached as the tag only when
            // there is no convertView.
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.areaitem, null);
                holder.iv = (ImageView) v.findViewById(R.id.iv_area);
                holder.tv = (TextView) v.findViewById(R.id.tv_area);
                holder.view = v.findViewById(R.id.view);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Example: with residedist set to 南开区, only the row at position 3 shows its tick.
            if (areas[position].equals(residedist)) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
            }
            holder.tv.setText(areas[position]);
            // 最后一项不显示分隔线
            if (position == areas.length - 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }

            if (v != null) {
                // The listener is set again on every bind, because a reused row must send its
                // current position, not the one it had before.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        residedist = areas[position];
                        updateArea();
                    }
                });
            }
            return v;
        }

        /**
         * Caches the row's tick, label and divider so a reused row skips findViewById.
         */
        class ViewHolder {
            private ImageView iv;
            private TextView tv;
            private View view;

        }
    }

    /**
     * 清除缓存后重新下载图片
     *
     * @param url
     * @param obj
     */
    public void setBitmap(String url, SimpleDraweeView obj) {
        frescoDownloader.clearpic(url);
        frescoDownloader.download(url, obj, new HYHYImageDownloader.HYHYImageDownloaderListener() {
            @Override
            public void onFinish() {
            }
        });
    }
}
