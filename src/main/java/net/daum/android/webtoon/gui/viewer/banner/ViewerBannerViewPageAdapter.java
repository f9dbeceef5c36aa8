package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Banner;

/**
 * Pages of the viewer's banner pager (ViewerBannerViewPager), which looks endless: with more than
 * one banner there are Integer.MAX_VALUE virtual pages and virtual page p shows banner
 * p % getRealCount(). Each page is a ViewerBannerListItemView tagged "viewerBannerItem" plus its
 * banner's index, which is how the banner view finds the page it clicks.
 */
@SuppressWarnings("deprecation")
@Deprecated
public class ViewerBannerViewPageAdapter extends PagerAdapter {
	private final Context context;
	private final ArrayList<Banner> banners;

	public ViewerBannerViewPageAdapter(Context context, ArrayList<Banner> banners) {
		this.context = context;
		this.banners = banners;
	}

	/**
	 * The number of banners.
	 */
	public int getRealCount() {
		return banners == null ? 0 : banners.size();
	}

	@Override
	public int getCount() {
		return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = position % getRealCount();
		ViewerBannerListItemView view = ViewerBannerListItemView_.build(context, banners.get(index));
		view.setTag("viewerBannerItem" + index);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
