/*
 * Stand-in for BigImageViewPager (cc.shinichi.library), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses. Declared in the app manifest.
 */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnPreviewLongClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Full-screen pager over the images of {@link ImagePreview}: a tap closes it, a long press goes to
 * the long-click listener, "i / n" shows the position, the download button saves the current image.
 */
public class ImagePreviewActivity extends Activity {

    private List<String> images;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePreview config = ImagePreview.getInstance();
        images = config.getImageList();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setVisibility(config.isShowIndicator() && images.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (config.isShowCloseButton()) {
            ImageView close = new ImageView(this);
            if (config.getCloseIconResId() != 0) {
                close.setImageResource(config.getCloseIconResId());
            }
            close.setOnClickListener(v -> finish());
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
        if (config.isShowDownload()) {
            ImageView download = new ImageView(this);
            if (config.getDownloadIconResId() != 0) {
                download.setImageResource(config.getDownloadIconResId());
            }
            download.setOnClickListener(v -> downloadCurrentImg());
            root.addView(download, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
        final OnPreviewLongClickListener longClick = config.getOnLongClickListener();
        final int errorRes = config.getErrorPlaceholderResId();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(ImagePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                image.setOnLongClickListener(v -> longClick != null && longClick.onLongClick(v, position));
                container.addView(image);
                if (errorRes != 0) {
                    Glide.with(ImagePreviewActivity.this).load(images.get(position)).error(errorRes).into(image);
                } else {
                    Glide.with(ImagePreviewActivity.this).load(images.get(position)).into(image);
                }
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(config.getIndex(), false);
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        indicator.setText((position + 1) + " / " + images.size());
    }

    /** Saves the image on screen under Pictures/(folder name) of the app's files; a toast tells the outcome. */
    public void downloadCurrentImg() {
        if (images == null || images.isEmpty()) {
            return;
        }
        final String url = images.get(viewPager.getCurrentItem());
        final String folder = ImagePreview.getInstance().getFolderName();
        new Thread(() -> {
            boolean saved = false;
            try {
                File source = Glide.with(getApplicationContext()).asFile().load(url).submit().get();
                // This stub writes into the app's own external files folder, which the system
                // gallery does not list, unlike the library, which saves into shared storage.
                File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
                if (dir.isDirectory() || dir.mkdirs()) {
                    File target = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    saved = true;
                }
            } catch (Exception ignored) {
                // reported by the toast below
            }
            final boolean ok = saved;
            runOnUiThread(() -> Toast.makeText(this, ok ? "Saved" : "Save failed", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
