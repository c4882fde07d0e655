/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which Maven Central does not
 * serve (2.x, in the pom, moved to com.scwang.smart.refresh.layout). Written from the app's calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view (its first child). Pulling the content down past the header height, or
 * {@link #autoRefresh()}, starts a refresh and calls the refresh listener; reaching the end of the
 * content (scroll or an upward drag there) starts a load and calls the load-more listener, unless
 * load-more is off or there is no more data. {@code finish*} ends them. Reads the layout attributes
 * srlEnableRefresh, srlEnableLoadMore and srlEnableAutoLoadMore (declared by the 2.x kernel).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int headerHeight;
    private final int touchSlop;
    private final DefaultHeader header;
    private final DefaultFooter footer;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData = false;

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downY;
    private boolean dragging;
    private float spinner;
    private ValueAnimator spinnerAnimator;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)
                    && enableAutoLoadMore) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            int[] styleable = com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout;
            TypedArray ta = context.obtainStyledAttributes(attrs, styleable);
            enableRefresh = ta.getBoolean(com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableRefresh, enableRefresh);
            enableLoadMore = ta.getBoolean(com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableLoadMore, enableLoadMore);
            enableAutoLoadMore = ta.getBoolean(com.scwang.smart.refresh.layout.kernel.R.styleable.SmartRefreshLayout_srlEnableAutoLoadMore, enableAutoLoadMore);
            ta.recycle();
        }
        header = new DefaultHeader(context);
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP);
        addView(header, hp);
        header.setTranslationY(-headerHeight);
        footer = new DefaultFooter(context);
        LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.BOTTOM);
        addView(footer, fp);
        footer.setVisibility(GONE);
    }

    /** The wrapped view: the first child that is not the header or footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // keep header and footer above the content
        header.bringToFront();
        footer.bringToFront();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && state == RefreshState.None
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && content != null && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && enableRefresh && state == RefreshState.None) {
                    dragging = true;
                    downY = ev.getY();
                    dy = 0;
                }
                if (dragging) {
                    // The offset is half the finger travel with no upper bound. The library
                    // instead damps pulls past the header height and caps them at its maximum drag
                    // rate.
                    float offset = Math.max(0, dy * 0.5f);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (spinner >= headerHeight) {
                        startRefresh();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0, null);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- movement

    private void moveSpinner(float offset, boolean isDragging) {
        spinner = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset - headerHeight);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderMoving(header, isDragging, offset / headerHeight, (int) offset,
                    headerHeight, headerHeight * 2);
        }
    }

    private void animateSpinner(float to, final Runnable end) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        spinnerAnimator = ValueAnimator.ofFloat(spinner, to);
        spinnerAnimator.setDuration(250);
        spinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Float) animation.getAnimatedValue(), false);
            }
        });
        if (end != null) {
            spinnerAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        spinnerAnimator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        header.progress.setVisibility(VISIBLE);
        animateSpinner(headerHeight, null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return;
        }
        setState(RefreshState.Loading);
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                header.progress.setVisibility(INVISIBLE);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onHeaderFinish(header, success);
                }
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    SmartRefreshLayout.this.noMoreData = true;
                }
                if (state != RefreshState.Loading) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                footer.setVisibility(GONE);
                if (multiPurposeListener != null) {
                    multiPurposeListener.onFooterFinish(footer, success);
                }
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    startRefresh();
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        startLoadMore();
        return true;
    }

    /** Delay, drag duration, drag rate and animation-only are not modelled: loads more at once. */
    public boolean autoLoadMore(int delayed, int duration, float dragRate, boolean animationOnly) {
        return autoLoadMore();
    }

    /** Spinner shown above the content while it is pulled or refreshing. */
    private static class DefaultHeader extends FrameLayout implements RefreshHeader {
        final ProgressBar progress;

        DefaultHeader(Context context) {
            super(context);
            progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            progress.setVisibility(INVISIBLE);
        }

        @Override
        public View getView() {
            return this;
        }
    }

    /** Spinner shown over the bottom of the content while more is loading. */
    private static class DefaultFooter extends FrameLayout implements RefreshFooter {

        DefaultFooter(Context context) {
            super(context);
            ProgressBar progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
