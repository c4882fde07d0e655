/*
 * Lets an app bar that is still moving be stopped by a new nested scroll. The XML-inflated
 * constructor places its own OverScroller into an ancestor class's scroller field by reflection.
 * Before each pre-scroll, onNestedPreScroll aborts any animation still running on that scroller.
 * It also ends a non-touch nested scroll once the bar's offset is 0, and only then lets the parent
 * consume the scroll.
 */
package com.almefen.view.rebuild.ui;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    private OverScroller mScroller;

    /**
     * This constructor skips the reflection, so mScroller stays null and onNestedPreScroll aborts
     * nothing.
     */
    public CustomBehavior() {
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);
    }

    // 通过反射把自己的 OverScroller 设置给父类的 mScroller
    private void getParentScroller(Context context) {
        // This guard keeps the scroller install to at most once per instance.
        if(mScroller!=null)return;
        mScroller = new OverScroller(context);
        try {
            // The field, named scroller, sits three levels above this class. Any reflection failure is swallowed, and
            // the parent then keeps its own scroller while this one goes unused.
            Field scroll = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            scroll.setAccessible(true);
            scroll.set(this,mScroller);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if(mScroller!=null){
            // 判断是否已经结束，没有的话先结束它
            if (mScroller.computeScrollOffset()){
                mScroller.abortAnimation();
            }
        }

        //非触摸滚动且偏移为0时停止嵌套滚动
        if(ViewCompat.TYPE_NON_TOUCH == type && 0 == getTopAndBottomOffset()){
            ViewCompat.stopNestedScroll(target,type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }

}
