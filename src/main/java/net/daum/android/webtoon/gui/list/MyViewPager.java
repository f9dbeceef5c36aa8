package net.daum.android.webtoon.gui.list;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The list screen's pager of tabs (weekday, ranking, finished, league, ...). ListActivity gives it
 * an adapter with many more pages than tabs and starts it in the middle, so it pages round both
 * ways.
 */
public class MyViewPager extends ViewPager {
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
