/*
 * Horizontal tab strip for a ViewPager. It builds one TextView tab per model, wraps each tab in a
 * HyBadgeView, and draws a moving underline, triangle or bitmap indicator under the tabs. A
 * Delegate fills each tab and receives clicks. setTitleList stores the models and setTabItem
 * builds the tabs; onSizeChanged sizes the indicator and builds the tabs if none exist yet. The
 * pager listener that setViewPager installs calls onScroll to move the indicator and scroll the
 * strip, and onPageSelected restyles the tabs through setSelectedTextView. dispatchDraw paints the
 * indicator before the children, using mTranslationX and the shared mPaint, whose color follows
 * the selected tab.
 */
package com.almefen.view.rebuild.widgets;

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
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.badgeview.HyBadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 多功能下划线 indicator
 * <p>
 * ================================================
 */

public class HMViewPagerTitleIndicator extends LinearLayout {
    // 指示器样式
    private static final int STYLE_BITMAP = 0;
    private static final int STYLE_LINE = 1;
    private static final int STYLE_TRIANGLE = 2;

    /**
     * Set by setViewPager and used by tab clicks to change the page, so setViewPager must be
     * called before any tab is clicked.
     */
    public ViewPager mViewPager;

    /**
     * Models in tab order; index i is the model passed to the delegate for tab i. Becomes null if
     * setTitleList is given null.
     */
    private List<? extends Object> mModels = new ArrayList<>();
    /**
     * One badge per tab, in model order. setSelectedTextView and setBadge walk this list, and
     * onScroll reads tab widths and positions from it.
     */
    private List<HyBadgeView> mBadgeViews = new ArrayList<>();
    /**
     * Color strings keyed by tab index, parsed with Color.parseColor when a tab is styled. An
     * empty or absent entry falls back to the attribute colors. setTitleList clears both maps, so
     * set colors after the list.
     */
    private SparseArray<String> mNormalColors = new SparseArray<>();
    private SparseArray<String> mSelectedColors = new SparseArray<>();

    /**
     * 默认的显示tab数量
     */
    private int mTabVisibleCount = 3;

    private static final int D_TEXT_COLOR_NORMAL = Color.parseColor("#000000");
    private static final int D_TEXT_COLOR_HIGHLIGHT = Color.parseColor("#FF0000");
    private static final int D_INDICATOR_COLOR = Color.parseColor("#f29b76");
    private static final int D_TEXT_PADDING = DensityUtils.dip2px(10);
    private static final int D_TAB_COUNT = 3;

    private int mTextColorNormal = D_TEXT_COLOR_NORMAL;//字体正常状态下颜色
    private int mTextColorHighlight = D_TEXT_COLOR_HIGHLIGHT;//字体选中状态下颜色
    private int mIndicatorColor = D_INDICATOR_COLOR;
    private int mTextSizeNormal, mTextSizeSelected;
    private boolean isTextBold;
    /**
     * A value of -1 means initIndicator derives the size from the view. Once derived, the value is
     * kept, so later size changes reuse it.
     */
    private int mIndicatorHeight = -1;
    private int mIndicatorWidth = -1;
    private int mIndicatorStyle = STYLE_LINE;

    /**
     * 滚动的距离，不断变化
     */
    private float mTranslationX;
    private Paint mPaint;
    private Path mPath;
    /**
     * Indicator bounds for the bitmap and line styles, relative to mTranslationX; the triangle
     * style leaves this unset.
     */
    private Rect mRectF;
    private Bitmap mBitmap;

    private PageChangeListener onPageChangeListener;
    /**
     * Current page. Set by setViewPager and onPageSelected, and reapplied by initIndicator after a
     * size change.
     */
    private int mPosition = 0;
    /**
     * Inset in pixels on both sides of the line indicator. The attribute value is already in px;
     * setStyleLinePadding takes dp.
     */
    private int mStyleLinePadding = 0;

    /**
     * Supplies tab content and click handling. M is the element type of the list passed to
     * setTitleList; it is passed unchecked because mDelegate is a raw type.
     */
    public interface Delegate<M> {

