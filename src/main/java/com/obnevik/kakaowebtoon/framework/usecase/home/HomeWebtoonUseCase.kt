/*
 * Turns repository reads for one webtoon's home screen into cold flows of HomeWebtoonViewState,
 * covering webtoon info, adult gating, tickets, character video, history, like status and gifts.
 * Most public methods build a flow whose onStart emits a loading state first, whose body reads
 * repositories and LoginManager and emits one or more states, and whose catch, where present,
 * turns a failure into an error state. The body runs only on collection. getRepoKey calls, the
 * login checks in checkLoginForTicketPurchase and receiveHelixGift, and the enterContentId writes
 * happen as soon as the method is called.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewRepository
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * homeWebtoonRepo and myFavoriteRepo are internal rather than private, so other code in the module
 * that holds this instance can reach them. checkAvailableGift and checkLikeStatus pass this
 * instance on.
 */
class HomeWebtoonUseCase(
    internal val homeWebtoonRepo: HomeWebtoonRepository,
    internal val myFavoriteRepo: MyFavoriteRepository,
    private val mainScheduleNewRepository: MainScheduleNewRepository,
    private val homeFirstPreviewRepository: HomeFirstPreviewRepository
) : BaseUseCase<HomeWebtoonViewData>() {

    /**
     * Written by loadWebtoonInfo and refreshWebtoonInfo when they are called, not when their flows
     * are collected, so it holds the id of the latest such call even if that flow never runs.
     */
    private var enterContentId: String? = null

    /**
     * After the loading state, it emits in order: info changed, then an adult-gate or play-video
     * state, then ticket info. For example, an adult work with a NEED_LOGIN result yields loading,
     * UI_DATA_CHANGED_WEBTOON_INFO, UI_NEED_LOGIN_ADULT, UI_DATA_CHANGED_TICKET_INFO. An exception
     * at any step skips the later emits.
     */
    suspend fun loadWebtoonInfo(forceLoad: Boolean, contentId: String): Flow<HomeWebtoonViewState> {
        enterContentId = contentId
        val repoKey = homeWebtoonRepo.getRepoKey(contentId)
        // onCompletion sits upstream of catch, so its handler also runs when the load fails and
        // sees the failure cause.
        return flow {
            val webtoonDataList =
                homeWebtoonRepo.getWebtoonHomeInfo(repoKey, forceLoad, contentId)
            // If the list holds no WebtoonInfo, this is null. The adult check below treats null as
            // not adult, so the flow goes on to UI_PLAY_CHARACTER_VIDEO with null info.
            val webtoonInfo =
                webtoonDataList.filterIsInstance<HomeWebtoonViewData.WebtoonInfo>().firstOrNull()
            emit(
                HomeWebtoonViewState(
                    HomeWebtoonViewState.UiState.UI_DATA_CHANGED_WEBTOON_INFO,
                    webtoonInfo = webtoonInfo
                )
            )

            // 성인 작품인 경우 성인 인증 결과에 따라 상태를 전달한다
            val verifyResult =
                if (webtoonInfo?.adult == true) LoginManager.verifyAdultContentGlobalPass() else null
            // A null result (non-adult work), ADULT, or any other value falls to the else branch
            // and picks UI_PLAY_CHARACTER_VIDEO.
            val uiState = when (verifyResult) {
                LoginManager.IdentityResultType.NO_ADULT -> HomeWebtoonViewState.UiState.UI_NO_ADULT
                LoginManager.IdentityResultType.NEED_VERIFICATION -> HomeWebtoonViewState.UiState.UI_NEED_VERIFICATION_ADULT
                LoginManager.IdentityResultType.NEED_LOGIN -> HomeWebtoonViewState.UiState.UI_NEED_LOGIN_ADULT
                else -> HomeWebtoonViewState.UiState.UI_PLAY_CHARACTER_VIDEO
            }
            emit(
                HomeWebtoonViewState(
                    uiState,
                    webtoonInfo = webtoonInfo
                )
            )

            // Ticket info is fetched and emitted even when the state before it gates the adult
            // content.
            emit(getTicketInfoViewState(contentId))
        }.onCompletion { emitWebtoonInfoComplete(it) }
            .catch { handleLoadWebtoonInfoError(contentId, it) }
            .onStart { emitLoadWebtoonInfoLoading() }
    }

    /**
     * Unlike loadWebtoonInfo, it emits UI_DATA_REFRESH_WEBTOON_INFO, and it emits a second state
     * only for an adult work that is not verified. It has no completion handler, and its gate
     * fallback is UI_DATA_LOADING.
     */
    suspend fun refreshWebtoonInfo(forceLoad: Boolean, contentId: String): Flow<HomeWebtoonViewState> {
        enterContentId = contentId
        val repoKey = homeWebtoonRepo.getRepoKey(contentId)
        return flow {
            val webtoonDataList = homeWebtoonRepo.getWebtoonHomeInfo(repoKey, forceLoad, contentId)
            val webtoonInfo = webtoonDataList.filterIsInstance<HomeWebtoonViewData.WebtoonInfo>().firstOrNull()
            emit(HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_DATA_REFRESH_WEBTOON_INFO, webtoonInfo = webtoonInfo))

            // Called on every refresh, including for non-adult works, because the adult test
            // happens only afterwards.
            val verifyGlobalVipResult = LoginManager.verifyAdultContentGlobalPass()
            // For example, adult=true with NEED_VERIFICATION emits UI_NEED_VERIFICATION_ADULT
            // before tickets. adult=false, or ADULT, goes straight to the ticket state.
            if (webtoonInfo?.adult == true && verifyGlobalVipResult != LoginManager.IdentityResultType.ADULT) {
                // 성인이지만 풀이 안되어있으므로 다시 보여주기
                val uiState = when (verifyGlobalVipResult) {
                    LoginManager.IdentityResultType.NO_ADULT -> HomeWebtoonViewState.UiState.UI_NO_ADULT
                    LoginManager.IdentityResultType.NEED_VERIFICATION -> HomeWebtoonViewState.UiState.UI_NEED_VERIFICATION_ADULT
                    LoginManager.IdentityResultType.NEED_LOGIN -> HomeWebtoonViewState.UiState.UI_NEED_LOGIN_ADULT
                    else -> HomeWebtoonViewState.UiState.UI_DATA_LOADING
                }
                emit(HomeWebtoonViewState(uiState, webtoonInfo = webtoonInfo))
            }

            emit(getTicketInfoViewState(contentId))
        }
            .catch { refreshWebtoonInfoCatch(contentId, it) }
            .onStart { refreshWebtoonInfoLoading() }
    }

    /**
     * Shared by the load, refresh and ticket flows, so each of them makes its own ticket request.
     * The repo key is recomputed here from contentId rather than passed in.
     */
    private suspend fun getTicketInfoViewState(contentId: String): HomeWebtoonViewState {
        // The cast throws if the repository returns another type. In getTicketInfo there is no
        // catch, so that failure reaches the collector.
        val ticketInfo =
            homeWebtoonRepo.getTicketInfo(homeWebtoonRepo.getRepoKey(contentId), contentId, true) as HomeWebtoonViewData.TicketInfo
        return HomeWebtoonViewState(
            HomeWebtoonViewState.UiState.UI_DATA_CHANGED_TICKET_INFO,
            ticketInfo = ticketInfo
        )
    }

    /**
     * Emits a loading state and then one ticket state.
     */
    suspend fun getTicketInfo(contentId: String): Flow<HomeWebtoonViewState> {
        return flow {
            emit(getTicketInfoViewState(contentId))
        }.onStart { emitTicketInfoLoading() }
    }

    /**
     * Reads the info with false as the second argument, unlike the load and refresh paths, which
     * pass the caller's forceLoad. A failed fetch or cast goes to emitCharacterVideoLoadFailure.
     */
    suspend fun loadCharacterVideo(contentId: String): Flow<HomeWebtoonViewState> {
        val repoKey = homeWebtoonRepo.getRepoKey(contentId)
        return flow {
            val webtoonInfo =
                homeWebtoonRepo.getWebtoonInfo(repoKey, false, contentId) as HomeWebtoonViewData.WebtoonInfo
            emit(
                HomeWebtoonViewState(
                    HomeWebtoonViewState.UiState.UI_PLAY_CHARACTER_VIDEO,
                    webtoonInfo = webtoonInfo
                )
            )
        }.catch { emitCharacterVideoLoadFailure(it) }
            .onStart { emitCharacterVideoLoading() }
    }

    /**
     * All work is delegated to CheckAvailableGiftFlow, built with the content id and this use
     * case. Any exception goes to CheckAvailableGiftErrorFlow. There is no onStart, so no loading
     * state comes first.
     */
    suspend fun checkAvailableGift(contentId: String): Flow<HomeWebtoonViewState> {
        return flow {
            CheckAvailableGiftFlow(contentId, this@HomeWebtoonUseCase).run { invoke() }
        }.catch { CheckAvailableGiftErrorFlow().run { invoke(it) } }
    }

    suspend fun loadHistoryData(contentId: String): Flow<HomeWebtoonViewState> {
        return flow {
            // Each branch emits exactly one UI_EXIST_HISTORY_DATA state and returns. Local history
            // is tried first. If that throws, a logged-out user gets preview data, and a logged-in
            // user falls through to checkFirstHistoryData.
            try {
                // 로컬에의한 히스토리 데이터가 있는지 요청.
                return@flow emit(
                    HomeWebtoonViewState(
                        HomeWebtoonViewState.UiState.UI_EXIST_HISTORY_DATA,
                        historyData = homeWebtoonRepo.loadLocalHistoryData(contentId)
                    )
                )
            } catch (_: Exception) {
                // 비로그인인 경우 최초 보기 정보를 띄우기 위한 분기를 요청한다.
                // 데이터가 있는 경우 최초 보기 강제 설정을 해준다.
                if (LoginManager.isLogin() == false) {
                    // The first HeaderInfo, if any, supplies the episode id and title for the
                    // forced first-view entry.
                    val headerInfo = homeFirstPreviewRepository.getFirstPreviewDataList(
                        homeFirstPreviewRepository.getRepoKey(contentId),
                        false,
                        contentId
                    )
                        .filterIsInstance<HomeFirstPreviewViewData.HeaderInfo>().firstOrNull()
                    // With a header, this is PreviewViewData(contentId, episodeId, null, true,
                    // episodeTitle). Without one, it is PreviewViewData(contentId, null, null,
                    // false, null).
                    return@flow emit(HomeWebtoonViewState(
                        HomeWebtoonViewState.UiState.UI_EXIST_HISTORY_DATA,
                        historyData = HomeWebtoonViewData.PreviewViewData(
                            contentId,
                            headerInfo?.episodeId,
                            null,
                            headerInfo != null,
                            headerInfo?.episodeTitle
                        )
                    ))
                }
            }

            // 로그인 상태인 경우 첫 히스토리 데이터를 확인한다.
            return@flow emit(
                HomeWebtoonViewState(
                    HomeWebtoonViewState.UiState.UI_EXIST_HISTORY_DATA,
                    historyData = homeWebtoonRepo.checkFirstHistoryData(contentId)
                )
            )
        }.catch { emitNoHistoryData(contentId, it) }
            .onStart { emitHistoryLoading() }
    }

    /**
     * Not suspend. Both the body and the loading state are delegated to helper flows, and there is
     * no catch, so a failure reaches the collector.
     */
    fun checkLoginForTicketHistory(ticketCount: Int): Flow<HomeWebtoonViewState> {
        return flow {
            CheckLoginForTicketHistoryFlow(ticketCount).run { invoke() }
        }.onStart { CheckLoginForTicketHistoryLoadingFlow().run { invoke() } }
    }

    /**
     * [checkLoginForTicketPurchase]
     * 로그인 여부에 따라
     * [com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_GO_TICKET_PURCHASE]
     * [com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_NEED_LOGIN]
     * 를 전달합니다.
     */
    fun checkLoginForTicketPurchase(): Flow<HomeWebtoonViewState> {
        // Decided when the method is called, not when the flow is collected, so a login change in
        // between is not reflected.
        val state: HomeWebtoonViewState
        if (!LoginManager.isLogin()) {
            state = HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_NEED_LOGIN)
        } else {
            state = HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_GO_TICKET_PURCHASE)
        }
        return flowOf(state).onStart { emitTicketPurchaseLoading() }
    }

    /**
     * The login check here runs at collection time. When logged in, the like is updated first,
     * then the schedule cache is cleared and MyFavoriteRefresh is posted, and only then is the
     * changed state emitted.
     */
    suspend fun updateLikeStatus(contentId: String, isSelected: Boolean): Flow<HomeWebtoonViewState> {
        return flow {
            if (!LoginManager.isLogin()) {
                emit(
                    HomeWebtoonViewState(
                        HomeWebtoonViewState.UiState.UI_NEED_LOGIN,
                        contentId = contentId
                    )
                )
            } else {
                // A non-numeric contentId makes toLong throw NumberFormatException. That
                // exception, or a failed update, skips the cache clear and the event and goes to
                // updateLikeStatusCatch.
                myFavoriteRepo.updateLikeStatus(contentId.toLong(), isSelected)
                mainScheduleNewRepository.clearAllCacheData()
                EventBus.post(KWEvent.MyFavoriteRefresh())
                emit(
                    HomeWebtoonViewState(
                        HomeWebtoonViewState.UiState.UI_DATA_CHANGED_LIKE_STATUS,
                        contentId = contentId
                    )
                )
            }
        }.catch { updateLikeStatusCatch(it) }
            .onStart { updateLikeStatusLoading() }
    }

    /**
     * Body, error and loading handling are all delegated to helper flows, and this use case is
     * passed to the body.
     */
    suspend fun checkLikeStatus(contentId: String): Flow<HomeWebtoonViewState> {
        return flow {
            CheckLikeStatusFlow(contentId, this@HomeWebtoonUseCase).run { invoke() }
        }.catch { CheckLikeStatusErrorFlow().run { invoke(it) } }
            .onStart { CheckLikeStatusLoadingFlow().run { invoke() } }
    }

    /**
     * Login is checked at call time. A logged-out caller gets a single UI_DATA_HELIX_GIFT_NOT_SEND
     * with no loading state.
     */
    suspend fun receiveHelixGift(contentId: String, helixId: String): Flow<HomeWebtoonViewState> {
        if (!LoginManager.isLogin()) {
            return flowOf(HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_DATA_HELIX_GIFT_NOT_SEND))
        }

        val repoKey = homeWebtoonRepo.getRepoKey(contentId)
        return flow {
            // 성인 작품인 경우 성인 인증 확인
            val webtoonInfo =
                homeWebtoonRepo.getWebtoonInfo(repoKey, false, contentId) as HomeWebtoonViewData.WebtoonInfo
            // A non-adult work gives null, which passes the check below, so the gift goes ahead.
            // So does an ADULT result.
            val verifyResult = if (webtoonInfo.adult) LoginManager.verifyAdultContentGlobalPass() else null

            // 로그인 필요, 본인 인증 필요, 금지 작품인 경우 선물 수령 안되는 메세지 처리
            if (verifyResult != LoginManager.IdentityResultType.NO_ADULT
                && verifyResult != LoginManager.IdentityResultType.NEED_VERIFICATION
                && verifyResult != LoginManager.IdentityResultType.NEED_LOGIN
            ) {

                // Only the gift body is wrapped by receiveHelixGiftCatch. A failure in fetching or
                // casting the webtoon info above escapes to the collector, because the outer flow
                // has no catch.
                emitAll(flow { receiveHelixGift(this@HomeWebtoonUseCase, contentId, helixId) }.catch { emitReceiveHelixGiftFailure(it) })

            } else {
                // Reached only for NO_ADULT, NEED_VERIFICATION or NEED_LOGIN, so a gated adult
                // work never calls the gift body.
                emit(HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_DATA_HELIX_GIFT_NOT_SEND))
            }
        }.onStart { emitReceiveHelixGiftLoading() }
    }

}
