/*
 * Builds a horizontal strip of tab labels, one per model, and draws a moving indicator (bitmap,
 * line or triangle) that follows a bound ViewPager or ViewPager2. setDelegate and setTitleList
 * feed setTabItem, which creates a TextView and a HyBadgeView for each model and lets the Delegate
 * fill the label. onSizeChanged calls initIndicator, which sizes the indicator, rebuilds the tabs
 * and restyles the selected one. Pager scroll callbacks go through onScroll, which moves
 * mTranslationX and scrolls the strip. Page-selected callbacks go through setSelectedTextView.
 * dispatchDraw paints the indicator under the labels. Child index, badge index and model index are
 * the same number for every tab.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.almefen.jax.base.R;
import com.almefen.view.rebuild.widgets.badgeview.HyBadgeView;
import com.almefen.jax.base.utils.ZScreenUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class MViewPagerIndicator extends LinearLayout {
    private static final int D_TEXT_COLOR_NORMAL = Color.parseColor("#000000");
    private static final int D_TEXT_COLOR_HIGHLIGHT = Color.parseColor("#FF0000");
    private static final int D_INDICATOR_COLOR = Color.parseColor("#f29b76");

    /**
     * 默认指引线文本间间距
     */
    private static final int D_TEXT_PADDING = ZScreenUtilsKt.dp2px(10);
    /**
     * 默认的tab可见个数
     */
    private static final int D_TAB_COUNT = 3;
    /**
     * 普通状态下的文本颜色
     */
    private int mTextColorNormal;
    /**
     * 选中状态下的文本颜色
     */
    private int mTextColorHighlight;
    /**
     * 设置指示器的颜色
     */
    private int mIndicatorColor;

    /**
     * Height and width of the indicator in pixels; -1 from the attributes means unset, and
     * initIndicator then replaces it with a size derived from the view's size.
     */
    private int mIndicatorHeight;
    private int mIndicatorWidth;

    /**
     * Holds one of the STYLE_ constants below, from the indicator_style attribute with STYLE_LINE
     * as default; any other value draws no indicator.
     */
    private int mIndicatorStyle;
    /**
     * 位图
     */
    private static final int STYLE_BITMAP = 0;
    /**
     * 横线
     */
    private static final int STYLE_LINE = 1;
    /**
     * 三角形
     */
    private static final int STYLE_TRIANGLE = 2;
    /**
     * 默认放在第1位
     */
    private int mPosition = 0;

    private boolean isTextBold;
    private Bitmap mBitmap;
    private Paint mPaint;
    private Path mPath;
    /**
     * Indicator rectangle in coordinates already shifted by mTranslationX; built by initIndicator
     * or setStyleLinePadding and not used by the triangle style.
     */
    private Rect mRectF;
    /**
     * Inset in pixels on both sides of the line indicator inside its tab slot.
     */
    private int mStyleLinePadding = 0;
    //    Canvas-translate(Float dx, float dy): 作用在画布上的平移效果; 而不是图片. 画布向右向下移为正, 向左向上移为负
    private float mTranslationX;
    /**
     * 设置文本大小
     */
    private int mTextSizeSelected;
    private int mTextSizeNormal;
    /**
     * One badge per tab, kept in the same order as the children and models; onScroll reads tab
     * widths and positions through it.
     */
    private List<HyBadgeView> mBadgeViews = new ArrayList<>();
    /**
     * Per-index color strings for Color.parseColor; setTitleList clears both maps, so per-tab
     * colors have to be set after the titles.
     */
    private SparseArray<String> mNormalColors = new SparseArray<>();
    private SparseArray<String> mSelectedColors = new SparseArray<>();
    /**
     * 显示的tab页的数量
     */
    private int mTabVisibleCount = D_TAB_COUNT;
    /**
     * Clicking a tab moves whichever of these pagers is non-null.
     */
    public ViewPager mViewPager;
    public ViewPager2 mViewPager2;
    /**
     * Kept so that a later setViewPager2 call can unregister it.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private Delegate mDelegate;
    private PageChangeListener onPageChangeListener;
    private List<?> mModels = new ArrayList<Object>();
    public MViewPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * 初始化创建包含text的child
     */
    private TextView createTextView() {
        TextView tv = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // 如果指定了height,则设置height
        if (getHeight() > 0) {
            lp.height = getHeight();
        }
        tv.setGravity(Gravity.CENTER);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        tv.setLayoutParams(lp);
        // Horizontal padding on each side makes each tab's width equal to its text width plus 2 ×
        // D_TEXT_PADDING.
        tv.setPadding(D_TEXT_PADDING, 0, D_TEXT_PADDING, 0);
        return tv;
    }

    /**
     * Example with width 1080, height 120, 3 visible tabs and no line padding: the line is 360 ×
     * 12, the bitmap is 360 × 120 and the triangle is 72 wide and 24 tall. Values that are already
     * positive are kept, so a later size change does not resize the indicator.
     */
    private void initIndicator(int measureWidth, int measureHeight) {
        switch (mIndicatorStyle) {
            case STYLE_BITMAP:
                int smallBitmapWidth = measureWidth / mTabVisibleCount;
                mIndicatorWidth = (mIndicatorWidth < 0) ? smallBitmapWidth : mIndicatorWidth;
                mIndicatorHeight = (mIndicatorHeight < 0) ? measureHeight : mIndicatorHeight;
                //设置开始和结束的位置
                this.mRectF = new Rect(0, 0, mIndicatorWidth, mIndicatorHeight);
                break;
            case STYLE_LINE:
                // For the line style a width of 0 is also treated as unset, not only a negative
                // one.
                mIndicatorWidth = (mIndicatorWidth > 0) ? mIndicatorWidth : (measureWidth / mTabVisibleCount - 2 * mStyleLinePadding);
                mIndicatorHeight = (mIndicatorHeight < 0) ? measureHeight / 10 : mIndicatorHeight;
                this.mRectF = new Rect(mStyleLinePadding, 0, mStyleLinePadding + mIndicatorWidth, mIndicatorHeight);
                break;
            case STYLE_TRIANGLE:
                mIndicatorWidth = (mIndicatorWidth < 0) ? (measureWidth / mTabVisibleCount / 5) : mIndicatorWidth;
                mIndicatorHeight = (mIndicatorHeight < 0) ? measureHeight / 5 : mIndicatorHeight;
                break;
        }
        // setTabItem has to run before setSelectedTextView, because it repopulates mBadgeViews,
        // which setSelectedTextView walks.
        setTabItem();
        setSelectedTextView(mPosition);
    }

    /**
     * Example: the tab is 200 wide at left 0, the next tab is 300 wide, the indicator is 100 wide
     * and the offset is 0.5. This gives 50 + (100 + 150) × 0.5 = 175. At offset 1 it gives 300,
     * which centers the indicator on the next tab when that tab starts at 200. The left edge comes
     * from the badge view's parent.
     */
    private void onScroll(int position, float positionOffset) {
        try {
            int width = mBadgeViews.get(position).getWidth();
            int left = ((View) mBadgeViews.get(position).getParent()).getLeft();
            int nextWidth = (position + 1) < mBadgeViews.size() ? mBadgeViews.get(position + 1).getWidth() : 0;
            // 指示器居中于当前tab, 并随偏移量向下一个tab的中心移动
            mTranslationX = (width - mIndicatorWidth) / 2.0f + left + (mIndicatorWidth + (width + nextWidth - 2 * mIndicatorWidth) / 2.0f) * positionOffset;

            // 容器平移(ViewGroup-scrollTo)
            // 如果当前的位置成为屏幕上,倒数第二个就移动
            if (positionOffset > 0 && position >= mTabVisibleCount - 2 && getChildCount() > mTabVisibleCount
                    && position < getChildCount() - 2) {
                if (mTabVisibleCount != 1) {
                    // Scrolls so that the tab (visibleCount − 2) places before the current one
                    // sits at the left edge, plus the fraction of the current tab already passed.
                    this.scrollTo((int) (width * positionOffset) + getChildAt(position - (mTabVisibleCount - 2)).getLeft(), 0);
                } else { // 为1时 会重叠
                    this.scrollTo((int) left, 0);
                }
            }
            // Redraws so that dispatchDraw picks up the new mTranslationX.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child i was built from model i in setTabItem, so the click index serves as both the page
     * index and the model index.
     */
    private void setItemClickEvent() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }

                    if (mViewPager2 != null) {
                        mViewPager2.setCurrentItem(position);
                    }
                    if (mDelegate != null) {
                        // Reads the current mModels, so the list must not shrink without a new
                        // call to setTitleList.
                        mDelegate.onItemClicked(MViewPagerIndicator.this, view, mModels.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * 设置选择的TextView颜色
     *
     * @param position 需要选中的索引
     */
    private void setSelectedTextView(int position) {
        // For the selected index, the text color also becomes the indicator paint color, so the
        // indicator matches that tab's per-index selected color. Unselected tabs always lose fake
        // bold; the selected one gains it only when isTextBold is true.
        for (int i = 0; i < mBadgeViews.size(); i++) {
            HyBadgeView vp = mBadgeViews.get(i);
            if (vp == null || vp.getTargetView() == null) {
                continue;
            }
            View view = vp.getTargetView();
            if (view instanceof TextView) {
                if (i == position) {// 是否选择条目
                    // 设置选中文本颜色
                    if (!TextUtils.isEmpty(mSelectedColors.get(i))) {
                        mIndicatorColor = Color.parseColor(mSelectedColors.get(i));
                    } else {
                        //默认颜色
                        mIndicatorColor = mTextColorHighlight;
                    }

                    ((TextView) view).setTextColor(mIndicatorColor);
                    // 设置字体大小
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeSelected);
                    // 是否设置粗体
                    if (isTextBold) {
                        ((TextView) view).getPaint().setFakeBoldText(true);
                    }
                    // dispatchDraw draws with this paint, so the indicator color changes together
                    // with the selection.
                    mPaint.setColor(mIndicatorColor);
                } else {
                    // 设置未选中文本颜色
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
        // Invalidates the container as well, because the indicator color may have changed.
        invalidate();
    }

    /**
     * 设置tab数量
     */
    private void setTabItem() {
        // With an empty list, old tabs are removed. With no delegate, old tabs are
        // removed but none are built, so setDelegate must come before setTitleList.
        if (mModels == null || mModels.size() <= 0) {
            removeAllViews();
            return;
        }

        // The tabs are removed here even when no delegate is set, so a missing delegate leaves the
        // strip empty.
        if (getChildCount() != 0) {
            removeAllViews();
        }

        if (mDelegate == null) {
            return;
        }

        if (mBadgeViews != null && mBadgeViews.size() > 0) {
            mBadgeViews.clear();
        }

        // Each label gets a badge with count 0 and no shadow, then the delegate fills it with the
        // model at the same index.
        for (int i = 0; i < mModels.size(); i++) {
            TextView label = createTextView();
            addView(label);
            HyBadgeView labelBadge = new HyBadgeView(getContext());
            labelBadge.bindTarget(label)
                    .setBadgeNumber(0)
                    .setShowShadow(false);
            mBadgeViews.add(labelBadge);
            labelBadge.postInvalidate();
            mDelegate.addViews(this, label, mModels.get(i), i);

            // Re-measures with unspecified size specs after each label is added.
            measure(0, 0);
            postInvalidate();
        }
        // Listeners are attached only after all labels exist, so each one captures its final
        // index.
        setItemClickEvent();
    }

    /**
     * The indicator is drawn before super.dispatchDraw, so the labels paint over it. save/restore
     * keeps the translation away from the children.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        /*
         * save-restore
         */
        canvas.save();
        switch (mIndicatorStyle) {
            case STYLE_BITMAP: {
                // 画bitmap
                canvas.translate(mTranslationX, 0);
                if (mBitmap != null) {
                    canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
                }
                break;
            }
            case STYLE_LINE: {
                // 画线
                canvas.translate(mTranslationX, getHeight() - mIndicatorHeight);
                canvas.drawRect(mRectF, mPaint);
                break;
            }
            // The apex is centered on an equal-width slot of width / visibleCount, so width 1080
            // with 3 visible tabs gives x = 180 before the translation. The apex sits
            // indicatorHeight above the bottom, and the base lies on the bottom edge.
            case STYLE_TRIANGLE: {
                canvas.translate(mTranslationX, 0);
                mPath = new Path();
                int tabItemWidth = getWidth() / mTabVisibleCount;
                int x = tabItemWidth / 2;
                mPath.moveTo(x, getHeight() - mIndicatorHeight);
                mPath.lineTo(x - mIndicatorWidth / 2, getHeight());
                mPath.lineTo(x + mIndicatorWidth / 2, getHeight());
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
            }
        }
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // initIndicator runs on every size change with a positive height, and each run rebuilds
        // all tabs through setTabItem.
        if (h > 0) {
            initIndicator(w, h);
        }
    }

    /**
     * 设置某个索引的tab显示消息数量, 其余tab清零
     *
     * @param dotNum   消息数量
     * @param position 需要显示索引
     */
    public MViewPagerIndicator setBadge(int position, int dotNum) {
        // Example: setBadge(2, 5) shows 5 on tab 2 and sets every other badge to 0. A position
        // outside the list clears all badges.
        for (int i = 0; i < mBadgeViews.size(); i++) {
            HyBadgeView badgeView = mBadgeViews.get(i);
            if (position == i) {
                badgeView.setBadgeNumber(dotNum);
            } else {
                badgeView.setBadgeNumber(0);
            }
        }
        return this;
    }

    /**
     * 设置线样式在ViewPager的 padding
     *
     * @param linePadding dp值 转换后需要设置的值
     */
    public MViewPagerIndicator setStyleLinePadding(int linePadding) {
        //重新赋值
        mStyleLinePadding = dip2px(getContext(), linePadding);

        // Example: width 1080, 3 visible tabs and 30 px padding give a 300 px line spanning x = 30
        // to 330 inside its slot, when the width is still unset.
        mIndicatorWidth = (mIndicatorWidth < 0) ? (getWidth() / mTabVisibleCount - 2 * mStyleLinePadding) : mIndicatorWidth;
        mIndicatorHeight = (mIndicatorHeight < 0) ? getHeight() / 10 : mIndicatorHeight;
        mRectF = new Rect(mStyleLinePadding, 0, mStyleLinePadding + mIndicatorWidth, mIndicatorHeight);
        invalidate();
        return this;
    }

    /**
     * Clears the per-index colors and the badges before storing the list, then rebuilds the tabs
     * at once.
     */
    public void setTitleList(List<?> mList) {
        mBadgeViews.clear();
        mNormalColors.clear();
        mSelectedColors.clear();

        this.mModels = mList;

        setTabItem();
    }

    public MViewPagerIndicator setViewPager(final ViewPager mViewPager, int position) {
        this.mViewPager = mViewPager;
        // setOnPageChangeListener replaces any listener set on this pager before; each callback
        // does the indicator's own work first and then forwards to onPageChangeListener.
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onScroll(position, positionOffset);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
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
        // mPosition is set after setCurrentItem; it is applied to the labels by the next
        // onPageSelected call or the next initIndicator run.
        this.mViewPager.setCurrentItem(position);
        this.mPosition = position;
        return this;
    }

    /**
     * 添加绑定ViewPager2
     */
    public MViewPagerIndicator setViewPager2(final ViewPager2 mViewPager2, int position) {
        // Unregisters the callback from the previously bound ViewPager2, so a rebind does not
        // leave two callbacks driving this indicator.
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
                mPosition = position;
                setSelectedTextView(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        };
        // Registering before setCurrentItem lets that change reach the callback.
        this.mViewPager2.registerOnPageChangeCallback(mPageChangeCallback);
        this.mViewPager2.setCurrentItem(position);
        this.mPosition = position;
        return this;
    }

    /**
     * 设置可见的tab数量
     */
    public MViewPagerIndicator setVisibleCount(int number) {
        // Changes the divisor for slot widths. Indicator sizes derived earlier stay positive, so
        // they are not recomputed.
        this.mTabVisibleCount = number;
        //重新绘制自定义图片
        invalidate();
        //重新测量onMeasure
        requestLayout();
        return this;
    }


    /**
     * 读取自定义属性并初始化画笔
     */
    public MViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertically centers the labels inside the strip.
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MViewPagerIndicator);

        //几个指引，一个窗口呈现出来
        mTabVisibleCount = array.getInt(R.styleable.MViewPagerIndicator_indicator_visible_count, D_TAB_COUNT);

        //未选中文本颜色
        mTextColorNormal = array.getColor(R.styleable.MViewPagerIndicator_text_color_normal, D_TEXT_COLOR_NORMAL);

        //默认高亮
        mTextColorHighlight = array.getColor(R.styleable.MViewPagerIndicator_text_color_selected, D_TEXT_COLOR_HIGHLIGHT);

        //默认14sp
        mTextSizeNormal = array.getDimensionPixelSize(R.styleable.MViewPagerIndicator_text_size_normal, ZScreenUtilsKt.sp2px(14));
        mTextSizeSelected = array.getDimensionPixelSize(R.styleable.MViewPagerIndicator_text_size_selected, ZScreenUtilsKt.sp2px(16));
        isTextBold = array.getBoolean(R.styleable.MViewPagerIndicator_text_selected_bold, true);
        mIndicatorColor = array.getColor(R.styleable.MViewPagerIndicator_indicator_color, D_INDICATOR_COLOR);
        mIndicatorStyle = array.getInt(R.styleable.MViewPagerIndicator_indicator_style, STYLE_LINE);
        mStyleLinePadding = array.getDimensionPixelSize(R.styleable.MViewPagerIndicator_style_line_padding, 0);

        // -1 marks the height and width as unset for initIndicator.
        mIndicatorHeight = array.getDimensionPixelSize(R.styleable.MViewPagerIndicator_indicator_height, -1);
        mIndicatorWidth = array.getDimensionPixelSize(R.styleable.MViewPagerIndicator_indicator_width, -1);
        //位图样式的图片, 未设置时使用应用图标
        Drawable drawable = array.getDrawable(R.styleable.MViewPagerIndicator_style_bitmap_src);
        if (null != drawable) {
            // A BitmapDrawable is used directly, and a NinePatchDrawable is drawn into a bitmap at
            // its intrinsic size. Other drawable types leave mBitmap null, so the bitmap style
            // draws nothing.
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
        // The typed array is recycled only after all attribute reads, including the drawable.
        array.recycle();
        // Anti-aliased fill paint; its color is later replaced by the selected tab's color in
        // setSelectedTextView.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 会影响tab填充的 方式
     */
    public MViewPagerIndicator setDelegate(Delegate delegate) {
        // Read by setTabItem for every model and by each tab's click handler.
        this.mDelegate = delegate;
        return this;
    }

    /**
     * 监听
     */
    public MViewPagerIndicator setOnPageChangeListener(PageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    /**
     * 设置tab文本选中颜色
     *
     * @param color    #000000
     * @param position 索引
     */
    public MViewPagerIndicator setSelectedColor(String color, int position) {
        // Applied at the next setSelectedTextView call, that is the next page selection or size
        // change, not at once.
        mSelectedColors.put(position, color);
        return this;
    }

    /**
     * 设置tab文本默认颜色
     *
     * @param color    #000000
     * @param position 索引
     */
    public MViewPagerIndicator setTextNormalColor(String color, int position) {
        // Same timing as setSelectedColor: it takes effect at the next restyle.
        mNormalColors.put(position, color);
        return this;
    }

    /**
     * Receives pager events after the indicator has updated its own scroll and selection.
     */
    public interface PageChangeListener {

        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /**
     * addViews is called once per model while the tabs are built; onItemClicked is called after
     * the pagers have been switched.
     */
    public interface Delegate<M> {
        void addViews(MViewPagerIndicator tabIndicator, View container, @Nullable M model, int position);

        void onItemClicked(MViewPagerIndicator tabIndicator, View container, @Nullable M model, int position);
    }
}
