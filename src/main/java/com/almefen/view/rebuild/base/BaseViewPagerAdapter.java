/*
 * Pager adapter for plain views, where each page object is the View itself and is removed from the
 * container when the pager destroys it. The page count comes from totalPage, which stays 0 until a
 * subclass sets it.
 */
package com.almefen.view.rebuild.base;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 父Vp适配器
 *
 */

public class BaseViewPagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected int totalPage = 0;

    public BaseViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取当前窗体界面数
     */
    @Override
    public int getCount() {
        return totalPage;
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 滑出view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Older overload that takes a plain View container and casts it to ViewPager before removing
     * the page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all current pages are destroyed and rebuilt.
        return POSITION_NONE;
    }

}
