/*
 * Decides what a click on an episode does in payment mode. A logged-out user gets ClearPrevResult
 * and then PaymentModeNeedLogin, with no repository access. Otherwise the current view data is
 * loaded and the clicked episode is looked up. A chain of checks may produce a prompt or popup
 * result. If no check applies, the episode is selected in the repository and the outcome is
 * PaymentModeEnter or PaymentModeExit. Each stream starts with one leading result, and errors
 * become PaymentModeFailure.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.ErrorUtils

class EpisodeClickTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.PaymentModeEpisodeClick, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.PaymentModeEpisodeClick>): ObservableSource<HomeWebtoonResult> = actions.run {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "episodeClickProcessor create")
        flatMap { action: HomeWebtoonAction.PaymentModeEpisodeClick ->
            if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "episodeClickProcessor flatMap : $action")

            // Login is checked when the action arrives, before any repository call, and the result
            // is emitted on the UI scheduler.
            if (!WebtoonUserManager.instance.isLogin) {
                return@flatMap Observable.just(HomeWebtoonResult.PaymentModeNeedLogin)
                        .cast(HomeWebtoonResult::class.java)
                        .observeOn(ap.schedulerProvider.ui())
                        .startWith(HomeWebtoonResult.ClearPrevResult)
            }

            val webtoonId = action.webtoonId
            val repoKey = ap.repository.getRepoKey(webtoonId)

            ap.repository.getHomeViewDataList(repoKey, webtoonId)
                    .flatMap { viewDataList ->
                        val episodeInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().firstOrNull {
                            it.episodeId == action.episodeId
                        }

                        if (episodeInfo != null) {
                            // fromCallable runs the checks only when concat subscribes to it. Each
                            // return value is one decision.
                            val checkStream = Single.fromCallable {
                                // This is true only when productInfo exists and selling is
                                // explicitly false; a null productInfo passes. Licensed episodes
                                // are never blocked here.
                                if ((episodeInfo.productInfo?.selling == false) && !episodeInfo.isLicense) {
                                    return@fromCallable HomeWebtoonResult.PaymentModeNoSelling
                                }

                                val homeInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeInfo>().firstOrNull()
                                if (homeInfo != null) {
                                    val gidamooInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeGidamooInfo>().firstOrNull()
                                    // Once payment mode is already on, every popup check is
                                    // skipped and the flow falls through to ClearPrevResult, which
                                    // leads to selection.
                                    if (!homeInfo.isPaymentMode) {
                                        // All three conditions must hold. For example, with
                                        // ticketCount 0 the ticket path is skipped and the gidamoo
                                        // checks run instead. Real-name validation comes before
                                        // the pay agreement.
                                        if (episodeInfo.isAvailableTicket && homeInfo.availableTicket && homeInfo.ticketCount > 0) {
                                            if (!WebtoonUserManager.instance.validateCheckingRealName()) {
                                                return@fromCallable HomeWebtoonResult.PaymentModeNeedRealName
                                            }

                                            if (!WebtoonUserManager.instance.checkPayAgreement()) {
                                                return@fromCallable HomeWebtoonResult.PaymentModeNeedPayAgreement
                                            }

                                            return@fromCallable HomeWebtoonResult.PaymentModeShowFreeTicketPopup(webtoonId, episodeInfo.episodeId)
                                        }

                                        // If gidamooInfo exists but is not available, neither this
                                        // popup nor the preview popup fires, so the click falls
                                        // through to selection.
                                        if (!episodeInfo.isAvailableTicket && gidamooInfo?.gidamooIsAvailable == true) {
                                            return@fromCallable HomeWebtoonResult.PaymentModeShowGidamooPurchasePopup(webtoonId, episodeInfo.episodeId)
                                        }

                                        if (!episodeInfo.isAvailableTicket && gidamooInfo == null) {
                                            return@fromCallable HomeWebtoonResult.PaymentModeShowPreviewPurchasePopup(webtoonId, episodeInfo.episodeId)
                                        }
                                    }
                                } else {
                                    // Without HomeInfo no decision can be made. NoOp passes the
                                    // filter below, so selection never runs.
                                    return@fromCallable HomeWebtoonResult.PaymentModeNoOp
                                }

                                // ClearPrevResult means no check applied. The filter below drops
                                // it, so the selectEpisode result becomes the answer.
                                HomeWebtoonResult.ClearPrevResult
                            }

                            // concat subscribes to this Single only after checkStream's value has
                            // been filtered out, because firstOrError stops at the first item that
                            // passes the filter.
                            val selectEpisode = ap.repository.selectEpisode(repoKey, webtoonId, episodeInfo)
                                    .map { afterViewDataList ->
                                        val homeInfo = afterViewDataList.filterIsInstance<HomeWebtoonViewData.HomeInfo>().firstOrNull()
                                        if (homeInfo != null) {
                                            val episodeList = ap.repository.getSortedEpisodeList(homeInfo.isReverseOrder, afterViewDataList)

                                            // A selectCount of 0 after selection means
                                            // PaymentModeExit; any other count means
                                            // PaymentModeEnter.
                                            if (homeInfo.selectCount == 0) {
                                                HomeWebtoonResult.PaymentModeExit(homeInfo, episodeList)
                                            } else {
                                                HomeWebtoonResult.PaymentModeEnter(homeInfo, episodeList)
                                            }
                                        } else {
                                            HomeWebtoonResult.PaymentModeNoOp
                                        }
                                    }

                            // The check result wins unless it is ClearPrevResult; then the episode is selected
                            Single.concat(checkStream, selectEpisode)
                                    .filter { it !is HomeWebtoonResult.ClearPrevResult }
                                    .firstOrError()
                        } else {
                            Single.just(HomeWebtoonResult.PaymentModeNoOp)
                        }
                    }
                    .toObservable()
                    .cast(HomeWebtoonResult::class.java)
                    .onErrorReturn { HomeWebtoonResult.PaymentModeFailure(ErrorUtils.getErrorMessage(it)) }
                    .observeOn(ap.schedulerProvider.ui())
                    .startWith(HomeWebtoonResult.PaymentModeNoOp)
        }
    }
}
