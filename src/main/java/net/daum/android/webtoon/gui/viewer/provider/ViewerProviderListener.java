/*
 * Callback interface through which viewer loading reports its progress and outcome: the start,
 * success or failure of the main load, the completion of previous or next loads, and the arrival
 * of comment, recommendation and promotion data. It also carries UI events such as ad views, a
 * cancelled network dialog and failed subscription or age checks.
 */
package net.daum.android.webtoon.gui.viewer.provider;

import java.util.ArrayList;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.model.Banner;
import net.daum.android.webtoon.model.Webtoon;

public interface ViewerProviderListener {

	// viewer data load
	public void beforeLoad();
	public void onLoadingViewerDataComplete();
	public void onLoadingViewerDataFailed(WebtoonException webtoonException);
	public void onLoadingPrevViewerDataComplete();
	public void onLoadingNextViewerDataComplete();
	public void onLoadingPrevNextViewerDataFailed();

	// comment, recommend webtoon data load
	public void onLoadingCommentDataComplete();
	public void onLoadingRecommendWebtoonDataComplete(Webtoon recommendWebtoonData);
	public void onLoadingWebtoonPromotionDataComplete(ArrayList<Banner> bannerDatas);

    // adViewCreate
    public void onAllAddViewComplete();

	// network dialog cancel
    public void onNetworkDialogCancelled();

	// 구독 검증
	public void onInvalidProduct();
	
	// 19세 검증
	public void onInvalidAdult();
	
}
