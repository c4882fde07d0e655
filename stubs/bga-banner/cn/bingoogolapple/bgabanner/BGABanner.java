/*
 * Stand-in for BGABanner-Android (cn.bingoogolapple.bgabanner), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses. Layout attributes: styleable BGABanner in
 * src/main/res/values/libs_attrs.xml.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per model, each page an ImageView that the {@link Adapter} fills; a click on a
 * page goes to the {@link Delegate}; pages turn by themselves every few seconds while auto play is
 * on and there is more than one; a row of dots shows the current page.
 */
public class BGABanner extends RelativeLayout {

    /** Fills the view of one page with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /** Told when a page is clicked. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout pointContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<View> views = new ArrayList<>();
    private final List<Object> models = new ArrayList<>();
    /**
     * Tips are only stored in this stub and never shown, unlike the library, which shows the
     * current page's tip text in a bar along the bottom.
     */
    private final List<String> tips = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private Adapter adapter;
    @SuppressWarnings("rawtypes")
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private boolean autoPlayAble = true;
    private int autoPlayInterval = 3000;
    private boolean showIndicatorOnOnlyOnePage = false;
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!playing || views.size() < 2) {
                return;
            }
            // In this stub the adapter holds exactly one page per view, so from the last page the
            // modulo sends it back to page 0 with an animated scroll across every page; the
            // library instead keeps turning forward over an endless page count while auto play is
            // on.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            handler.postDelayed(this, autoPlayInterval);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // This stub reads only these three attributes and ignores any other banner attribute
            // in the layout.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.almefen.view.R.styleable.BGABanner);
            autoPlayAble = ta.getBoolean(com.almefen.view.R.styleable.BGABanner_banner_pointAutoPlayAble, autoPlayAble);
            autoPlayInterval = ta.getInteger(com.almefen.view.R.styleable.BGABanner_banner_pointAutoPlayInterval, autoPlayInterval);
            showIndicatorOnOnlyOnePage = ta.getBoolean(
                    com.almefen.view.R.styleable.BGABanner_banner_isNeedShowIndicatorOnOnlyOnePage, showIndicatorOnOnlyOnePage);
            ta.recycle();
        }
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        pointContainer.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        int pad = dp(6);
        pointContainer.setPadding(pad, pad, pad, pad);
        addView(pointContainer, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public <V extends View, M> void setAdapter(Adapter<V, M> adapter) {
        this.adapter = adapter;
        refreshPages();
    }

    public <V extends View, M> void setDelegate(Delegate<V, M> delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
    }

    /** One page per model; the tips (may be null) are kept with them. */
    public void setData(List<? extends Object> models, List<String> tips) {
        List<View> pages = new ArrayList<>();
        int count = models == null ? 0 : models.size();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(imageView);
        }
        setData(pages, models, tips);
    }

    public void setData(List<View> views, List<? extends Object> models, List<String> tips) {
        this.views.clear();
        this.models.clear();
        this.tips.clear();
        if (views != null) {
            this.views.addAll(views);
        }
        if (models != null) {
            this.models.addAll(models);
        }
        if (tips != null) {
            this.tips.addAll(tips);
        }
        refreshPages();
        if (autoPlayAble) {
            startAutoPlay();
        }
    }

    public int getItemCount() {
        return views.size();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlayAble && views.size() > 1 && isAttachedToWindow()) {
            playing = true;
            handler.postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlayAble) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void refreshPages() {
        viewPager.setAdapter(new PagesAdapter());
        pointContainer.removeAllViews();
        boolean showPoints = views.size() > 1 || (views.size() == 1 && showIndicatorOnOnlyOnePage);
        if (showPoints) {
            for (int i = 0; i < views.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                pointContainer.addView(point, lp);
            }
        }
        selectPoint(viewPager.getCurrentItem());
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            // In this stub the dots are always generated ovals, solid white for the current page
            // and half-transparent white for the rest, rather than a drawable taken from the
            // layout.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            pointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = views.get(position);
            final Object model = position < models.size() ? models.get(position) : null;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, view, model, position);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, view, model, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
