/*
 * Shows a list of image paths or URLs as full-screen, swipeable, zoomable pages with an "n/total"
 * counter, starting at a chosen index. The start method puts the index and array into intent
 * extras. initInject reads them into mIndex and images, and initUi needs those fields set before
 * it hands the array to the adapter and jumps to the page. Scrolling keeps mIndex and the counter
 * current, and downLoadAction reads mIndex to pick its image. The viewer closes on a tap, on a
 * back action or on a long vertical swipe, and a long press offers to save the image.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.BaseViewPagerAdapter;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.ui.views.SlideFromBottomPopup;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.widgets.photodraweeview.PhotoDraweeView;
import com.almefen.widget.SimpleViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大图查看
 */
@Deprecated
public class BigImageViewActivity extends HMBaseActivity {

    public static final String KEY_IMAGES = "key_images";
    public static final String KEY_INDEX = "key_index";

    private SimpleViewPager viewPager;
    private TextView pageSizeTv;
    private BigImageViewPageAdapter adapter;

    private int mIndex;
    private String[] images;

    /**
     * The index and array are read back under the same two keys in initInject.
     */
    public static void start(Context context, int index, String[] images) {
        Intent starter = new Intent(context, BigImageViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putStringArray(KEY_IMAGES, images);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Y position recorded on ACTION_DOWN and compared when the gesture ends; NaN once a second
     * finger is down, as NaN compares false below.
     */
    float mDownY;

    /**
     * Runs before any child view sees the event and always passes it on through super, so paging
     * and zooming still work after the check. For example, if getScreenHeight returns 2000 the
     * bound is 500, and a drag from y 300 to y 900 (600 pixels) finishes the activity. A cancelled
     * gesture is measured the same way as a lifted finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // a pinch is no swipe and never closes the viewer
                mDownY = Float.NaN;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // a one-finger vertical swipe longer than a quarter of the screen closes the viewer
                if (Math.abs(ev.getY() - mDownY) > getScreenHeight() / 4) {
                    finish();
                }
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Always goes through downloadGif, whatever the extension of the current image, and uses the
     * index kept in step by onPageScrolled.
     */
    public void downLoadAction(View view) {
        HMImageLoader.downloadGif(images[mIndex], this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page here on every scroll frame. While a
                // swipe is still moving, the counter can show the page to the left, and it matches
                // the settled page once scrolling stops. For example, position 2 of 5 shows "3/5".
                mIndex = position;
                pageSizeTv.setText((position + 1) + "/" + images.length);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initInject() {
        super.initInject();
        // Without extras, images stays null and mIndex stays 0, so initUi then leaves the pager
        // empty and the counter unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIndex = bundle.getInt(KEY_INDEX, 0);
            images = bundle.getStringArray(KEY_IMAGES);
        }
        disableSlideBack();
    }

    @Override
    protected void initUi() {
        super.initUi();
        adapter = new BigImageViewPageAdapter(this);

        viewPager.setMinTouchSlop(80);
        viewPager.setAdapter(adapter);

        // A null or empty array skips every step, so no pages are built. setCurrentItem comes
        // after refreshData because the pager ignores a jump while it has no pages.
        if (images != null && images.length > 0) {
            adapter.refreshData(Arrays.asList(images));
            pageSizeTv.setText((mIndex + 1) + "/" + images.length);
            viewPager.setCurrentItem(mIndex);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.big_image_view_pager);
        pageSizeTv = findViewById(R.id.big_image_view_size);
    }

    public void onBackAction(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHiddenTitleBar(true);
        setBaseContentView(R.layout.activity_big_image_view);

    }

    /**
     * Keeps its own list of the page strings and reports its size to the base class through
     * totalPage.
     */
    private class BigImageViewPageAdapter extends BaseViewPagerAdapter {

        private List<String> mDataList;

        public BigImageViewPageAdapter(Context context) {
            super(context);
            mDataList = new ArrayList<>();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            final String url = mDataList.get(position);
            final PhotoDraweeView instance = new PhotoDraweeView(mContext);
            instance.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            if (url.endsWith(".gif")) {
                instance.setEnableDraweeMatrix(false);
                HMImageLoader.load(url, instance);
            } else {
                instance.setEnableDraweeMatrix(true);
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    instance.setPhotoLocalPath(url, mContext, mProgressDialog);
                } else {
                    instance.setPhotoUriWithProgress(Uri.parse(url), mContext, mProgressDialog);
                }
            }
            // Returning true consumes the long press, so the click listener below does not also
            // close the viewer.
            instance.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showSaveSheet(url);
                    return true;
                }
            });
            instance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view has to be attached to the container and returned, because the pager uses
            // the returned object as the key for this page.
            container.addView(instance);
            return instance;
        }

        /**
         * Copies the entries, so later changes to the caller's list do not reach the pager until
         * refreshData is called again.
         */
        public void refreshData(List<String> list) {
            mDataList.clear();
            mDataList.addAll(list);
            totalPage = mDataList.size();
            notifyDataSetChanged();
        }

        /**
         * The sheet has a single entry, so any item click saves the image. The sheet is dismissed
         * first, then the ".gif" ending picks the download path, using the same rule as
         * instantiateItem.
         */
        private SlideFromBottomPopup showSaveSheet(final String url) {

            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("title", "保存图片");
            list.add(map);

            final SlideFromBottomPopup popup = new SlideFromBottomPopup(BigImageViewActivity.this,
                    list, 0);

            popup.setTitle("请选择操作");
            popup.setItemBackgroundColor(Color.WHITE);
            popup.setItemTextColor(R.color.mblue);
            popup.showPopupWindow();
            popup.setOnItemClicked(new SlideFromBottomPopup.OnItemClicked() {
                @Override
                public void onClicked(View view, int position) {
                    popup.dismiss();
                    if (url.endsWith(".gif")) {
                        HMImageLoader.downloadGif(url, BigImageViewActivity.this);
                    } else {
                        HMImageLoader.download(url);
                    }
                }
            });
            return popup;
        }

    }
}
