/*
 * Turns a JSON layout description into one share bitmap, either from a JSON string given by the
 * caller or from a GET response. Parsing and drawing run on the io scheduler, and results reach
 * the ResultBack on the Android main thread. The tip variants also show a waiting dialog first and
 * then a success or error tip. Every subscription goes into one CompositeDisposable on the single
 * shared instance, so clear() cancels the pending work of all callers at once.
 */
package com.almefen.view.rebuild.model;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.DataUtil;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ShareImageModel {
    /**
     * Shared by every request from every caller of the singleton; each pipeline adds its
     * Disposable here so that clear() can cancel it.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    private ShareImageModel() {
    }

    /**
     * The instance is built when Holder is first loaded, on the first call here, and the JVM's
     * class initialisation makes that thread-safe without locking.
     */
    public static ShareImageModel getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ShareImageModel INSTANCE = new ShareImageModel();
    }

    /**
     * Cancels every pending request. The container stays usable, so requests added after this
     * still run their callbacks.
     */
    public void clear() {
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    /**
     * Shows the waiting dialog before subscribing, then parses and draws off the main thread. A
     * failure inside the pipeline ends in the Throwable consumer with code -1, while a null result
     * in the success consumer is reported with code -2. Each outcome also replaces the waiting
     * dialog with an error or success tip.
     */
    public void createShareImage(final AppCompatActivity activity, final String json, final ResultBack<Bitmap> resultBack) {
        HMDialogHelper.with().showWaiting(activity, "生成图片中...");
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap shareImage = null;
                ShareImageBean bean = StringUtil.JsonParseObject(json, ShareImageBean.class);
                if (bean != null) {
                    // createBitmap runs here on the io scheduler thread, including its synchronous
                    // image downloads.
                    shareImage = createBitmap(activity, bean);
                }
                if (shareImage != null) {
                    emitter.onNext(shareImage);
                } else {
                    // This Throwable has no message, so the error consumer falls back to the
                    // default failure text.
                    emitter.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap result) throws Exception {
                        if (result == null) {
                            if (resultBack != null)
                                resultBack.onFailure(-2, "图片生成失败，请稍候重试");
                            HMDialogHelper.with().showErrorTip(activity, "图片生成失败，请稍候重试");
                        } else {
                            if (resultBack != null)
                                resultBack.onSuccess(result);
                            HMDialogHelper.with().showSuccessTip(activity, "图片生成完毕");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String msg;
                        Logger.d(throwable.getMessage());
                        // Worked case: json that does not parse gives a null bean, so onError gets
                        // new Throwable(); getMessage() is null, TextUtils.isEmpty(null) is true,
                        // and resultBack gets onFailure(-1, default text).
                        msg = TextUtils.isEmpty(throwable.getMessage()) ? "图片生成失败，请稍候重试" : throwable.getMessage();
                        if (resultBack != null)
                            resultBack.onFailure(-1, msg);
                        HMDialogHelper.with().showErrorTip(activity, msg);
                    }
                });
        // Registering the subscription ties this request to clear(); once cleared, neither
        // consumer runs.
        mDisposable.add(disposable);
    }

    /**
     * Same parse-and-draw pipeline and the same -1/-2 codes as the JSON overload above, but no
     * dialog or tip is shown; only resultBack hears the outcome. It takes a plain Activity.
     */
    public void createShareImageNoTip(final Activity activity, final String json, final ResultBack<Bitmap> resultBack) {
        Disposable net = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap shareImage = null;
                ShareImageBean bean = StringUtil.JsonParseObject(json, ShareImageBean.class);
                if (bean != null) {
                    shareImage = createBitmap(activity, bean);
                }
                if (shareImage != null) {
                    emitter.onNext(shareImage);
                } else {
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap result) throws Exception {
                        if (result == null) {
                            if (resultBack != null)
                                resultBack.onFailure(-2, "图片生成失败，请稍候重试");
                        } else {
                            if (resultBack != null)
                                resultBack.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String msg;
                        Logger.d(throwable.getMessage());
                        msg = TextUtils.isEmpty(throwable.getMessage()) ? "图片生成失败，请稍候重试" : throwable.getMessage();
                        if (resultBack != null)
                            resultBack.onFailure(-1, msg);
                    }
                });
        mDisposable.add(net);
    }

    /**
     * Fetches the layout JSON first. The request merges the common parameters with the caller's
     * and is sent through DataService at the fixed base address with url as the path. The response
     * string is parsed and drawn in map on the io scheduler. Errors fall back to a different
     * default text from the JSON overloads.
     */
    public void createShareImage(final AppCompatActivity activity, String url, Map<String, String> params, final ResultBack<Bitmap> resultBack) {
        HMDialogHelper.with().showWaiting(activity, "生成图片中...");
        // putAll runs after the common parameters are read, so on a duplicate key the caller's
        // value wins; null params sends only the common set.
        Map<String, String> values = DataUtil.commonParams();
        if (params != null) {
            values.putAll(params);
        }
        Disposable disposable = HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.app.example/")
                .get(url, values)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String json) throws Exception {
                        Bitmap shareImage = null;
                        ShareImageBean bean = StringUtil.JsonParseObject(json, ShareImageBean.class);
                        if (bean != null) {
                            shareImage = createBitmap(activity, bean);
                        }
                        return shareImage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap result) throws Exception {
                        if (result == null) {
                            if (resultBack != null)
                                resultBack.onFailure(-2, "图片生成失败，请稍候重试");
                            HMDialogHelper.with().showErrorTip(activity, "图片生成失败，请稍候重试");
                        } else {
                            if (resultBack != null)
                                resultBack.onSuccess(result);
                            HMDialogHelper.with().showSuccessTip(activity, "图片生成完毕");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String msg;
                        Logger.d(throwable.getMessage());
                        msg = TextUtils.isEmpty(throwable.getMessage()) ? "数据获取失败，请稍后重试" : throwable.getMessage();
                        if (resultBack != null)
                            resultBack.onFailure(-1, msg);
                        HMDialogHelper.with().showErrorTip(activity, msg);
                    }
                });
        mDisposable.add(disposable);
    }

    private void testShareImage(final AppCompatActivity activity) {
        getInstance().createShareImage(activity, "http://html.app.example/web/app/paihang/share/sharedraw.php?sharename=01_laskweek",  null, new ResultBack<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                HMDialogHelper.with().showImage(activity, bitmap);
            }

            @Override
            public void onFailure(int code, String msg) {
                HMDialogHelper.with().showErrorTip(activity, msg);
            }
        });
    }

    // Draws each text or image item of the bean onto one bitmap of the bean's size.
    private Bitmap createBitmap(Activity activity, ShareImageBean bean) {
        // bitmap holds the image for the current item and is overwritten on each pass; otherBitmap
        // is the canvas that collects every item.
        Bitmap bitmap = null;
        Bitmap otherBitmap = null;
        // Items are composited in list order onto the same canvas.
        for (int i = 0; i < bean.getList().size(); i++) {
            ShareImageBean.ViewBean viewBean = bean.getList().get(i);
            // Only the exact type "text" is rendered as text; any other type, null included, goes
            // down the image path.
            if (TextUtils.equals(viewBean.getType(), "text")) {
                TextView textView = new TextView(activity);
                LinearLayout layout = new LinearLayout(activity);
                // A centred item gets a TextView as wide as the whole canvas with horizontal
                // centring, so the text centres across the full image. Otherwise it wraps its
                // content from its own left offset.
                if (viewBean.isCenter()) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bean.getSize().getW(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    layout.addView(textView, params);
                } else {
                    layout.addView(textView);
                }
                textView.setText(Html.fromHtml(viewBean.getText()));
                textView.setIncludeFontPadding(false);
                // The size is in raw pixels, not scaled sp, so the JSON values map one-to-one onto
                // canvas pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewBean.getFontSize());
                // The first argument is extra pixels added between lines; the multiplier 1.0
                // leaves the base line height unchanged.
                textView.setLineSpacing(viewBean.getLineSpacing(), 1.0f);
                bitmap = BitmapUtils.viewToBitmap(layout);
            } else {
                // An image item with no url is skipped without touching the canvas. A list holding
                // only such items never creates the canvas, so null is returned and the caller
                // reports a failure.
                if (TextUtils.isEmpty(viewBean.getUrl())) {
                    continue;
                } else {
                    // Blocks the current thread until the download finishes.
                    bitmap = HMImageLoader.downloadSync(viewBean.getUrl());
                    // Scales only when both sizes are positive; for example width 200 with height
                    // 0 keeps the downloaded size.
                    if (viewBean.getWidth() > 0 && viewBean.getHeight() > 0) {
                        bitmap = BitmapUtils.getZoomImage(bitmap, viewBean.getWidth(), viewBean.getHeight());
                    }
                    if (viewBean.getRadius() > 0)
                        bitmap = BitmapUtils.makeRoundCorner(bitmap, viewBean.getRadius());
                }
            }
            // The canvas is created lazily, sized w by h from the bean, at the first item that is
            // actually drawn.
            if (otherBitmap == null) {
                otherBitmap = BitmapUtils.createBitmap(bean.getSize().getW(), bean.getSize().getH());
            }
            // Each call returns the canvas to use next, with the item drawn at its left and top
            // offsets.
            otherBitmap = BitmapUtils.createWaterMaskBitmap(otherBitmap, bitmap,
                    viewBean.getLeft(),
                    viewBean.getTop());
        }
        // Only the bitmap of the last drawn item is recycled here; the composited canvas is what
        // gets returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return otherBitmap;
    }

    /**
     * Same steps as createBitmap, item for item.
     */
    private Bitmap createBitmap2(Activity activity, ShareImageBean bean) {
        Bitmap bitmap = null;
        Bitmap otherBitmap = null;
        for (int i = 0; i < bean.getList().size(); i++) {
            ShareImageBean.ViewBean viewBean = bean.getList().get(i);
            if (TextUtils.equals(viewBean.getType(), "text")) {
                TextView textView = new TextView(activity);
                LinearLayout layout = new LinearLayout(activity);
                if (viewBean.isCenter()) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bean.getSize().getW(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    layout.addView(textView, params);
                } else {
                    layout.addView(textView);
                }
                textView.setText(Html.fromHtml(viewBean.getText()));
                textView.setIncludeFontPadding(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewBean.getFontSize());
                textView.setLineSpacing(viewBean.getLineSpacing(), 1.0f);
                bitmap = BitmapUtils.viewToBitmap(layout);
            } else {
                if (TextUtils.isEmpty(viewBean.getUrl())) {
                    continue;
                } else {
                    bitmap = HMImageLoader.downloadSync(viewBean.getUrl());
                    if (viewBean.getWidth() > 0 && viewBean.getHeight() > 0) {
                        bitmap = BitmapUtils.getZoomImage(bitmap, viewBean.getWidth(), viewBean.getHeight());
                    }
                    if (viewBean.getRadius() > 0)
                        bitmap = BitmapUtils.makeRoundCorner(bitmap, viewBean.getRadius());
                }
            }
            if (otherBitmap == null) {
                otherBitmap = BitmapUtils.createBitmap(bean.getSize().getW(), bean.getSize().getH());
            }
            otherBitmap = BitmapUtils.createWaterMaskBitmap(otherBitmap, bitmap,
                    viewBean.getLeft(),
                    viewBean.getTop());
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return otherBitmap;
    }
}
