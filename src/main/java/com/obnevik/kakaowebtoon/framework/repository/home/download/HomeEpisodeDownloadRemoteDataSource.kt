/*
 * Fetches an episode's downloadable media and checks the user's device registration through remote
 * APIs, then turns the responses into download objects. getDownloadData makes a fresh 30-character
 * alphanumeric nonce and a millisecond timestamp, sends both with the media request, and passes
 * the same pair to convertApiDataToViewData. There they feed SimpleCryptor.getContentKey and are
 * stored in the resulting DownloadInfo. checkDevice fetches the user detail and maps it to
 * DownloadDeviceInfo, throwing WebtoonException when no current device id is present. Both API
 * clients are resolved from Koin when an instance is built.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import com.obnevik.kakaowebtoon.framework.crypto.SimpleCryptor
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.api.ViewerApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.auth.AuthUserDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeResourcesApiData
import com.obnevik.kakaowebtoon.serverapi.request.ViewerEpisodeBody
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import java.security.SecureRandom
import java.util.Date

import org.apache.commons.lang.RandomStringUtils
import org.koin.java.KoinJavaComponent

class HomeEpisodeDownloadRemoteDataSource: HomeEpisodeDownloadRemoteDataSourceInterface{
    private val api = KoinJavaComponent.get<ViewerApi>(ViewerApi::class.java)
    private val authApi = KoinJavaComponent.get<AuthApi>(AuthApi::class.java)
    /**
     * A single SecureRandom per instance, reused for every nonce.
     */
    private val secureRandom = SecureRandom()

    fun getApi(): ViewerApi{
        return api
    }

    override suspend fun getDownloadData(episodeId: Long): List<DownloadInfo> {
        // The arguments ask for 30 characters from the full range (start and end 0), letters and
        // digits allowed, with no explicit character set. The nonce is computed once, before the
        // call, because the request body and the key derivation must receive the identical value.
        val nonce = RandomStringUtils.random(30, 0, 0, true, true, null, secureRandom)
        // Epoch milliseconds; like the nonce, the same value goes into the request body and into
        // convertApiDataToViewData.
        val timestamp = Date().time

        return ApiHelper.checkCoroutineResponse(call = {
            getApi().getEpisodeMedia(
                episodeId = episodeId,
                body = ViewerEpisodeBody(
                        id = episodeId,
                        type = "AES_CBC_WEBP",
                        nonce= nonce,
                        timestamp= timestamp,
                        download = true
                )
            )}) {
            // The response's result and meta are converted with the nonce and timestamp that were
            // sent, so the derived key matches this request.
            convertApiDataToViewData(it.result, nonce, timestamp, it.meta)
        }
    }

    override suspend fun checkDevice(token: String?): DownloadDeviceInfo? {
        return ApiHelper.checkCoroutineResponse(call = {
            authApi.getUser(
                access_token = token
            )
        }) {
            // A null conversion (no data, or a null or empty current device id) becomes
            // WebtoonException("invalid data"), so this lambda never yields null.
            convertAuthUserDetailApiData(it.result) ?: throw WebtoonException("invalid data")
        }
    }

    /**
     * Returns at most one DownloadInfo: the list is empty when apiData is null or when any of
     * content, episode or media is missing. An adult badge labelled "19" is attached only when the
     * meta carries a CONTENT_BADGE_ADULT icon.
     */
    fun convertApiDataToViewData(apiData: ViewerEpisodeResourcesApiData?, nonce: String, timestamp: Long, apiMeta: ApiResult.Meta?): List<DownloadInfo> {
        val list = arrayListOf<DownloadInfo>()

        apiData?.let { data ->
            val content = data.content?.let { content ->
                DownloadInfo.DownloadContent(
                        id = content.id,
                        seoId = content.seoId,
                        ageLimit = content.ageLimit,
                        defaultView = content.defaultView,
                        scrollView = content.scrollView,
                        turningPageView = content.turningPageView,
                        turningPageDirection = content.turningPageDirection,
                        hasMargin = content.hasMargin,
                        adult = content.adult,
                        language = content.language,
                        title = content.title,
                        badges = apiMeta?.icons?.CONTENT_BADGE_ADULT?.let { icon ->
                            arrayListOf(Badge(icon, "19", null))
                        }
                )
            }
            // isSelling is true only when status equals "SELLING" exactly; a null status gives
            // false because the constant is on the left of the comparison.
            val episode = data.episode?.let { episode ->
                DownloadInfo.DownloadEpisode(
                        id = episode.id,
                        no = episode.no,
                        asset = episode.asset,
                        contentId = episode.contentId,
                        serialStartDateTime = episode.serialStartDateTime,
                        read = episode.read,
                        readable = episode.readable,
                        seasonEpisodeNo = episode.seasonEpisodeNo,
                        seasonNo = episode.seasonNo,
                        seoId = episode.seoId,
                        isSelling = "SELLING" == episode.status,
                        title = episode.title,
                        useEndDateTime = episode.useEndDateTime,
                        useType = data.episode?.useType,
                        adult = episode.adult,
                        bgm = episode.viewerAsset?.bgm,
                        externalVideoKey = episode.viewerAsset?.externalVideoKey,
                        externalVideoFrom = episode.viewerAsset?.externalVideoFrom,
                        externalVideoLocation = episode.viewerAsset?.externalVideoLocation
                )
            }
            val media: DownloadInfo.Media? = data.media?.let { media ->
                val episodeId = data.episode?.id ?: 0L
                // The key is derived from the same nonce and timestamp sent with the request, and
                // a null aid or zid is passed as an empty string. In the Media built below, the
                // pair replaces the server's values: first becomes aid and second becomes zid.
                val contentKey: Pair<String, String> = SimpleCryptor.getContentKey(
                        nonce, episodeId, timestamp,
                        media.aid ?: "",
                        media.zid ?: ""
                )
                // A null files list becomes empty, null file urls become "", and a null totalSize
                // becomes 0.
                return@let DownloadInfo.Media(
                    aid = contentKey.first,
                    codec = media.codec,
                    container = media.container,
                    files = media.files?.map { file ->
                        DownloadInfo.Media.ImageFile(
                                height = file.height,
                                url = file.url ?: "",
                                width = file.width
                        )
                    } ?: emptyList(),
                    totalSize = media.totalSize ?: 0L,
                    zid = contentKey.second
                )
            }

            // All three parts are required; a partial response yields an empty list rather than an
            // error.
            if (content != null && episode != null && media != null) {
                list.add(DownloadInfo(content, episode, media, nonce, timestamp))
            }
        }

        return list
    }

    private fun convertAuthUserDetailApiData(apiData: AuthUserDetailApiData?): DownloadDeviceInfo? {
        // A null result or a null or empty currentDeviceId gives null, which checkDevice turns
        // into an exception.
        return if (apiData == null || apiData.currentDeviceId.isNullOrEmpty()) null
        else {
            // Missing deviceData gives zero removals and an empty registered list, while both
            // limits pass through unchanged.
            DownloadDeviceInfo(
                currentDeviceId = apiData.currentDeviceId ?: "",
                deviceRemoveCount = apiData.deviceData?.deviceRemoveCount ?: 0,
                registeredDeviceIdList = apiData.deviceData?.registeredDeviceIdList ?: emptyList(),
                deviceRegisterLimit = apiData.deviceRegisterLimit,
                deviceRemoveLimitPerMonth = apiData.deviceRemoveLimitPerMonth
            )
        }
    }
}
