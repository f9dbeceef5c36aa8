/*
 * Serves the webtoon viewer from the local database and downloaded files instead of the network,
 * using the same view-data types the viewer gets from its other sources. Episode and content reads
 * go through LocalDBManager.selectDownloadedEpisodeCompact for the main language. They reject an
 * episode whose rental has expired and work out from the stored use type and download time whether
 * it counts as already passed. Writes store the server's episode, content, read position, expiry
 * and viewer choice in the database so later offline reads can rebuild the same screens. Alive
 * episodes are read from a data.json file and the image files in their download folder.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.json.jsonParser
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.constants.toUseType
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.decodeFromStream

class ViewerWebtoonLocalDataSource : ViewerWebtoonLocalDataSourceInterface {


    /**
     * Builds a single Episode from the stored download row. It rejects the episode if the row is
     * missing or the rental has expired, and otherwise fills in the pass state and viewer type
     * worked out from the row.
     */
    override suspend fun getEpisode(episodeId: Long): List<ViewerWebtoonViewData> {

        val data =
            LocalDBManager.selectDownloadedEpisodeCompact(episodeId, KWRegion.getMainLanguage()) ?: throw WebtoonException("no download episode data")

        // check expired
        val nowDate = KWDate.getNowDate()
        val expireDate = data.expireDate

        // An expire date equal to epoch zero is treated like null, meaning no expiry, so only a
        // real date in the past blocks reading.
        if (expireDate != null && expireDate != java.sql.Date(0L) && nowDate.after(expireDate)) {
            throw WebtoonException(
                ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED.errorCode,
                "ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED",
                KoinHelper.getResContext().resources.getString(R.string.offline_rental_expired_toast),
            )
        }

        val episodeUseType = data.useType.toUseType()

        // check download expired
        val downloadTime = data.downloadDate ?: throw WebtoonException("no download episode data")
        // Offline grace window for free episodes: a download at 10:00 stays readable until 22:00
        // the same day even when online.
        val calendarForOfflineExpired = KWDate.getNowCalendar().apply {
            time = downloadTime
            add(
                Calendar.HOUR,
                12,
            ) // download time + 12 hours
        }
        // FREE passes only in offline mode or inside the 12-hour window; PAY and NONE never pass,
        // and the rented, owned, preview and GIDAMOO types always pass, since their access was
        // checked at download time.
        val free = when (episodeUseType) {
            EpisodeUseType.FREE -> CommonPref.get().isOffline || calendarForOfflineExpired.time.after(
                nowDate,
            )
            EpisodeUseType.PAY -> false
            EpisodeUseType.PREVIEW,
            EpisodeUseType.GIDAMOO,
            EpisodeUseType.RENTAL,
            EpisodeUseType.POSSESSION,
            -> true
            EpisodeUseType.NONE -> false
        }

        // The same value goes into both current and origin viewer type, so a local episode opens
        // in the layout its stored flags select.
        val viewerType = data.run {
            convertViewerType(
                scrollView = scrollView,
                turningPageView = turningPageView,
                turningPageDirection = turningPageDirection,
                defaultView = defaultView,
            )
        }

        // A non-positive content id is only reported; the episode is still returned so the viewer
        // can open it.
        if (data.contentId <= 0)
            Logger.recordException(WebtoonException("getEpisode From Local : $data"))

        return arrayListOf(
            ViewerWebtoonViewData.Episode(
                episodeId = data.episodeId,
                episodeNo = data.episodeNumber,
                episodeTitle = data.episodeTitle,
                seoId = data.seoId,
                contentId = data.contentId,
                contentTitle = data.title,
                contentAgeGrade = data.ageLimit,
                language = data.language,
                ageGrade = data.ageLimit,
                adult = data.adult,
                isPageReverse = !(data.turningPageDirection),
                bgmUrl = data.bgm,
                currentViewerType = viewerType,
                originViewerType = viewerType,
                canScrollViewer = data.scrollView,
                canPageViewer = data.turningPageView,
                selling = data.status == "SELLING",
                readable = data.readable,
                useType = episodeUseType,
                useEndDateTime = expireDate?.let { KWDate.getDateToServerString(it) },
                alreadyPass = free,
                downloadDate = data.downloadDate,
            ),
        )
    }

    /**
     * Grants a pass for a downloaded episode without asking the server. It works only in offline
     * mode and still refuses an expired rental with the same error as getEpisode.
     */
    override suspend fun getEpisodePass(episodeId: Long): List<ViewerWebtoonViewData> {


        // check offline
        if (!CommonPref.get().isOffline) {
            // Outside offline mode this source gives no pass, so the caller is expected to ask the
            // remote source instead.
            throw WebtoonException("getEpisodePass offline")
        }

        // Assumes the download row exists; a missing row ends in a NullPointerException rather
        // than a WebtoonException.
        val data =
            LocalDBManager.selectDownloadedEpisodeCompact(episodeId, KWRegion.getMainLanguage())!!

        // check expired
        val nowDate = KWDate.getNowDate()
        val expireDate = data.expireDate

        if (expireDate != null && expireDate != java.sql.Date(0L) && nowDate.after(expireDate)) {
            throw WebtoonException(
                ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED.errorCode,
                "ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED",
                KoinHelper.getResContext().resources.getString(R.string.offline_rental_expired_toast),
            )
        }

        // Once the checks above pass, the result is always an OK pass carrying the stored expiry,
        // formatted back into server string form.
        return listOf(
            ViewerWebtoonViewData.EpisodePass(
                episodeId = episodeId,
                pass = true,
                episodePassType = EpisodePassType.OK,
                useEndDateTime = expireDate?.let { KWDate.getDateToServerString(it) },
            ),
        )
    }

    /**
     * Wraps episodeMediaDatas in coroutineScope, so the work runs in a child scope of the caller
     * and any failure reaches the caller.
     */
    override suspend fun getEpisodeMediaDatas(episodeId: Long): List<ViewerWebtoonViewData> {
        return coroutineScope {
            episodeMediaDatas(episodeId)
        }
    }

    /**
     * Picks the viewer layout from the stored capability flags. For example, scroll=false and
     * page=true with direction=false gives PAGE_REVERSE, while both true with defaultView
     * "TURNING_PAGE" and direction=true gives PAGE.
     */
    private fun convertViewerType(scrollView: Boolean, turningPageView: Boolean, turningPageDirection: Boolean, defaultView: String?) = when {
        // With neither layout allowed, scrolling is the fallback.
        !scrollView && !turningPageView -> ViewerType.SCROLL
        // When exactly one layout is allowed it wins and defaultView is ignored; direction only
        // picks between PAGE and PAGE_REVERSE.
        scrollView xor turningPageView -> if (scrollView) ViewerType.SCROLL else if (turningPageDirection) ViewerType.PAGE else ViewerType.PAGE_REVERSE
        else -> when (defaultView) {
            "ALIVE" -> ViewerType.ALIVE
            "SCROLL" -> ViewerType.SCROLL
            "TURNING_PAGE" -> if (turningPageDirection) ViewerType.PAGE else ViewerType.PAGE_REVERSE
            "PAGE" -> if (turningPageDirection) ViewerType.PAGE else ViewerType.PAGE_REVERSE
            else -> ViewerType.UNKNOWN
        }
    }

    override suspend fun getEpisodeLinks(episodeId: Long): List<ViewerWebtoonViewData> {

        // check offline
        if (!CommonPref.get().isOffline) {
            // Links are served from local data only in offline mode; otherwise this throws so the
            // remote path is used.
            throw WebtoonException("getEpisodeLinks offline")
        }

        return coroutineScope {
            loadEpisodeLinks(episodeId)
        }
    }

    /**
     * Always returns one EpisodeHistory: any failure, including a missing position row, falls back
     * to the entry built with only the episode id.
     */
    override suspend fun getEpisodeHistory(episodeId: Long): List<ViewerWebtoonViewData> {
        return try {
            val episodeViewPosition =
                LocalDBManager.selectEpisodeViewPosition(episodeId, KWRegion.getMainLanguage())!!
            listOf(
                ViewerWebtoonViewData.EpisodeHistory(
                    episodeId = episodeId, episodeViewPosition.position, episodeViewPosition.isViewedEpisode,
                ),
            )
        } catch (e: Exception) {
            listOf(
                ViewerWebtoonViewData.EpisodeHistory(
                    episodeId = episodeId,
                ),
            )
        }
    }

    /**
     * Maps the server pass type to the use-type string stored with the download and saves it with
     * the new expiry. Any failure is logged and turned into a result of 0 instead of being thrown.
     */
    override suspend fun updateDownloadedEpisodeExpireDate(
        episodeId: Long,
        useEndDateTime: String?,
        episodePassType: EpisodePassType?,
    ) = try {
        // Gifts and rentals are both stored as "RENTAL". Any other pass type, or null, stores a
        // null use type.
        val useType = when (episodePassType) {
            EpisodePassType.FREE_EPISODE -> "FREE"
            EpisodePassType.USE_GIFT -> "RENTAL"
            EpisodePassType.USE_RENTAL -> "RENTAL"
            EpisodePassType.USE_POSSESSION -> "POSSESSION"
            EpisodePassType.USE_WAIT_FOR_FREE -> "WAIT_FOR_FREE"
            else -> null
        }
        LocalDBManager.updateDownloadedEpisodeExpireDate(
            episodeId = episodeId, language = KWRegion.getMainLanguage(),
            date = KWDate.getDateFromServerString(useEndDateTime), useType = useType,
        )
    } catch (e: Exception) {
        Logger.recordException(e)
        // 0 is the value returned when the update throws.
        0
    }

    /**
     * Rebuilds a minimal ContentInfo from the downloaded episode row. Badges, statistics and the
     * first featured character image are not stored locally, so they are always null.
     */
    override suspend fun getCompactContent(
        contentId: Long,
        episodeId: Long,
    ): List<ViewerWebtoonViewData> {

        val viewer =
            LocalDBManager.selectDownloadedEpisodeCompact(episodeId, KWRegion.getMainLanguage()) ?: throw WebtoonException("no saved episode data")

        return listOf(
            ViewerWebtoonViewData.ContentInfo(
                backgroundColor = viewer.bgColor,
                backgroundImage = viewer.bgImageUrl,
                badges = null,
                contentId = viewer.contentId,
                seoId = viewer.seoId,
                featuredCharacterImageA = null,
                featuredCharacterImageB = viewer.contentImageUrl,
                statistics = null,
                title = viewer.title,
                titleImageB = viewer.titleImageUrl,
            ),

            )
    }

    /**
     * Saves the content row and the episode row in one LocalDBManager call and returns its result.
     * The episode flags are stored so that getEpisode and convertViewerType can later rebuild the
     * same episode offline.
     */
    override suspend fun insertDbEpisodeData(
        episodeInfo: ViewerWebtoonViewData.Episode,
        contentInfo: ViewerWebtoonViewData.ContentInfo,
        episodeImageList: List<ViewerWebtoonViewData.EpisodeImage>,
        episodeVideo: ViewerWebtoonViewData.EpisodeVideo?
    ): Long {
        // content db save
        with(contentInfo) {
            // The image list must not be empty: first() throws NoSuchElementException otherwise.
            // The aid and zid of the first image are stored for the whole episode.
            val firstImage = episodeImageList.first()
            // Reading this content now makes this episode its last read one, stamped with the
            // current time.
            val content = DbContent(
                contentId = contentId,
                region = KWRegion.region,
                title = title.toString(),
                contentImageUrl = featuredCharacterImageB,
                titleImageUrl = titleImageB,
                bgImageUrl = backgroundImage,
                bgColor = backgroundColor,
                language = episodeInfo.language,
                lastEpisodeId = episodeInfo.episodeId,
                lastReadDate = KWDate.getNowDate(),
                adult = episodeInfo.adult,
                ageLimit = episodeInfo.contentAgeGrade,
                seoId = seoId,
                updateDate = KWDate.getNowDate(),
            )

            // episode db save
            val episode = episodeInfo.run {
                // fileCount counts images plus one for an attached video, so 30 images and a video
                // give 31. turningPageDirection is stored as the inverse of isPageReverse,
                // mirroring how getEpisode reads it back. The download date is set to now, which
                // starts the 12-hour free window.
                DbEpisode(
                    episodeId = episodeId,
                    region = KWRegion.region,
                    contentId = this.contentId,
                    episodeTitle = episodeTitle.toString(),
                    contentImageUrl = featuredCharacterImageB,
                    aid = firstImage.aid,
                    zid = firstImage.zid,
                    fileCount = episodeImageList.size + (if (episodeVideo != null) 1 else 0),
                    position = 0,
                    episodeNumber = episodeNo,
                    isAlive = false,
                    language = language,
                    updateDate = KWDate.getNowDate(),
                    expireDate = KWDate.getDateFromServerString(useEndDateTime),
                    serialStartDateTime = KWDate.getDateFromServerString(serialStartDateTime),
                    readable = readable,
                    seasonEpisodeNo = seasonEpisodeNo,
                    seasonNo = seasonNo,
                    seoId = seoId,
                    status = if (selling) "SELLING" else "",
                    useType = useType.name,
                    bgm = bgmUrl,
                    externalVideoKey = episodeVideo?.videoKey,
                    externalVideoFrom = episodeVideo?.videoTypeName,
                    externalVideoLocation = episodeVideo?.videoLocation,
                    defaultView = originViewerType.name,
                    adult = adult,
                    ageLimit = ageGrade,
                    scrollView = canScrollViewer,
                    turningPageDirection = !isPageReverse,
                    turningPageView = canPageViewer,
                    downloadDate = KWDate.getNowDate(),
                )
            }
            // The return sits inside with(contentInfo), so the function returns the database
            // insert result directly.
            return LocalDBManager.insertViewerContentWithEpisode(content, episode)
        } // contentInfo
    }

    override suspend fun updateReadHistory(
        episodeId: Long,
        contentId: Long,
        savePosition: Int,
    ) {

        // Saves the read position with the current time in milliseconds, the main language and the
        // login state. The last argument is passed as true on every call from here.
        LocalDBManager.updateReadHistory(
            contentId = contentId,
            episodeId = episodeId,
            savePosition,
            KWDate.getNowDate().time,
            KWRegion.getMainLanguage(),
            LoginManager.isLogin(),
            true,
        )
    }

    /**
     * Shape of an alive episode's data.json. Only title, prefix and bgm are read here; prefix
     * selects which files in the folder are frames.
     */
    @Serializable
    private data class AliveDataInfo(
        val title: String,
        val size: Int,
        val prefix: String,
        val bgm: List<AliveDataBgmInfo>? = null,
        val webtoonId: Long = 0L,
        val webtoonTitle: String? = null,
        val webtoonNickname: String? = null,
    )

    /**
     * Background music for an inclusive range of frame indexes, start to end.
     */
    @Serializable
    private data class AliveDataBgmInfo(
        val filename: String,
        val start: Int,
        val end: Int,
    )

    /**
     * Turns a downloaded alive episode into viewer items: one AliveInfo header, one AliveData per
     * frame file with its music, a final repeat of the last frame with imageId -1, and a Footer.
     */
    override suspend fun getAliveData(
        contentId: Long,
        aliveId: Long,
    ): List<ViewerWebtoonViewData> {
        /**
         * The path is used with plain string concatenation below, so it must already end with a
         * separator.
         */
        val path = EpisodeFileHelper.getAliveEpisodeDownloadPath(contentId, aliveId)

        /**
         * The stored row must exist and be marked alive; a normal episode id is rejected here.
         */
        LocalDBManager.selectDownloadedEpisodeCompact(aliveId, KWRegion.getMainLanguage())!!.apply {
            if (!this.isAlive) throw WebtoonException("No alive data : $aliveId")
        }

        /**
         * A partly downloaded alive episode is refused before any file is read.
         */
        if (!EpisodeDownloader.checkCompleteAlive(contentId, aliveId)) {
            throw WebtoonException("Download not completed : $aliveId")
        }

        val dataFile = File("${path}data.json")

        return try {
            val stream = FileInputStream(dataFile)
            // The stream is closed in finally whether parsing succeeds or throws.
            val dataString = try {
                val aliveDataInfo: AliveDataInfo =
                    jsonParser().decodeFromStream<AliveDataInfo>(
                        stream,
                    )
                val result = mutableListOf<ViewerWebtoonViewData>()
                // Frames are every file whose name starts with the prefix, sorted by name as
                // strings. If the folder cannot be listed, the list is empty.
                val filelist = File(path).list()
                    ?.filter { it.startsWith(aliveDataInfo.prefix) }
                    ?.sorted()
                    ?: listOf()
                // Holds the last frame name, which the trailing dummy item reuses.
                var lastFileName: String? = null

                result.add(
                    ViewerWebtoonViewData.AliveInfo(
                        aliveId = aliveId,
                        aliveEpisodeTitle = aliveDataInfo.title,
                        webtoonId = contentId,
                    ),
                )
                // imageId is the index in the sorted file list, so frame ids run from 0 up to the
                // count minus 1.
                for (index in filelist.indices) {
                    // Each frame is looked up separately. With a bgm entry start=0 and end=4,
                    // frames 0 to 4 all get that file.
                    val bgmInfo = getBgmInfo(aliveDataInfo.bgm, index)
                    lastFileName = filelist[index]
                    result.add(
                        ViewerWebtoonViewData.AliveData(
                            imageId = index,
                            imageFilePath = "$path${filelist[index]}",
                            bgmFilePath = bgmInfo?.filename
                                ?.takeIf {
                                    // An empty bgm filename means the frame gets no music path.
                                    it.isNotEmpty()
                                }
                                ?.run {
                                    "$path$this"
                                },
                        ),
                    )
                } // for

                // add dummy
                result.add(
                    ViewerWebtoonViewData.AliveData(
                        imageId = -1,
                        imageFilePath = "$path$lastFileName",
                    ),
                )

                // footer
                result.add(ViewerWebtoonViewData.Footer(aliveId.toString()))

                result
            } finally {
                stream.close()
            }

            // Despite its name, this holds the item list built above.
            dataString
        } catch (exception: Exception) {
            // Any read or parse failure is logged and reported, then rethrown to the caller
            // unchanged.
            Logger.e(null, exception)
            Logger.recordException(exception)
            throw exception
        }
    }

    /**
     * Returns the first entry whose inclusive range holds the index, so with overlapping ranges
     * the earlier list entry wins. It returns null when no list is given or no range matches.
     */
    private fun getBgmInfo(bgmInfoList: List<AliveDataBgmInfo>?, index: Int): AliveDataBgmInfo? {
        bgmInfoList ?: return null
        for (bgmInfo in bgmInfoList) {
            if (bgmInfo.start <= index && index <= bgmInfo.end) {
                return bgmInfo
            }
        }
        return null
    }

    /**
     * Looks up the stored cipher key for the episode in the main language; the result is nullable.
     */
    override suspend fun getEpisodeCipherKey(episodeId: Long): DbEpisodeCipherKey? {
        return LocalDBManager.getEpisodeCipherKey(episodeId, KWRegion.getMainLanguage())
    }


    override suspend fun updateViewerType(
        contentId: Long,
        currentViewerType: ViewerType,
    ): Int {
        // Saves the chosen layout by its enum name together with the current home episode show
        // type.
        return LocalDBManager.updateViewerType(
            contentId = contentId,
            region = KWRegion.region,
            mainLanguage = KWRegion.getMainLanguage(),
            viewerType = currentViewerType.name,
            episodeShowType = CommonPref.get().homeEpisodeShowType,
        )
    }

    override suspend fun getLocalSettingViewerType(contentId: Long): ViewerType {
        return try {
            // A missing value or a name that is not a ViewerType throws inside the try, so the
            // result falls back to UNKNOWN.
            ViewerType.valueOf(
                LocalDBManager.getContentViewerType(
                    contentId = contentId,
                    language = KWRegion.getMainLanguage(),
                ),
            )
        } catch (e: Exception) {
            ViewerType.UNKNOWN
        }
    }


    override suspend fun deleteProhibitedEpisode(episodeId: Long): Int {
        // Passes the single episode id as a one-item list to reserveDeleteDownloadedEpisodeList,
        // which marks it for deletion.
        return LocalDBManager.reserveDeleteDownloadedEpisodeList(
            listOf(episodeId),
            KWRegion.getMainLanguage(),
        )
    }

    /**
     * Passes the prepared download row straight to LocalDBManager without adding anything.
     */
    override suspend fun insertDownloadContentWithEpisode(dbDownloadEpisode: DbDownloadEpisode) =
        LocalDBManager.insertDownloadContentWithEpisode(dbDownloadEpisode)
}
