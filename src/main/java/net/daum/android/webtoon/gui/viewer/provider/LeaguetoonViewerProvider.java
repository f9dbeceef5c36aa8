/*
 * Loads league episodes for the viewer and keeps a running list of loaded episodes and their
 * images, which the reader can extend in either direction. loadContents fetches one episode and
 * its image list in the background, resets the accumulated lists and records the previous and next
 * ids from the metadata. It then notifies the listener, fetches comments and sends a page-view
 * tracking event. addPrevContents and addNextContents reuse the same fetch for the neighbouring
 * id, put the images in front or behind, and move the previous or next pointer one step further
 * out. The isLoadingContents flag is set in beforeLoadContents and cleared by the background work;
 * while it is set, no neighbour fetch starts.
 */
package net.daum.android.webtoon.gui.viewer.provider;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.exception.DataNotFoundException;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.model.ClickAggregate;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Leaguetoon;
import net.daum.android.webtoon.model.LeaguetoonEpisode;
import net.daum.android.webtoon.model.ModelWithResultAndMetaData;
import net.daum.android.webtoon.model.Result;
import net.daum.android.webtoon.model.User;
import net.daum.android.webtoon.model.ViewerData;
import net.daum.android.webtoon.util.TiaraUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

@EBean
public class LeaguetoonViewerProvider extends ViewerProvider<LeaguetoonEpisode> {

	private static final Logger logger = LoggerFactory.getLogger(LeaguetoonViewerProvider.class);

	@App
	protected WebtoonApplication webtoonApplication;
	
	/**
	 * Passed in all four callback slots of the previous and next loads, so each of those outcomes
	 * ends in one onLoadingPrevNextViewerDataFailed call to the listener.
	 */
	private final DialogButtonClickedCallback loadingPrevNextDataFailedCallback = new DialogButtonClickedCallback() {
		
		@Override
		public void doSomethingWhenButtonClicked() {
			viewerProviderListener.onLoadingPrevNextViewerDataFailed();
		}
	};
	
