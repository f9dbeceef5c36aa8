/*
 * Callbacks AutoScroller sends as a run starts, moves to each position, and stops.
 */
package net.daum.android.webtoon.gui.viewer.scroll;

public interface AutoScrollListener {

    public void scrollingTo(int scrollY);
    
    public void onStartAutoScroll();
    
    public void onStopAutoScroll(AutoScroller scroller);

}
