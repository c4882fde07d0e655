/*
 * Supplies the activity's ViewPager with exactly three fixed pages. Each fragment is created on
 * first request for its position and stored in a WeakHashMap under the position as text, so later
 * getItem calls return the same instance. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager discard its pages and ask for them again.
 */
package com.almefen.view.topbbs;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.almefen.view.topnews.dto.ChannelItem;

import java.util.WeakHashMap;

class InfoBBSFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    final BBSMainIndexActivity activity;
    private FragmentManager fm;

    /**
     * Entries are stored under the literals "0", "1" and "2" and looked up with String.valueOf,
     * which matches by equals.
     */
    WeakHashMap weakFragmentMap = new WeakHashMap();

    public InfoBBSFragmentPagerAdapter(BBSMainIndexActivity activity, FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
        this.fm = fm;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position)
    {
        //如果是精选，活动，论坛，就用WeakHashMap缓存

        return getCacheFragment(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(final Object object)
    {
        // POSITION_NONE
        return -2;
    }

    public void refreshData()
    {
        // Reads activity.userChannelList at indices 0 to 2, so that list must hold at least three
        // items or get throws.
        for (int i = 0; i < 3; i++)
        {
            final Bundle data = new Bundle();
            data.putString("text", ((ChannelItem) activity.userChannelList.get(i)).getName());
            data.putInt("id", ((ChannelItem) activity.userChannelList.get(i)).getId());
            getCacheFragment(i);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Fixed at three pages, matching the three channel items added in the activity's onCreate.
        return 3;
    }

    // 按位置缓存已创建的Fragment
    private Fragment getCacheFragment(final int position)
    {
        // For example, position 1 looks up "1"; on a miss it creates a BBSListFragmentHuodong and
        // stores it under that key.
        Fragment fragment = (Fragment) weakFragmentMap.get(String.valueOf(position));
        if (fragment == null)
        {
            if (position == 0)
            {
                fragment = new BBSListFragmentJingXuan();
                weakFragmentMap.put("0", fragment);
            }
            else if (position == 1)
            {
                fragment = new BBSListFragmentHuodong();
                weakFragmentMap.put("1", fragment);
            }
            else
            {
                // Any position other than 0 or 1 falls through to this branch.
                fragment = new BBSIndexFragment();
                weakFragmentMap.put("2", fragment);
            }
        }

        return fragment;
    }

}
