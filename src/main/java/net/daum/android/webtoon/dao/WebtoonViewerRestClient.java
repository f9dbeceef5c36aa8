/*
 * Declares the viewer-side GET requests for one episode or webtoon: episode details with viewer
 * metadata, the episode's images, pages and chat entries, and recommended webtoons. Each path
 * carries a version segment and a placeholder that an @Path parameter fills by name.
 */
package net.daum.android.webtoon.dao;

import java.util.ArrayList;

import net.daum.android.webtoon.dao.httpInterceptor.DaumAuthenticationHttpRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.LoggingRequestInterceptor;
import net.daum.android.webtoon.dao.httpInterceptor.TransactionTokenHttpResponseInterceptor;
import net.daum.android.webtoon.model.Chatting;
import net.daum.android.webtoon.model.Episode;
import net.daum.android.webtoon.model.Image;
import net.daum.android.webtoon.model.Model;
import net.daum.android.webtoon.model.ModelWithMetaData;
import net.daum.android.webtoon.model.ModelWithResult;
import net.daum.android.webtoon.model.RecommendData;
import net.daum.android.webtoon.model.Result;
import net.daum.android.webtoon.model.ViewerData;
import net.daum.android.webtoon.model.ViewerPage;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The implementing client installs exactly these three interceptors, in this order, with Gson as
 * its only converter. It is the only client shown that adds the transaction-token interceptor.
 */
@Rest(rootUrl = "http://m.webtoon.daum.net/data/android/webtoon", converters={GsonHttpMessageConverter.class}, interceptors={LoggingRequestInterceptor.class, DaumAuthenticationHttpRequestInterceptor.class, TransactionTokenHttpResponseInterceptor.class})
public interface WebtoonViewerRestClient extends RestClientSupport
{
	// @Path binds the parameter to the {episodeId} placeholder, so the parameter name must match
	// that placeholder.
	@Get("/v118/adult/viewer/{episodeId}")
	public ModelWithMetaData<Episode, ViewerData.ViewerMetaData> findByEpisodeId(@Path long episodeId);

	@Get("/v118/viewer_images/{episodeId}")
	public ModelWithResult<ArrayList<Image>, Result> findViewerImagesByEpisodeId(@Path long episodeId);

	@Get("/v118/viewer_pages/{episodeId}")
	public Model<ArrayList<ViewerPage>> findViewerPagesByEpisodeId(@Path long episodeId);

	@Get("/v118/viewer_chattings/{episodeId}")
	public Model<ArrayList<Chatting>> findViewerChattingsByEpisodeId(@Path long episodeId);

	// Unlike the episode lookups, this takes a webtoon id and uses the v132 path version.
	@Get("/v132/list_recommend_webtoon/{webtoonId}")
	public Model<RecommendData> findViewerRecommendWebtoon(@Path long webtoonId);

}
