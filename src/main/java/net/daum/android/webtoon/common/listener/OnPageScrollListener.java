/*
 * Callbacks for paged views, reporting scroll offsets and selected pages with a header control
 * listener.
 */
package net.daum.android.webtoon.common.listener;

public interface OnPageScrollListener {
    void changePositionOffset(float positionOffset, int prevPosition,boolean isArrangeMode);

    void onPageSelected(int position, OnHeaderControlListener onHeaderControlListener);

}
