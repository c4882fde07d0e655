/*
 * Shows a prompt for a new app build, then downloads and installs its package. onCreate takes the
 * build info from the Intent, or falls back to AppInfoBean.getAppInfo(), and sizes and fills the
 * panel. It also keeps the download URL in mUploadUrl. Tapping download asks for storage
 * permissions, then streams the file through OkHttpDownUtil into FileConstant.PATH_DOWNLOAD, with
 * progress shown on the main thread. On completion installApk runs the installer; on Android O and
 * later it first routes through the unknown-sources settings screen when that permission is
 * missing. A forced upgrade hides the close button.
 */
package com.almefen.view.rebuild.ui.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.util.FileUtil;
import com.almefen.view.R;
import com.almefen.view.base.IPermission;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.constants.FileConstant;
import com.almefen.view.rebuild.model.AppInfoBean;
import com.almefen.view.rebuild.net.v2.DownloadListener;
import com.almefen.view.rebuild.net.v2.OkHttpDownUtil;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.third.pgy.PgyUpgradeBean;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@SuppressLint("CheckResult")
public class UpgradeActivity extends HMBaseActivity {
    /**
     * Extra keys. KEY_INFO carries a serializable PgyUpgradeBean and KEY_FORCE decides whether the
     * close button is hidden.
     */
    private static final String KEY_INFO = "key_info";
    private static final String KEY_FORCE = "key_force";


    @BindView(R.id.upgrade_header_iv)
    ImageView mHeaderIv;
    @BindView(R.id.upgrade_title_tv)
    TextView mTitleTv;
    @BindView(R.id.upgrade_description_tv)
    TextView mDescriptionTv;
    @BindView(R.id.upgrade_progress_bar)
    QMUIProgressBar mProgressBar;
    @BindView(R.id.upgrade_progress_parent)
    View mProgressParentView;
    @BindView(R.id.upgrade_progress_tv)
    TextView mProgressTv;
    @BindView(R.id.upgrade_parent_view)
    View mParentView;
    @BindView(R.id.upgrade_download_btn)
    Button mDownloadBtn;
    @BindView(R.id.upgrade_close_btn)
    Button mCloseBtn;
    /**
     * Filled in onCreate from the build info. download and openBrowserUpdate read this field, not
     * the info that downloadFile loads.
     */
    private String mUploadUrl;
    /**
     * Holds the finished download while the user is in the unknown-sources settings screen, so
     * onActivityResult can call installApk again with it.
     */
    private File mDownloadFile;

    public static void start(Context context, boolean isForce) {
        Intent i = new Intent(context, UpgradeActivity.class);
        i.putExtra(KEY_FORCE, isForce);
        context.startActivity(i);
    }

    public static void start(Context context, PgyUpgradeBean bean) {
        Intent i = new Intent(context, UpgradeActivity.class);
        i.putExtra(KEY_INFO, bean);
        context.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key press, including Back, so keys never close this
        // screen.
        return true;
    }

    protected void downloadFile() {
        PgyUpgradeBean extra = (PgyUpgradeBean) getIntent().getSerializableExtra(KEY_INFO);
        // Uses the same fallback as onCreate: the Intent extra first, then
        // AppInfoBean.getAppInfo().
        PgyUpgradeBean info = extra != null ? extra : AppInfoBean.getAppInfo();
        String url = info.getDownloadURL();
        // Checks the info's own URL. download then checks mUploadUrl separately.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            showToast("文件链接地址出错");
            return;
        }

