/*
 * Viewer modes; ViewerFragmentManager casts the fragment and routes calls by these values.
 */
package net.daum.android.webtoon.gui.viewer;

public enum ViewerFragmentType {
	scroll, page, multi, chatting
}
