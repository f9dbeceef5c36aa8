/*
 * Abstract base holding an episode viewer's data: the current ViewerData, a list of loaded
 * entries, the ids of neighbouring episodes and one image list that spans the loaded episodes in
 * reading order. Subclasses implement loadContents and the episode accessors. loadPrevContents and
 * loadNextContents call loadContents only when the neighbour id is positive. The title,
 * comment-count and viewer-type getters read the regular episode or, when it is null, the
 * leaguetoon episode.
 */
package net.daum.android.webtoon.gui.viewer.provider;

import android.content.Context;

import java.util.ArrayList;

import net.daum.android.webtoon.common.loader.AsyncProcessor;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.ViewerData;
import net.daum.android.webtoon.model.Webtoon;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.service.UserService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean
public abstract class ViewerProvider<T> implements UriGetter {

	private static final Logger logger = LoggerFactory.getLogger(ViewerProvider.class);
	
	@RootContext
	protected Context context;
	
	@Bean
	protected AsyncProcessor asyncProcessor;

	@Bean(DaumLoginService.class)
	protected LoginService loginService;

	@Bean
	protected ActivityTracker activityTracker;

	@Bean
	protected UserService userService;
	
	/**
	 * Receives viewer load callbacks and stays null until setListener is called.
	 */
	protected ViewerProviderListener viewerProviderListener;

	public long contentId;
	public ContentType contentType;
	
	protected ViewerData viewerData;
	protected ArrayList<ViewerData> viewerDatas;
	/**
	 * Zero or negative means there is no neighbouring episode, because hasPrev, hasNext and the
	 * load methods test for a value above 0.
	 */
	protected long prevContentId;
	protected long nextContentId;

	protected boolean isLoadingContents = false;
	protected boolean isLoaded = false;
	/**
	 * This class never reassigns the list and only replaces its contents, so a reference returned
	 * by getImages keeps showing the current images.
	 */
	protected ArrayList<Image> images = new ArrayList<Image>();

    public void setListener(ViewerProviderListener viewerProviderListener) {
        this.viewerProviderListener = viewerProviderListener;
	 }
	
	public ArrayList<Image> getImages() {
		return images;
	}

	/**
	 * Copies the given elements into the existing list rather than adopting the caller's list.
	 */
	public void setImages(ArrayList<Image> images) {
		this.images.clear();
		this.images.addAll(images);
	}

	/**
	 * Inserts at the front, so each existing index grows by the added count: adding 5 images moves
	 * the old index 0 to 5.
	 */
	public void addPrevImages(ArrayList<Image> images) {
		this.images.addAll(0, images);
	}
	
	public void addNextImages(ArrayList<Image> images) {
		this.images.addAll(images);
	}
	
	public int getCount() {
		return images.size();
	}
	
	/**
	 * Matches by id rather than by object identity and returns the first hit. With no match it
	 * returns the list size, one past the last valid index, for example 3 for a list of 3.
	 */
	public int getImageIndex(Image image) {
		int imageSize = images.size();
		for (int i = 0; i < imageSize; i++) {
			if (images.get(i).id == image.id) {
				return i;
			}
		}
		return imageSize;
	}
	
	public boolean isNotLoaded() {
		return !isLoaded;
	}

	public void clearData() {
		viewerData = null;
		if (viewerDatas != null) {
			viewerDatas.clear();
			viewerDatas = null;
		}
		images.clear();
	}

	public abstract T getEpisode();
	public abstract long getWebtoonId();
	public abstract String getWebtoonNickname();
	public abstract T getEpisodeByContentId(long contentId);
	public abstract boolean isEpisodeAgeGradeAdult();
	public abstract boolean isEpisodeHasPrice();
	public abstract Image getEpisodeMultiBgm();
	
	/**
	 * Creates the list on first use, then appends viewerData for a negative index or inserts it at
	 * the given position, so 0 puts it first.
	 */
	protected void createViewerDatsAndAddAt(int index) {
		if (viewerDatas == null) {
			viewerDatas = new ArrayList<ViewerData>();
		}
		if (index < 0) {
			viewerDatas.add(viewerData);
		} else {
			viewerDatas.add(index, viewerData);
		}	
	}
	
	public abstract T getContentIdByImageIndex(int imageIndex);

	public abstract void loadContents(long contentId);

	public boolean loadPrevContents() {
		if (prevContentId > 0) {
			loadContents(prevContentId);
			return true;
		} else {
			return false;
		}
	}

	public boolean loadNextContents() {
		if (nextContentId > 0) {
			loadContents(nextContentId);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A result is accepted unless it carries status 403, and a missing result also counts as
	 * valid.
	 */
	protected boolean validReuslt(ViewerData viewerData) {
		if (viewerData.result == null || viewerData.result.status != 403) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasData() {
		return viewerData != null;
	}

	public boolean hasNext() {
		return nextContentId > 0;
	}

	public boolean hasPrev() {
		return prevContentId > 0;
	}
		
	public abstract boolean addPrevContents();
	public abstract boolean addNextContents();

	/**
	 * True only when two or more ViewerData entries are held, so a null list or a single entry
	 * gives false.
	 */
	public boolean isRunning() {
		if (viewerDatas != null && viewerDatas.size() > 1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unlike isRunning, this does not check for null, so viewerDatas must have been created first.
	 */
	public int getRunningCount() {
		return viewerDatas.size();
	}
	
	@Override
	public String getUriString() {
		return ViewerActivity.getUriString(contentType, contentId);
	}

	public boolean isValidateProduct() {
		return viewerData != null && viewerData.metaData.isValidUser;
	}
	
	public long getTotalCommentCount() {
		return (viewerData.episode != null) ? viewerData.episode.commentList.totalCommentCount : viewerData.leaguetoonEpisode.commentList.totalCommentCount;
	}
	
	public String getEpisodeTitle() {
		String episodeTitle = "";
		// Any exception while reading the data is logged, and the empty default is returned.
		try {
			episodeTitle = (viewerData.episode != null) ? viewerData.episode.title : viewerData.leaguetoonEpisode.title;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return episodeTitle;
	}
	
	public String getWebtoonTitle() {
		String webtoonTitle = "";
		try {
			webtoonTitle = (viewerData.episode != null) ? viewerData.episode.webtoon.title : viewerData.leaguetoonEpisode.leaguetoon.title;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return webtoonTitle;
	}
	
	public Webtoon.ViewerType getViewerType() {
		// Without a regular episode, the scroll type is returned.
		Webtoon.ViewerType viewerType = (viewerData.episode != null) ? viewerData.episode.webtoon.viewerType : Webtoon.ViewerType.scroll;
		return viewerType;
	}

	/**
	 * Only regular episodes with a webtoon supply a score; otherwise, or on any exception, 0 is
	 * returned.
	 */
	public double getWebtoonScore() {
		double averageScore = 0;
		try {
			if (viewerData.episode != null && viewerData.episode.webtoon != null) {
				averageScore = viewerData.episode.webtoon.averageScore;
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return averageScore;
	}
	
}
