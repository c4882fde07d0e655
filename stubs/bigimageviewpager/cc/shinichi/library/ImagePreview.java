/*
 * Stand-in for BigImageViewPager (cc.shinichi.library), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;

import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnPreviewLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the next image preview (one shared instance): the images, where to start, the
 * buttons to show; {@link #start()} opens {@link ImagePreviewActivity} with them.
 */
public class ImagePreview {

    public enum LoadStrategy {
        Default, AlwaysOrigin, AlwaysThumb, NetworkAuto, Auto
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private final List<String> imageList = new ArrayList<>();
    private int index;
    /**
     * The load strategy, limit size and both close gestures are only stored by this stub: its
     * preview loads each image as given and has no drag or swipe to close, unlike the library.
     */
    private LoadStrategy loadStrategy = LoadStrategy.Default;
    private String folderName = "Download";
    private int limitSize;
    private boolean showCloseButton;
    private boolean enableDragClose;
    private boolean enableUpDownClose;
    private int closeIconResId;
    private boolean showIndicator = true;
    private boolean showDownload = true;
    private int downloadIconResId;
    private int errorPlaceholderResId;
    private OnPreviewLongClickListener onLongClickListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    /** Fresh settings for context, starting at index, with the download button hidden. */
    public static ImagePreview defaultConfig(Context context, int index) {
        ImagePreview preview = getInstance().reset();
        return preview.setContext(context).setIndex(index).setShowDownload(false);
    }

    private ImagePreview reset() {
        imageList.clear();
        index = 0;
        loadStrategy = LoadStrategy.Default;
        folderName = "Download";
        limitSize = 0;
        showCloseButton = false;
        enableDragClose = false;
        enableUpDownClose = false;
        closeIconResId = 0;
        showIndicator = true;
        showDownload = true;
        downloadIconResId = 0;
        errorPlaceholderResId = 0;
        onLongClickListener = null;
        return this;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public ImagePreview setImage(String image) {
        imageList.clear();
        imageList.add(image);
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        imageList.clear();
        if (images != null) {
            imageList.addAll(images);
        }
        return this;
    }

    /** Same as {@link #setImage}. */
    public ImagePreview setImageUrl(String image) {
        return setImage(image);
    }

    /** Same as {@link #setImageList}. */
    public ImagePreview setImageUrls(List<String> images) {
        return setImageList(images);
    }

    public List<String> getImageList() {
        return new ArrayList<>(imageList);
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public LoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public String getFolderName() {
        return folderName;
    }

    /** Images above this size (KB) start as thumbnails under the NetworkAuto strategy. */
    public ImagePreview setLimitSize(int limitSize) {
        this.limitSize = limitSize;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setEnableUpDownClose(boolean enableUpDownClose) {
        this.enableUpDownClose = enableUpDownClose;
        return this;
    }

    public ImagePreview setCloseIconResId(int closeIconResId) {
        this.closeIconResId = closeIconResId;
        return this;
    }

    public int getCloseIconResId() {
        return closeIconResId;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public ImagePreview setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
        return this;
    }

    /** Same as {@link #setShowDownload}. */
    public ImagePreview setEnableDownload(boolean enableDownload) {
        return setShowDownload(enableDownload);
    }

    public boolean isShowDownload() {
        return showDownload;
    }

    public ImagePreview setDownloadIconResId(int downloadIconResId) {
        this.downloadIconResId = downloadIconResId;
        return this;
    }

    public int getDownloadIconResId() {
        return downloadIconResId;
    }

    public ImagePreview setErrorPlaceholderResId(int errorPlaceholderResId) {
        this.errorPlaceholderResId = errorPlaceholderResId;
        return this;
    }

    public int getErrorPlaceholderResId() {
        return errorPlaceholderResId;
    }

    public ImagePreview setOnLongClickListener(OnPreviewLongClickListener listener) {
        this.onLongClickListener = listener;
        return this;
    }

    public OnPreviewLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    /** Opens the preview; nothing happens without a context or an image. */
    public void start() {
        // This stub returns silently when the context or the images are missing and turns an
        // out-of-range index into 0, where the library throws an IllegalArgumentException in these
        // cases; the intent carries nothing, so the activity reads the shared instance.
        if (context == null || imageList.isEmpty()) {
            return;
        }
        if (index < 0 || index >= imageList.size()) {
            index = 0;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