        /**
         * 添加item view
         *
         * @param indicator
         * @param titleView
         * @param model
         * @param position
         */
        void addViews(HMViewPagerTitleIndicator indicator, View titleView, @Nullable M model, int position);

        /**
         * 当 item view 被点击时会进这里
         *
         * @param indicator
         * @param titleView
         * @param model
         * @param position
         */
        void onItemClicked(HMViewPagerTitleIndicator indicator, View titleView, @Nullable M model, int position);
    }

    private Delegate mDelegate;

    public HMViewPagerTitleIndicator(Context context) {
        this(context, null);
    }

    public HMViewPagerTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER_VERTICAL);
        // Dimensions come back in pixels. Text sizes default to 14sp and 16sp, converted through
        // DensityUtils.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HMViewPagerTitleIndicator);
        mTabVisibleCount = ta.getInt(R.styleable.HMViewPagerTitleIndicator_hm_tab_count, D_TAB_COUNT);
        mTextColorNormal = ta.getColor(R.styleable.HMViewPagerTitleIndicator_hm_text_color_normal, D_TEXT_COLOR_NORMAL);
        mTextColorHighlight = ta.getColor(R.styleable.HMViewPagerTitleIndicator_hm_text_color_highlight, D_TEXT_COLOR_HIGHLIGHT);
        mTextSizeNormal = ta.getDimensionPixelSize(R.styleable.HMViewPagerTitleIndicator_hm_text_size_normal, DensityUtils.sp2px(getContext(), 14));
        mTextSizeSelected = ta.getDimensionPixelSize(R.styleable.HMViewPagerTitleIndicator_hm_text_size_selected, DensityUtils.sp2px(getContext(), 16));
        isTextBold = ta.getBoolean(R.styleable.HMViewPagerTitleIndicator_hm_text_bold, true);
        mIndicatorColor = ta.getColor(R.styleable.HMViewPagerTitleIndicator_hm_indicator_color, D_INDICATOR_COLOR);
        mIndicatorStyle = ta.getInt(R.styleable.HMViewPagerTitleIndicator_hm_indicator_style, STYLE_LINE);
        mStyleLinePadding = ta.getDimensionPixelSize(R.styleable.HMViewPagerTitleIndicator_hm_indicator_style_line_padding, 0);
        mIndicatorHeight = ta.getDimensionPixelSize(R.styleable.HMViewPagerTitleIndicator_hm_indicator_height, -1);
        mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.HMViewPagerTitleIndicator_hm_indicator_width, -1);

        // A BitmapDrawable's bitmap is used as is, and a nine-patch is rendered once at its
        // intrinsic size into a new ARGB_8888 bitmap. Any other drawable type leaves mBitmap null,
        // so the bitmap style then draws nothing. With no attribute, R.drawable.icon is decoded
        // instead.
        Drawable drawable = ta.getDrawable(R.styleable.HMViewPagerTitleIndicator_hm_indicator_drawable);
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
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }

        ta.recycle();

        // One fill paint serves all three styles; setSelectedTextView later recolors it to the
        // selected tab's color.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
    }


    /**
     * 动态设置item内容
     *
     * @param models
     */
    public void setTitleList(List<?> models) {
        // Cleared before the models change so per-index colors from the old list do not carry
        // over. setTabItem then rebuilds the badges, but builds nothing until a delegate is set.
        mBadgeViews.clear();
        mNormalColors.clear();
        mSelectedColors.clear();

        mModels = models;
        setTabItem();
    }

    /**
     * 设置ViewPager
     *
     * @param viewPager
     */
    public HMViewPagerTitleIndicator setViewPager(ViewPager viewPager, int pos) {
        mViewPager = viewPager;
        // Uses the single-listener setter, so it replaces any listener set on the pager the same
        // way. Each callback updates the indicator first, then forwards to onPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame to move the indicator and the strip.
                onScroll(position, positionOffset);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                setSelectedTextView(position);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        });

        // setCurrentItem may call onPageSelected at once. mPosition is also set here so that
        // initIndicator highlights pos if the tabs are styled later.
        mViewPager.setCurrentItem(pos);
        mPosition = pos;
        return this;
    }

    /**
     * Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5, truncated
     * to 28.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Resolves unset (negative) indicator sizes from the view size and the visible tab count, then
     * builds mRectF. Line example with w = 900, h = 100, three visible tabs and 20 px padding:
     * width is 900 / 3 - 40 = 260, height is 100 / 10 = 10, and the rect is (20, 0, 280, 10). The
     * triangle style becomes w / count / 5 wide and h / 5 high, e.g. 60 by 20, with no rect.
     */
    private void initIndicator(int w, int h) {
        switch (mIndicatorStyle) {
            case STYLE_BITMAP:
                mIndicatorWidth = mIndicatorWidth < 0 ? w / mTabVisibleCount : mIndicatorWidth;
                mIndicatorHeight = mIndicatorHeight < 0 ? h : mIndicatorHeight;
                mRectF = new Rect(0, 0, mIndicatorWidth, mIndicatorHeight);
                break;
            case STYLE_LINE:
                // The line style also recomputes the width when it is zero, not only when it is
                // negative.
                mIndicatorWidth = mIndicatorWidth <= 0 ? w / mTabVisibleCount - mStyleLinePadding * 2 : mIndicatorWidth;
                mIndicatorHeight = mIndicatorHeight < 0 ? h / 10 : mIndicatorHeight;
                mRectF = new Rect(mStyleLinePadding, 0, mIndicatorWidth + mStyleLinePadding, mIndicatorHeight);
                break;
            case STYLE_TRIANGLE:
                mIndicatorWidth = mIndicatorWidth < 0 ? w / mTabVisibleCount / 5 : mIndicatorWidth;
                mIndicatorHeight = mIndicatorHeight < 0 ? h / 5 : mIndicatorHeight;

                break;
        }

        // Tabs are built on a size change only when none exist yet, then the highlight for
        // mPosition is reapplied.
        if (mBadgeViews.isEmpty()) {
            setTabItem();
        }
        setSelectedTextView(mPosition);
    }

    /**
     * Places the indicator between tab position and the next tab in proportion to offset, and
     * scrolls the strip once the tab nears the middle. Any exception, such as an index beyond the
     * tab list, is printed and that frame is skipped.
     */
    private void onScroll(int position, float offset) {
        try {
            int tabWidth = mBadgeViews.get(position).getWidth();
            int tabLeftPadding = ((View) (mBadgeViews.get(position).getParent())).getLeft();

            int nextTabWidth = 0;
            if (position < mBadgeViews.size() - 1) {
                nextTabWidth = mBadgeViews.get(position + 1).getWidth();
            }

            // deltaIndicatorWidth works out to (tabWidth + nextTabWidth) / 2, the distance between
            // the two tab centers. Example: widths 100 and 120, indicator 60, tab left 200, offset
            // 0.5. Then delta = 110 and translation = 55 + 200 + 20 = 275, halfway between the
            // left edges 220 and 330 that center the indicator on each tab.
            float deltaTabWidth = tabWidth + nextTabWidth;
            float deltaIndicatorWidth = mIndicatorWidth + (deltaTabWidth - 2 * mIndicatorWidth) / 2;

            mTranslationX = deltaIndicatorWidth * offset + tabLeftPadding + (tabWidth - mIndicatorWidth) / 2.0f;

            //容器移动，在tab处于移动至屏幕中间时，移动对应的距离
            if (offset > 0 && position >= (mTabVisibleCount - 2) && getChildCount() > mTabVisibleCount && position < getChildCount() - 2) {
                if (mTabVisibleCount != 1) {
                    this.scrollTo((int) (tabWidth * offset) + getChildAt(position - (mTabVisibleCount - 2)).getLeft(), 0);
                } else {// 为count为1时 的特殊处理
                    // With one visible tab, the strip scrolls straight to the current tab's left
                    // edge.
                    this.scrollTo(tabLeftPadding, 0);
                }
            }

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set item short click listener
     */
    private void setItemClickEvent() {
        // Binds each child by its index. The captured j selects both the page and the model, so
        // children must follow model order, as setTabItem builds them.
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            final View view = getChildAt(i);
            final int j = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(j);
                    if (mDelegate != null) {
                        mDelegate.onItemClicked(HMViewPagerTitleIndicator.this, view, mModels.get(j), j);
                    }
                }
            });
        }
    }

    /**
     * 根据当前位置设置标题栏字体颜色
     *
     * @param index
     */
    private void setSelectedTextView(int index) {
        // Styles only badges whose target is a TextView. The selected tab takes its per-index
        // selected color or the highlight color, the larger text size and, if enabled, fake bold.
        // That color is also copied into mIndicatorColor and mPaint so the indicator matches.
        // Other tabs go back to their normal color and size with no bold.
        for (int j = 0; j < mBadgeViews.size(); j++) {
            HyBadgeView view = mBadgeViews.get(j);
            if (view == null) {
                continue;
            }
            View children = view.getTargetView();
            if (children == null) {
                continue;
            }

            if (children instanceof TextView) {
                if (j == index) {

                    // Color.parseColor throws IllegalArgumentException for strings it cannot
                    // parse, so stored colors must use a form it accepts.
                    if (!TextUtils.isEmpty(mSelectedColors.get(j))) {
                        mIndicatorColor = Color.parseColor(mSelectedColors.get(j));
                    } else {
                        mIndicatorColor = mTextColorHighlight;
                    }
                    ((TextView) children).setTextColor(mIndicatorColor);
                    ((TextView) children).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeSelected);

                    if (isTextBold) {
                        ((TextView) children).getPaint().setFakeBoldText(true);
                    }
                    mPaint.setColor(mIndicatorColor);
                } else {
                    if (!TextUtils.isEmpty(mNormalColors.get(j))) {
                        ((TextView) children).setTextColor(Color.parseColor(mNormalColors.get(j)));
                    } else {
                        ((TextView) children).setTextColor(mTextColorNormal);
                    }
                    ((TextView) children).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
                    ((TextView) children).getPaint().setFakeBoldText(false);
                }
                children.invalidate();
            }
        }
    }

    /**
     * 设置子标题栏目
     */
    private void setTabItem() {
        // An empty or null list removes the existing tabs and builds none.
        if (mModels == null || mModels.size() <= 0) {
            removeAllViews();
            return;
        }

        // Removal happens before the delegate check, so without a delegate the strip is left
        // empty.
        if (this.getChildCount() != 0) {
            this.removeAllViews();
        }

        if (mDelegate == null) {//如果 Delegate 为空则不继续
            return;
        }

        if (mBadgeViews != null && mBadgeViews.size() > 0) {
            mBadgeViews.clear();
        }


        // Each tab is added to the layout before the badge binds to it and before the delegate
        // fills it. measure(0, 0) passes UNSPECIFIED specs, remeasuring the strip after each tab.
        for (int i = 0; i < mModels.size(); i++) {
            TextView tabView = createTextView();

            addView(tabView);

            HyBadgeView badgeView = new HyBadgeView(getContext());
            badgeView.bindTarget(tabView).setBadgeNumber(0).setShowShadow(false);
            mBadgeViews.add(badgeView);
            badgeView.invalidate();

            mDelegate.addViews(this, tabView, mModels.get(i), i);
            measure(0, 0);
        }

        // Listeners are attached after all tabs exist, so each index maps to a finished child.
        setItemClickEvent();
    }

    /**
     * Each tab wraps its text width, fills the strip's height, centers a single ellipsized line
     * and starts at the normal size.
     */
    private TextView createTextView() {
        TextView tabView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabView.setGravity(Gravity.CENTER);
        tabView.setMaxLines(1);
        tabView.setEllipsize(TextUtils.TruncateAt.END);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        tabView.setLayoutParams(lp);
        tabView.setPadding(D_TEXT_PADDING, 0, D_TEXT_PADDING, 0);
        return tabView;
    }


    /**
     * The indicator is drawn before super.dispatchDraw, so the tabs paint over it; save and
     * restore keep the translation away from the children. Line example: a height of 100 with an
     * indicator height of 10 puts the bar's top at y 90.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        canvas.save();

        switch (mIndicatorStyle) {
            case STYLE_BITMAP:
                canvas.translate(mTranslationX, 0);
                if (mBitmap != null) {
                    canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
                }
                break;
            case STYLE_LINE:
                //必须要加上此句话，不然无法画出来
                canvas.translate(mTranslationX, getHeight() - mIndicatorHeight);
                canvas.drawRect(mRectF, mPaint);
                break;
            case STYLE_TRIANGLE:
                canvas.translate(mTranslationX, 0);
                mPath = new Path();
                // The apex sits at half the indicator width. The translation then moves it to
                // the current tab.
                int cursorX = mIndicatorWidth / 2;
                // The base spans 0 to mIndicatorWidth along the bottom edge, and the apex sits
                // mIndicatorHeight above it.
                mPath.moveTo(cursorX, getHeight() - mIndicatorHeight);
                mPath.lineTo(cursorX - mIndicatorWidth / 2, getHeight());
                mPath.lineTo(cursorX + mIndicatorWidth / 2, getHeight());
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
        }

        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizing waits for layout because initIndicator needs the final width and height.
        initIndicator(w, h);
    }

    /**
     * Must be set before setTitleList, or before the first size change, for tabs to be built.
     */
    public HMViewPagerTitleIndicator setDelegate(Delegate delegate) {
        mDelegate = delegate;
        return this;
    }

    /**
     * 设置角标，只有 pos 位置显示数字，其余清零
     *
     * @param pos  位置
     * @param size 角标数字
     */
    public HMViewPagerTitleIndicator setBadge(int pos, int size) {
        // Only pos shows the number and every other badge is set to 0; a pos outside the list
        // clears them all.
        for (int i = 0; i < mBadgeViews.size(); i++) {
            HyBadgeView badgeView = mBadgeViews.get(i);
            if (pos == i) {
                badgeView.setBadgeNumber(size);
            } else {
                badgeView.setBadgeNumber(0);
            }
        }

        return this;
    }

    /**
     * Takes effect in onScroll at once, but indicator sizes already resolved are kept. count must
     * not be zero, since initIndicator divides by it.
     */
    public HMViewPagerTitleIndicator setVisibleCount(int count) {
        this.mTabVisibleCount = count;

        invalidate();
        requestLayout();

        return this;
    }

    /**
     * Stored by index and read at the next setSelectedTextView call; setTitleList clears it.
     */
    public HMViewPagerTitleIndicator setTextNormalColor(String textNormalColor, int index) {
        mNormalColors.put(index, textNormalColor);
        return this;
    }

    public HMViewPagerTitleIndicator setSelectedColor(String textSelectedColor, int index) {
        mSelectedColors.put(index, textSelectedColor);
        return this;
    }

    /**
     * @param padding 单位 dp
     */
    public HMViewPagerTitleIndicator setStyleLinePadding(int padding) {
        // Padding is in dp, e.g. 8 dp at density 2 gives 16 px. Width is recomputed only while
        // still negative, and height only once the view has a height; mRectF is then rebuilt with
        // the new inset.
        mStyleLinePadding = dip2px(getContext(), padding);
        mIndicatorWidth = mIndicatorWidth < 0 ? getWidth() / mTabVisibleCount - mStyleLinePadding * 2 : mIndicatorWidth;
        mIndicatorHeight = mIndicatorHeight < 0 && getHeight() > 0 ? getHeight() / 10 : mIndicatorHeight;
        mRectF = new Rect(mStyleLinePadding, 0, mIndicatorWidth + mStyleLinePadding, mIndicatorHeight);

        invalidate();

        return this;
    }

    public HMViewPagerTitleIndicator setOnPageChangeListener(PageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    /**
     * Receives the pager callbacks after the indicator has handled them: onScroll runs before
     * onPageScrolled, and the highlight is applied before onPageSelected.
     */
    public interface PageChangeListener {

        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
