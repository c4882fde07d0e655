/*
 * Opens an article pager seeded from the intent's two id extras and forwards the layout's click
 * handlers to the page the pager last made primary. newIntent packs the two ids and four channel
 * strings into extras. onCreate reads back only the ids, puts one dto in the adapter's list and
 * then attaches the adapter. The adapter records the primary fragment in current, and the three
 * click methods forward to it, dropping the click while it is still null. The three share
 * callbacks from the base class each show the same toast, whatever isSuccess and what say.
 */
package com.almefen.view.topnews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.almefen.dto.ContentGalleryFragmentDto;
import com.almefen.service.DBService;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * News article screen: a pager of ContentGalleryFragment pages, the first being the article
 * asked for; each page adds the next article when it has loaded. The title bar and share menu
 * belong to the pages, whose onClick handlers reach them through this activity.
 */
public class ContentGalleryFragmentWebActivity extends BaseShareFragmentActivity {

    /**
     * Keys that onCreate reads back; the other four extras in newIntent are written under inline
     * literal keys.
     */
    public static final String EXTRA_ARTICLE_ID = "articleId";
    public static final String EXTRA_TYPE_ID = "typeId";

    public ViewPager viewPager;
    public GalleryPagerAdapter pagerAdapter;
    /** True until the first page has been shown; that page then skips its loading animation. */
    public boolean ispagerfirstLoading = true;

    /**
     * Builds the launch intent; a null argument is stored as a null extra, so a null articleId or
     * typeId reaches the first dto as null.
     */
    public static Intent newIntent(Context context, String articleId, String typeId, String publicName,
                                   String channelName, String channelId, String channelImg) {
        Intent intent = new Intent(context, ContentGalleryFragmentWebActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        intent.putExtra("publicName", publicName);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelImg", channelImg);
        return intent;
    }

    public static void startActivity(Context context, String articleId, String typeId, String publicName,
                                     String channelName, String channelId, String channelImg) {
        context.startActivity(newIntent(context, articleId, typeId, publicName, channelName, channelId, channelImg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_gallery_fragment_web_activity);
        viewPager = (ViewPager) findViewById(R.id.content_gallery_pager);
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        // The list must hold at least one dto before setAdapter, because getCount returns its
        // size; with a count of 1 the pager asks getItem for position 0 and builds the first page
        // from this dto.
        pagerAdapter.list.add(new ContentGalleryFragmentDto(
                getIntent().getStringExtra(EXTRA_ARTICLE_ID), getIntent().getStringExtra(EXTRA_TYPE_ID)));
        viewPager.setAdapter(pagerAdapter);
    }

    public DBService getDBService() {
        return mDBService;
    }

    /**
     * Null until the pager first calls setPrimaryItem during layout, which is why every forwarding
     * method checks it before use.
     */
    public ContentGalleryFragment getCurrentFragment() {
        return pagerAdapter.current;
    }

    public void OnClickMenu(View v) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().OnClickMenu(v);
        }
    }

    public void channelClick(View v) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().channelClick(v);
        }
    }

    public void onMyChannelClick(View v) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onMyChannelClick(v);
        }
    }

    /**
     * Each share callback ignores isSuccess and what, so every result the base class reports shows
     * the same toast.
     */
    @Override
    protected void completeWeixinSuccess(boolean isSuccess, int what) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void completeWeixinFriendsSuccess(boolean isSuccess, int what) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void completeSinaWeiBoSuccess(boolean isSuccess, int what) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    /** One page per article in list; the pages add to list as the reader moves on. */
    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Position i is list.get(i); items appended later change getCount, but the pager only sees
         * the new count after notifyDataSetChanged is called on the adapter.
         */
        public List<ContentGalleryFragmentDto> list = new ArrayList<ContentGalleryFragmentDto>();
        /**
         * Written only by setPrimaryItem and read through getCurrentFragment.
         */
        ContentGalleryFragment current;

        GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this when it holds no fragment for the position, so
            // a page dropped off screen is rebuilt here from the same dto in the list.
            return new ContentGalleryFragment(list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this on layout and on each page change with the page in view; the
            // cast holds because getItem returns only ContentGalleryFragment instances.
            current = (ContentGalleryFragment) object;
        }
    }
}
