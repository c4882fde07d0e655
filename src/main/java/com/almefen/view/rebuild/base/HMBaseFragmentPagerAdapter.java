/*
 * Fragment pager adapter over its own copy of a fragment list; replace swaps in new contents and
 * refreshes the pager.
 */
package com.almefen.view.rebuild.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HMBaseFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> data = new ArrayList<>();

    public HMBaseFragmentPagerAdapter(FragmentManager fm, List<T> data) {
        super(fm);
        // A null or empty list leaves the adapter with no pages.
        if (data != null && !data.isEmpty()) {
            this.data.clear();
            this.data.addAll(data);
        }

    }

    private HMBaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to name and find fragments it already added, so the id
        // follows the fragment instance rather than its position.
        return data.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE every page is rebuilt on notifyDataSetChanged, which lets replace
        // show a new list.
        return POSITION_NONE;
    }

    /**
     * Left empty, so pages that leave the pager are not detached by the adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * The new list is copied in; a null argument throws NullPointerException from addAll after the
     * old contents are already cleared.
     */
    public void replace(List<T> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