        PermissionUtil.get().requestRunTimePermission(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new IPermission() {
            @Override
            public void onGranted() {
                // The button is hidden and the progress row shown before the download begins, so
                // the button cannot start a second one.
                mProgressParentView.setVisibility(View.VISIBLE);
                mDownloadBtn.setVisibility(View.GONE);
                // The build file key becomes the local file name inside the download directory.
                download(info.getBuildFileKey(), new DownloadListener() {
                    @Override
                    public void update(String url, long read, long total, boolean finish) {
                        // Multiplying by 1.0f first makes the division floating point. Example:
                        // read=512 and total=2048 give 25.0.
                        float percent = 1.0f * read / total * 100;
                        Log.i(getClass().getSimpleName(), String.format("read=%1s, total=%2s, percent=%3s, done=%4s", read, total, percent, finish));
                        // Progress comes from the download callback, so view updates are posted to
                        // the main thread.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            // Negative values are clamped to 0. The text uses two decimals, for
                            // example "25.00%".
                            float p = Math.max(percent, 0);
                            mProgressBar.setProgress((int) p);
                            mProgressTv.setText(String.format("%.2f", p) + "%");
                        });
                    }

                    @Override
                    public void onCompleted(File file) {
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            installApk(UpgradeActivity.this, file);
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        // Returns the progress UI to its starting state and shows the button again
                        // as a retry, so downloadFile can run once more.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            showToast("下载失败，请稍候重试");
                            mProgressParentView.setVisibility(View.GONE);
                            mProgressBar.setProgress(0);
                            mProgressTv.setText("0.00%");
                            mDownloadBtn.setVisibility(View.VISIBLE);
                            mDownloadBtn.setText("重新下载");
                        });
                    }
                });
            }

            @Override
            public void onDenied(List<String> permission) {
                // When permission is denied, a tips dialog appears and its callback closes the
                // screen.
                PermissionUtil.get().showTipsDialog(UpgradeActivity.this, permission, null, ()->{
                    finish();
                });
            }
        });
    }

    private void download(@NonNull String fileName, DownloadListener listener) {

        String url = mUploadUrl;
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            showToast("文件链接地址出错");
            return;
        }
        // Creates the download directory, with any missing parents, on first use.
        File dirFile = new File(FileConstant.PATH_DOWNLOAD);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File target = new File(dirFile, fileName);
        try {
            // Rejects a file name that resolves outside the download directory, such as
            // "../x.apk". Both this case and a path failure go to the listener as errors, just
            // like network failures.
            if (!isInsideDir(dirFile, target)) {
                listener.onError(new IOException("invalid file name: " + fileName));
                return;
            }
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        OkHttpDownUtil.HttpDownListener httpDownListener = new OkHttpDownUtil.HttpDownListener() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response, long readBytes, long totalBytes) {
                // Each report goes to update. Completion is detected when readBytes equals
                // totalBytes, and only then does onCompleted get the target file.
                listener.update(url, readBytes, totalBytes, readBytes == totalBytes);
                if (readBytes == totalBytes) {
                    listener.onCompleted(target);
                }
            }
        };
        OkHttpDownUtil.get().getDownRequest(url, target, httpDownListener);
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Canonical paths are compared with a trailing separator, so base "/a/dl" does not match
        // the sibling "/a/dl2/x". The directory itself also fails, because its own path lacks the
        // separator.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * 安装apk，Android O 及以上需先获得安装未知来源应用的权限
     */
    @SuppressLint("NewApi")
    private void installApk(Context context, File file) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // canRequestPackageInstalls exists from API 26. It is reached only inside the version
            // check, and @SuppressLint("NewApi") covers it.
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                FileUtil.installApk(context, file);
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("安装应用需要打开安装未知来源应用权限，请去设置中开启权限");
                builder.setNegativeButton("取消", (di, w) -> {
                    di.dismiss();
                    finish();
                });
                // Keeps the file and opens the unknown-sources settings with request code 10086.
                // onActivityResult matches that code and calls installApk again. installApk checks
                // the permission again, so the dialog comes back if it is still off.
                builder.setPositiveButton("确定", (di, w) -> {
                    mDownloadFile = file;
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 10086);

                });
                builder.create().show();
            }
        } else {
            FileUtil.installApk(context, file);
            finish();
        }
    }

    /**
     * Hands mUploadUrl to whatever app handles ACTION_VIEW, after the same URL check the downloads
     * use.
     */
    private void openBrowserUpdate() {
        if (TextUtils.isEmpty(mUploadUrl) || !URLUtil.isNetworkUrl(mUploadUrl)) {
            showToast("文件链接地址出错");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(mUploadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // A fade transition runs after every finish, including those from installing, the dialogs
        // and the close button.
        overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Turns off slide-back.
        disableSlideBack();
        PgyUpgradeBean info = (PgyUpgradeBean) getIntent().getSerializableExtra(KEY_INFO);
        if (info == null) {
            info = AppInfoBean.getAppInfo();
        }

        // Neither the Intent nor AppInfoBean supplied info, so there is nothing to show.
        if (info == null) {
            finish();
            return;
        }

        boolean isForce = getIntent().getBooleanExtra(KEY_FORCE, false);
        mCloseBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
        mUploadUrl = info.getDownloadURL();
        ViewGroup.LayoutParams p = mParentView.getLayoutParams();
        int parentWidth = getScreenWidth();
        // The panel is 3/4 of the screen width, and the header is 5/11 of that width. Example: on
        // a 1080px screen the panel is 810 and the header is 810*5/11 = 368, with integer
        // division.
        p.width = parentWidth * 3 / 4;
        mParentView.setLayoutParams(p);
        ViewGroup.LayoutParams headerIvParams = mHeaderIv.getLayoutParams();
        headerIvParams.height = p.width * 5 / 11;
        mHeaderIv.setLayoutParams(headerIvParams);

        mTitleTv.setText(String.format("发现新版本  v%1s", info.getBuildVersion()));
        mDescriptionTv.setText(info.getBuildUpdateDescription());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls destroy on the shared OkHttpDownUtil instance when this screen is destroyed.
        OkHttpDownUtil.get().destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the code used in installApk. The result code is ignored, because installApk
        // checks the permission itself.
        if (requestCode == 10086) {
            installApk(this, mDownloadFile);
        }
    }

    @OnClick({R.id.upgrade_download_btn, R.id.upgrade_close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upgrade_download_btn:
                downloadFile();
                break;
            case R.id.upgrade_close_btn:
                finish();
                break;
        }
    }

    /**
     * Resubscribes to origin after an error, up to three times. retryCount lives in the Function
     * made for each retryWhen subscription, and the fourth error passes through. The delay value
     * is passed with TimeUnit.SECONDS, so each wait lasts 10 seconds.
     */
    private <T> Observable<T> retry(Observable<T> origin) {
        final int maxRetries = 3;
        final int retryDelayMillis = 10;

        return origin.retryWhen(errors ->
                errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    private int retryCount;

                    @Override
                    public ObservableSource<?> apply(Throwable throwable) {
                        if (++retryCount <= maxRetries) {
                            return Observable.timer(retryDelayMillis, TimeUnit.SECONDS);
                        }
                        return Observable.error(throwable);
                    }
                })
        );
    }

    interface Api {

        @GET
        @Streaming
        Observable<ResponseBody> download(@Url String url);

    }
}
