/*
 * Process-wide ImageLoader used by LeaguetoonMobileImageView, created on the first getInstance
 * call with double-checked locking on ImageLoader.class.
 */
package net.daum.android.webtoon.gui.viewer.imageview;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewerImageLoader extends ImageLoader {

	private volatile static ViewerImageLoader instance;

	/** Returns singleton class instance */
	public static ViewerImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ViewerImageLoader();
				}
			}
		}
		return instance;
	}
	
}