	@Override
	public void loadContents(long contentId) {		
		final FragmentActivity fragmentActivity = (FragmentActivity) context;
		
		// Marks loading as in progress before the task starts; the background callback clears the
		// flag once the fetch returns.
		beforeLoadContents((WebtoonBaseActivity) fragmentActivity);

		asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ViewerData>() {
			public ViewerData doSomethingWhenCalledBack(Object... parameters) throws Throwable {
				final ViewerData viewerData = getViewerLeaguetoonEpisode(contentId);
				isLoadingContents = false;
				return viewerData;
			}
		}, null, null, new AsyncProcessor.OnPostExecuteCallback<ViewerData>() {
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ViewerData> process, ViewerData viewerData, Throwable exception) {
				// isValidData reports a bad server result to the listener on its own, so this
				// branch handles only the success path.
				if (viewerData != null && isValidData(viewerData)) {
					setFromLoadData(viewerData);

					// A fresh load replaces what was loaded before instead of extending it.
					// Earlier episodes and their images are dropped, so image indexes start again
					// from zero.
					if (viewerDatas != null) {
						viewerDatas.clear();
						images.clear();
					}
					
					final ArrayList<Image> images = new ArrayList<Image>();
					
					// Stamps each image with the episode-level mobile-image flag as it is copied
					// into a new list, so every image of one episode carries the same value.
					if (viewerData.leaguetoonEpisode.isMobileImage) {
						for (Image image : viewerData.leaguetoonEpisode.getImages()) {
							image.isMobileImage = true;
							images.add(image);
						}						
					} else {
						for (Image image : viewerData.leaguetoonEpisode.getImages()) {
							image.isMobileImage = false;
							images.add(image);
						}
					}
					
					setImages(images);
					
					// Uses the same -1 position as the next loader, while the previous loader
					// passes 0. This keeps viewerDatas in the same order as the image list.
					createViewerDatsAndAddAt(-1);
					// A neighbour id of zero or less later makes addPrevContents or
					// addNextContents return false.
					prevContentId = viewerData.metaData.prevEpisodeId;
					nextContentId = viewerData.metaData.nextEpisodeId;
					viewerProviderListener.onLoadingViewerDataComplete();
					// Comments start loading only after the listener has been told the viewer data
					// is ready. They report through their own onLoadingCommentDataComplete call.
					loadComment(viewerData);
					
					boolean networkSuccess = false;
					
					String webtoonTitle = null;
					String episodeTitle = null;
					
					if (viewerData.leaguetoonEpisode != null) {
						networkSuccess = false;
						webtoonTitle = viewerData.leaguetoonEpisode.leaguetoon.title;
						episodeTitle = viewerData.leaguetoonEpisode.title;
					} else {
						networkSuccess = true;
						webtoonTitle = viewerData.episode.webtoon.title;
						episodeTitle = viewerData.episode.title;						
					}
					
					requestLogData((WebtoonBaseActivity) fragmentActivity, networkSuccess, webtoonTitle, episodeTitle);
				}
			}
		}, null, null, null, new DialogButtonClickedCallback() {
			
			@Override
			public void doSomethingWhenButtonClicked() {
				viewerProviderListener.onNetworkDialogCancelled();
			}
		});
	}
	
	/**
	 * Records this provider with the activity tracker and sends a Tiara page event at level MAIN,
	 * keyed by this provider's URI and the activity's page id. A tracking exception is logged and
	 * not rethrown.
	 */
	protected void requestLogData(WebtoonBaseActivity fragmentActivity, boolean isSuccess, String title, String web) {

        activityTracker.addFootprint(this);
        try{
            final String pageLevelName = "MAIN";
            final String pageLevelId = getUriString();
            final TiaraEventTrackParamsBuilder pageBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder(pageLevelName, pageLevelId, fragmentActivity.getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(pageBuilder);
        }catch (Exception e){
            logger.error(e.getMessage());
        }
	}
	
	private void loadComment(final ViewerData viewerData) {
		final FragmentActivity fragmentActivity = (FragmentActivity) context;
		asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<CommentList>() {
			public CommentList doSomethingWhenCalledBack(Object... parameters) throws Throwable {
				CommentList episodeCommentList = null;
				try {
					// Any exception here is printed and becomes a null result, so a comment
					// failure never reaches the error callbacks.
					episodeCommentList = CommentList.findAll(CommentList.ArticleType.league_ep, viewerData.leaguetoonEpisode.id, 1, 2, true, CommentList.CommentListSortType.rc);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return episodeCommentList;
			}
		}, null, null, new AsyncProcessor.OnPostExecuteCallback<CommentList>() {
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<CommentList> process, CommentList result, Throwable exception) {
				// A null list leaves the episode's comments untouched and sends no notice.
				if (result != null) {
					viewerData.leaguetoonEpisode.commentList = result;
					viewerProviderListener.onLoadingCommentDataComplete();
				}
			}
		}, null, null, null, null);
	}

	/**
	 * Two requests build the result. The episode data comes first, then the image list, the result
	 * and the mobile-image flag are copied onto it from the second response.
	 */
	private ViewerData getViewerLeaguetoonEpisode(long contentId) throws Throwable {
		ViewerData viewerData = ViewerData.findByLeaguetoonEpisodeId(contentId);
		
		if (viewerData == null || viewerData.leaguetoonEpisode == null) {
			throw new DataNotFoundException("웹툰 회차 정보가 없습니다.");
		}
		
		ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerData.ViewerMetaData> data = ViewerData.findLeaguetoonViewerImagesByEpisodeId(contentId);
		viewerData.result = data.result;
		viewerData.leaguetoonEpisode.setImages(data.data);
		viewerData.leaguetoonEpisode.isMobileImage = data.metaData.isMobileImage;
		
		// The view-count calls are best effort. Any exception is printed and the episode is still
		// returned, and the same Tiara UUID goes to both counters.
		String tiaraUUID = TiaraUtils.getTiaraUUID();
		try {
			Leaguetoon.contentView(contentId, tiaraUUID);

			User user = userService.find();
			String clientVersion = webtoonApplication.currentVersion;
			ClickAggregate.contentView("leaguetoon", contentId, user.age, user.gender, tiaraUUID, clientVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return viewerData;
	}
	
	/**
	 * Makes the loaded episode the current one. viewerData and contentId now point at it, and its
	 * previous, next and ranking fields are filled from the metadata. After a neighbour load, this
	 * moves "current" to that neighbour.
	 */
	private void setFromLoadData(ViewerData viewerData) {
		if (viewerData != null) {
			isLoaded = true;
			this.viewerData = viewerData;
			contentId = this.viewerData.leaguetoonEpisode.id;
			LeaguetoonEpisode leaguetoonEpisode = this.viewerData.leaguetoonEpisode;
			leaguetoonEpisode.prevEpisodeId = this.viewerData.metaData.prevEpisodeId;
			leaguetoonEpisode.nextEpisodeId = this.viewerData.metaData.nextEpisodeId;
			leaguetoonEpisode.leagueRankingToon = this.viewerData.metaData.leagueRankingToon;
		}
	}
	
	@Override
	public boolean addPrevContents() {
		// Returns true whenever a previous id exists, even when a load is already running and
		// nothing new starts. It returns false only when there is no previous episode.
		if (prevContentId > 0) {
			if (!isLoadingContents) {
				final FragmentActivity fragmentActivity = (FragmentActivity) context;
				beforeLoadContents((WebtoonBaseActivity) fragmentActivity);
				
				asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ViewerData>() {
					public ViewerData doSomethingWhenCalledBack(Object... parameters) throws Throwable {
						ViewerData result = null;
						
						try {
							if (prevContentId != 0) {
								result = getViewerLeaguetoonEpisode(prevContentId);
							}
						} finally {
							// The finally block clears the flag even when the fetch throws, so a
							// failed neighbour load does not block later ones.
							isLoadingContents = false;
						}
						
						return result;
					}
				}, null, null, new AsyncProcessor.OnPostExecuteCallback<ViewerData>() {
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ViewerData> process, ViewerData viewerData, Throwable exception) {
						if (viewerData != null && isValidData(viewerData)) {
							setFromLoadData(viewerData);
							// Only the previous pointer moves; nextContentId stays at the far end
							// of what is loaded. For example, with episodes 5 to 7 loaded and a
							// previous id of 4, loading 4 sets the previous id to 4's own previous
							// episode.
							prevContentId = LeaguetoonViewerProvider.this.viewerData.metaData.prevEpisodeId;
							// Images go in front, matching the viewer data inserted at index 0.
							addPrevImages(LeaguetoonViewerProvider.this.viewerData.leaguetoonEpisode.getImages());
							createViewerDatsAndAddAt(0);
							viewerProviderListener.onLoadingPrevViewerDataComplete();
						}
					}
				}, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, new Object());
			}

			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean addNextContents() {
		if (nextContentId > 0) {
			if (!isLoadingContents) {
				final FragmentActivity fragmentActivity = (FragmentActivity) context;
				beforeLoadContents((WebtoonBaseActivity) fragmentActivity);
				
				asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ViewerData>() {
					public ViewerData doSomethingWhenCalledBack(Object... parameters) throws Throwable {
						ViewerData result = null;
						
						try {
							if (nextContentId != 0){
								result = getViewerLeaguetoonEpisode(nextContentId);
							}
						} finally {
							isLoadingContents = false;
						}
						
						return result;
					}
				}, null, null, new AsyncProcessor.OnPostExecuteCallback<ViewerData>() {
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ViewerData> process, ViewerData viewerData, Throwable exception) {
						if (viewerData != null && isValidData(viewerData)) {
							setFromLoadData(viewerData);
							// Mirrors the previous case: only nextContentId advances, to the new
							// episode's own next id, and images and viewer data go at the end.
							nextContentId = LeaguetoonViewerProvider.this.viewerData.metaData.nextEpisodeId;
							addNextImages(LeaguetoonViewerProvider.this.viewerData.leaguetoonEpisode.getImages());
							createViewerDatsAndAddAt(-1);
							viewerProviderListener.onLoadingNextViewerDataComplete();
						}
					}
				}, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, new Object());
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gives the current episode. Before any load, the failed access is logged and null is
	 * returned.
	 */
	@Override
	public LeaguetoonEpisode getEpisode() {
		LeaguetoonEpisode leaguetoonEpisode = null;
		
		try {
			leaguetoonEpisode = viewerData.leaguetoonEpisode;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		return leaguetoonEpisode;
	}
	
	/**
	 * Adds up the image counts episode by episode until the total passes the index. With episodes
	 * of 10 and 8 images, index 12 first gives 10, which is not above 12, then 18, which is, so
	 * the second episode is returned. Episodes without images are skipped.
	 */
	@Override
	public LeaguetoonEpisode getContentIdByImageIndex(int imageIndex) {
		if (!CollectionUtils.isEmpty(viewerDatas)) {
			int sum = 0;
			for (ViewerData viewerData : viewerDatas) {
				if (viewerData.leaguetoonEpisode != null) {
					ArrayList<Image> foundImages = viewerData.leaguetoonEpisode.getImages();
					
					if (foundImages != null) {
						sum += foundImages.size();
						
						if (sum > imageIndex) {
							return viewerData.leaguetoonEpisode;
						}
					}
				}
			}
			
			// An index at or past the total image count falls back to the last loaded episode.
			return viewerDatas.get(viewerDatas.size() - 1).leaguetoonEpisode;
		} else {
			return null;
		}
	}
	
	@Override
	public LeaguetoonEpisode getEpisodeByContentId(long contentId) {
		// A linear scan in which the first match wins. Unlike the index lookup, viewerDatas is not
		// checked for null here.
		for (ViewerData viewerData : viewerDatas) {
			if (viewerData.leaguetoonEpisode != null && viewerData.leaguetoonEpisode.id == contentId)
				return viewerData.leaguetoonEpisode;
		}
		
		return null;
	}

	/**
	 * League episodes are always reported as free and not restricted to adults.
	 */
	@Override
	public boolean isEpisodeHasPrice() {
		return false;
	}
	
	@Override
	public boolean isEpisodeAgeGradeAdult() {
		return false;
	}
	
	/**
	 * Yields 0 when no episode or league data is loaded, because that failure is logged and
	 * swallowed.
	 */
	@Override
	public long getWebtoonId() {
		long webtoonId = 0;

		try {
			webtoonId = getEpisode().leaguetoon.id;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		
		return webtoonId;
	}

	@Override
	public String getWebtoonNickname() {
		return null;
	}
	
	/**
	 * beforeLoad is signalled only when something was already loaded, so the very first load skips
	 * it.
	 */
	private void beforeLoadContents(WebtoonBaseActivity fragmentActivity) {
		isLoadingContents = true;
		
		if (viewerData != null) {
			viewerProviderListener.beforeLoad();
		}
		
		activityTracker.addFootprint(this);
	}
	
	/**
	 * On a bad result, wraps the server message in a WebtoonException and hands it to the
	 * listener; the caller just stops.
	 */
	private boolean isValidData(ViewerData viewerData) {
		if (!validReuslt(viewerData)) {
			final WebtoonException we = new WebtoonException(viewerData.result.message);
			
			viewerProviderListener.onLoadingViewerDataFailed(we);
			
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Image getEpisodeMultiBgm() {
		return null;
	}
}
