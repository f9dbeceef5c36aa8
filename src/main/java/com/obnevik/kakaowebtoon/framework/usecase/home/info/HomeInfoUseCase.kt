package com.obnevik.kakaowebtoon.framework.usecase.home.info

import android.util.Log

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoAdvertisement
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoKeywordViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoOriginalProductViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoPromotionVideoViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecAuthorRecyclerViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecommendRecyclerViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRepository
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoSpecialContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoSynopsisViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoVideoViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.info.HomeInfoViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Builds the ordered item list for the work-home info tab. It merges tab sections from the info
 * repository with advertisement, webtoon and promotion data from the webtoon-home repository. The
 * result is exposed as flows of view states that report loading, data or failure.
 */
class HomeInfoUseCase(
    private val repo: HomeInfoRepository,
    private val homeWebtoonRepo: HomeWebtoonRepository
) : BaseUseCase<HomeInfoViewData>() {

    companion object {
        private const val TAG = "HomeInfoUseCase"
        private const val DEBUG = false // 디버깅 로그 필요 시 true로 설정
    }

    /**
     * 작품홈 정보 목록을 ViewState로 변환
     */
    private suspend fun getHomeInfoViewState(
        homeInfoList: List<HomeInfoViewData>,
        contentId: String
    ): Flow<HomeInfoViewState> {
        // Resolved eagerly when this method is called, not when the flow is collected. An
        // exception here therefore reaches the caller's try block in loadHomeInfoTab rather than
        // the flow's catch operator.
        val homeWebtoonRepoKey = homeWebtoonRepo.getRepoKey(contentId)
        // This is a cold flow. The webtoon-home info and ticket lookups below run again on every
        // collection, not once per call, and each collection emits exactly one state.
        return flow {
        // 1. 기본 홈 정보 데이터 가져오기 (광고, 웹툰 정보 등)
        val homeWebtoonInfoList = homeWebtoonRepo.getWebtoonHomeInfo(homeWebtoonRepoKey, false, contentId)
        // 티켓 정보 가져오기
        val ticketInfo = homeWebtoonRepo.getTicketInfo(homeWebtoonRepoKey, contentId, false)
        
        // DEBUG is a compile-time false constant, so this and every other DEBUG block are skipped.
        // They only log and never change the data built here.
        if (DEBUG) {
            Log.d(TAG, "╔═══════════════════════════════════════════════════════")
            Log.d(TAG, "║  작품홈 정보 탭 광고 데이터 확인")
            Log.d(TAG, "╠═══════════════════════════════════════════════════════")
            Log.d(TAG, "║  contentId: $contentId")
            Log.d(TAG, "║  homeWebtoonInfo size: ${homeWebtoonInfoList.size}")
            Log.d(TAG, "╚═══════════════════════════════════════════════════════")
            
            // 모든 데이터 타입 확인
            homeWebtoonInfoList.forEachIndexed { index, data ->
                Log.d(TAG, "[$index] ${data::class.simpleName}")
            }
        }
        
        // 2. 광고 및 웹툰 정보, 프로모션 정보 추출
        val advertisement = homeWebtoonInfoList
            .filterIsInstance<HomeWebtoonViewData.Advertisement>()
            .firstOrNull()
        
        if (DEBUG && advertisement != null) {
            Log.d(TAG, "╔═══════════════════════════════════════════════════════")
            Log.d(TAG, "║  ✅ 광고 데이터 발견!")
            Log.d(TAG, "╠═══════════════════════════════════════════════════════")
            Log.d(TAG, "║  externalAd: ${advertisement.externalAd}")
            Log.d(TAG, "║  status: ${advertisement.status}")
            Log.d(TAG, "║  cardGroupId: ${advertisement.cardGroupId}")
            Log.d(TAG, "║  ")
            Log.d(TAG, "║  [Operation 광고]")
            Log.d(TAG, "║  title: ${advertisement.title}")
            Log.d(TAG, "║  subtitle: ${advertisement.subtitle}")
            Log.d(TAG, "║  thumbnailImage: ${advertisement.thumbnailImage}")
            Log.d(TAG, "║  url: ${advertisement.url}")
            Log.d(TAG, "║  ")
            Log.d(TAG, "║  [Default 광고]")
            Log.d(TAG, "║  defaultAdTitle: ${advertisement.defaultAdTitle}")
            Log.d(TAG, "║  defaultAdSubtitle: ${advertisement.defaultAdSubtitle}")
            Log.d(TAG, "║  defaultAdThumbnailImage: ${advertisement.defaultAdThumbnailImage}")
            Log.d(TAG, "║  defaultAdUrl: ${advertisement.defaultAdUrl}")
            Log.d(TAG, "╚═══════════════════════════════════════════════════════")
        }
        
        // Only the first entry of each webtoon-home type is used. Any further advertisement,
        // webtoon info or promotion entries are ignored, and a missing type yields null.
        val webtoonInfo = homeWebtoonInfoList
            .filterIsInstance<HomeWebtoonViewData.WebtoonInfo>()
            .firstOrNull()
        // Promotion info is held here and placed after the video section when the list is
        // assembled.
        val promotionInfo = homeWebtoonInfoList
            .filterIsInstance<HomeWebtoonViewData.PromotionInfo>()
            .firstOrNull()
        
        // Copies the repository's advertisement fields into the tab's own item type and stamps it
        // with contentId. It stays null when no advertisement was found, and the list then begins
        // with the header.
        val advertisementList = advertisement?.let { ad ->
            HomeInfoAdvertisement(
                itemId = ad.itemId,
                externalAd = ad.externalAd,
                backgroundColor = ad.backgroundColor,
                titleColor = ad.titleColor,
                subtitle = ad.subtitle,
                title = ad.title,
                thumbnailImage = ad.thumbnailImage,
                url = ad.url,
                status = ad.status,
                defaultAdBackgroundColor = ad.defaultAdBackgroundColor,
                defaultAdTitleColor = ad.defaultAdTitleColor,
                defaultAdSubtitle = ad.defaultAdSubtitle,
                defaultAdTitle = ad.defaultAdTitle,
                defaultAdThumbnailImage = ad.defaultAdThumbnailImage,
                defaultAdUrl = ad.defaultAdUrl,
                cardGroupId = ad.cardGroupId,
                contentId = contentId
            )
        }

        if (DEBUG) {
            Log.d(TAG, "")
            Log.d(TAG, "광고 데이터 변환 결과: ${if (advertisementList != null) "✅ 있음" else "❌ 없음"}")
        }
        
        // 3. 기존 탭 구성 정보 추출 및 웹툰 정보로 업데이트
        var headerInfo: HomeInfoHeaderViewData? = null
        var synopsis: HomeInfoSynopsisViewData? = null
        var keyword: HomeInfoKeywordViewData? = null
        var video: HomeInfoVideoViewData? = null
        var specialContent: HomeInfoSpecialContentViewData? = null
        // Unlike the single-slot sections, author recommendations are collected into a list
        // because every such entry is kept.
        var authorRecList: ArrayList<HomeInfoViewData>? = null
        var originalProduct: HomeInfoOriginalProductViewData? = null
        var recommend: HomeInfoRecommendRecyclerViewData? = null

        // Sorts the tab sections into slots by type. For single-slot types a later duplicate
        // overwrites an earlier one, so the last one wins. Types not matched here are dropped.
        homeInfoList.forEach { data ->
            when (data) {
                is HomeInfoHeaderViewData -> {
                    // Rebuilds the badge list. Existing badges are copied, and a white-on-black
                    // text badge is appended only when the webtoon is selling and the ticket info
                    // has a non-empty interval description. Example: badges [A] with isSelling
                    // true and interval description D give [A, Text(D)]. With isSelling false or
                    // null, or a missing ticket info, they stay [A].
                    val newBadgeList = mutableListOf<BadgeType>()
                    data.badgeTypeList?.let { newBadgeList.addAll(it) }
                    val webtoonInfo = webtoonInfo
                    if (webtoonInfo?.isSelling == true) {
                        ticketInfo?.let { info ->
                            info.intervalDescription?.takeIf { it.isNotEmpty() }?.let {
                                newBadgeList.add(BadgeType.Text(it, R.color.white, R.color.black))
                            }
                        }
                    }
                    // The arguments are positional, so they depend on the header's constructor
                    // order. The second parameter is always set to null, and a null artist list
                    // becomes empty.
                    headerInfo = data.copy(
                        newBadgeList,
                        null,
                        data.title,
                        data.artistList.orEmpty()
                    )
                }

                is HomeInfoSynopsisViewData -> {
                    synopsis = data
                }

                is HomeInfoKeywordViewData -> {
                    keyword = data
                }

                is HomeInfoVideoViewData -> {
                    video = data
                }

                is HomeInfoSpecialContentViewData -> {
                    specialContent = data
                }

                is HomeInfoRecAuthorRecyclerViewData -> {
                    // Created lazily so the list stays null when no author recommendation arrives,
                    // and then nothing is appended for it below.
                    if (authorRecList == null) {
                        authorRecList = arrayListOf()
                    }
                    authorRecList?.add(data)
                }

                is HomeInfoOriginalProductViewData -> {
                    originalProduct = data
                }

                is HomeInfoRecommendRecyclerViewData -> {
                    recommend = data
                }
                else -> {}
            }
        }
        
        // 4. 최종 리스트 구성
        val newList = mutableListOf<HomeInfoViewData>()
        
        // 리스트의 가장 위에 광고 배치
        advertisementList?.also { 
            if (DEBUG) {
                Log.d(TAG, "✅ 광고를 최종 리스트에 추가!")
            }
            newList.add(it) 
        }
        // The display order is fixed whatever the input order: advertisement, header, synopsis,
        // keyword, video, promotion video, special content, author recommendations, original
        // product, recommendation. Absent slots are skipped. Example: input [recommend, synopsis]
        // with an advertisement yields [advertisement, synopsis, recommend].
        headerInfo?.also { newList.add(it) }
        synopsis?.also { newList.add(it) }
        keyword?.also { newList.add(it) }
        video?.also { newList.add(it) }
        // The promotion comes from the webtoon-home data rather than the tab sections. It is
        // converted into a promotion video item holding its title, subtitle, vertical and
        // horizontal videos and thumbnail.
        promotionInfo?.also {
            newList.add(
                HomeInfoPromotionVideoViewData(
                    it.title, it.subtitle, it.verticalVideo, it.horizontalVideo, it.thumbnailImage
                )
            )
        }
        specialContent?.also { newList.add(it) }
        // Author recommendations keep their relative input order.
        authorRecList?.also { newList.addAll(it) }
        originalProduct?.also { newList.add(it) }
        recommend?.also { newList.add(it) }
        
        // Logs each final entry's position with a type label. Entries of any other type fall back
        // to their class name.
        if (DEBUG) {
            Log.d(TAG, "")
            Log.d(TAG, "╔═══════════════════════════════════════════════════════")
            Log.d(TAG, "║  최종 리스트 구성")
            Log.d(TAG, "╠═══════════════════════════════════════════════════════")
            Log.d(TAG, "║  총 ${newList.size}개 항목")
            newList.forEachIndexed { index, data ->
                val type = when (data) {
                    is HomeInfoAdvertisement -> "📺 광고"
                    is HomeInfoHeaderViewData -> "📋 헤더"
                    is HomeInfoSynopsisViewData -> "📝 시놉시스"
                    is HomeInfoKeywordViewData -> "🏷️ 키워드"
                    is HomeInfoVideoViewData -> "🎬 비디오"
                    is HomeInfoPromotionVideoViewData -> "📹 프로모션"
                    is HomeInfoSpecialContentViewData -> "⭐ 특별 컨텐츠"
                    is HomeInfoRecAuthorRecyclerViewData -> "👤 작가 추천"
                    is HomeInfoOriginalProductViewData -> "📚 원작"
                    is HomeInfoRecommendRecyclerViewData -> "💡 추천"
                    else -> data::class.simpleName
                }
                Log.d(TAG, "║  [$index] $type")
            }
            Log.d(TAG, "╚═══════════════════════════════════════════════════════")
        }
        
        // The single emission is labelled UI_DATA_CHANGED. loadDataByShowFlag relabels it after
        // the fact.
        emit(
            HomeInfoViewState(
                uiState = HomeInfoViewState.UiState.UI_DATA_CHANGED,
                data = newList
            )
        )
        }
    }

    /**
     * 작품홈 정보 탭 데이터 로드 (광고 및 웹툰 정보 포함)
     */
    suspend fun loadHomeInfoTab(forceLoad: Boolean, contentId: String): Flow<HomeInfoViewState> {
        // This sits outside the try, so a failure while resolving the key is thrown to the caller
        // instead of becoming a failure state.
        val repoKey = repo.getRepoKey(contentId)
        
        // The try covers only the eager work: fetching the section list and building the flow.
        // Errors raised later, while the flow collects the webtoon-home data, become the same
        // failure state through the catch operator below. A null error message falls back to the
        // text error.
        return try {
            // 기존 탭 구성 데이터 가져오기
            val homeInfoList = repo.getHomeInfoList(repoKey, forceLoad, contentId)
            getHomeInfoViewState(homeInfoList, contentId)
        } catch (e: Exception) {
            flowOf(
                HomeInfoViewState(
                    uiState = HomeInfoViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = HomeInfoViewState.ErrorInfo(
                        errorCode = e.errorCode,
                        errorMessage = e.message ?: "error"
                    )
                )
            )
        }.catch { e ->
            emit(
                HomeInfoViewState(
                    uiState = HomeInfoViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = HomeInfoViewState.ErrorInfo(
                        errorCode = e.errorCode,
                        errorMessage = e.message ?: "error"
                    )
                )
            )
        }.onStart {
            // Runs before either branch's emissions, so a collector first sees UI_DATA_LOADING,
            // then exactly one data or failure state.
            emit(HomeInfoViewState(uiState = HomeInfoViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * 작품 상세정보 업데이트 (시놉시스 클릭 등)
     */
    suspend fun loadDataByShowFlag(contentId: String): Flow<HomeInfoViewState> {
        // There is no try here and no loading state. Exceptions from the key lookup,
        // getDataByShowFlag or the eager part of getHomeInfoViewState go straight to the caller.
        // Only errors raised during collection become a failure state.
        val repoKey = repo.getRepoKey(contentId)
        val homeInfoList = repo.getDataByShowFlag(repoKey, contentId)
        val viewStateFlow = getHomeInfoViewState(homeInfoList, contentId)
        
        // map relabels the built state as UI_SYNOPSIS_CLICK while keeping its data. catch sits
        // after map so it covers map as well, and the failure states it emits keep
        // UI_DATA_LOAD_FAILURE.
        return viewStateFlow
            .map { currentViewState ->
                currentViewState.copy(
                    uiState = HomeInfoViewState.UiState.UI_SYNOPSIS_CLICK
                )
            }
            .catch { e ->
                emit(
                    HomeInfoViewState(
                        uiState = HomeInfoViewState.UiState.UI_DATA_LOAD_FAILURE,
                        errorInfo = HomeInfoViewState.ErrorInfo(
                            errorCode = e.errorCode,
                            errorMessage = e.message ?: "error"
                        )
                    )
                )
            }
    }
}
