/*
 * Adapts Banner objects to the list mode of the banner view, returning for each position a
 * ViewerBannerListItemView built from the banner at that index.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Banner;

@SuppressWarnings("deprecation")
@Deprecated
public class ViewerBannerListViewAdapter extends ArrayAdapter<Banner> {
	private final ArrayList<Banner> banners;

	public ViewerBannerListViewAdapter(Context context, int resource, ArrayList<Banner> banners) {
		super(context, resource, banners);
		this.banners = banners;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewerBannerListItemView view;
		// Both branches build a new item view, so a view passed in as convertView is never reused.
		if (null == convertView) {
			view = ViewerBannerListItemView_.build(getContext(), banners.get(position));
		} else {
			view = ViewerBannerListItemView_.build(getContext(), banners.get(position));
		}
		return view;
	}
}
