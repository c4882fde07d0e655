/*
 * Builds its whole screen in code: a black ViewPager whose adapter makes an ImageView for each url
 * and loads it with Glide. Pages the pager drops are removed from it. Missing extras give an empty
 * pager, and an "id" outside the urls leaves page 0 showing.
 */
package com.almefen.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Full-screen picture browser of the old screens: extras "imgSrc" (the picture urls), "id" (the
 * one to show first) and an optional "title" (the window title). A tap closes it.
 */
public class ImageViewShow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// A missing array becomes an empty one, so getCount returns 0 and never reads a null
		// array.
		final String[] urls = extras == null || extras.getStringArray("imgSrc") == null
				? new String[0] : extras.getStringArray("imgSrc");
		int first = extras == null ? 0 : extras.getInt("id", 0);
		if (extras != null && extras.getString("title") != null) {
			setTitle(extras.getString("title"));
		}
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xff000000);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, because instantiateItem returns the
				// view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImageViewShow.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// Glide.with(this activity) ties the load to this activity's lifecycle.
				Glide.with(ImageViewShow.this).load(urls[position]).into(iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With 3 urls, an id of 5 or -1 is ignored and the pager stays on page 0.
		if (first >= 0 && first < urls.length) {
			pager.setCurrentItem(first);
		}
		setContentView(pager);
	}
}
