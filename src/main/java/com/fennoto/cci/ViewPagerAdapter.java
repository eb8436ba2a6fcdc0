/*
 * Serves the activity's fixed list of page views to a ViewPager. Each page is added when
 * instantiated, removed when destroyed, and returned as its own key, so isViewFromObject is an
 * identity check; a null list gives no pages.
 */
package com.fennoto.cci;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter
{
	final CCIMainActivity activity;
	private ArrayList<View> views;

	public ViewPagerAdapter(CCIMainActivity activity, ArrayList<View> views)
	{
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView(this.views.get(position));
	}

	@Override
	public int getCount()
	{
		return this.views != null ? this.views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView(this.views.get(position), 0);

		return this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
