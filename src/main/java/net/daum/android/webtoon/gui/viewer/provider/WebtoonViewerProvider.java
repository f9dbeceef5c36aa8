/*
 * Loads webtoon episodes in the background, checks each result and passes images and follow-up
 * data to the viewer listener. loadContents fetches one episode and replaces the held list. It
 * then runs comments, recommendations and promotions one after another, and the chain ends in
 * onAllAddViewComplete. addPrevContents and addNextContents extend the list on either side, using
 * the neighbour ids kept from the latest episode's metadata. The isLoadingContents flag is set by
 * beforeLoadContents and cleared after a fetch or a failure dialog, so a second neighbour load
 * cannot start while one runs.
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
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.ClickAggregate;
import net.daum.android.webtoon.model.CommentList;
import net.daum.android.webtoon.model.ContentUse;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.ModelWithResult;
import net.daum.android.webtoon.model.RecommendData;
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

/**
 * Fields such as context, asyncProcessor, userService, loginService and activityTracker are filled
 * in by WebtoonViewerProvider_, which callers obtain through its getInstance_ factory.
 */
@EBean
public class WebtoonViewerProvider extends ViewerProvider<Episode> {

	private static final Logger logger = LoggerFactory.getLogger(WebtoonViewerProvider.class);

	/**
	 * Used here only for currentVersion, which is sent with the content-view click aggregate.
	 */
	@App
	protected WebtoonApplication webtoonApplication;

