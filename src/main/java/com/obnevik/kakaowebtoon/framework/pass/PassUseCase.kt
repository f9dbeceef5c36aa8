/*
 * Decides whether an episode can be opened and, when it can't, which pass or ticket prompt
 * applies, delivering every outcome as a Flow. checkForViewer and dataLoadAfterUseTicket both go
 * through episodeCheckAndPassCheck, which loads the episode from viewerRepo and reduces its flags
 * to a numeric code with checkContentUseCondition. Most codes become a finished PassResultData at
 * once; NEED_PASS instead falls through to passCheck, which fetches the pass and hands it to
 * getOkPassData or getPassFailureViewState. Display strings come from Android resources reached
 * through KoinHelper.resContext. Each flow stage catches its own exceptions and emits a failure
 * state, so errors reach collectors as values rather than as exceptions.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pass.PassAction.*
import com.obnevik.kakaowebtoon.framework.pass.PassModel.UiState.*
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedDetailRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * viewerRepo supplies both the episode data and the pass decision used below; the three internal
 * repositories can be reached by code in the same module.
 */
class PassUseCase(
    private val viewerRepo: ViewerWebtoonRepository,
    internal val myDownloadedDetailRepo: MyDownloadedDetailRepository,
    internal val myPurchasedDetailRepo: MyPurchasedDetailRepository,
    internal val myRecentRepo: MyRecentRepository
) {
    /**
     * Result codes passed from checkContentUseCondition to the when in episodeCheckAndPassCheck;
     * only the codes being distinct matters. NEED_PASS is the one code that branch doesn't match,
     * so it lands in else and leads to the repository pass check.
     */
    companion object {
        private const val ERROR_STOP_SELLING: Int = 601
        private const val SHOW_EPISODE: Int = 200

        private const val NEED_PASS: Int = 300
        // 구매/대여 필요

        private const val NEED_VERIFICATION: Int = 400

        private const val NEED_LOGIN: Int = 500

        private const val NEED_LOGIN_GIDAMOO: Int = 501

        private const val NEED_LOGIN_ADULT_CONTENT: Int = 502

        private const val ERROR_NO_ADULT: Int = 600
        private const val ERROR_PROHIBITED: Int = 602
    }

    /**
     * The first attempt passes forceUpdate = false; if the upstream flow throws, catch runs the
     * whole check again with forceUpdate = true. The inner flow already turns its own exceptions
     * into UI_PASS_FAILURE, so this retry only runs on exceptions raised outside that inner catch.
     */
    suspend fun checkForViewer(
        action: PassAction, contentId: Long, episodeId: Long
    ): Flow<PassViewState> = flow {
        emitAll(CheckForViewerMapFlow(episodeCheckAndPrePass(action, episodeId, false)))
    }.catch {
        emitAll(CheckForViewerMapFlow(episodeCheckAndPrePass(action, episodeId, true)))
    }.onStart {
        // The checking state is emitted before any result, so collectors always see it first.
        emit(PassViewState(PassViewState.UiState.UI_DATA_CHECKING))
    }

    /**
     * Public entry point that unpacks PassRequestData into the private overload; fromAction
     * becomes the PassAction and the caller's readAgain and ticket type are passed on unchanged.
     */
    suspend fun dataLoadAfterUseTicket(
        passRequestData: PassModel.PassRequestData
    ): Flow<PassViewState> = dataLoadAfterUseTicket(
        passAction = passRequestData.fromAction,
        episodeId = passRequestData.episodeId,
        readAgain = passRequestData.readAgain,
        useTicketType = passRequestData.useTicketType
    )

    /**
     * Unlike checkForViewer there is no retry: any exception becomes a single UI_DATA_LOAD_FAILURE
     * state, and onStart makes UI_DATA_CHECKING the first emission.
     */
    private suspend fun dataLoadAfterUseTicket(
        passAction: PassAction,
        episodeId: Long,
        readAgain: Boolean,
        useTicketType: ViewerTicketType?
    ): Flow<PassViewState> = useTicketAfterPassFail(
        passAction = passAction,
        episodeId = episodeId,
        readAgain = readAgain,
        useTicketType = useTicketType
    ).let {
        DataLoadAfterUseTicketMapFlow(it)
    }.catch {
        // ErrorInfo is attached only when the exception carries a message; an exception with a
        // null message yields a failure state with no error info.
        emit(PassViewState(PassViewState.UiState.UI_DATA_LOAD_FAILURE, it.message?.let { msg -> PassViewState.ErrorInfo(errorMessage = msg) }))
    }.onStart {
        emit(PassViewState(PassViewState.UiState.UI_DATA_CHECKING))
    }

    /**
     * Derives readAgain from the action alone: ViewerRunModeNext or ViewerRunModePrev gives true,
     * every other action gives false. No ticket type is chosen at this stage.
     */
    suspend fun episodeCheckAndPrePass(
        passAction: PassAction,
        episodeId: Long,
        forceUpdate: Boolean
    ): Flow<PassModel.PassResultData> {
        return episodeCheckAndPassCheck(
            passAction = passAction,
            episodeId = episodeId,
            forceUpdate = forceUpdate,
            readAgain = passAction is PassAction.ViewerRunModeNext || passAction is PassAction.ViewerRunModePrev,
            useTicketType = null
        )
    }

    /**
     * Always forces an update and passes along the caller's readAgain and ticket type, so the pass
     * request is made with the specific ticket kind the caller asked for.
     */
    suspend fun useTicketAfterPassFail(
        passAction: PassAction,
        episodeId: Long,
        readAgain: Boolean,
        useTicketType: ViewerTicketType?
    ): Flow<PassModel.PassResultData> {
        return episodeCheckAndPassCheck(
            passAction = passAction,
            episodeId = episodeId,
            forceUpdate = true,
            readAgain = readAgain,
            useTicketType = useTicketType
        )
    }

    /**
     * Runs in two stages: a local check on episode flags and the login state, then, only for
     * NEED_PASS, a request to the repository for the pass. Both stages emit exactly one
     * PassResultData unless an exception interrupts them.
     */
    private suspend fun episodeCheckAndPassCheck(
        passAction: PassAction,
        episodeId: Long,
        forceUpdate: Boolean,
        readAgain: Boolean = false,
        useTicketType: ViewerTicketType? = null
    ): Flow<PassModel.PassResultData> = flow {
        // True when the episode is already passed or its use type is RENTAL or POSSESSION;
        // checkContentUseCondition receives it as alreadyPass, which returns SHOW_EPISODE before
        // any adult or selling check.
        val isEpisodeUsingPossessionOrRental: Boolean
        // The same repoKey is used for the episode lookup and, later, for the pass request in
        // passCheck.
        val repoKey = viewerRepo.getRepoKey(episodeId.toString())
        val episodeInfo = viewerRepo.getEpisodeForPass(repoKey, episodeId)

        if (episodeInfo.alreadyPass || episodeInfo.useType == EpisodeUseType.RENTAL || episodeInfo.useType == EpisodeUseType.POSSESSION) {
            isEpisodeUsingPossessionOrRental = true
        } else {
            isEpisodeUsingPossessionOrRental = false
        }

        val useCondRes = checkContentUseCondition(
            contentId = episodeInfo.contentId,
            isAdultEpisode = episodeInfo.adult,
            isFree = episodeInfo.isFree(),
            isGidamoo = episodeInfo.isGidamoo(),
            alreadyPass = isEpisodeUsingPossessionOrRental,
            isSelling = episodeInfo.selling,
            invalidSellingType = episodeInfo.invalidSellingStatus
        )

        // A null result here means NEED_PASS; every other code maps directly to its UI state
        // without calling the pass endpoint.
        val passResultData: PassModel.PassResultData? = when (useCondRes) {
            SHOW_EPISODE -> PassModel.PassResultData(
                uiState = PassModel.UiState.UI_PASS_SHOW_EPISODE,
                episodeInfo = episodeInfo,
                passAction = passAction,
                pass = true
            )

            NEED_VERIFICATION -> {
                PassModel.PassResultData(
                    uiState = PassModel.UiState.UI_PASS_USER_VERIFY_NEED_VERIFICATION,
                    episodeInfo = episodeInfo,
                    passAction = passAction
                )
            }

            NEED_LOGIN -> {
                PassModel.PassResultData(
                    uiState = PassModel.UiState.UI_PASS_NEED_LOGIN,
                    episodeInfo = episodeInfo,
                    passAction = passAction
                )
            }

            NEED_LOGIN_GIDAMOO -> {
                PassModel.PassResultData(
                    uiState = PassModel.UiState.UI_PASS_NEED_LOGIN_GIDAMOO,
                    episodeInfo = episodeInfo,
                    passAction = passAction
                )
            }

            NEED_LOGIN_ADULT_CONTENT -> {
                PassModel.PassResultData(
                    uiState = PassModel.UiState.UI_PASS_NEED_LOGIN_ADULT_CONTENT,
                    episodeInfo = episodeInfo,
                    passAction = passAction
                )
            }

            ERROR_NO_ADULT -> {
                PassModel.PassResultData(
                    uiState = PassModel.UiState.UI_PASS_USER_VERIFY_NO_ADULT,
                    episodeInfo = episodeInfo,
                    passAction = passAction
                )
            }

            // The stop-sale text doesn't read any pass field, so an empty EpisodePass is enough to
            // build the message.
            ERROR_STOP_SELLING -> {
                val passFailureData = PassModel.UiState.UI_PASS_STOP_SALE

                PassModel.PassResultData(
                    uiState = passFailureData,
                    episodeInfo = episodeInfo,
                    passAction = passAction,
                    passResultStr = getPassFailureString(
                        passAction = passAction,
                        uiState = passFailureData,
                        episodePass = ViewerWebtoonViewData.EpisodePass()
                    )
                )
            }

            // This result carries an Episode with -1 ids instead of the loaded episodeInfo, and no
            // message string, so collectors get no real ids for a prohibited episode.
            ERROR_PROHIBITED -> {
                PassModel.PassResultData(
                    uiState = PassModel.UiState.UI_PASS_PROHIBIT_EPISODE,
                    episodeInfo = ViewerWebtoonViewData.Episode(episodeId = -1L, contentId = -1L, language = null),
                    passAction = passAction
                )
            }

            else -> null
        }

        // Any other condition (NEED_PASS) goes on to the pass check
        if (passResultData != null) {
            emit(passResultData)
        } else {
            // passCheck has its own catch, so a failure in the pass request reaches this flow as a
            // UI_PASS_FAILURE value that still holds the real episodeInfo.
            emitAll(
                passCheck(
                    repoKey = repoKey,
                    episodeInfo = episodeInfo,
                    passAction = passAction,
                    episodeId = episodeId,
                    forceUpdate = forceUpdate,
                    readAgain = readAgain,
                    useTicketType = useTicketType
                )
            )
        }
    }.onEach {
    }.catch {
        // Catches failures in the episode lookup or the classification and emits UI_PASS_FAILURE
        // with -1 ids, since the episode may never have loaded.
        emit(
            PassModel.PassResultData(
                uiState = UI_PASS_FAILURE,
                episodeInfo = ViewerWebtoonViewData.Episode(episodeId = -1L, contentId = -1L, language = null),
                passAction = passAction
            )
        )
    }

    /**
     * Precedence matters: || binds more loosely than &&, so an episode opens if it is already
     * passed, or if it is free, not adult and on sale. An already passed episode that has since
     * stopped selling therefore still shows. A free adult episode skips the first branch and goes
     * on to the selling and login checks.
     */
    private suspend fun checkContentUseCondition(
        contentId: Long,
        isAdultEpisode: Boolean,
        isFree: Boolean,
        isGidamoo: Boolean,
        alreadyPass: Boolean,
        isSelling: Boolean,
        invalidSellingType: ViewerWebtoonViewData.SellingStatus?
    ): Int {
        when {
            alreadyPass || isFree && !isAdultEpisode && isSelling -> return SHOW_EPISODE

            // The selling checks run before the login check, so an episode that has stopped
            // selling or is prohibited reports that state even to a user who is not logged in.
            invalidSellingType == ViewerWebtoonViewData.SellingStatus.StopSelling -> return ERROR_STOP_SELLING
            invalidSellingType == ViewerWebtoonViewData.SellingStatus.Prohibited -> return ERROR_PROHIBITED

            else -> {
                // For a non-adult episode, ADULT, NEED_VERIFICATION and NO_ADULT all give
                // NEED_PASS; only NEED_LOGIN stops it. Example: a paid non-adult episode with a
                // NO_ADULT user gives NEED_PASS, while the same user on an adult episode gives
                // ERROR_NO_ADULT.
                return when (LoginManager.verifyAdultContent(contentId, isFree)) {
                    LoginManager.IdentityResultType.ADULT -> NEED_PASS
                    LoginManager.IdentityResultType.NEED_VERIFICATION -> if (isAdultEpisode) NEED_VERIFICATION else NEED_PASS
                    LoginManager.IdentityResultType.NO_ADULT -> if (isAdultEpisode) ERROR_NO_ADULT else NEED_PASS
                    LoginManager.IdentityResultType.NEED_LOGIN -> {
                        // The adult-specific login prompt applies only in the Korea region;
                        // elsewhere an adult episode falls through to the gidamoo or plain login
                        // prompt.
                        if (isAdultEpisode && KWRegion.isKorea()) {
                            NEED_LOGIN_ADULT_CONTENT
                        } else if (isGidamoo) {
                            NEED_LOGIN_GIDAMOO
                        } else {
                            NEED_LOGIN
                        }
                    }
                }
            }
        }
    }

    /**
     * Check pass state
     */
    private suspend fun passCheck(
        repoKey: String,
        episodeInfo: ViewerWebtoonViewData.Episode,
        passAction: PassAction,
        episodeId: Long,
        forceUpdate: Boolean,
        readAgain: Boolean = false,
        useTicketType: ViewerTicketType? = null
    ): Flow<PassModel.PassResultData> = flow<PassModel.PassResultData> {
        // Set to true when the action can buy the next episode and this is a reread; otherwise it
        // copies passAction.ignoreConfirm. Example: ViewerRunModeNext with readAgain true sends
        // true, whatever the action's own ignoreConfirm value is.
        var shouldShowTicketPopup = false
        if (passAction.canPurchaseNextEpisode() && readAgain) {
            shouldShowTicketPopup = true
        } else {
            shouldShowTicketPopup = passAction.ignoreConfirm
        }
        // Sent to the repository as ignoreConfirm; the ticket type is null on the first check and
        // is the caller's choice after a ticket is picked.
        val passInfo = viewerRepo.getEpisodePassV3(
            repoKey = repoKey,
            forceUpdate = true,
            episodeId = episodeId,
            readAgain = readAgain,
            ticketType = useTicketType,
            ignoreConfirm = shouldShowTicketPopup
        )
        // A passing result goes through getOkPassData, which also posts events and logs; a
        // non-passing result is turned into a prompt by getPassFailureViewState.
        if (passInfo.pass) {
            getOkPassData(passAction, episodeInfo, passInfo)
        } else {
            getPassFailureViewState(passAction, episodeInfo, passInfo, readAgain)
        }.let {
            emit(it)
        }
    }.catch {
        // Unlike the outer catch, this one keeps the loaded episodeInfo, so collectors can still
        // tell which episode failed.
        emit(
            PassModel.PassResultData(
                uiState = UI_PASS_FAILURE,
                episodeInfo = episodeInfo,
                passAction = passAction
            )
        )
    }

    /**
     * Handle when pass ok
     */
    private fun getOkPassData(
        passAction: PassAction,
        episodeInfo: ViewerWebtoonViewData.Episode,
        episodePass: ViewerWebtoonViewData.EpisodePass
    ): PassModel.PassResultData {
        // Needs KoinHelper.resContext to be available whenever a pass succeeds, because the
        // snackbar text is resolved here.
        val resources = KoinHelper.resContext.resources
        // Runs for every successful pass, including free episodes, before the UI state is chosen.
        extraTaskAfterPassOk(episodeInfo, episodePass)
        // Update gidamoo news
        if (episodePass.episodePassType == EpisodePassType.USE_WAIT_FOR_FREE) {
            // Posted only when a wait-for-free ticket was spent.
            EventBus.post(KWEvent.RefreshMenuGidamooNews())
        }
        // Any pass type not listed here, for example OK or a type of an already owned episode,
        // becomes UI_PASS_HAVE_LICENSE.
        val episodePassType = when (episodePass.episodePassType) {
            EpisodePassType.USE_POSSESSION -> PassModel.UiState.UI_PASS_USED_TICKET_POSSESSION
            EpisodePassType.USE_RENTAL -> PassModel.UiState.UI_PASS_USED_TICKET_RENTAL
            EpisodePassType.USE_WAIT_FOR_FREE -> PassModel.UiState.UI_PASS_USED_TICKET_GIDAMOO
            EpisodePassType.USE_GIFT -> PassModel.UiState.UI_PASS_USED_TICKET_GIFT
            EpisodePassType.FREE_EPISODE -> PassModel.UiState.UI_PASS_FREE_EPISODE
            else -> PassModel.UiState.UI_PASS_HAVE_LICENSE
        }

        // Each snackbar reports a count of "1" as a string argument; FREE_EPISODE and every
        // unlisted type get no snackbar (null).
        val snackbarMessage = when (episodePass.episodePassType) {
            EpisodePassType.USE_POSSESSION -> resources.getString(R.string.contenthome_ticketused_possession_snackbar, "1")
            EpisodePassType.USE_RENTAL -> resources.getString(R.string.contenthome_ticketused_rental_snackbar, "1")
            EpisodePassType.USE_WAIT_FOR_FREE -> resources.getString(R.string.contenthome_ticketused_gidamu_snackbar, "1")
            EpisodePassType.USE_GIFT -> resources.getString(R.string.contenthome_ticketused_gift_snackbar, "1")
            else -> null
        }

        return PassModel.PassResultData(
            uiState = episodePassType,
            episodeInfo = episodeInfo,
            episodePass = episodePass,
            passAction = passAction,
            pass = true,
            passResultStr = snackbarMessage
        )
    }

    private fun extraTaskAfterPassOk(
        episodeInfo: ViewerWebtoonViewData.Episode,
        episodePass: ViewerWebtoonViewData.EpisodePass
    ) {
        // Posted on every successful pass, whatever ticket type was used.
        EventBus.post(KWEvent.MyPagePurchasedDetailRefresh())
        // Picks the analytics label: possession and rental are both logged as "paid",
        // wait-for-free as "waitFree" and gift as "event"; other types give null, so no spend
        // event is logged.
        when (episodePass.episodePassType) {
            EpisodePassType.USE_POSSESSION,
            EpisodePassType.USE_RENTAL -> "paid"

            EpisodePassType.USE_WAIT_FOR_FREE -> "waitFree"
            EpisodePassType.USE_GIFT -> "event"
            else -> null
        }?.let {
            SubEventLog.eventSpendTicket(
                episodeInfo.contentTitle,
                it
            )
        }
    }

    /**
     *  @return true when the pass failure state offers only one ticket type to use, otherwise false
     */
    fun checkRunModeState(
        episodePass: ViewerWebtoonViewData.EpisodePass,
        readAgain: Boolean,
        passAction: PassAction
    ): Boolean {
        // Recomputes the same state getPassFailureViewState would show. The eight states below
        // each name a single ticket kind; choose-option, no-ticket and other states return false.
        // Example: ALREADY_RENTED with rental 2, possession 0 and an action that can't buy the
        // next episode gives UI_PASS_RENTED_TICKET_RENTAL, so true.
        val state = getPassFailurePassUiState(episodePass, readAgain, passAction)
        return when (state) {
            UI_PASS_LATEST_TICKET_RENTAL, UI_PASS_LATEST_TICKET_POSSESSION,
            UI_PASS_GIDAMOO_TICKET_RENTAL, UI_PASS_GIDAMOO_TICKET_POSSESSION,
            UI_PASS_RENTED_TICKET_RENTAL, UI_PASS_RENTED_TICKET_POSSESSION,
            UI_PASS_LATEST_EXPIRED_TICKET_RENTAL, UI_PASS_LATEST_EXPIRED_TICKET_POSSESSION -> true
            else -> false
        }
    }

    /**
     * The state may also be a ticket-use-ok state when the pass type is OK. passChooseTicketStr is
     * always built for UI_PASS_CHOOSE_TICKET_OPTION, whatever the chosen state, so it always holds
     * the rental and possession count text.
     */
    private fun getPassFailureViewState(
        passAction: PassAction,
        episodeInfo: ViewerWebtoonViewData.Episode,
        episodePass: ViewerWebtoonViewData.EpisodePass,
        readAgain: Boolean = false,
    ): PassModel.PassResultData {
        val passFailureData = getPassFailurePassUiState(episodePass, readAgain, passAction)

        return PassModel.PassResultData(
            uiState = passFailureData,
            episodeInfo = episodeInfo,
            episodePass = episodePass,
            passAction = passAction,
            passResultStr = getPassFailureString(
                passAction = passAction,
                contentTitle = episodeInfo.contentTitle,
                uiState = passFailureData,
                episodePass = episodePass
            ),
            passResultDescStr = getPassFailureDescString(
                passAction = passAction,
                canNotUseWaitForFree = episodePass.canNotUseWaitForFree,
                uiState = passFailureData
            ),
            passChooseTicketStr = getPassFailureString(
                passAction = passAction,
                contentTitle = episodeInfo.contentTitle,
                uiState = UI_PASS_CHOOSE_TICKET_OPTION,
                episodePass = episodePass
            ),
            useableTicketType = episodePass.viewerTicketType,
            pass = false
        )
    }

    /**
     * Maps the repository's pass type to a UI state. Inside each group the order of checks sets
     * the outcome: the next-episode option comes first, then both ticket kinds, then rental alone,
     * then possession alone, then none.
     */
    private fun getPassFailurePassUiState(
        episodePass: ViewerWebtoonViewData.EpisodePass,
        readAgain: Boolean,
        passAction: PassAction
    ): PassModel.UiState {
        return when (episodePass.episodePassType) {
            EpisodePassType.HAVE_BOTH_RENTAL_AND_POSSESSION -> UI_PASS_CHOOSE_TICKET_OPTION

            EpisodePassType.ALREADY_RENTED -> {
                // Example: rental 0, possession 2, and an action that can't buy the next episode
                // gives UI_PASS_RENTED_TICKET_POSSESSION; the same counts with an action that can,
                // and nextEpisodeId 42, give UI_PASS_EXPIRED_CHOOSE_OPTION.
                if (passAction.canPurchaseNextEpisode() && episodePass.nextEpisodeId > 0) {
                    UI_PASS_EXPIRED_CHOOSE_OPTION
                } else if (episodePass.availableTicketPossessionCount > 0 && episodePass.availableTotalRentalCount > 0) {
                    UI_PASS_RENTED_CHOOSE_TICKET_OPTION
                } else if (episodePass.availableTotalRentalCount > 0) {
                    UI_PASS_RENTED_TICKET_RENTAL
                } else if (episodePass.availableTicketPossessionCount > 0) {
                    UI_PASS_RENTED_TICKET_POSSESSION
                } else {
                    UI_PASS_RENTED_NO_TICKET
                }
            }

            EpisodePassType.CANNOT_USE_WAIT_FOR_FREE,
            EpisodePassType.EXCLUDED_EPISODE -> {
                // Any positive latestEpisodeCount selects the LATEST variants; zero selects the
                // GIDAMOO variants. Example: possession 3, rental 0, latestEpisodeCount 5 gives
                // UI_PASS_LATEST_TICKET_POSSESSION; latestEpisodeCount 0 gives
                // UI_PASS_GIDAMOO_TICKET_POSSESSION.
                val isLastEpisode = episodePass.latestEpisodeCount > 0L
                when {
                    (episodePass.availableTicketPossessionCount > 0 && episodePass.availableTotalRentalCount > 0) -> {
                        if (isLastEpisode) UI_PASS_LATEST_CHOOSE_TICKET_OPTION else UI_PASS_GIDAMOO_CHOOSE_TICKET_OPTION
                    }

                    episodePass.availableTotalRentalCount > 0 -> {
                        if (isLastEpisode) UI_PASS_LATEST_TICKET_RENTAL else UI_PASS_GIDAMOO_TICKET_RENTAL
                    }

                    episodePass.availableTicketPossessionCount > 0 -> {
                        if (isLastEpisode) UI_PASS_LATEST_TICKET_POSSESSION else UI_PASS_GIDAMOO_TICKET_POSSESSION
                    }

                    else -> UI_PASS_NO_TICKET
                }
            }

            EpisodePassType.ALREADY_RENTED_EXCLUDED_EPISODE -> {
                // Here the next-episode option depends on the action type (HomeEpisodeLink or
                // MyPageRecent) instead of canPurchaseNextEpisode as in ALREADY_RENTED.
                if ((passAction is HomeEpisodeLink || passAction is MyPageRecent) && episodePass.nextEpisodeId > 0L) {
                    UI_PASS_EXPIRED_CHOOSE_OPTION
                } else {
                    if (episodePass.availableTicketPossessionCount > 0 && episodePass.availableTotalRentalCount > 0) {
                        UI_PASS_LATEST_EXPIRED_CHOOSE_TICKET_OPTION
                    } else if (episodePass.availableTotalRentalCount > 0) {
                        UI_PASS_LATEST_EXPIRED_TICKET_RENTAL
                    } else if (episodePass.availableTicketPossessionCount > 0) {
                        UI_PASS_LATEST_EXPIRED_TICKET_POSSESSION
                    } else {
                        UI_PASS_LATEST_EXPIRED_NO_TICKET
                    }
                }
            }

            EpisodePassType.INVALID_EPISODE -> UI_PASS_STOP_SALE

            EpisodePassType.NO_TICKET -> UI_PASS_NO_TICKET

            // An OK pass type that reaches this point picks the reread variant when readAgain is
            // true.
            EpisodePassType.OK -> if (readAgain) UI_PASS_RENTED_TICKET_USE_OK else UI_PASS_TICKET_USE_OK

            else -> UI_PASS_FAILURE
        }
    }

    /**
     * Returns "" for every state not listed, such as UI_PASS_NO_TICKET and UI_PASS_FAILURE. The
     * LATEST and LATEST_EXPIRED templates get latestEpisodeCount as a string argument.
     */
    private fun getPassFailureString(
        passAction: PassAction,
        contentTitle: String? = null,
        uiState: PassModel.UiState,
        episodePass: ViewerWebtoonViewData.EpisodePass
    ): String {
        val resources = KoinHelper.resContext.resources
        when (uiState) {
            UI_PASS_LATEST_TICKET_RENTAL -> {
                return resources.getString(
                    R.string.contenthome_latest_ep_ticket_rental_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            UI_PASS_LATEST_TICKET_POSSESSION -> {
                return resources.getString(
                    R.string.contenthome_latest_ep_ticket_possession_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            UI_PASS_GIDAMOO_TICKET_RENTAL -> {
                return resources.getString(R.string.contenthome_not_gidamu_ep_ticket_rental_popup)
            }

            UI_PASS_GIDAMOO_TICKET_POSSESSION -> {
                return resources.getString(R.string.contenthome_not_gidamu_ep_ticket_possession_popup)
            }

            UI_PASS_RENTED_TICKET_RENTAL -> {
                // The text depends on the ticket type the pass reports; WELCOME_GIFT and GIFT
                // share one string, and a null type gives "".
                return when (episodePass.viewerTicketType) {
                    ViewerTicketType.POSSESSION -> resources.getString(R.string.contenthome_rented_ep_ticket_possession_popup)
                    ViewerTicketType.RENTAL -> resources.getString(R.string.contenthome_rented_ep_ticket_rental_popup)
                    ViewerTicketType.WELCOME_GIFT, ViewerTicketType.GIFT -> resources.getString(R.string.contenthome_rented_ep_ticket_gift_popup)
                    ViewerTicketType.WAIT_FOR_FREE -> resources.getString(R.string.contenthome_rented_ep_ticket_gidamu_popup)
                    null -> ""
                }
            }

            UI_PASS_RENTED_TICKET_POSSESSION -> {
                return resources.getString(R.string.contenthome_rented_ep_ticket_possession_popup)
            }

            UI_PASS_LATEST_EXPIRED_TICKET_RENTAL -> {
                return resources.getString(
                    R.string.contenthome_latest_expired_ticket_rental_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            UI_PASS_LATEST_EXPIRED_TICKET_POSSESSION -> {
                return resources.getString(
                    R.string.contenthome_latest_expired_ticket_possession_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            // Each part uses the singular template when the count is 0 or 1 and the plural one
            // above that, and the two parts are joined with " / ". Example: rental 1, possession 3
            // gives the singular rental text, then " / ", then the plural possession text.
            UI_PASS_CHOOSE_TICKET_OPTION -> {
                val sb = StringBuilder()
                // Here String.format fills the count into the resource template as a number, while
                // other branches pass the count as a string through getString.
                if (episodePass.availableTotalRentalCount <= 1) {
                    sb.append(
                        String.format(
                            resources.getString(R.string.contenthome_popup_ticket_rental),
                            episodePass.availableTotalRentalCount
                        )
                    )
                } else {
                    sb.append(
                        String.format(
                            resources.getString(R.string.contenthome_popup_ticket_rental_plural),
                            episodePass.availableTotalRentalCount
                        )
                    )
                }
                sb.append(" / ")
                if (episodePass.availableTicketPossessionCount <= 1) {
                    sb.append(
                        String.format(
                            resources.getString(R.string.contenthome_popup_ticket_possession),
                            episodePass.availableTicketPossessionCount
                        )
                    )
                } else {
                    sb.append(
                        String.format(
                            resources.getString(R.string.contenthome_popup_ticket_possession_plural),
                            episodePass.availableTicketPossessionCount
                        )
                    )
                }
                return "$sb"
            }

            UI_PASS_RENTED_CHOOSE_TICKET_OPTION -> {
                return resources.getString(R.string.contenthome_rented_ep_ticket_popup)
            }

            UI_PASS_RENTED_NO_TICKET -> {
                return resources.getString(R.string.contenthome_rented_ep_purchase_ticket_popup)
            }

            UI_PASS_GIDAMOO_CHOOSE_TICKET_OPTION -> {
                return resources.getString(R.string.contenthome_not_gidamu_ep_ticket_popup)
            }

            UI_PASS_LATEST_EXPIRED_CHOOSE_TICKET_OPTION -> {
                return resources.getString(
                    R.string.contenthome_latest_expired_ticket_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            UI_PASS_LATEST_EXPIRED_NO_TICKET -> {
                return resources.getString(
                    R.string.contenthome_latest_expired_ticket_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            UI_PASS_STOP_SALE -> {
                return resources.getString(R.string.contenthome_stop_sell_popup)
            }

            UI_PASS_PROHIBIT_EPISODE -> {
                return resources.getString(R.string.contenthome_ep_tab_stop_sell_popup)
            }

            UI_PASS_EXPIRED_CHOOSE_OPTION -> {
                return resources.getString(R.string.contenthome_expired_popup)
            }

            UI_PASS_LATEST_CHOOSE_TICKET_OPTION -> {
                return resources.getString(
                    R.string.contenthome_latest_ep_ticket_popup,
                    episodePass.latestEpisodeCount.toString()
                )
            }

            UI_PASS_TICKET_USE_OK -> {
                // Same shape as the reread branch below but with the ticket-used strings; a null
                // ticket type gives "".
                return when (episodePass.viewerTicketType) {
                    ViewerTicketType.POSSESSION -> resources.getString(R.string.contenthome_ticketused_possession_popup)
                    ViewerTicketType.RENTAL -> resources.getString(R.string.contenthome_ticketused_rental_popup)
                    ViewerTicketType.WELCOME_GIFT, ViewerTicketType.GIFT -> resources.getString(R.string.contenthome_ticketused_gift_popup)
                    ViewerTicketType.WAIT_FOR_FREE -> resources.getString(R.string.contenthome_ticketused_gidamu_popup)
                    null -> ""
                }
            }

            UI_PASS_RENTED_TICKET_USE_OK -> {
                return when (episodePass.viewerTicketType) {
                    ViewerTicketType.POSSESSION -> resources.getString(R.string.contenthome_rented_ep_ticket_possession_popup)
                    ViewerTicketType.RENTAL -> resources.getString(R.string.contenthome_rented_ep_ticket_rental_popup)
                    ViewerTicketType.WELCOME_GIFT, ViewerTicketType.GIFT -> resources.getString(R.string.contenthome_rented_ep_ticket_gift_popup)
                    ViewerTicketType.WAIT_FOR_FREE -> resources.getString(R.string.contenthome_rented_ep_ticket_gidamu_popup)
                    null -> ""
                }
            }

            else -> {
                return ""
            }
        }
    }

    /**
     * Returns a subtitle only when wait-for-free can't be used, and null otherwise. The
     * viewer-specific text is used only for UI_PASS_NO_TICKET reached from one of the four viewer
     * navigation actions; every other state or action gets the content-home text. The call site
     * uses named arguments, so the unusual parameter order has no effect there.
     */
    private fun getPassFailureDescString(
        canNotUseWaitForFree: Boolean = false, passAction: PassAction, uiState: PassModel.UiState
    ): String? {
        if (canNotUseWaitForFree) {
            return KoinHelper.resContext.resources.getString(
                if (uiState == UI_PASS_NO_TICKET && (passAction is ViewerPrev || passAction is ViewerNext || passAction is ViewerRunModeNext || passAction is ViewerRunModePrev)) {
                    R.string.viewer_onetouch_popup_subtitle_gidamu
                } else {
                    R.string.contenthome_latest_ep_gidamu_popup
                }
            )
        } else {
            return null
        }
    }
}
