/*
 * A scrollable tab strip for a ViewPager2 that creates one single-line TextView per model and
 * wraps each in a HyBadgeView. It also paints a bitmap, bar or triangle indicator behind the tabs.
 * The constructor reads styling from XML attributes. On each size change, initIndicator derives
 * the indicator geometry and builds the tabs if none exist. The callback registered by
 * setViewPager sends scroll progress to onScroll, which moves mTranslationX and scrolls the strip,
 * and sends selection to setSelectedTextView, which restyles the tabs and the indicator paint.
 * Tabs are only created while a Delegate is set, so call setDelegate before setTitleList or before
 * the first layout.
 */
package com.almefen.jax.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.almefen.jax.base.R;
import com.almefen.view.rebuild.widgets.badgeview.HyBadgeView;
import com.almefen.jax.base.utils.ZScreenUtilsKt;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MViewPager2Indicator extends LinearLayout {

    private static final int D_TEXT_COLOR_NORMAL = Color.parseColor("#000000");
    private static final int D_TEXT_COLOR_HIGHLIGHT = Color.parseColor("#FF0000");
    private static final int D_INDICATOR_COLOR = Color.parseColor("#f29b76");
    private static final int D_TEXT_PADDING = ZScreenUtilsKt.dp2px(10);
    private static final int D_TAB_COUNT = 3;

    /**
     * These values match the integers of the indicator_style attribute and are used by both
     * initIndicator and dispatchDraw.
     */
    private static final int STYLE_BITMAP = 0;
    private static final int STYLE_LINE = 1;
    private static final int STYLE_TRIANGLE = 2;

    private int mTextColorNormal = D_TEXT_COLOR_NORMAL;
    private int mTextColorHighlight = D_TEXT_COLOR_HIGHLIGHT;
    private int mIndicatorColor = D_INDICATOR_COLOR;

    /**
     * A value of -1 means unset. initIndicator replaces it with a size derived from the view and
     * stores it back, so later size changes keep the first derived value.
     */
    private int mIndicatorHeight = -1;
    private int mIndicatorWidth = -1;
    private int mIndicatorStyle = STYLE_LINE;

    private int mPosition = 0;
    private int mStyleLinePadding = 0;
    /**
     * This is the divisor for tab slot width in initIndicator, dispatchDraw and
     * setStyleLinePadding, so it must be positive.
     */
    private int mTabVisibleCount;
    private int mTextSizeNormal;
    private int mTextSizeSelected;
    private boolean isTextBold;

    private Paint mPaint;
    private Path mPath;
    /**
     * onScroll sets this horizontal offset of the indicator, and dispatchDraw applies it as a
     * canvas translation.
     */
    private float mTranslationX;
    private Bitmap mBitmap;
    /**
     * These are the indicator bounds before translation. The field stays null for the triangle
     * style and until initIndicator or setStyleLinePadding runs.
     */
    private Rect mRectF;
    /**
     * These map a tab index to a colour string that setSelectedTextView parses with
     * Color.parseColor. An empty or missing entry falls back to the attribute colours.
     */
    private SparseArray<String> mNormalColors;
    private SparseArray<String> mSelectedColors;
    //Array viewpager2的数据集合
    private List<?> mModels = new ArrayList<>();
    /**
     * There is one badge per tab, and its index matches both the child index and the mModels
     * index. getTargetView() returns the tab's TextView.
     */
    private List<HyBadgeView> mBadgeViews = new ArrayList<>();
    public ViewPager2 mViewPager2;
    /**
     * The callback is kept so a later setViewPager can unregister it from the previous pager.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private PageChangeListener onPageChangeListener;
    private Delegate mDelegate;

    /**
     * Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5 + 0.5, which
     * truncates to 28.
     */
    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public MViewPager2Indicator(Context context) {
        this(context, null);
    }

    public MViewPager2Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColors = new SparseArray<>();
        mSelectedColors = new SparseArray<>();
        mTabVisibleCount = 3;

        setGravity(Gravity.CENTER_VERTICAL);
        //获取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MViewPagerIndicator);

        mTabVisibleCount = mTypedArray.getInt(R.styleable.MViewPagerIndicator_indicator_visible_count, D_TAB_COUNT);
        mTextColorNormal = mTypedArray.getColor(R.styleable.MViewPagerIndicator_text_color_normal, D_TEXT_COLOR_NORMAL);
        mTextColorHighlight = mTypedArray.getColor(R.styleable.MViewPagerIndicator_text_color_selected, D_TEXT_COLOR_HIGHLIGHT);
        mTextSizeNormal = mTypedArray.getDimensionPixelSize(R.styleable.MViewPagerIndicator_text_size_normal, ZScreenUtilsKt.sp2px(14));
        mTextSizeSelected = mTypedArray.getDimensionPixelSize(R.styleable.MViewPagerIndicator_text_size_selected, ZScreenUtilsKt.sp2px(16));
        isTextBold = mTypedArray.getBoolean(R.styleable.MViewPagerIndicator_text_selected_bold, true);
        mIndicatorColor = mTypedArray.getColor(R.styleable.MViewPagerIndicator_indicator_color, D_INDICATOR_COLOR);
        mIndicatorStyle = mTypedArray.getInt(R.styleable.MViewPagerIndicator_indicator_style, STYLE_LINE);
        mStyleLinePadding = mTypedArray.getDimensionPixelSize(R.styleable.MViewPagerIndicator_style_line_padding, 0);
        mIndicatorHeight = mTypedArray.getDimensionPixelSize(R.styleable.MViewPagerIndicator_indicator_height, -1);
        mIndicatorWidth = mTypedArray.getDimensionPixelSize(R.styleable.MViewPagerIndicator_indicator_width, -1);
        // A BitmapDrawable supplies its bitmap directly, and a nine-patch is rasterised at its
        // intrinsic size. Any other drawable type leaves mBitmap null, so the bitmap style draws
        // nothing. With no attribute set, the app icon is used.
        Drawable drawable = mTypedArray.getDrawable(R.styleable.MViewPagerIndicator_style_bitmap_src);
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                mBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof NinePatchDrawable) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                mBitmap = bitmap;
            }
        } else {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_icon);
        }
        // The TypedArray is recycled only after every attribute and the drawable have been read
        // from it.
        mTypedArray.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // This is only the starting colour, because setSelectedTextView overwrites it with the
        // selected tab's colour.
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置TabView
     */
    private TextView createTextView() {
        // Width wraps the text and height fills the strip, so onScroll centres the indicator on
        // each tab's actual width.
        TextView mTextView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        mTextView.setLayoutParams(lp);
        mTextView.setPadding(D_TEXT_PADDING, 0, D_TEXT_PADDING, 0);
        return mTextView;
    }

    /**
     * 初始化Indicator对象
     */
    private void initIndicator(int w, int h) {
        // For w=1080, 3 visible tabs and a 20px line padding at h=120, the line style gives width
        // 360-40=320, height 12 and a rect from 20 to 340. The bitmap style gives 360 by 120. The
        // triangle style gives width 72 and height 24.
        switch (mIndicatorStyle) {
            case STYLE_BITMAP:
                mIndicatorWidth = mIndicatorWidth < 0 ? (w / mTabVisibleCount) : mIndicatorWidth;
                mIndicatorHeight = mIndicatorHeight < 0 ? h : mIndicatorHeight;
                mRectF = new Rect(0, 0, mIndicatorWidth, mIndicatorHeight);
                break;
            case STYLE_LINE:
                mIndicatorWidth = mIndicatorWidth <= 0 ? (w / mTabVisibleCount) - (mStyleLinePadding * 2) : mIndicatorWidth;
                mIndicatorHeight = mIndicatorHeight < 0 ? (h / 10) : mIndicatorHeight;
                mRectF = new Rect(mStyleLinePadding, 0, mStyleLinePadding + mIndicatorWidth, mIndicatorHeight);
                break;
            case STYLE_TRIANGLE:
                mIndicatorWidth = mIndicatorWidth < 0 ? (w / mTabVisibleCount) / 5 : mIndicatorWidth;
                mIndicatorHeight = mIndicatorHeight < 0 ? (h / 5) : mIndicatorHeight;
                break;
            default:
                break;
        }
        // Tabs are built here only when none exist yet, and the current position is then restyled
        // so the first frame shows the selection.
        if (mBadgeViews.isEmpty()) {
            setTabItem();
        }
        setSelectedTextView(mPosition);
    }

    /**
     * 联动viewpager2处理
     */
    private void onScroll(int position, float positionOffset) {
        try {
            int tabWidth = mBadgeViews.get(position).getWidth();
            int tabItemLeft = ((View) mBadgeViews.get(position).getParent()).getLeft();
            //获取下一个Item的Width
            int nextCount = (position + 1) < mBadgeViews.size() ? mBadgeViews.get(position + 1).getWidth() : 0;
            //不断改变偏移量，invalidate
            mTranslationX = ((nextCount + tabWidth - mIndicatorWidth * 2) / 2f + mIndicatorWidth) * positionOffset
                    + ((tabWidth - mIndicatorWidth) / 2f + tabItemLeft);
            //容器滚动，当移动到倒数last+1个tab，并且数量大于一屏的数量时，每次滚动一个tab
            if (positionOffset > 0 && position >= mTabVisibleCount - 2 && getChildCount() > mTabVisibleCount
                    && position < (getChildCount() - 2)) {
                if (mTabVisibleCount != 1) {
                    this.scrollTo(getChildAt(position - (mTabVisibleCount - 2)).getLeft()
                            + (int) (tabWidth * positionOffset), 0);
                } else {
                    //为1时做特殊处理
                    this.scrollTo(tabItemLeft, 0);
                }
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click index is captured per child, so the listener relies on the child order matching
     * mModels. mViewPager2 must already be set when a tab is clicked.
     */
    private void setItemClickEvent() {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int j = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager2.setCurrentItem(j);
                    if (mDelegate != null) {
                        mDelegate.onItemClicked(MViewPager2Indicator.this, view, mModels.get(j), j);
                    }
                }
            });
        }
    }

    /**
     * The selected tab's colour, taken from mSelectedColors or the highlight attribute, also
     * becomes the indicator paint colour, so the indicator follows that tab. Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot parse.
     */
    private void setSelectedTextView(int position) {
        for (int i = 0; i < mBadgeViews.size(); i++) {
            HyBadgeView badgeView = mBadgeViews.get(i);
            if (badgeView != null && badgeView.getTargetView() != null) {
                View view = badgeView.getTargetView();
                if (view instanceof TextView) {
                    if (i == position) {
                        if (!TextUtils.isEmpty(mSelectedColors.get(i))) {
                            mIndicatorColor = Color.parseColor(mSelectedColors.get(i));
                        } else {
                            mIndicatorColor = mTextColorHighlight;
                        }
                        ((TextView) view).setTextColor(mIndicatorColor);
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeSelected);
                        // Bold is only ever set on the selected tab. Unselected tabs always have
                        // fake bold cleared, so a previous selection never stays bold.
                        if (isTextBold) {
                            ((TextView) view).getPaint().setFakeBoldText(true);
                        }
                        mPaint.setColor(mIndicatorColor);
                    } else {
                        if (!TextUtils.isEmpty(mNormalColors.get(i))) {
                            ((TextView) view).setTextColor(Color.parseColor(mNormalColors.get(i)));
                        } else {
                            ((TextView) view).setTextColor(mTextColorNormal);
                        }
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
                        ((TextView) view).getPaint().setFakeBoldText(false);
                    }
                    view.invalidate();
                }
            }
        }
        invalidate();
    }

    /**
     * 设置数据
     */
    private void setTabItem() {
        if (mModels != null && mModels.size() > 0) {
            if (getChildCount() != 0) {
                this.removeAllViews();
            }
            if (mDelegate != null) {
                if (mBadgeViews != null && mBadgeViews.size() > 0) {
                    mBadgeViews.clear();
                }
                for (int i = 0; i < mModels.size(); i++) {
                    TextView tabView = createTextView();
                    addView(tabView);
                    HyBadgeView badgeView = new HyBadgeView(getContext());
                    badgeView.bindTarget(tabView)
                            .setBadgeNumber(0)
                            .setShowShadow(false);
                    mBadgeViews.add(badgeView);
                    badgeView.invalidate();
                    // The delegate fills in the text and any other content of the new tab for
                    // model i.
                    mDelegate.addViews(this, tabView, mModels.get(i), i);
                    // Specs of 0 are UNSPECIFIED, so each pass gives the tabs added so far a
                    // measured size before layout.
                    measure(0, 0);
                }
            }
            // Listeners are attached to every current child even when no delegate is set and no
            // tabs were added.
            setItemClickEvent();
        } else {
            removeAllViews();
        }
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        switch (mIndicatorStyle) {
            case STYLE_BITMAP:
                canvas.translate(mTranslationX, 0);
                if (mBitmap != null) {
                    canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
                }
                break;
            case STYLE_LINE:
                // The canvas is shifted down so the bar rect, which starts at y 0, sits on the
                // bottom edge.
                canvas.translate(mTranslationX, getHeight() - mIndicatorHeight);
                canvas.drawRect(mRectF, mPaint);
                break;
            case STYLE_TRIANGLE:
                canvas.translate(mTranslationX, 0);
                mPath = new Path();
                //类等腰三角形（逆梯形）
                int mItemWidth = getWidth() / mTabVisibleCount;
                mPath.moveTo(mItemWidth / 2, getHeight() - mIndicatorHeight);//此点为多边形的起点
                mPath.lineTo((mItemWidth / 2) - mIndicatorWidth / 2, getHeight());
                mPath.lineTo((mItemWidth / 2) + (mIndicatorWidth / 2), getHeight());
                mPath.close();
                canvas.drawPath(mPath, mPaint);//PS:不闭合只是会头尾不会连接，导致边少一条线而已
                break;
            default:
                break;
        }
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Indicator geometry is rebuilt on every size change; tab views only when none exist yet.
        initIndicator(w, h);
    }

    /**
     * At most one badge shows a count, because every other badge is reset to 0. A position outside
     * the tab range clears all the badges.
     */
    public MViewPager2Indicator setBadge(int position, int count) {
        for (int i = 0; i < mBadgeViews.size(); i++) {
            HyBadgeView badgeView = mBadgeViews.get(i);
            if (position == i) {
                badgeView.setBadgeNumber(count);
            } else {
                badgeView.setBadgeNumber(0);
            }
        }
        return this;
    }

    public MViewPager2Indicator setStyleLinePadding(int lPadding) {
        // The padding is taken in dp. Only dimensions that are still unset are derived from the
        // current view size, and the rect is rebuilt with the new padding.
        mStyleLinePadding = dip2px(getContext(), lPadding);
        mIndicatorWidth = mIndicatorWidth < 0 ? (getWidth() / mTabVisibleCount) - (mStyleLinePadding * 2) : mIndicatorWidth;
        mIndicatorHeight = mIndicatorHeight < 0 ? (getHeight() / 10) : mIndicatorHeight;
        mRectF = new Rect(mStyleLinePadding, 0, mStyleLinePadding + mIndicatorWidth, mIndicatorHeight);
        invalidate();
        return this;
    }

    /**
     * The delegate must be set before tabs are built, because setTabItem adds no tab views without
     * it.
     */
    public MViewPager2Indicator setDelegate(Delegate mDelegate) {
        this.mDelegate = mDelegate;
        return this;
    }

    public void setTitleList(List<?> mModels) {
        // This empties the copy kept from the previous call before switching to a copy of the new one.
        // Per-position colours are also cleared, so set them after this call.
        this.mModels.clear();
        mBadgeViews.clear();
        mNormalColors.clear();
        mSelectedColors.clear();
        // Passing null removes all the tab views through setTabItem.
        this.mModels = mModels == null ? null : new ArrayList<>(mModels);
        setTabItem();
    }

    public MViewPager2Indicator setViewPager(ViewPager2 mViewPager2, int position) {
        // The old callback is removed from the previously attached pager before switching, so one
        // pager does not drive two callbacks.
        if (this.mViewPager2 != null && mPageChangeCallback != null) {
            this.mViewPager2.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        this.mViewPager2 = mViewPager2;
        // Each call replaces the callback registered by the previous call.
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onScroll(position, positionOffset);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored so that a later initIndicator restyles the same tab.
                mPosition = position;
                setSelectedTextView(position);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        };
        mViewPager2.registerOnPageChangeCallback(mPageChangeCallback);
        // The callback is registered first, so this change already reaches the indicator.
        // mPosition is then set because the pager may not call back when the item is unchanged.
        this.mViewPager2.setCurrentItem(position);
        mPosition = position;
        return this;
    }

    public MViewPager2Indicator setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
        return this;
    }

    /**
     * 设置自定义点击颜色
     */
    public MViewPager2Indicator setSelectedColor(String color, int position) {
        // The colour is applied only the next time setSelectedTextView runs, on selection or size
        // change. setTitleList clears it, so set it after the titles.
        mSelectedColors.put(position, color);
        return this;
    }

    /**
     * 设置正常的textView文本颜色
     */
    public MViewPager2Indicator setTextNormalColor(String color, int position) {
        mNormalColors.put(position, color);
        return this;
    }

    /**
     * 设置每屏展示的数量
     */
    public MViewPager2Indicator setVisibleCount(int visibleCount) {
        // The triangle style uses the new count on the next draw. The line and bitmap sizes
        // already derived by initIndicator keep their stored values.
        mTabVisibleCount = visibleCount;
        invalidate();
        requestLayout();
        return this;
    }

    /**
     * addViews is called once per model while the tabs are built, and onItemClicked is called
     * after the pager has been moved to the tapped index.
     */
    public interface Delegate<M> {
        void addViews(MViewPager2Indicator indicator, View tabView, @Nullable M model, int index);

        void onItemClicked(MViewPager2Indicator indicator, View tabView, @Nullable M model, int index);
    }

    /**
     * Each event is forwarded after the indicator has handled it itself.
     */
    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

}
