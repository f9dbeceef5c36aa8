/*
 * Holds the current viewer fragment and its ViewerFragmentType for a ViewerActivity, and routes
 * calls to that fragment. Subclasses set both through initViewer. While no fragment is set, the
 * queries return 0 and the lifecycle calls do nothing. The methods that add extra views forward
 * only in scroll mode. setScalable and moveTo cast the fragment to the class matching the type, so
 * the stored fragment must match viewerFragmentType.
 */
package net.daum.android.webtoon.gui.viewer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import net.daum.android.webtoon.gui.viewer.chat.ChattingViewerFragment;
import net.daum.android.webtoon.gui.viewer.multi.MultiViewerFragment;
import net.daum.android.webtoon.gui.viewer.page.PageViewerFragment;
import net.daum.android.webtoon.gui.viewer.scroll.ScrollViewerFragment;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Webtoon;

public abstract class ViewerFragmentManager<T> {

	public final ViewerActivity viewerActivity;
	protected ViewerFragment<T> viewerFragment;
	/**
	 * Bound to the main looper, so work posted by subclasses runs on the UI thread.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper());
	protected ViewerFragmentType viewerFragmentType;
	
	public ViewerFragmentManager(final ViewerActivity viewerActivity) {
		this.viewerActivity = viewerActivity;
	}
	
	public abstract void initViewer(ViewerFragmentType viewerFragmentType, int page, T data, ArrayList<Image> images);
	
	public abstract void initViewer(int page, T data, ArrayList<Image> images);
	
	public ViewerFragment<T> getViewerFragment() {
		return this.viewerFragment;
	}
	
	public int getCurrentImageIndex() {
		return viewerFragment == null ? 0 : viewerFragment.getCurrentImageIndex();
	}
	
	public void pause() {
		if (viewerFragment != null) {
			viewerFragment.pause();
		}
	}
	
	public void clear() {
		if (viewerFragment != null) {
			viewerFragment.clear();
		}
	}

	public void refresh() {
		if (viewerFragment != null) {
			viewerFragment.refresh();
		}
	}
	
	public ViewerFragmentType getViewerFragmentType() {
		return viewerFragmentType;
	}

	public void addViewerCommentView(final T data) {
		// These extra views are added only in scroll mode; in every other mode the call is
		// dropped.
		if (viewerFragmentType == ViewerFragmentType.scroll) {
			viewerFragment.addViewerCommentView(data);
		}
	}
	
	public abstract void addViewerAdvertisementView(final String advertisement);
	
	public void addPromotionBannerView(final ArrayList<Banner> bannerArrayList) {
		if (viewerFragmentType == ViewerFragmentType.scroll) {
			viewerFragment.addPromotionBannerView(bannerArrayList);
		}
	}
	
	public void addViewerParticipationView(final T data) {
		if (viewerFragmentType == ViewerFragmentType.scroll) {
			viewerFragment.addViewerParticipationView(data);
		}
	}
	
	public void addViewerRecommendWebtoonView(final String currentWebtoonNickname, final Webtoon webtoon) {
		if (viewerFragmentType == ViewerFragmentType.scroll) {
			viewerFragment.addViewerRecommendWebtoonView(currentWebtoonNickname, webtoon);
		}
	}

	public void addViewerScoreView(final double webtoonScore) {
		if (viewerFragmentType == ViewerFragmentType.scroll) {
			viewerFragment.addViewerScoreView(webtoonScore);
		}
	}
	
	public void addEmptySpaceView() {
		if (viewerFragmentType == ViewerFragmentType.scroll) {
			viewerFragment.addEmptySpaceView();
		}
	}
	
	public boolean isOrientationLocked() {
    	// Locked for multi and chatting, and for scroll only when the activity shows a leaguetoon
    	// episode; page mode is never locked.
    	return viewerFragmentType == ViewerFragmentType.multi || viewerFragmentType == ViewerFragmentType.chatting
    			|| (viewerFragmentType == ViewerFragmentType.scroll && viewerActivity.contentType == ContentType.leaguetoonEpisode);
	}
	
	public int getPos() {
		return viewerFragment == null ? 0 : viewerFragment.getPos();
	}
	
	public int getTotalCount() {
		return viewerFragment == null ? 0 : viewerFragment.getTotalCount();
	}
	
	/**
	 * Passes the visible range through unchanged, and returns 0 while no fragment is set.
	 */
	public int getPos(final int firstChildItemIndex, final int visibleChildItemCount) {
		return viewerFragment == null ? 0 : viewerFragment.getPos(firstChildItemIndex, visibleChildItemCount);
	}

    /**
     * Only scroll and page viewers take the scaling flag; multi and chatting ignore it.
     */
    public void setScalable(final boolean isSaclable) {
    	if (viewerFragmentType == ViewerFragmentType.scroll) {
			((ScrollViewerFragment) viewerFragment).setScalable(isSaclable);
		} else if (viewerFragmentType == ViewerFragmentType.page) {
			((PageViewerFragment) viewerFragment).setScalable(isSaclable);
		}
    }

    /**
     * Page and multi select pos with the given animation flag. Scroll jumps to pos at offset 0 and
     * ignores the flag. Chatting ignores both arguments and returns to the top.
     */
    public void moveTo(final int pos, final boolean wheterAnimate) {
		if (viewerFragmentType == ViewerFragmentType.page) {
			((PageViewerFragment) viewerFragment).selectPage(pos, wheterAnimate);
		} else if (viewerFragmentType == ViewerFragmentType.multi) {
			((MultiViewerFragment) viewerFragment).selectPage(pos, wheterAnimate);
		} else if (viewerFragmentType == ViewerFragmentType.scroll) {
			((ScrollViewerFragment) viewerFragment).scrollToWithoutAnimation(pos, 0);
		} else if (viewerFragmentType == ViewerFragmentType.chatting) {
			((ChattingViewerFragment) viewerFragment).goToTop();
		}
    }
    
}
