/*
 * ViewPager that shows a few banners as a long run of virtual pages. Positions are shifted by a
 * multiple of the real count so the user can swipe in both directions, and getCurrentItem maps a
 * position back to a real index.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

@SuppressWarnings("deprecation")
@Deprecated
public class ViewerBannerViewPager extends ViewPager {
	public ViewerBannerViewPager(Context context) {
		super(context);
	}

	public ViewerBannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Each new adapter starts at the offset position for item 0, with no animation.
		setCurrentItem(0, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()), smoothScroll);
	}

	@Override
	public int getCurrentItem() {
		int position = super.getCurrentItem();
		final ViewerBannerViewPageAdapter infAdapter = (ViewerBannerViewPageAdapter) getAdapter();
		return position % infAdapter.getRealCount();
	}

	/**
	 * 가상 페이지 번호의 시작 오프셋 값을 반환 시킵니다.
	 */
	private int getOffsetAmount() {
		// With 3 banners the offset is 300, so setCurrentItem(1) goes to 301 and getCurrentItem
		// gives 301 % 3 = 1; with one banner the offset is 0.
		final ViewerBannerViewPageAdapter infAdapter = (ViewerBannerViewPageAdapter) getAdapter();
		if (infAdapter.getRealCount() > 1) {
			return infAdapter.getRealCount() * 100;
		}
		return 0;
	}
}
