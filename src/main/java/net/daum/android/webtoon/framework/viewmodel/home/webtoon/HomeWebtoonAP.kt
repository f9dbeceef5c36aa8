/*
 * Routes home-webtoon actions to their handling transformers and merges the results into one
 * stream for an MVI view model. actionProcessor subscribes to the action stream once, splits it by
 * action class with ofType, and composes each slice with the matching processor field. It then
 * merges every processor's output into a single result stream. Each transformer is built with this
 * holder, so it can reach this holder's state, such as repository. checkHomeInfo gates
 * age-grade-19 content on login, real-name check and adult status before passing home info on.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonRepository
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * Fields are initialised in declaration order, so repository is already set before any transformer
 * receives this.
 */
class HomeWebtoonAP constructor(repo: HomeWebtoonRepository? = null) : ActionProcessorHolder<HomeWebtoonAction, HomeWebtoonResult>() {
    /**
     * Switches on the MVI log lines written by the processors defined in this class.
     */
    var DEBUG = false
    /**
     * With no repo argument, the default null falls back to the shared
     * HomeWebtoonRepository.getInstance().
     */
    val repository: HomeWebtoonRepository = repo
            ?:  HomeWebtoonRepository.getInstance()

    val dataSyncGidamooInfoProcessor = DataSyncGidamooInfoTransformer(this)
    val dataLoadProcessor = DataLoadTransformer(this)

    internal val dataClearProcessor = DataClearTransformer(this)

    val dataLoadForTicketProcessor = TicketActionTransformer(this)

    val dataLoadForReloadProcessor = ReloadActionTransformer(this)

    val dataSyncEpisodeListProcessor = DataSyncEpisodeListTransformer(this)

    val dataLoadRecentlyViewedEpisodeProcessor = RecentlyViewedEpisodeTransformer(this)

    val dataSortProcessor = DataSortTransformer(this)

    val likeClickProcessor = LikeClickTransformer(this)

    val episodeClickProcessor = EpisodeClickTransformer(this)

    val episodeSelectProcessor = EpisodeSelectTransformer(this)

    val paymentModePopupProcessor = PaymentModePopupTransformer(this)

    val paymentModeRecentlyViewedEpisodeClickProcessor = PaymentModeRecentlyViewedEpisodeClickTransformer(this)

    internal val useTicketProcessor = HomeWebtoonUseTicketTransformer(this)

    val selectedClearProcessor = SelectedClearTransformer(this)

    val selectedAllRequestProcessor = SelectedAllRequestTransformer(this)

    val selectedAllConfirmProcessor = SelectedAllConfirmTransformer(this)

    internal val clickLogSendProcessor = ClickLogSendTransformer(this)