	@Override
	public void loadContents(final long contentId) {
		logger.info("WebtoonViewerProvider loadContents() Called");

		// The context must be a FragmentActivity, and requestLogData later casts it to
		// WebtoonBaseActivity, so in practice it has to be that subtype.
		final FragmentActivity fragmentActivity = (FragmentActivity) context;

		beforeLoadContents();

		asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ViewerData>() {
			@Override
			public ViewerData doSomethingWhenCalledBack(Object... args) throws Throwable {
				logger.info("WebtoonViewerProvider loadContents() run");
				ViewerData viewerData = getViewerWebtoonEpisode(contentId);
				// The flag is cleared on the background thread once the fetch returns; if
				// getViewerWebtoonEpisode throws, this line is skipped and the flag stays set.
				isLoadingContents = false;

				return viewerData;
			}
		}, null, null, new AsyncProcessor.OnPostExecuteCallback<ViewerData>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ViewerData> asyncProcess, ViewerData result, Throwable lastOccurredException) {
				logger.info("WebtoonViewerProvider loadContents() result : {}", result);

				if (result != null) {
					logger.info("WebtoonViewerProvider loadContents() result is not null");
					// isValidData also stores the result in the viewerData field and reports any
					// failure to the listener itself, so nothing more is done here when it returns
					// false.
					if (isValidData(result)) {
						setFromLoadData(result);

						// Clearing before createViewerDatsAndAddAt(-1) leaves the list holding
						// only this episode, with its images set as the whole image list.
						if (viewerDatas != null) {
							viewerDatas.clear();
							logger.info("ViewerActivity loadContents() viewerDatas clear");
						}
						setImages(viewerData.episode.getImages());
						createViewerDatsAndAddAt(-1);
						prevContentId = viewerData.metaData.prevEpisodeId;
						nextContentId = viewerData.metaData.nextEpisodeId;
						// The listener hears that the main data is ready before the comment,
						// recommendation and promotion chain starts.
						viewerProviderListener.onLoadingViewerDataComplete();
						loadComment(viewerData);
						requestLogData((WebtoonBaseActivity) fragmentActivity);
						logger.info("WebtoonViewerProvider set data complete");
					}
				} else {
					logger.error("WebtoonViewerProvider loadContents result is null");
				}
			}
		}, null, null, null, new DialogButtonClickedCallback() {
			@Override
			public void doSomethingWhenButtonClicked() {
				viewerProviderListener.onNetworkDialogCancelled();
			}
		});
	}

	private ViewerData getViewerWebtoonEpisode(long contentId) throws Throwable {
		logger.info("WebtoonViewerProvider contentId : {}", contentId);

		ViewerData viewerData = ViewerData.findByEpisodeId(contentId);

		// A missing record or episode raises DataNotFoundException, which AsyncProcessor receives
		// from the background callback instead of a result.
		if (viewerData == null || viewerData.episode == null) {
			throw new DataNotFoundException("웹툰 회차 정보가 없습니다.");
		}

		logger.info("WebtoonViewerProvider viewerData is not null");

		// Multi-toon episodes get viewer pages when multiType is multi, and chattings plus a
		// background bitmap otherwise; other episodes get a plain image list.
		if (viewerData.episode.webtoon.isMultiToon()) {

			if (viewerData.episode.multiType == Episode.MultiType.multi) {
				viewerData.episode.setViewerPages(ViewerData.findViewerPagesByEpisodeId(contentId));
			} else {
				viewerData.episode.setChattings(ViewerData.findViewerChattingsByEpisodeId(contentId));
				viewerData.episode.setMultiBackgroundImageBitmap();
			}

		} else {
			logger.info("WebtoonViewerProvider findViewerImagesByEpisodeId");

			ModelWithResult<ArrayList<Image>, Result> apiResult = ViewerData.findViewerImagesByEpisodeId(contentId);
			// Only this branch copies the API result onto viewerData, which isValidData later
			// checks.
			viewerData.result = apiResult.result;
			viewerData.episode.setImages(apiResult.data);
			logger.info("WebtoonViewerProvider findViewerImagesByEpisodeId complete");
		}

		String uuid = TiaraUtils.getTiaraUUID();
		// The click log runs inside a catch-all, so a failing user lookup or log call never aborts
		// the episode load.
		try {
			logger.info("WebtoonViewerProvider userService find");

			User currentUser = userService.find();
			ClickAggregate.contentView("webtoon", contentId, currentUser.age, currentUser.gender, uuid,
					webtoonApplication.currentVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}

		logger.info("WebtoonViewerProvider userService find complete");

		// Usage is recorded only for a valid user on a paid episode whose price is above 0; free
		// episodes and episodes without payment data skip it.
		if (isValidUser(viewerData) && viewerData.episode.payWebtoonEpisode != null && viewerData.episode.payWebtoonEpisode.price > 0) {
			ContentUse.use("webtoon", viewerData.episode.payWebtoonEpisode.id);
		}

		return viewerData;
	}

	/**
	 * Reads the viewerData field, which isValidData has just set to this same object, and copies
	 * the metadata neighbour ids onto the episode; the parameter serves only as a null guard.
	 */
	private void setFromLoadData(ViewerData loadedViewerData) {
		if (loadedViewerData != null) {
			isLoaded = true;
			contentId = viewerData.episode.id;
			Episode episode = viewerData.episode;
			episode.prevEpisodeId = viewerData.metaData.prevEpisodeId;
			episode.nextEpisodeId = viewerData.metaData.nextEpisodeId;
		}
	}

	private void loadComment(final ViewerData viewerData) {
		logger.info("WebtoonViewerProvider loadComment() Called");
		final FragmentActivity fragmentActivity = (FragmentActivity) context;
		// A failed comment fetch is caught and turns into null, so the chain goes on to
		// recommendations either way.
		asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<CommentList>() {
			@Override
			public CommentList doSomethingWhenCalledBack(Object... args)
					throws Throwable {
				CommentList commentList = null;
				try {
					commentList = CommentList.findAll(CommentList.ArticleType.webtoon_ep, viewerData.episode.id, 1, 2, true, CommentList.CommentListSortType.rc);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return commentList;
			}
		}, null, new AsyncProcessor.OnPostExecuteCallback<CommentList>() {

			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<CommentList> asyncProcess, CommentList result, Throwable lastOccurredException) {
				if (viewerData.episode.webtoon != null) {
					loadRecommendWebtoon(viewerData);
				}
			}
		}, new AsyncProcessor.OnPostExecuteCallback<CommentList>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<CommentList> asyncProcess, CommentList result, Throwable lastOccurredException) {
				if (result != null) {
					viewerData.episode.commentList = result;
					viewerProviderListener.onLoadingCommentDataComplete();
				}
				if (viewerData.episode.webtoon != null) {
					loadRecommendWebtoon(viewerData);
				}
			}
		}, null, null, null, null);
	}

	private void loadRecommendWebtoon(final ViewerData viewerData) {
		logger.info("WebtoonViewerProvider loadRecommendWebtoon() Called");
		final FragmentActivity fragmentActivity = (FragmentActivity) context;
		// Recommendation errors are swallowed the same way, and both post-execute callbacks go on
		// to loadPromotionData, so the chain always reaches its last step.
		asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<RecommendData>() {

			@Override
			public RecommendData doSomethingWhenCalledBack(Object... args)
					throws Throwable {
				RecommendData recommendData = null;
				try {
					recommendData = ViewerData.findViewerRecommendWebtoon(viewerData.episode.webtoon.id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return recommendData;
			}

		}, null, new AsyncProcessor.OnPostExecuteCallback<RecommendData>() {

			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<RecommendData> asyncProcess, RecommendData result,
												  Throwable lastOccurredException) {
				loadPromotionData(viewerData.episode.webtoon.promotionContents);
			}
		}, new AsyncProcessor.OnPostExecuteCallback<RecommendData>() {
			@Override
			public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<RecommendData> asyncProcess, RecommendData result, Throwable lastOccurredException) {
				if (result != null) {
					viewerData.episode.webtoon.recommendData = result;
					viewerProviderListener.onLoadingRecommendWebtoonDataComplete(viewerData.episode.webtoon);
				}
				loadPromotionData(viewerData.episode.webtoon.promotionContents);
			}
		}, null, null, null, null);
	}

	/**
	 * Promotions are reported only when the list is non-empty, but onAllAddViewComplete is always
	 * called, which marks the end of the chain.
	 */
	private void loadPromotionData(ArrayList<Banner> promotionContents) {
		if (promotionContents != null && promotionContents.size() > 0) {
			viewerProviderListener.onLoadingWebtoonPromotionDataComplete(promotionContents);
		}
		viewerProviderListener.onAllAddViewComplete();
	}

	@Override
	public boolean addPrevContents() {
		logger.info("WebtoonViewerProvider addPrevContents() Called");

		boolean result = false;

		// Returns true whenever a previous id above 0 exists, even if a load is already running
		// and no new request is made.
		if (prevContentId > 0) {
			if (isLoadingContents == false) {

				final FragmentActivity fragmentActivity = (FragmentActivity) context;

				beforeLoadContents();
				asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ViewerData>() {
					@Override
					public ViewerData doSomethingWhenCalledBack(Object... args)
							throws Throwable {
						ViewerData viewerData = null;
						// prevContentId is read again when the task runs; if it is 0, the task
						// returns null, which the post-execute callback only logs.
						if (prevContentId != 0) {
							viewerData = getViewerWebtoonEpisode(prevContentId);
							isLoadingContents = false;
						}
						return viewerData;
					}

				}, null, null, new AsyncProcessor.OnPostExecuteCallback<ViewerData>() {
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ViewerData> asyncProcess, ViewerData result, Throwable lastOccurredException) {
						if (result != null) {
							logger.info("WebtoonViewerProvider result is not null");
							if (isValidData(result)) {
								logger.info("WebtoonViewerProvider result isValidData");
								setFromLoadData(result);
								// Moving to the new episode's own previous id lets repeated calls
								// walk backwards one episode at a time.
								prevContentId = viewerData.metaData.prevEpisodeId;
								// The images are prepended and the episode entry is inserted at
								// position 0, keeping list order aligned with reading order.
								addPrevImages(viewerData.episode.getImages());
								createViewerDatsAndAddAt(0);
								viewerProviderListener.onLoadingPrevViewerDataComplete();
							}
						} else {
							logger.info("WebtoonViewerProvider result is null");
						}
					}
				}, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback,
						new Object());
			}
			result = true;
		}

		return result;
	}

	@Override
	public boolean addNextContents() {
		logger.info("WebtoonViewerProvider addNextContents() Called");

		boolean result = false;

		if (nextContentId > 0) {
			if (isLoadingContents == false) {
				final FragmentActivity fragmentActivity = (FragmentActivity) context;

				beforeLoadContents();
				asyncProcessor.run(fragmentActivity, false, false, new AsyncProcessor.DoInBackgroundCallback<ViewerData>() {
					@Override
					public ViewerData doSomethingWhenCalledBack(Object... args)
							throws Throwable {
						ViewerData viewerData = null;
						if (nextContentId != 0) {
							viewerData = getViewerWebtoonEpisode(nextContentId);
							isLoadingContents = false;
						}
						return viewerData;
					}

				}, null, null, new AsyncProcessor.OnPostExecuteCallback<ViewerData>() {
					@Override
					public void doSomethingWhenCalledBack(AsyncProcessor.AsyncProcess<ViewerData> asyncProcess, ViewerData result, Throwable lastOccurredException) {
						if (result != null) {
							if (isValidData(result)) {
								setFromLoadData(result);
								// Moving to the new episode's next id lets repeated calls walk
								// forwards, appending images and adding at -1 as loadContents
								// does.
								nextContentId = viewerData.metaData.nextEpisodeId;
								addNextImages(viewerData.episode.getImages());
								createViewerDatsAndAddAt(-1);
								viewerProviderListener.onLoadingNextViewerDataComplete();
							}
						}
					}
				}, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback, loadingPrevNextDataFailedCallback,
						new Object());
			}
			result = true;
		}

		return result;
	}

	/**
	 * The listener's beforeLoad is skipped when no episode is held yet, so on the very first load
	 * it hears nothing.
	 */
	protected void beforeLoadContents() {
		logger.info("WebtoonViewerProvider beforeLoadContents() Called");
		isLoadingContents = true;
		
		if (viewerData != null) {
			viewerProviderListener.beforeLoad();
		}
	}

	/**
	 * Clearing the flag here lets a later addPrevContents or addNextContents start a new request
	 * after a failure.
	 */
	private DialogButtonClickedCallback loadingPrevNextDataFailedCallback = new DialogButtonClickedCallback() {
		@Override
		public void doSomethingWhenButtonClicked() {
			isLoadingContents = false;
			viewerProviderListener.onLoadingPrevNextViewerDataFailed();
		}
	};

	/**
	 * Records this provider as a footprint, then sends a page event built from "MAIN", the URI and
	 * the activity's page id; tracking errors are only logged.
	 */
	protected void requestLogData(WebtoonBaseActivity fragmentActivity) {
		activityTracker.addFootprint(this);
		try {
			TiaraEventTrackParamsBuilder tiaraEventTrackParamsBuilder = TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), fragmentActivity.getPageUniqueId(), null);
			TiaraManager.getInstance().trackEvent(tiaraEventTrackParamsBuilder);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	public Episode getEpisode() {
		// Any exception, such as viewerData still being null, is swallowed and null is returned.
		Episode episode = null;
		try {
			episode = viewerData.episode;
		} catch (Exception e) {
		}
		return episode;
	}

	/**
	 * Keeps a running image total over the list and returns the first episode whose total exceeds
	 * the index. For example, with episodes of 10 and 15 images, index 12 gives totals 10 and then
	 * 25, so the second episode is returned. Indexes of 25 or more fall through to the last
	 * episode.
	 */
	@Override
	public Episode getContentIdByImageIndex(int currentImageIndex) {
		int totalSize = 0;

		Episode returnEpisode = null;

		if (!CollectionUtils.isEmpty(viewerDatas)) {
			for (ViewerData viewerData : viewerDatas) {
				if (viewerData.episode != null) {
					ArrayList<Image> images = viewerData.episode.getImages();
					if (images != null) {
						totalSize += images.size();
						if (totalSize > currentImageIndex) {
							returnEpisode = viewerData.episode;
							break;
						}
					}
				}
			}

			// Reached when the index is at or beyond the total image count, or when no entry has
			// images, so the last entry's episode is returned.
			if (returnEpisode == null) {// 맨 마지막 이미지일때
				ViewerData viewerData = viewerDatas.get(viewerDatas.size() - 1);
				returnEpisode = viewerData.episode;
			}
		}
		return returnEpisode;
	}

	@Override
	public Episode getEpisodeByContentId(long contentId) {
		Episode episode = null;
		// A linear search over viewerDatas; it returns null when no loaded episode has this id.
		for (ViewerData viewerData : viewerDatas) {
			if (viewerData.episode != null && viewerData.episode.id == contentId) {
				episode = viewerData.episode;
				break;
			}
		}
		return episode;
	}

	/**
	 * The checks run in order: API result, then adult restriction, then product access. Only the
	 * first failure is reported to the listener, and true is returned only if all three pass.
	 */
	private boolean isValidData(ViewerData viewerData) {
		boolean result = false;

		if (validReuslt(viewerData) == false) {
			logger.info("WebtoonViewerProvider is not valid data");
			// The failure message is taken from viewerData.result.
			WebtoonException webtoonException = new WebtoonException(viewerData.result.message);
			viewerProviderListener.onLoadingViewerDataFailed(webtoonException);
		} else {
			logger.info("WebtoonViewerProvider is valid data");
			// The field is replaced before the adult and product checks, so it holds the new data
			// even when one of them fails.
			this.viewerData = viewerData;
			if (validateAdult(viewerData) == false) {
				viewerProviderListener.onInvalidAdult();
				logger.info("validateAdult is not validateAdult");
			} else {
				if (validateProduct(viewerData) == false) {
					logger.info("validateAdult is validateAdult");
					viewerProviderListener.onInvalidProduct();
				} else {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Passes for content that is not restricted, or for restricted content when the current user's
	 * isAdult is set.
	 */
	private boolean validateAdult(ViewerData viewerData) {
		boolean result = false;
		if (isAdultContents(viewerData)) {
			if (isAdultUser()) {
				result = true;
			}
		} else {
			result = true;
		}
		return result;
	}

	private boolean isAdultContents(ViewerData viewerData) {
		boolean result = false;
		if (viewerData != null) {
			// Content counts as restricted here exactly when the webtoon's ageGrade equals 19.
			result = viewerData.episode.webtoon.ageGrade == 19;
		}
		return result;
	}

	/**
	 * The product check reduces to the metadata's isValidUser flag.
	 */
	private boolean validateProduct(ViewerData viewerData) {
		return isValidUser(viewerData);
	}

	private boolean isAdultUser() {
		User user = userService.find();
		return user.isAdult;
	}

	private boolean isValidUser(ViewerData viewerData) {
		boolean result = false;
		if (viewerData != null) {
			result = viewerData.metaData.isValidUser;
		}
		return result;
	}

	@Override
	public boolean isEpisodeHasPrice() {
		// Delegates to the current episode's hasPrice.
		return getEpisode().hasPrice();
	}

	@Override
	public boolean isEpisodeAgeGradeAdult() {
		// The result starts as true, so if the lookup throws (for instance before any episode is
		// loaded), the episode is reported as restricted.
		boolean result = true;
		try {
			result = viewerData.episode.webtoon.ageGrade == 19;
		} catch (Exception e) {

		}

		return result;
	}

	@Override
	public long getWebtoonId() {
		// Returns 0 and logs the error when the episode or webtoon cannot be reached.
		long webtoonId = 0;
		try {
			webtoonId = getEpisode().webtoon.id;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return webtoonId;
	}

	@Override
	public String getWebtoonNickname() {

		// If the lookup throws, the initial value is returned unchanged.
		String webtoonNickname = "";
		try {
			webtoonNickname = viewerData.episode.webtoon.nickname;
		} catch (Exception e) {

		}
		return webtoonNickname;
	}

	@Override
	public Image getEpisodeMultiBgm() {
		// Returns null when there is no episode or no multiBgm image.
		Image image = null;
		try {
			image = viewerData.episode.multiBgm;
		} catch (Exception e) {

		}
		return image;
	}
}
