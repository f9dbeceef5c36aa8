/*
 * Contract for viewers: setData and view show a page, pause, clear and refresh follow the screen's
 * lifecycle, the add methods append extra views, and the getPos methods report position.
 * ViewerFragment supplies setData and an empty afterViewCompleted, and ViewerFragmentManager
 * forwards its calls here.
 */
package net.daum.android.webtoon.gui.viewer;

import java.util.ArrayList;

import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;

public interface ViewerInterface<T> {

	public void setData(T data, ArrayList<Image> images, int page);
	
	public void view(int page);

	public void afterViewCompleted();

	public int getCurrentImageIndex();

	public void pause();
	
	public void clear();
	
	public void refresh();

	public void share();
	
	public void addChatting(boolean animate, boolean gallery);
	
	public void addViewerAdvertisementView(String advertisement);

	public void addPromotionBannerView(ArrayList<Banner> bannerArrayList);

	public void addViewerScoreView(double webtoonScore);
	
	public void addViewerCommentView(T data);
	
	public void addViewerParticipationView(final T data);

	public void addViewerRecommendWebtoonView(String nickname, Webtoon webtoon);
	
	public void addEmptySpaceView();

	public int getTotalCount();

	public int getPos();

	/**
	 * Receives the first visible child index and the visible child count, as ViewerFragmentManager
	 * passes them through.
	 */
	public int getPos(int firstChildItemIndex, int visibleChildItemCount);

	public void setRunMode(boolean runMode);
}
