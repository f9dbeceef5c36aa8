/*
 * Callbacks for header pull-down scrolling, tab clicks, and loading start and end.
 */
package net.daum.android.webtoon.common.listener

interface OnHeaderControlListener {
    fun onPullDown(position: Int, scrollY: Int, offset: Float)
    fun onHeaderClick(tabPosition: Int)
    fun onLoadingStart()
    fun onLoadingEnd()
}
