/*
 * Lets a user write feedback text and attach up to three compressed photos, then publishes it as a
 * post to a fixed board. Picked photos come back through onActivityResult, are compressed on a
 * worker thread and are shown in a three-column grid by ImagesAdapter. That grid always ends with
 * an empty-string tile, which opens the picker, until it holds three photos. On submit, the photos
 * are uploaded first, and the upload's completed list is then sent with the text through
 * PostModel.create. doResponse handles the server reply: on success it deletes the compressed
 * files and closes the screen.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.almerex.util.Cf;
import com.almerex.util.ContentDecoder;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.upload.QiNiuBean;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadListener;

import com.orhanobut.logger.Logger;

import app.http.ApiResult;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SimpleMulItemViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends HMBaseActivity {

    /**
     * Request code shared by the picker launch in ImagesAdapter.onBind and the check in
     * onActivityResult, so picker results can be told apart from other results.
     */
    private final static int LOCAL_IMAGE = 1001;
    private EditText contentEt;
    private TextView countTv;
    private Button submitBtn;
    private RecyclerView imageRecycler;
    private ImagesAdapter mAdapter;

    /**
     * Drives the grid's column count, each tile's width, how many photos the picker may still
     * return, and when the add tile is shown.
     */
    private int max_images = 3;

    private final String fid = "56";    // 意见反馈 板块id

    /**
     * Opens this screen from any Context. It passes no extras, so the screen starts with empty
     * text and no photos.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Looks up the views that the later setup steps use, so it must run before initEvents and
     * initUi.
     */
    @Override
    protected void initViews() {
        contentEt = (EditText) findViewById(R.id.feedback_content_et);
        countTv = (TextView) findViewById(R.id.feedback_count_tv);
        imageRecycler = (RecyclerView) findViewById(R.id.feedback_images_recycler);
        submitBtn = (Button) findViewById(R.id.feedback_submit_btn);
    }

    @Override
    protected void initEvents() {
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the counter in step with every edit, so 42 typed characters show as
                // "42/300". The 300 is only displayed here; this code does not enforce it.
                countTv.setText(String.format("%1s/300", editable.length()));
            }
        });
    }

    @Override
    protected void initUi() {
        setTitleText("意见反馈");
        getLeftButton().setVisibility(View.VISIBLE);
        // Sets the counter once at startup, because the watcher above fires only on later edits.
        countTv.setText(String.format("%1s/300", contentEt.getText().length()));

        GridLayoutManager layoutManager = new GridLayoutManager(this, max_images);
        imageRecycler.setLayoutManager(layoutManager);
        // Starts with an empty list and no view-type callback; the adapter's
        // offerMultiItemViewType supplies the two tile layouts instead.
        mAdapter = new ImagesAdapter(this, new ArrayList<String>(), null);
        imageRecycler.setAdapter(mAdapter);
        imageRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 4), 3));
        // With an empty grid, no item is removed and only the add tile is appended, so the user
        // first sees a single tile that opens the picker.
        replaceData(new ArrayList<String>());
    }

    @Override
    public void leftAction(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a cancelled picker and a missing Intent end here, so data is only read after a
        // successful result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == LOCAL_IMAGE) {
            List<String> picList = new ArrayList<>();
            List<String> result = (ArrayList<String>) data.getSerializableExtra("picList");
            List<String> localPathResult = (ArrayList<String>) data.getSerializableExtra("takephotoList");
            // Gallery picks in "picList" win over "takephotoList", which is used only when no
            // gallery list came back.
            if (result != null) {
                ;
            } else if (localPathResult != null) {
                result = localPathResult;
            }
            if (result != null) {
                mProgressDialog.showWithText("图片处理中...");
                final List<String> finalResult = result;
                // Compression runs off the UI thread, and the progress dialog stays up until the
                // results are posted back to it below.
                SimpleThreadPool.newInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (String filePath : finalResult) {
                            // Empty paths are skipped, so they can never reach the grid, where an
                            // empty string means the add tile.
                            if (TextUtils.isEmpty(filePath)) continue;
                            String resizePath = ImageYaSuoUtils.getResizePath(filePath);
                            picList.add(resizePath);// 获取图片压缩文件path
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                // replaceData touches the adapter, so it runs on the UI thread
                                // after compression ends.
                                replaceData(picList);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_feedback);

    }

    /**
     * 更新列表
     *
     * @param list
     */
    private void replaceData(List<String> list) {
        // The last item is taken to be the add tile. That holds because the picker can only be
        // opened from that tile, so the tile is present whenever new results arrive. For example,
        // ["a",""] plus two new photos becomes ["a"], then ["a","b","c"], and no add tile is
        // appended because the size has reached 3.
        if (list != null && mAdapter != null) {
            if (mAdapter.getData().size() > 0) {
                mAdapter.remove(mAdapter.getData().size() - 1);
            }
            mAdapter.addAll(list);
            if (mAdapter.getData().size() < max_images) {
                mAdapter.add("");
            }
        }
    }

    /**
     * Wired to the submit button, so v is that button.
     */
    public void onSubmit(View v) {
        // Disabled to stop a second submit while one is running. It is re-enabled here on empty
        // input, or when the submit finishes or fails.
        v.setEnabled(false);
        String content = contentEt.getText().toString();
        // getOriginalData leaves out the add tile, so an empty result means no photos are
        // attached.
        List<String> images = mAdapter.getOriginalData();
        if (!TextUtils.isEmpty(content) || !images.isEmpty()) {    // 输入框中不为空 或者 有图片
            sendPost(contentEt.getText().toString());
        }else{
            showToast("需要至少填写一项哦");
            v.setEnabled(true);
        }
    }

    class GetSignTokenAsync extends AsyncTask<Object, Object, String> {

        /**
         * Queries the forum endpoint with c=forum, m=threadrand and the current uid, and returns
         * the raw response text, or null, to onPostExecute.
         */
        protected String doInBackground(Object... sUrl) {
            Map<String, String> params = new HashMap<>();
            params.put("c", "forum");
            params.put("m", "threadrand");
            params.put("uid", getUserManager().getUid());
            return HttpQuery.httpGetQuery("api.example/v730", "mapi.php", params);
        }

        @Override
        protected void onPostExecute(String JSON) {
            super.onPostExecute(JSON);
            if (JSON != null) {
                try {
                    JSONObject jsonObject = new JSONObject(JSON);
                    int code = jsonObject.optInt("code");
                    // Only code 1 is treated as success. The token under data.rand_token is then
                    // decoded and joined with the Cf value, separated by "@|@".
                    if (code == 1) {
                        String rand_token = jsonObject.getJSONObject("data").optString("rand_token");

                        try {
                            StringBuffer msgbf = new StringBuffer(ContentDecoder.decode(rand_token));
                            msgbf.append(new StringBuffer("@|@"));
                            msgbf.append(new StringBuffer(Cf.getInstance().ciefv()));
                            String msgformat = msgbf.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * create post
     *
     * @param title
     * @param sign
     * @param picArr
     */
    private void createPost(final String title, final String sign, final List<Map> picArr) {

        // The network call runs in doInBackground, while the dialog, button and toast are handled
        // in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            String finshState;
            String data;
            String codemsg;
            String tid;
            String code;

            @Override
            protected Void doInBackground(Void... arg0) {
                finshState = sendNewSubject(title, sign, picArr);
                // When the response is null or empty, code, data, codemsg and tid all stay null. A
                // parse failure partway through leaves only the fields read before it set.
                if (finshState != null && !"".equals(finshState)) {
                    try {
                        JSONObject jo = new JSONObject(finshState);
                        code = jo.optString("code");
                        data = jo.optString("data");
                        codemsg = jo.optString("codemsg");
                        JSONObject jo1 = new JSONObject(data);
                        tid = jo1.optString("tid");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                HMDialogHelper.with().waitingDismiss();
                submitBtn.setEnabled(true);
                // Success is the string "1". Any other value, including null, takes the error
                // branch.
                if (code != null && code.equals("1")) {

                    // 取得Adapter的图片地址
                    List<String> orignalData = mAdapter.getOriginalData();
                    // 遍历删除原始图片文件
                    for (int i = 0; i < orignalData.size(); i++) {
                        // The adapter paths are the compressed copies made in onActivityResult, so
                        // only those temporary files are removed, after the server has accepted
                        // the post.
                        ImageYaSuoUtils.deleteTempFile(orignalData.get(i));
                    }

                    showToast("意见已提交");
                    finish();
                } else {
                    if (TextUtils.isEmpty(codemsg.trim())) {
                        codemsg = "操作失败，请稍后重试";
                    }
                    Toast.makeText(FeedbackActivity.this, "Error-" + code + "：" + codemsg.trim(), Toast.LENGTH_SHORT).show();
                }

            }

        }.execute();
    }

    /**
     * 发布帖子
     *
     * @param title      作为 tid 提交
     * @param content    编码后作为 sign 提交
     * @param picUrlList 图片地址列表
     * @return
     */
    private String sendNewSubject(String title, String content, List<Map> picUrlList) {
        // Starts from the shared request parameters and adds this user's identity and the board
        // id.
        Map<String, String> params =  DataUtil.commonParams();
        params.put("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
        params.put("username",  UserManager.sharedUserManager(getApplicationContext()).getUserName());
        params.put("fid", fid);  // 板块id
        params.put("tags", "");
        // The title argument is sent under the "tid" key.
        params.put("tid", title);
        params.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());

        String message = contentEt.getText().toString();

        // 编码
        try {
            // If encoding throws, neither "message" nor "sign" is added, and the request is still
            // sent without them.
            params.put("message", ContentDecoder.encode(message));
            params.put("sign", ContentDecoder.encode(content));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "pictures" key is left out when there are no uploaded images, rather than sent as an
        // empty array.
        if (picUrlList != null && picUrlList.size() > 0) {
            params.put("pictures", StringUtil.toJSONString(picUrlList));
        }

        // 上传JSON图片数组
        String finshState = BBSService.getInstance().sendNewSubjectWithPic1(params);
        return finshState;
    }

    /**
     * 七牛发布图片
     *
     * @param imgDescription
     */
    private void sendPost(final String imgDescription) {

        //开始发布
        HMDialogHelper.with().showWaiting(this, "正在发布中...");

        // The upload is the first step even with no photos, since the post is only created from
        // onComplete. Its onSuccess callback deliberately does nothing.
        PostModel.upload(mAdapter.getOriginalData(), new ResultBack<QiNiuBean>() {
            @Override
            public void onSuccess(QiNiuBean bean) {
                // 什么都不做
            }

            @Override
            public void onFailure(int code, String msg) {
                HMDialogHelper.with().waitingDismiss();
                // Each failure path re-enables the button that onSubmit disabled, so the user can
                // retry.
                submitBtn.setEnabled(true);

                showToast("Error-" + code + "：" + msg);
            }
        }, new QiNiuUploadListener() {
            @Override
            public void onProgress(String key, double percent) {

            }

            @Override
            public void onComplete(boolean isCompleted, List<Map> completed) {
                // Only a completed upload goes on to the post. Its completed list holds the
                // uploaded image entries that become the "pictures" parameter.
                if (isCompleted) {
                    createPost(completed);
                } else {
                    HMDialogHelper.with().waitingDismiss();
                    submitBtn.setEnabled(true);
                    showToast("Error--2：发送失败，请重试");
                }
            }

            @Override
            public boolean onCancel() {
                // Returning false keeps the upload running; nothing here ever cancels it.
                return false;
            }
        });
    }

    /**
     * 发表帖子
     *
     * @param completed
     */
    private void createPost(List<Map> completed) {
        Map<String, String> params =  DataUtil.commonParams();
        params.put("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
        params.put("username",  UserManager.sharedUserManager(getApplicationContext()).getUserName());
        params.put("fid", fid);  // 意见反馈板块
        params.put("tags", "");
        params.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());

        String message = contentEt.getText().toString();

        // The text is sent as typed here, unlike sendNewSubject, which encodes it.
        params.put("message", message);

        if (completed != null && completed.size() > 0) {
            params.put("pictures", StringUtil.toJSONString(completed));
        }


        // The reply goes to doResponse. On failure, an empty message is replaced with a generic
        // one before the error toast is shown.
        PostModel.create(params, false, new ResultBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("sendPost").d(result);
                doResponse(result);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                msg = TextUtils.isEmpty(msg) ? "发布失败，请稍后重试" : msg;
                HMDialogHelper.with().waitingDismiss();
                submitBtn.setEnabled(true);
                showErrorToast(errCode, msg);
            }
        });
    }

    /**
     * Closes the waiting dialog and re-enables the button first, so every outcome below leaves the
     * screen usable.
     */
    private void doResponse(String result) {
        HMDialogHelper.with().waitingDismiss();
        submitBtn.setEnabled(true);

        // Parses the reply into an ApiResult with a string map as its data. A null result is
        // treated as a failed send.
        ApiResult<Map<String, String>> response = StringUtil.JsonParseObject(result, new TypeReference<ApiResult<Map<String, String>>>() {
        }.getType());

        if (response != null) {
            int code = response.getCode();
            String msg = response.getCodemsg();
            if (response.isSuccess()) {
                List<String> orignalData = mAdapter.getOriginalData();
                for (int i = 0; i < orignalData.size(); i++) {
                    ImageYaSuoUtils.deleteTempFile(orignalData.get(i));
                }
                showToast("意见已提交");
                finish();
            } else {
                // An empty or blank server message is replaced with a generic retry message before
                // it is shown with the code.
                if (TextUtils.isEmpty(msg.trim())) {
                    msg = "操作失败，请稍后重试";
                }
                Toast.makeText(this, "Error-" + code + "：" + msg.trim(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast("发送失败，请稍后重试");
        }
    }

    /**
     * Holds image paths, plus at most one empty string used as the trailing add tile.
     */
    class ImagesAdapter extends SuperAdapter<String> {

        public ImagesAdapter(Context context, List<String> data, IMulItemViewType<String> diffCallback) {
            super(context, data, diffCallback);
        }

        /**
         * Builds a new list each time, leaving out the empty add-tile entry, so its size is the
         * number of real photos.
         */
        public List<String> getOriginalData() {
            List<String> data = new ArrayList<>();
            for (String d : getData()) {
                if (TextUtils.isEmpty(d)) continue;
                data.add(d);
            }
            return data;
        }

        @Override
        protected IMulItemViewType<String> offerMultiItemViewType() {
            return new SimpleMulItemViewType<String>() {
                @Override
                public int getItemViewType(int position, String s) {
                    int itemType;
                    // An empty string means the add tile (type -1); any path is a photo preview
                    // (type 0).
                    if (TextUtils.isEmpty(s)) {
                        itemType = -1;
                    } else {
                        itemType = 0;
                    }
                    return itemType;
                }

                @Override
                public int getLayoutId(int viewType) {
                    return viewType == -1 ? R.layout.activity_feedback_item : R.layout.pick_pic_preview_item;
                }
            };
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, String s) {

            // Splits the screen width, less 40dp of spacing, across three columns. On a 1080px
            // screen where 40dp is 120px, each tile is (1080 − 120) / 3 = 320px square.
            int imageSize = (getScreenWidth() - DensityUtils.dip2px(getContext(), 40)) / max_images;
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;

            if (viewType == -1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 可选张数为剩余的图片位置数
                        ImagePickerUtils.imagePicker(contextAty, LOCAL_IMAGE, max_images - getOriginalData().size());
                    }
                });
            } else {
                //预览图
                ImageView imageView = holder.findViewById(R.id.pic_preview_image);
                HMImageLoader.load(s, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // layoutPosition indexes into the photo-only list; this works because the
                        // add tile, when present, is always last.
                        HMImageLoader.toPreviewImageUrls(FeedbackActivity.this, getOriginalData(), layoutPosition);
                    }
                });
                // 删除按钮
                View deleteView =  holder.findViewById(R.id.preview_delete);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a removal, the add tile is appended only when none is present. For
                        // example, ["a","b","c"] with "b" removed becomes ["a","c"]; 2 < 3 and 2
                        // equals the list size, so it becomes ["a","c",""]. Removing "a" from
                        // ["a","b",""] leaves ["b",""], where 1 ≠ 2, so nothing is added.
                        remove(layoutPosition);
                        if (getOriginalData().size() < max_images && getOriginalData().size() == getData().size()) {
                            add("");
                        }
                        // A full refresh rebinds every tile, so the click handlers get the new
                        // layoutPosition values after the shift.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