    /**
     * Defined inline rather than as a separate transformer: each completion action calls
     * repository.downloadComplete for its webtoonId and emits the returned view data as an episode
     * list update without animation.
     */
    val aliveDownloadCompleteProcessor = ObservableTransformer<HomeWebtoonAction.AliveDownloadComplete, HomeWebtoonResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "aliveDownloadCompleteProcessor create")
        // flatMap lets completions for several webtoons run at once; results arrive in completion
        // order, not action order.
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "aliveDownloadCompleteProcessor flatMap : $action")
            repository.downloadComplete(action.webtoonId).toObservable()
                    .map { homeWebtoonViewDatas ->
                        HomeWebtoonResult.DataUpdatedEpisodeListNoAnimation(homeWebtoonViewDatas)
                    }
                    .cast(HomeWebtoonResult::class.java)
                    .onErrorReturn { throwable ->
                        val message: String = ErrorUtils.getErrorMessage(throwable)
                        // A failure becomes a DataLoadFailure carrying the ErrorUtils message, so
                        // the inner stream completes instead of erroring and the merged action
                        // stream keeps running.
                        HomeWebtoonResult.DataLoadFailure(message)
                    }
                    .observeOn(schedulerProvider.ui())
        }
    }

    internal val aliveDownloadProcessProcessor = AliveDownloadProcessTransformer(this)

    internal val crmPromotionCouponLoadProcessProcessor = CrmPromotionCouponLoadTransformer(this)

    /**
     * publish shares one subscription to actions among all ofType branches, so each action reaches
     * every filter once and only the branch whose class matches handles it.
     */
    override val actionProcessor = ObservableTransformer<HomeWebtoonAction, HomeWebtoonResult> { actions ->
        if(DEBUG) Logger.info(Logger.Tag.MVI,"HomeWebtoonActionProcessorHolder actionProcessor create")
        actions.publish { shared ->
            if(DEBUG) Logger.info(Logger.Tag.MVI,"HomeWebtoonActionProcessorHolder actionProcessor publish")
            // mergeArray interleaves results from every branch as they arrive; an action class
            // missing from this list produces no result.
            Observable.mergeArray(
                    shared.ofType(HomeWebtoonAction.DataLoad::class.java).compose(dataLoadProcessor),
                    shared.ofType(HomeWebtoonAction.DataClear::class.java).compose(dataClearProcessor),
                    shared.ofType(HomeWebtoonAction.DataLoadForTicket::class.java).compose(dataLoadForTicketProcessor),
                    shared.ofType(HomeWebtoonAction.DataLoadForReload::class.java).compose(dataLoadForReloadProcessor),
                    shared.ofType(HomeWebtoonAction.DataSyncEpisodeList::class.java).compose(dataSyncEpisodeListProcessor),
                    shared.ofType(HomeWebtoonAction.DataSyncGidamooInfo::class.java).compose(dataSyncGidamooInfoProcessor),
                    shared.ofType(HomeWebtoonAction.DataLoadRecentlyViewedEpisode::class.java).compose(dataLoadRecentlyViewedEpisodeProcessor),
                    shared.ofType(HomeWebtoonAction.DataSort::class.java).compose(dataSortProcessor),
                    shared.ofType(HomeWebtoonAction.LikeClick::class.java).compose(likeClickProcessor),
                    shared.ofType(HomeWebtoonAction.PaymentModeEpisodeClick::class.java).compose(episodeClickProcessor),
                    shared.ofType(HomeWebtoonAction.PaymentModeEpisodeSelect::class.java).compose(episodeSelectProcessor),
                    shared.ofType(HomeWebtoonAction.PaymentModeShowPaymentPopup::class.java).compose(paymentModePopupProcessor),
                    shared.ofType(HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick::class.java).compose(paymentModeRecentlyViewedEpisodeClickProcessor),
                    shared.ofType(HomeWebtoonAction.UseTicket::class.java).compose(useTicketProcessor),
                    shared.ofType(HomeWebtoonAction.AllItemSelectedClear::class.java).compose(selectedClearProcessor),
                    shared.ofType(HomeWebtoonAction.AllItemSelectedRequest::class.java).compose(selectedAllRequestProcessor),
                    shared.ofType(HomeWebtoonAction.AllItemSelectedConfirm::class.java).compose(selectedAllConfirmProcessor),
                    shared.ofType(HomeWebtoonAction.ClickLogSend::class.java).compose(clickLogSendProcessor),
                    shared.ofType(HomeWebtoonAction.AliveDownloadComplete::class.java).compose(aliveDownloadCompleteProcessor),
                    shared.ofType(HomeWebtoonAction.AliveDownloadProcess::class.java).compose(aliveDownloadProcessProcessor),
                    shared.ofType(HomeWebtoonAction.PromotionCouponDataLoad::class.java).compose(crmPromotionCouponLoadProcessProcessor)
            )
        }
    }

    override fun clearCacheData() {
    }

    /**
     * Returns the first failed adult check or, when all checks pass or the content isn't grade 19,
     * a DataUpdatedHomeInfo. Example: ageGrade 19 with a logged-in user who passed the real-name
     * check but is not an adult gives AdultContentNotAdult.
     */
    internal fun checkHomeInfo(homeInfo: HomeWebtoonViewData.HomeInfo ): HomeWebtoonResult {
        val userInfo = WebtoonUserManager.instance

        // Adult-only content needs a logged-in, name-verified adult user
        if (homeInfo.ageGrade == 19) {
            if (!userInfo.isLogin) {
                return HomeWebtoonResult.AdultContentNeedLogin
            } else {
                // Real-name verification is checked before adulthood, so an unverified user gets
                // AdultContentNeedRealName even if checkAdultUser would also fail.
                if (!userInfo.validateCheckingRealName()) {
                    return HomeWebtoonResult.AdultContentNeedRealName
                }
                if (!userInfo.checkAdultUser()) {
                    return HomeWebtoonResult.AdultContentNotAdult
                }
            }
        }

        // Any grade other than 19 skips all checks, even for logged-out users.
        return HomeWebtoonResult.DataUpdatedHomeInfo(homeInfo)
    }
}
