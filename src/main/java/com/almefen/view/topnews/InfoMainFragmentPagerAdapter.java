/*
 * Supplies a ViewPager with one fragment per news channel, in the order of the list passed to
 * refreshData. Fragments are built per channel id and kept in a weak map keyed by that id.
 * refreshData fills the map and getItem reads it through getCacheFragment. Because getItemPosition
 * always reports POSITION_NONE, each notifyDataSetChanged makes the pager drop its current pages
 * and ask getItem for them again.
 */
package com.almefen.view.topnews;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.almefen.view.fragment.InfoMainRemenFragment;
import com.almefen.view.fragment.InfoMainTuijianFragment;
import com.almefen.view.topnews.dto.NewsChannel;
import com.almefen.view.zixun.CustomLuntanListFragment;
import com.almefen.view.zixun.CustomZiXunListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class InfoMainFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fm;

    private Context context;

    private List<NewsChannel> newsChannels;

    /**
     * Keys are channel id strings held weakly, so an entry may vanish once nothing else references
     * that id string. Only refreshData writes to this map; getCacheFragment reads it but does not
     * store what it creates.
     */
    WeakHashMap<String, Fragment> weakFragmentMap = new WeakHashMap<String, Fragment>();

    public InfoMainFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fm = fm;
        newsChannels = new ArrayList<NewsChannel>();
    }

    /**
     * Returns the page index of the channel whose id equals the given one, so id "7" stored at
     * index 3 gives 3. A null channel or no match gives 0, the first page.
     */
    public int getCustomPager(NewsChannel newsChannel) {
        int position = 0;
        if (newsChannel != null) {
            for (int i = 0; i < newsChannels.size(); i++) {
                if (newsChannels.get(i).getId().equals(newsChannel.getId())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    private Fragment getCacheFragment(NewsChannel channel) {

        Fragment f = weakFragmentMap.get(channel.getId());
        if (f == null) {
            // Ids must parse as integers or parseInt throws. -1 and -2 select the two fixed
            // fragments. Other channels get CustomLuntanListFragment when ttype is "1" and
            // CustomZiXunListFragment for any other ttype, including null.
            if (Integer.parseInt(channel.getId()) == -1) {
                f = new InfoMainRemenFragment();
            } else if (Integer.parseInt(channel.getId()) == -2) {
                f = new InfoMainTuijianFragment();
            } else {
                if ("1".equals(channel.getTtype())) {
                    f = CustomLuntanListFragment.create(channel);
                } else {
                    f = CustomZiXunListFragment.create(channel);
                }

            }
        }
        return f;
    }

    public void refreshData(List<NewsChannel> channels) {
        // A null or empty list is ignored and the current pages stay. The first notify runs while
        // the list is empty, so the pager removes every old page before the new channels are added
        // and their fragments cached.
        if (channels != null && channels.size() > 0) {
            newsChannels.clear();
            notifyDataSetChanged();
            newsChannels.addAll(channels);
            for (NewsChannel cc : newsChannels) {
                weakFragmentMap.put(cc.getId(), getCacheFragment(cc));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return newsChannels.size();
    }

    @Override
    public Fragment getItem(int position) {
        NewsChannel channel = newsChannels.get(position);
        Fragment f = getCacheFragment(channel);
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

}
