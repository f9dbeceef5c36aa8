/*
 * Row of toggle-button dots that mirrors a banner pager's position. setViewPager builds one 8 dp
 * square dot per real banner. Each dot has an accessibility description saying on or off plus its
 * page number, and a click on it moves the pager to that index. As a page change listener,
 * onPageSelected marks as selected only the dot at the position modulo the real count, which maps
 * the pager's virtual positions back to dots.
 */
package net.daum.android.webtoon.gui.viewer.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.daum.android.webtoon.R;

@SuppressWarnings("deprecation")
@Deprecated
public class ViewerBannerPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	protected final ArrayList<ToggleButton> pageIndicatorToggleButtons = new ArrayList<ToggleButton>();
	/**
	 * Real banner count set in setViewPager and used as the modulus in onPageSelected.
	 */
	private int count;

	public ViewerBannerPageIndicator(Context context) {
		super(context);
	}

	public ViewerBannerPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewerBannerPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int index = 0;
		for (ToggleButton toggleButton : pageIndicatorToggleButtons) {
			// With 3 banners, virtual position 301 gives 301 % 3 = 1, so only the second dot is
			// selected.
			if (index == position % count) {
				toggleButton.setSelected(true);
			} else {
				toggleButton.setSelected(false);
			}
			index++;
		}
	}

	public void setViewPager(final ViewPager viewPager) {
		// Without a pager or adapter no dots are built and count stays 0.
		if (viewPager != null && viewPager.getAdapter() != null) {
			// 8 dp is converted to pixels with the display density: 16 px at density 2.
			int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			int inicatorHeight = indicatorWidth;

			// The adapter must be a ViewerBannerViewPageAdapter, or this cast throws
			// ClassCastException.
			count = ((ViewerBannerViewPageAdapter) viewPager.getAdapter()).getRealCount();

			for (int i = 0; i < count; i++) {
				final ToggleButton indicatorToggleButton = new ToggleButton(getContext());
				indicatorToggleButton.setPadding(0, 0, 0, 0);
				indicatorToggleButton.setBackgroundResource(R.drawable.search_operation_keyword_page_indicator_btn_backgroud);

				indicatorToggleButton.setTextOff("");
				indicatorToggleButton.setTextOn("");
				indicatorToggleButton.setText("");

				LayoutParams lp = new LayoutParams(indicatorWidth, inicatorHeight);
				if (i > 0) {
					// This margin of 8 is in raw pixels, unlike the dot size in dp.
					lp.setMargins(8, 0, 0, 0);
					indicatorToggleButton.setContentDescription(getContext().getString(net.daum.android.webtoon.R.string.common_off_text) + " " + (i + 1) + getContext().getString(net.daum.android.webtoon.R.string.common_page_text));
				} else {
					lp.setMargins(0, 0, 0, 0);
					// The first dot starts checked and described as on; every other dot is
					// described as off.
					indicatorToggleButton.setChecked(true);
					indicatorToggleButton.setContentDescription(getContext().getString(net.daum.android.webtoon.R.string.common_on_text) + " " + (i + 1) + getContext().getString(net.daum.android.webtoon.R.string.common_page_text));
				}
				indicatorToggleButton.setLayoutParams(lp);

				// The loop index is copied to a final local so the click listener can capture it.
				final int finalI = i;
				indicatorToggleButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// After the jump, all descriptions are reset to off and the clicked dot is
						// set to on; descriptions change only on clicks, not on swipes.
						viewPager.setCurrentItem(finalI, true);
						int size = pageIndicatorToggleButtons.size();
						for (int j = 0; j < size; j++) {
							pageIndicatorToggleButtons.get(j).setContentDescription(getContext().getString(net.daum.android.webtoon.R.string.common_off_text) + " " + (j + 1) + getContext().getString(net.daum.android.webtoon.R.string.common_page_text));
						}
						pageIndicatorToggleButtons.get(finalI).setContentDescription(getContext().getString(net.daum.android.webtoon.R.string.common_on_text) + " " + (finalI + 1) + getContext().getString(net.daum.android.webtoon.R.string.common_page_text));
					}
				});
				pageIndicatorToggleButtons.add(indicatorToggleButton);
				addView(indicatorToggleButton);
			}
			// The first dot starts selected to match page 0, which the pager shows after
			// setAdapter. With no banners there is no dot to select.
			if (!pageIndicatorToggleButtons.isEmpty()) {
				pageIndicatorToggleButtons.get(0).setSelected(true);
			}
		}
	}
}
