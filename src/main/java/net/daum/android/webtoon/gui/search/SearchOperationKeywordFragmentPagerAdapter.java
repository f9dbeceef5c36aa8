/*
 * Supplies the keyword pages to a view pager. The page count is a fixed total of 15 divided by the
 * page size and rounded up, and each position gets a new fragment built with a 1-based page
 * number.
 */
package net.daum.android.webtoon.gui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SearchOperationKeywordFragmentPagerAdapter extends FragmentPagerAdapter {

  private int maxNumberOfResults;

  public SearchOperationKeywordFragmentPagerAdapter(Context context, FragmentManager fragmentManager, int maxNumberOfResults) {
    super(fragmentManager);
    this.maxNumberOfResults = maxNumberOfResults;
  }

  @Override
  public Fragment getItem(int position) {
    return SearchOperationKeywordFragment_.builder().page(position + 1).maxNumberOfResults(maxNumberOfResults).build();
  }

  @Override
  public int getCount() {
    int totalCount = 15;
    if (maxNumberOfResults == 0) {
      maxNumberOfResults = 8; // maxNumberOfResults 가 0 이면 나눌 수 없으므로 기본값을 할당.
    }
    // With 8 per page, 15 / 8.0 = 1.875, which rounds up to 2 pages.
    return (int) Math.ceil(totalCount / (double) maxNumberOfResults);
  }
}
