/*
 * Supplies the activity's ViewPager with pages taken straight from the activity's mListViews list,
 * where each page is a CustomWebView that serves as its own page key. Adding a page also calls the
 * activity's callNext with that page's next-article id, so the pager requests the following
 * article as each page is built.
 */
package com.almefen.view.shop;

import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;

import com.almefen.dto.ContentDto;
import com.almefen.widget.CustomWebView;

class CarsActivitysContentActivity$AwesomePagerAdapter
  extends PagerAdapter
{
  private final CarsActivitysContentActivity activity;

  CarsActivitysContentActivity$AwesomePagerAdapter(CarsActivitysContentActivity activity)
  {
    this.activity = activity;
  }

  public void destroyItem(View view, int position, Object object)
  {
    try
    {
      ((ViewPager)view).removeView((View)this.activity.mListViews.get(position));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void finishUpdate(View view)
  {
    ViewPager pager = (ViewPager)view;
  }

  public int getCount()
  {
    return this.activity.mListViews.size();
  }

  /**
   * The view is inserted at child index 0; position only picks it from mListViews. A page whose
   * tag is not yet a ContentDto skips the next-article request.
   */
  public Object instantiateItem(View view, int position)
  {
    ((ViewPager)view).addView((View)this.activity.mListViews.get(position), 0);
    ContentDto tag = (ContentDto)((CustomWebView)this.activity.mListViews.get(position)).getTag();
    if (tag != null)
      this.activity.callNext(tag.getNextId());
    return this.activity.mListViews.get(position);
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  public Parcelable saveState()
  {
    return null;
  }

  public void startUpdate(View view)
  {
  }
}
