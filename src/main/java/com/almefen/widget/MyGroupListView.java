/*
 * An ExpandableListView that paints a pinned group header over its rows. setHeaderView supplies
 * the header view, and onMeasure sizes it to the list's width. configureHeaderView then places it
 * after each layout and each scroll: it asks the adapter for a state for the first visible group
 * and child, then hides the header, pins it at the top, or slides it up while fading it.
 * dispatchDraw paints the header on top of the rows whenever mHeaderViewVisible is set. Touches
 * inside the header's box are consumed, and a tap there selects the first visible group.
 */
package com.almefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可以把HeadView弄成透明状态的GroupListView
 * 见：{@link GroupHeaderAdapter}
 */
public class MyGroupListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * The constant returned by getGroupHeaderState decides how configureHeaderView places the
     * header. configureGroupHeader receives the header view and an alpha from 0 to 255, so it can
     * bind that group's data and fade it.
     */
    public interface GroupHeaderAdapter {
        int PINNED_HEADER_GONE = 0;// 没有headView（LinearLayout）
        int PINNED_HEADER_VISIBLE = 1;// headView显示
        int PINNED_HEADER_PUSHED_UP = 2;// headView被挤上去了（透明）

        void configureGroupHeader(View header, int groupPosition, int childPosition, int alpha);

        int getGroupHeaderState(int groupPosition, int childPosition);

        int getGroupClickStatus(int groupPosition);

        void setGroupClickStatus(int groupPosition, int status);
    }

    /**
     * Full opacity for a pinned header, and the scale used for the fade in the pushed-up state.
     */
    private static final int MAX_ALPHA = 255;
    
    /**
     * 将要显示的Group的HeaderView
     */
    private View mHeaderView;
    /**
     * 用于后面GroupView的宽
     */
    private int mHeaderViewWidth;
    /**
     * 用于后面GroupView高
     */
    private int mHeaderViewHeight;
    /**
     * 跟随ListView滚动的headerView显示状态完全由它控制。如果头部需要自由定制控制范围，作出相应修改。
     */
    public boolean mHeaderViewVisible;
    /**
     * Press coordinates kept from ACTION_DOWN so that ACTION_UP can test where the gesture started
     * and how far it moved.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set only when the list adapter also implements GroupHeaderAdapter; while it is null the
     * header is never configured or shown.
     */
    private GroupHeaderAdapter mAdapter;
    /**
     * The last header state seen in onLayout; -1 matches no state constant, so the first layout
     * always resets the header position.
     */
    private int mOldState = -1;

    public MyGroupListView(Context context) {
        super(context);
        registerListener();
    }

    public MyGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public MyGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
    }

    private void headerViewClick() {
        // Converts the first visible flat position to a packed position and keeps only its group,
        // so a header tap selects the group whose header is showing.
        long packedPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = getPackedPositionGroup(packedPos);// 组位置
        setSelectedGroup(groupPos);
    }

    private void registerListener() {
    	// 不过onScrollStateChanged()显然没用
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void configureHeaderView(int groupPosition, int childPosition) {
        // Returns without touching mHeaderViewVisible, so whatever visibility the header had
        // before stays. The cast relies on mAdapter being the same object given to setAdapter.
        if (mHeaderView == null || mAdapter == null || ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
            return;
        }

        int state = mAdapter.getGroupHeaderState(groupPosition, childPosition);

        switch (state) {
            case GroupHeaderAdapter.PINNED_HEADER_GONE   :
                mHeaderViewVisible = false;
            break;
            case GroupHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureGroupHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // The header is laid out again only if it has moved, which avoids a layout pass on
                // every scroll callback.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
            break;
            case GroupHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The first visible row's bottom edge pushes the header up. With a 60 px header
                // and a bottom of 45, y is -15 and alpha is (60-15)*255/60 = 191; with a bottom of
                // 60 or more, y is 0 and alpha is 255. With no children, nothing changes.
                View firstView = getChildAt(0);
                if (null != firstView) {
                    int bottom = firstView.getBottom();
                    int headerHeight = mHeaderView.getHeight();
                    int y;
                    int alpha;
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                        alpha = ((headerHeight + y) * MAX_ALPHA) / headerHeight;
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }
                    mAdapter.configureGroupHeader(mHeaderView, groupPosition, childPosition, alpha);
                    if (mHeaderView.getTop() != y) {
                        // The header keeps its height, and its top is shifted to y, above the
                        // list's top edge.
                        mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }
                    mHeaderViewVisible = true;
                }
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is never added as a child, so it is drawn by hand here after the rows,
            // which puts it on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * 展开所有Group
     */
    public void expand() {
        // getExpandableListAdapter returns the adapter given to setAdapter, so this must be called
        // after setAdapter.
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandGroup(i);
        }
    }

    /**
     * 隐藏headView
     */
    public void hideHeaderView() {
        // Clears only the flag; the next scroll or layout that runs configureHeaderView can show
        // the header again.
        mHeaderViewVisible = false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    	// 点击group时只选中该组，并消费该点击（不展开/收起）
        setSelectedGroup(groupPosition);
        // Because the click is consumed, groups open only through expandGroup calls such as
        // expand().
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            // Reads the first visible item only after the superclass has placed the rows, so the
            // positions match what is on screen.
            long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
            int groupPosition = getPackedPositionGroup(flatPosition);
            int childPosition = getPackedPositionChild(flatPosition);
            if (mAdapter != null) {
                int state = mAdapter.getGroupHeaderState(groupPosition, childPosition);

                // When the state changes, the header is reset to the top before
                // configureHeaderView applies any push-up offset.
                if (mHeaderView != null && mAdapter != null && state != mOldState) {
                    mOldState = state;
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
            }
            configureHeaderView(groupPosition, childPosition);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException exception) {// 捕获数组越界异常。
        }
    }

    /**
     * 测量headView
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mHeaderView != null) {
            // measureChild uses the list's specs and the header's MATCH_PARENT width, so the
            // header is as wide as the list. The cached size feeds layout and the touch hit box.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll, so the header tracks the first visible group as the list moves.
        long flatPostion = getExpandableListPosition(firstVisibleItem);
        int groupPos = getPackedPositionGroup(flatPostion);
        int childPos = getPackedPositionChild(flatPostion);
        configureHeaderView(groupPos, childPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderViewVisible) {
            // Header touches are handled only while the header is showing. The hit box is the
            // header's measured size anchored at the list's top-left corner.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
                        // Consuming the press keeps the list from starting its own press or scroll
                        // under the header.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float x = ev.getX();
                    float y = ev.getY();
                    float offsetX = Math.abs(x - mDownX);
                    float offsetY = Math.abs(y - mDownY);
                    // A press and release inside the box that moved no more than the header's size
                    // counts as a header tap.
                    if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight
                            && x <= mHeaderViewWidth && y <= mHeaderViewHeight && offsetX <= mHeaderViewWidth
                            && offsetY <= mHeaderViewHeight) {
                        if (null != mHeaderView) {
                            headerViewClick();
                        }
                        return true;
                    }
                    break;
            }
        }

        // Every other touch goes to the list; an ArrayIndexOutOfBoundsException from the list is
        // dropped, and the touch is reported as unhandled.
        boolean retVal = false;
        try {
            retVal = super.onTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException exception) {// 捕获数组越界异常。
        }
        return retVal;
    }

    /**
     * 覆盖ExpandableListView的同名函数方法
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without GroupHeaderAdapter leaves mAdapter as it was.
        if (adapter instanceof GroupHeaderAdapter) {
            mAdapter = (GroupHeaderAdapter) adapter;
        }
    }

    /**
     * 设置要显示的HeaderView
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        // 设置layout的属性。这里是将headView宽尽量的大，上面的widthMeasureSpec就是被用于这里
        mHeaderView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (mHeaderView != null) {
        	// 关闭ListView滚动时的边缘渐变效果
            setFadingEdgeLength(0);
        }
        // The requested layout runs onMeasure and onLayout, which size and place the new header.
        requestLayout();
    }

}
