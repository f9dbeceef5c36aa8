/*
 * Callback that receives the position of a clicked list item.
 */
package net.daum.android.webtoon.common.listener;

public interface OnListViewItemClickListener {
    void onItemClick(int position);
}
