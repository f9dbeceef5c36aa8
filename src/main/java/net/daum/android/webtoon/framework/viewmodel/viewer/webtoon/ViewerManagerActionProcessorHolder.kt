/*
 * Turns viewer actions into viewer results for an RxJava model-view-intent flow. The
 * actionProcessor transformer shares the incoming action stream, splits it by action subtype,
 * sends each subtype through its own transformer, and merges all the result streams into one. Most
 * transformers are separate classes built with this holder. The alive-data and click-event
 * transformers are defined here, and checkEpisodeInfo turns episode metadata into one access or
 * purchase result. The repository and the DEBUG flag are shared by all of them.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * Holds the repository and one transformer per action subtype; actionProcessor is the only entry
 * point that combines them.
 */
class ViewerManagerActionProcessorHolder(
    repo: ViewerWebtoonRepository? = null
) : ActionProcessorHolder<ViewerManagerAction, ViewerManagerResult>() {

    //region CONST & MEMBER

    override fun clearCacheData() {
        // Delegates straight to the repository, so clearing affects whatever data the repository
        // holds.
        repository.clearCacheData()
    }

    /**
     * When true, the transformers log when they are created and each action they receive; it is
     * read at those moments, so changing it later only affects later logs.
     */
    @Suppress("PropertyName", "MemberVisibilityCanBePrivate")
    var DEBUG = false

    /**
     * If no repository is passed in, the instance from getInstance is used, so every transformer
     * here works on that one object.
     */
    internal val repository: ViewerWebtoonRepository =
        repo ?: ViewerWebtoonRepository.getInstance()

    //endregion

    //region EVENT PROCESSOR

    internal val dataLoadProcessor =
        DataLoadProcessor(this)

    /**
     * Each processor below gets this holder as its constructor argument.
     */
    internal val dataLoadNextEpisodeProcessor =
        DataLoadNextEpisodeTransformer(this)

    internal val dataSyncForRunModeProcessor =
        DataSyncForRunModeProcessor(this)

    internal val dataSyncForRunModeExitProcessor =
        DataSyncForRunModeExitProcessor(this)

    internal val ticketUseProcessor =
        TicketUseProcessor<ViewerManagerAction.TicketUse, ViewerManagerResult>(this)

    internal val clickLogSendProcessor =
        ClickLogSendTransformer(this)

    internal val runModeChangeProcessor =
        RunModeChangeProcessor<ViewerManagerAction.RunModeChange, ViewerManagerResult>(this)

    internal val shareEpisodeProcessor =
        ShareEpisodeProcessor<ViewerManagerAction.ShareEpisode, ViewerManagerResult>(this)

    internal val shareAliveProcessor =
        ShareAliveProcessor<ViewerManagerAction.ShareAlive, ViewerManagerResult>(this)

    internal val viewerTypeChangeProcessor =
        ViewerTypeChangeTransformer(this)

    internal val commentShowProcessor =
        CommentShowTransformer(this)

    internal val scrapViewShowProcessor =
        ScrapViewShowProcessor<ViewerManagerAction.ScrapViewShow, ViewerManagerResult>(this)

    /**
     * For each DataLoadAlive action it emits DataLoading, then DataLoadingEnd, then either
     * DataLoadedAliveData or a failure result, and delivers them on the UI scheduler.
     */
    internal val aliveDataLoadProcessor =
        ObservableTransformer<ViewerManagerAction.DataLoadAlive, ViewerManagerResult> { actions ->

            if(DEBUG)
                Logger.info(Logger.Tag.MVI, "aliveDataLoadProcessor create")

            actions.flatMap { action ->

                if(DEBUG)
                    Logger.info(Logger.Tag.MVI, "aliveDataLoadProcessor flatMap : $action")

                // The cache key is the repository key for the alive id plus ":alive"; for example,
                // a repository key "k" gives "k:alive".
                val key = "${repository.getRepoKey(action.aliveId)}:alive"

                repository
                        .getAliveFileData(key, action.aliveId)
                        .toObservable()
                        .map {
                            // Takes only the first element and casts it; an empty list or a wrong
                            // type throws here, and onErrorReturn below turns that into a failure
                            // result.
                            val aliveInfo = it[0] as ViewerWebtoonViewData.AliveInfo

                            ViewerManagerResult.DataLoadedAliveData(
                                    aliveInfo = aliveInfo
                            )
                        }
                        .cast(ViewerManagerResult::class.java)
                        .onErrorReturn {
                            // Replacing the error with a result keeps the flatMap stream alive, so
                            // later DataLoadAlive actions still get processed.
                            val message = ErrorUtils.getErrorMessage(it)
                            ViewerManagerResult.ScrapViewShowFailure(message)
                        }
                        .flatMap {
                            // Wraps each outcome so that DataLoadingEnd always comes right before
                            // it, whether it is a success or a failure.
                            Observable.create<ViewerManagerResult> { emitter ->
                                emitter.onNext(ViewerManagerResult.DataLoadingEnd)
                                emitter.onNext(it)
                                emitter.onComplete()
                            }
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(ViewerManagerResult.DataLoading)
            }
        }

    /**
     * Each click emits ClearPrevResult first and then the ClickEvent carrying the action's event
     * type, in that order.
     */
    internal val clickEventProcessor =
        ObservableTransformer<ViewerManagerAction.ClickEvent, ViewerManagerResult> { actions ->

            if(DEBUG)
                Logger.info(Logger.Tag.MVI, "clickEventProcessor create")

            actions.flatMap { action ->

                if(DEBUG)
                    Logger.info(Logger.Tag.MVI, "clickEventProcessor flatMap : $action")

                Observable.just(
                        ViewerManagerResult.ClearPrevResult,
                        ViewerManagerResult.ClickEvent(action.eventType)
                )
            }
        }

    //endregion

    //region CHECK EPISODE INFO
    internal fun checkEpisodeInfo(episodeInfo: ViewerWebtoonViewData.EpisodeInfo): ViewerManagerResult {

        // Checks run in a fixed order and the first failing check decides the result: the
        // adult-rating gate, then selling, login, ticket and purchase checks for unlicensed
        // episodes, and DataLoaded only when nothing blocks.
        val userManager = WebtoonUserManager.instance

        //region 19DOR

        if (episodeInfo.ageGrade == 19) {

            // For age grade 19, the checks are login, then real-name validation, then adult
            // status; if all three pass, control falls through to the license checks.
            when {
                !userManager.isLogin -> {
                    return ViewerManagerResult.AdultContentNeedLogin
                }

                !userManager.validateCheckingRealName() -> {
                    return ViewerManagerResult.AdultContentNeedRealName
                }

                !userManager.checkAdultUser() -> {
                    return ViewerManagerResult.AdultContentNotAdult
                }
            }
        }

        //endregion

        //region NO-LICENSE

        if (!episodeInfo.isLicense) {

            //region NO-SELLING

            if (!episodeInfo.selling) {
                // An unlicensed episode that is not on sale is refused before any login check.
                return ViewerManagerResult.NoLicenseNotSelling
            }

            //endregion

            //region NOT LOGIN

            if (!userManager.isLogin) {
                return ViewerManagerResult.NoLicenseNeedLogin
            }

            //endregion

            //region TICKET USE

            val viewedContentEpisode =
                    ContentHistoryManager.getInstance().isViewedWebtoonEpisode(episodeInfo.episodeId)
            // A ticket path needs both isAvailableTicket and a count above zero; a count of 0
            // falls through to the purchase path.
            val availableTicketCount =
                    episodeInfo.availableTicketCount

            if (episodeInfo.isAvailableTicket && availableTicketCount > 0) {

                // Real-name validation and pay agreement are required before ticket use is
                // offered, and real name is checked first.
                if (!userManager.validateCheckingRealName()) {
                    return ViewerManagerResult.NoLicenseNeedRealName
                }

                if (!userManager.checkPayAgreement()) {
                    return ViewerManagerResult.NoLicenseNeedPayAgreement
                }

                // Carries whether the episode was viewed before, read from ContentHistoryManager.
                return ViewerManagerResult.NoLicenseNeedTicketUse(
                        episodeInfo.episodeId,
                        episodeInfo.webtoonId,
                        viewedContentEpisode
                )
            }

            //endregion

            //region PURCHASE

            if (PreferHelper.useAutoPass()) {

                if (!userManager.validateCheckingRealName()) {
                    return ViewerManagerResult.NoLicenseNeedRealName
                }

                if (!userManager.checkPayAgreement()) {
                    return ViewerManagerResult.NoLicenseNeedPayAgreement
                }
            }

            // Collects the purchase details from episodeInfo, plus the viewed flag from content
            // history.
            val viewState = ViewerManagerViewState.PurchaseInfo(
                    episodeId = episodeInfo.episodeId,
                    episodeTitle = episodeInfo.episodeTitle,
                    webtoonId = episodeInfo.webtoonId,
                    webtoonTitle = episodeInfo.webtoonTitle,
                    isViewedEpisode = viewedContentEpisode,
                    isAvailableEventCash = episodeInfo.isAvailableEventCash,
                    isPreviewType = episodeInfo.isProductTypePreview,
                    productId = episodeInfo.productId,
                    productName = episodeInfo.productName,
                    productPrice = episodeInfo.price
            )

            // Every unlicensed episode that passes the checks above but has no usable ticket ends
            // here.
            return ViewerManagerResult.PurchaseContent(viewState)

            //endregion
        }

        //endregion

        return ViewerManagerResult.DataLoaded(episodeInfo)
    }

    //endregion

    //region TRANSFORMER

    override val actionProcessor = ObservableTransformer<ViewerManagerAction, ViewerManagerResult> { actions ->

        if(DEBUG)
            Logger.info(Logger.Tag.MVI, "ViewerManagerActionProcessorHolder actionProcessor create")

        // publish subscribes to the upstream actions once and shares them, so each ofType filter
        // below sees the same action sequence.
        actions.publish { shared ->

            if(DEBUG)
                Logger.info(Logger.Tag.MVI, "ViewerManagerActionProcessorHolder actionProcessor publish")

            // Merges all the per-type result streams, so results arrive in whatever order the
            // transformers emit them; actions of a subtype not listed here produce no result.
            Observable.mergeArray(
                    shared.ofType(ViewerManagerAction.DataLoad::class.java)
                            .compose(dataLoadProcessor),
                    shared.ofType(ViewerManagerAction.DataLoadNextEpisode::class.java)
                            .compose(dataLoadNextEpisodeProcessor),
                    shared.ofType(ViewerManagerAction.DataSyncForRunMode::class.java)
                            .compose(dataSyncForRunModeProcessor),
                    shared.ofType(ViewerManagerAction.DataSyncForRunModeExit::class.java)
                            .compose(dataSyncForRunModeExitProcessor),
                    shared.ofType(ViewerManagerAction.TicketUse::class.java)
                            .compose(ticketUseProcessor),
                    shared.ofType(ViewerManagerAction.ClickLogSend::class.java)
                            .compose(clickLogSendProcessor),
                    shared.ofType(ViewerManagerAction.RunModeChange::class.java)
                            .compose(runModeChangeProcessor),
                    shared.ofType(ViewerManagerAction.ShareEpisode::class.java)
                            .compose(shareEpisodeProcessor),
                    shared.ofType(ViewerManagerAction.ViewerTypeChange::class.java)
                            .compose(viewerTypeChangeProcessor),
                    shared.ofType(ViewerManagerAction.CommentShow::class.java)
                            .compose(commentShowProcessor),
                    shared.ofType(ViewerManagerAction.ScrapViewShow::class.java)
                            .compose(scrapViewShowProcessor),
                    shared.ofType(ViewerManagerAction.DataLoadAlive::class.java)
                            .compose(aliveDataLoadProcessor),
                    shared.ofType(ViewerManagerAction.ClickEvent::class.java)
                            .compose(clickEventProcessor),
                    shared.ofType(ViewerManagerAction.ShareAlive::class.java)
                            .compose(shareAliveProcessor)
            )
        }
    }

    //endregion

}
