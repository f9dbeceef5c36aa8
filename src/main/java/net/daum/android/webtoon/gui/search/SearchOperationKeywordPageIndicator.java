/*
 * Draws a row of fixed-size toggle-button bullets, one per page of a ViewPager's adapter, and
 * keeps the highlighted bullet in step with the current page. setViewPager builds the bullets,
 * stores them in a list in page order and adds them as children. Tapping a bullet moves the pager
 * to that page and rewrites every bullet's accessibility description. onPageSelected walks the
 * same list and selects only the bullet at the new position. Until setViewPager has built the
 * list, onPageSelected has nothing to mark.
 */
package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.daum.android.webtoon.R;

import org.androidannotations.annotations.EViewGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 페이지 블릿 인디케이터 처리를 위한 커스텀 레이아웃입니다.
 */
@EViewGroup
public class SearchOperationKeywordPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final Logger logger = LoggerFactory.getLogger(SearchOperationKeywordPageIndicator.class);

	/**
	 * Bullets are added in page order, so a bullet's list index is the page index it stands for.
	 */
	private ArrayList<ToggleButton> pageIndicatorToggleButtons = new ArrayList<ToggleButton>();

	public SearchOperationKeywordPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// getChildAt returns null when the position is past the last child; the value is only
		// logged.
		logger.debug("onPageSelected가 호출되었습니다. position : {}, chidl : {}", position, getChildAt(position));

		// The index counter runs in step with the list, so exactly one bullet is selected when
		// position is in range and none when it is not. The selected state drives the drawable,
		// separate from the checked state.
		int index = 0;
		for (ToggleButton toggleButton : pageIndicatorToggleButtons) {
			if (index == position) {
				toggleButton.setSelected(true);
			} else {
				toggleButton.setSelected(false);
			}
			index++;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 페이지 이동을 위한 뷰페이저를 연결시킵니다.
	 */
	public void setViewPager(final ViewPager viewPager) {
		// With no pager or no adapter nothing is built and the list stays empty.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}

		//블릿은 고정 크기로 설정
		int width, height;
		// Converts 8 dp to pixels for both sides, truncating the result; at a density of 2.0 each
		// bullet is 16 by 16 pixels.
		width = height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

		int pageCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < pageCount; i++) {
			ToggleButton toggleButton = new ToggleButton(getContext());
			toggleButton.setPadding(0, 0, 0, 0);
			toggleButton.setBackgroundResource(R.drawable.search_operation_keyword_page_indicator_btn_backgroud);

			// All three labels are emptied so the button shows only its background drawable
			// instead of its on/off text.
			toggleButton.setTextOff("");
			toggleButton.setTextOn("");
			toggleButton.setText("");

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			// Only bullets after the first get a 10-pixel left gap, given in raw pixels rather
			// than dp. The description joins the off text, a space, the one-based page number and
			// the page text, so i = 2 reads as off text, " 3", page text.
			if (i > 0) {
				params.setMargins(10, 0, 0, 0);
				toggleButton.setContentDescription(getContext().getString(R.string.common_off_text)+" "+(i+1)+getContext().getString(R.string.common_page_text));
			} else {
				// The first bullet starts checked and is described as on, matching the pager's
				// first page.
				params.setMargins(0, 0, 0, 0);
				toggleButton.setChecked(true);
				toggleButton.setContentDescription(getContext().getString(R.string.common_on_text)+" "+(i+1)+getContext().getString(R.string.common_page_text));
			}

			toggleButton.setLayoutParams(params);

			// A final copy of i is captured so each listener keeps its own page index.
			final int finalIndex = i;
			toggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//페이지 변경
					viewPager.setCurrentItem(finalIndex, true);

					//content set
					int count = pageIndicatorToggleButtons.size();
					// Every description is first reset to off, then only the tapped bullet is set
					// to on.
					for (int i = 0; i < count; i++) {
						pageIndicatorToggleButtons.get(i).setContentDescription(getContext().getString(R.string.common_off_text)+" "+(i+1)+getContext().getString(R.string.common_page_text));
					}

					pageIndicatorToggleButtons.get(finalIndex).setContentDescription(getContext().getString(R.string.common_on_text)+" "+(finalIndex+1)+getContext().getString(R.string.common_page_text));
				}
			});

			pageIndicatorToggleButtons.add(toggleButton);
			addView(toggleButton);
		}

		// With a count of zero there is no bullet to select.
		if (!pageIndicatorToggleButtons.isEmpty()) {
			// Selecting bullet 0 makes it show as current before any page change arrives.
			pageIndicatorToggleButtons.get(0).setSelected(true);
		}
	}

}
