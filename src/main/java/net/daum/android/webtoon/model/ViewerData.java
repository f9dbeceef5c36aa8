/*
 * Carries what the episode viewer shows: either a webtoon or a leaguetoon episode with its
 * ViewerMetaData, plus static lookups against two REST clients. The two episode lookups split a
 * response into data and metadata and wrap any RuntimeException in WebtoonException; the image,
 * page, chatting and recommendation lookups return the client's result without that wrapping. Each
 * constructor sets one episode kind, so the other stays null and shows callers which kind was
 * loaded.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.LeaguetoonRestClient;
import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.WebtoonViewerRestClient;

public class ViewerData implements Serializable {

	private static final long serialVersionUID = 4723812142704584678L;

	@RestClient
	protected static WebtoonViewerRestClient webtoonViewerRestClient;
	
	@RestClient
	protected static LeaguetoonRestClient leaguetoonRestClient;

	public Episode episode;
	/**
	 * Final, so it is fixed by whichever constructor runs and cannot be replaced later.
	 */
	public final ViewerMetaData metaData;

	/**
	 * 웹툰서비스에 대한 정보를 담고 통신중 발생한 예외의 결과를 나타낸다
	 */
	public LeaguetoonEpisode leaguetoonEpisode;
	/**
	 * Neither constructor sets this; it stays null unless assigned after construction.
	 */
	public Result result;
	
    public ViewerData(Episode episode, ViewerMetaData metaData) {
        this.episode = episode;
        this.metaData = metaData;
    }

    public ViewerData(LeaguetoonEpisode leaguetoonEpisode, ViewerMetaData metaData) {
        this.leaguetoonEpisode = leaguetoonEpisode;
        this.metaData = metaData;
    }
    
    public static ViewerData findByEpisodeId(final long episodeId) throws WebtoonException {
		try {
			ModelWithMetaData<Episode, ViewerMetaData> modelWithMeta = webtoonViewerRestClient.findByEpisodeId(episodeId);
			Episode episode = modelWithMeta.data;
			ViewerMetaData metaData = modelWithMeta.metaData;

			return new ViewerData(episode, metaData);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}

	/**
	 * Returns the whole wrapper so the caller can inspect the Result alongside the image list.
	 */
	public static ModelWithResult<ArrayList<Image>, Result> findViewerImagesByEpisodeId(final long episodeId) {
		ModelWithResult<ArrayList<Image>, Result> episodeImages = webtoonViewerRestClient.findViewerImagesByEpisodeId(episodeId);
		return episodeImages;
	}

	public static ArrayList<ViewerPage> findViewerPagesByEpisodeId(final long episodeId) {
		Model<ArrayList<ViewerPage>> episodePages = webtoonViewerRestClient.findViewerPagesByEpisodeId(episodeId);
		return episodePages.data;
	}

	public static ArrayList<Chatting> findViewerChattingsByEpisodeId(final long episodeId) {
		Model<ArrayList<Chatting>> episodeChattings = webtoonViewerRestClient.findViewerChattingsByEpisodeId(episodeId);
		return episodeChattings.data ;
	}

	/**
	 * Takes a webtoon id, not an episode id, and returns only the response data.
	 */
	public static RecommendData findViewerRecommendWebtoon(final long webtoonId) {
		Model<RecommendData> rankingWebtoons = webtoonViewerRestClient.findViewerRecommendWebtoon(webtoonId);
        return rankingWebtoons.data;
	}

	/**
	 * 뷰어 정보를 메타 정보를 가져옵니다.
	 * 
	 * @param leaguetoonEpisodeId
	 * @return ViewerData 에피소드 정보와 메타 정보
	 * @throws WebtoonException
	 */
	public static ViewerData findByLeaguetoonEpisodeId(final long leaguetoonEpisodeId) throws WebtoonException {
		try {
			// Uses the leaguetoon client; the result goes to the leaguetoon constructor, leaving
			// episode null.
			ModelWithMetaData<LeaguetoonEpisode, ViewerMetaData> modelWithMeta = leaguetoonRestClient.findByEpisodeId(leaguetoonEpisodeId);
			LeaguetoonEpisode episode = modelWithMeta.data;
			ViewerMetaData metaData = modelWithMeta.metaData;

			return new ViewerData(episode, metaData);
		} catch(RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
	
	/**
	 * 리그툰 에피소드 이미지를 가져옵니다.
	 * 
	 * @param episodeId 에피소드 아이디
	 * @return ModelWithResultAndMetaData 에피소드 이미지, 결과 메시지, 메타 정보
	 */
	public static ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerMetaData> findLeaguetoonViewerImagesByEpisodeId(final long episodeId) {
		// Unlike the webtoon image lookup, this response also carries ViewerMetaData next to the
		// images and Result.
		ModelWithResultAndMetaData<ArrayList<Image>, Result, ViewerMetaData> episodeImages = leaguetoonRestClient.findViewerImagesByEpisodeId(episodeId);
		return episodeImages;
	}
	
	/**
	 * 뷰어에서 조회되는 메타 데이터 모델입니다.
	 * 
	 */
	public static class ViewerMetaData {

		// JSON 순서대로 생성자를 맞춰야 합니다.
		public boolean isValidUser;
		public boolean isMobileImage;
		/**
		 * Neighbouring episode ids as delivered in the response.
		 */
		public long prevEpisodeId;
		public long nextEpisodeId;
	    public LeagueRankingToon leagueRankingToon;

		public ViewerMetaData() {
		}
	}

}
