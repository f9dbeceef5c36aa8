/*
 * Callback interface whose only method, addViewerHistory, takes no arguments.
 */
package net.daum.android.webtoon.gui.viewer;

public interface ViewerHistoryListener {
	
	public void addViewerHistory();
	
}
