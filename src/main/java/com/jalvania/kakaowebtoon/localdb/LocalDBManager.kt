/*
 * Gives the rest of the app one entry point to three local databases, all obtained from Koin. They
 * hold billing requests, the logged-in user, recent searches, read history and view positions,
 * adult-check timestamps, downloaded episodes and their media files, and per-content viewer and
 * sort settings. Most public methods are suspend wrappers that hand a DAO call, or a package-level
 * function of the same name, to runDbWork. runDbWork moves the work onto KDispatcher.io and
 * decides whether a failure is rethrown or replaced by a fallback value. A few members call DAOs
 * directly on the caller's thread. No state is kept here: every database and DAO is looked up
 * through Koin on each access, so a Koin context providing these databases must exist before any
 * call.
 */
package com.jalvania.kakaowebtoon.localdb

import android.os.Looper

import com.jalvania.coroutines.KDispatcher
import com.jalvania.kakaowebtoon.localdb.dao.BillingDao
import com.jalvania.kakaowebtoon.localdb.dao.ContentDao
import com.jalvania.kakaowebtoon.localdb.dao.ContentSettingDao
import com.jalvania.kakaowebtoon.localdb.dao.DbMediaFileDao
import com.jalvania.kakaowebtoon.localdb.dao.DownloadEpisodeDao
import com.jalvania.kakaowebtoon.localdb.dao.SearchRecentDao
import com.jalvania.kakaowebtoon.localdb.dao.UserDao
import com.jalvania.kakaowebtoon.localdb.entity.ContentWithEpisodes
import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest
import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeCompactInfoForViewer
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeContentInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfoForViewer
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeShortInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeDownloadStatusInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeNumberInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeReadHistory
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeViewPosition
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile
import com.jalvania.kakaowebtoon.localdb.entity.DbReserveDeleteInfo
import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent
import com.jalvania.kakaowebtoon.localdb.entity.DbUser
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.jalvania.kakaowebtoon.localdb.entity.SortType

import java.io.IOException
import java.util.Date

import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent

/**
 * As a Kotlin object there is one instance per process. It holds only constants and computed
 * getters, leaving every piece of stored data to the databases behind them.
 */
object LocalDBManager {
    private const val TAG = "LocalDBManager"
    /**
     * This is a compile-time false, so the main-thread check in assertThread short-circuits and
     * never throws as written.
     */
    private const val DEBUG = false

    /**
     * These getters have no backing field, so each read asks Koin for the instance again. Nothing
     * is cached in this object, and callers always get whatever Koin currently provides.
     */
    private val appDatabase: AppDatabase get() = KoinJavaComponent.get<AppDatabase>(AppDatabase::class.java)
    private val billingDatabase: BillingDatabase get() = KoinJavaComponent.get<BillingDatabase>(BillingDatabase::class.java)
    private val userDatabase: UserDatabase get() = KoinJavaComponent.get<UserDatabase>(UserDatabase::class.java)
    /**
     * Each DAO getter goes through a database getter and so repeats the Koin lookup. The content,
     * search, download, media-file and setting DAOs all come from appDatabase, while the user and
     * billing DAOs come from their own databases.
     */
    internal val contentDao: ContentDao get() = appDatabase.contentDao
    internal val searchRecentDao: SearchRecentDao get() = appDatabase.searchRecentDao
    internal val userDao: UserDao get() = userDatabase.userDao
    internal val billingDao: BillingDao get() = billingDatabase.billingDao
    internal val downloadEpisodeDao: DownloadEpisodeDao get() = appDatabase.downloadEpisodeDao
    internal val downloadMediaFileDao: DbMediaFileDao get() = appDatabase.downloadMediaFileDao
    internal val contentSettingDao: ContentSettingDao get() = appDatabase.contentSettingDao

    @Throws(IOException::class)
    fun close() = appDatabase.close()

    /**
     * Throws IllegalAccessError only when DEBUG is true and the current thread is the main
     * looper's thread. With DEBUG false the && stops before Looper is consulted.
     */
    private fun assertThread() {
        if (DEBUG && Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalAccessError("\uba54\uc778\uc4f0\ub808\ub4dc\uc5d0\uc11c \ud638\ucd9c\ub418\uc5c8\uc73c\ubbc0\ub85c \ucf54\ub4dc\ub97c \uc218\uc815\ud558\uc138\uc694.")
        }
    }

    /**
     * Runs synchronously on the caller's thread, outside runDbWork, so there is no dispatcher
     * switch and any exception reaches the caller unchanged. The DAO's Long result is returned as
     * is.
     */
    internal fun insertContentIgnoreConflict(dbContent: DbContent): Long {
        return contentDao.insertIgnore(dbContent)
    }

    /**
     * Takes the same direct path as insertContentIgnoreConflict, but for a list of episodes. The
     * DAO's result is discarded, so callers get back no ids or counts.
     */
    internal fun insertEpisodeIgnoreConflict(dbEpisode: List<DbEpisode>) {
        contentDao.insertIgnore(dbEpisode)
    }

    //**
    // Billing
    //**/
    suspend fun updateBillingState(id: Long, state: String): Int {
        // The full package name is required here: inside this object an unqualified
        // updateBillingState would resolve to this member and recurse. Passing onErrorHandler =
        // null still rethrows the original exception, because runDbWork throws error ?: e.
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.updateBillingState(id, state) }
        )
    }

    suspend fun insertBillingPendingList(data: List<DbBillingRequest>): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.insertBillingPendingList(data) }
        )
    }

    suspend fun insertBillingRequestData(data: DbBillingRequest): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.insertBillingRequestData(data) }
        )
    }

    suspend fun updateBillingRequestDataDeleteFlag(data: DbBillingRequest): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.updateBillingRequestDataDeleteFlag(data) }
        )
    }

    /**
     * Uses runDbWork's default handler, which returns the exception itself, so a failure is
     * rethrown exactly as in the write methods that pass null. The two choices only differ once a
     * handler maps the error to something else.
     */
    suspend fun selectBillingRequestPending(userId: String): List<DbBillingRequest> {
        return runDbWork(
            dbWork = { billingDao.selectPending(userId) }
        )
    }

    suspend fun selectBillingRequestNotComplete(userId: String): List<DbBillingRequest> {
        return runDbWork(
            dbWork = { billingDao.selectNotComplete(userId) }
        )
    }

    suspend fun selectBillingRequestDelete(userId: String): List<DbBillingRequest> {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.selectBillingRequestDelete(userId) }
        )
    }

    //**
    // User
    //**/
    suspend fun updateLoginUser(user: DbUser): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.updateLoginUser(user) }
        )
    }

    suspend fun updateAccessToken(id: Long, accessToken: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { userDao.updateAccessToken(id, accessToken) }
        )
    }

    /**
     * R is DbUser? here, so a null from the DAO comes back unchanged, and only a thrown exception
     * leaves through the error path.
     */
    suspend fun getLoginUser(): DbUser? {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { userDao.getLoginUser() }
        )
    }

    suspend fun userLogout(): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.userLogout() }
        )
    }

    //**
    // Recent History Search
    //**/
    suspend fun selectSearchRecentAll(): List<DbSearchRecent> {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.selectSearchRecentAll() }
        )
    }

    suspend fun insertSearchRecentData(keyword: String, created: Long): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.insertSearchRecentData(keyword, created) }
        )
    }

    suspend fun deleteSearchRecentData(id: Int, keyword: String, created: Long): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.deleteSearchRecentData(id, keyword, created) }
        )
    }

    //**
    // View
    //**/
    suspend fun clearContentAllReadHistory(contentId: Long, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { contentDao.clearContentAllReadHistory(contentId, language) }
        )
    }

    suspend fun clearContentReadHistory(contentId: Long, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { contentDao.clearContentReadHistory(contentId, language) }
        )
    }

    suspend fun deleteAllReadHistory(): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.deleteAllReadHistory() }
        )
    }

    suspend fun selectReadHistoryContent(language: String): List<ContentWithEpisodes> {
        return runDbWork(
            dbWork = { contentDao.selectReadHistoryContent(language) }
        )
    }

    suspend fun selectReadHistoryEpisodes(
        contentId: Long,
        language: String,
    ): List<DbEpisodeReadHistory> {
        return runDbWork(
            dbWork = { contentDao.selectReadHistoryEpisodes(contentId, language) }
        )
    }

    suspend fun selectEpisodeViewPosition(
        episodeId: Long,
        language: String,
    ): DbEpisodeViewPosition? {
        return runDbWork(
            dbWork = { contentDao.selectEpisodeViewPosition(episodeId, language) }
        )
    }

    suspend fun updateReadHistory(
        contentId: Long,
        episodeId: Long,
        position: Int,
        date: Long,
        language: String,
        isLogin: Boolean,
        historySync: Boolean,
    ): Int {
        // The argument order differs from the helper's: position moves after date and language.
        // The helper receives (contentId, episodeId, date, language, position, isLogin,
        // historySync), so keep this mapping in step if either signature changes.
        return runDbWork(
            dbWork = {
                com.jalvania.kakaowebtoon.localdb.updateReadHistory(
                    contentId,
                    episodeId,
                    date,
                    language,
                    position,
                    isLogin,
                    historySync
                )
            }
        )
    }

    suspend fun insertViewerContentWithEpisode(
        content: DbContent,
        episode: DbEpisode,
    ): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.insertViewerContentWithEpisode(content, episode) }
        )
    }

    //**
    // Adult Remember Select
    //**/
    suspend fun selectAdultCheckDateTime(contentId: Long, language: String): Long {
        // A read with the default handler: the helper's Long is returned as is, and any failure is
        // rethrown rather than turned into a default timestamp.
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.selectAdultCheckDateTime(contentId, language) }
        )
    }

    suspend fun updateAdultCheckDateTime(
        contentId: Long,
        region: String,
        language: String,
        adultCheckDateTime: Long,
    ): Long {
        // The helper takes region first, then contentId, language and the timestamp, while this
        // method takes region second.
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.updateAdultCheckDateTime(region, contentId, language, adultCheckDateTime) }
        )
    }

    //**
    // Download Episode
    //**/
    suspend fun selectDownloadedEpisodeContentInfoAll(language: String): List<DbDownloadEpisodeContentInfo> {
        return runDbWork(
            dbWork = { downloadEpisodeDao.selectDownloadedEpisodeContentInfoAll(language) }
        )
    }

    suspend fun selectDownloadedEpisodes(contentId: Long, language: String): List<DbDownloadEpisodeInfo> {
        return runDbWork(
            dbWork = { downloadEpisodeDao.selectDownloadedEpisodes(contentId, language) }
        )
    }

    suspend fun selectAliveDownloadedEpisodes(language: String): List<DbDownloadEpisodeInfo> {
        return runDbWork(
            dbWork = { downloadEpisodeDao.selectAliveDownloadedEpisodes(language) }
        )
    }

    suspend fun selectDownloadedEpisode(episodeId: Long, language: String): DbDownloadEpisodeInfoForViewer? {
        return runDbWork(
            dbWork = { downloadEpisodeDao.selectDownloadedEpisode(episodeId, language) }
        )
    }

    suspend fun getEpisodeDownloadStatus(contentId: Long, language: String): List<DbEpisodeDownloadStatusInfo> {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.getEpisodeDownloadStatus(contentId, language) }
        )
    }

    suspend fun selectDownloadedEpisodeCompact(
        episodeId: Long,
        language: String,
    ): DbDownloadEpisodeCompactInfoForViewer? {
        return runDbWork(
            dbWork = { downloadEpisodeDao.selectDownloadedEpisodeCompact(episodeId, language) }
        )
    }

    /**
     * episodeNumber is the reference the helper searches from. getPrevDownloadedEpisode below
     * passes the same three values to its own helper, and either result may be null.
     */
    suspend fun getNextDownloadedEpisode(contentId: Long, episodeNumber: Int, language: String): DbDownloadEpisodeShortInfo? {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.getNextDownloadedEpisode(contentId, episodeNumber, language) }
        )
    }

    suspend fun getPrevDownloadedEpisode(contentId: Long, episodeNumber: Int, language: String): DbDownloadEpisodeShortInfo? {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.getPrevDownloadedEpisode(contentId, episodeNumber, language) }
        )
    }

    /**
     * The Int count from the DAO is returned as is. The list is passed through without an
     * emptiness check, so an empty episodeIdList reaches the DAO unchanged.
     */
    suspend fun reserveDeleteDownloadedEpisodeList(episodeIdList: List<Long>, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { downloadEpisodeDao.reserveDeleteDownloadedEpisodeList(episodeIdList, language) }
        )
    }

    suspend fun reserveDeleteDownloadedEpisodesByContentIdList(contentIdList: List<Long>, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { downloadEpisodeDao.reserveDeleteDownloadedEpisodesByContentIdList(contentIdList, language) }
        )
    }

    suspend fun reserveDeleteDownloadedEpisodesByContent(contentId: Long, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { downloadEpisodeDao.reserveDeleteDownloadedEpisodesByContent(contentId, language) }
        )
    }

    suspend fun reserveClearDownloadedEpisodes(): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.reserveClearDownloadedEpisodes() }
        )
    }

    suspend fun updateDeleteReserveAliveEpisodes(aliveIds: List<Long>, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { downloadEpisodeDao.updateDeleteReserveAliveEpisodes(aliveIds, language) }
        )
    }

    suspend fun selectEpisodeFileCount(episodeId: Long, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { downloadEpisodeDao.selectEpisodeFileCount(episodeId, language) }
        )
    }

    suspend fun insertDownloadContentWithEpisode(content: DbDownloadEpisode): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.insertDownloadContentWithEpisode(content) }
        )
    }

    suspend fun selectReserveDeleteDownloadedEpisodes(): List<DbReserveDeleteInfo> {
        return runDbWork(
            dbWork = { downloadEpisodeDao.selectReserveDeleteDownloadedEpisodes() }
        )
    }

    /**
     * This and deleteReservedDownloadedEpisode share one shape, an id list in and an Int out. They
     * differ only in which package-level helper runs, and both rethrow failures.
     */
    suspend fun deleteDownloadedEpisode(episodeIdList: List<Long>): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.deleteDownloadedEpisode(episodeIdList) }
        )
    }

    suspend fun deleteReservedDownloadedEpisode(episodeIdList: List<Long>): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.deleteReservedDownloadedEpisode(episodeIdList) }
        )
    }

    /**
     * This is the only method that combines onErrorReturn with onErrorHandler = null. The handler
     * step is skipped and any failure becomes 0, so a caller cannot tell a failure from a result
     * of 0. nowDateMinus10 is passed through as given; no date is computed here.
     */
    suspend fun reserveDeleteDownloadedEpisodesByDate(check: Boolean, nowDateMinus10: Date): Int {
        return runDbWork(
            onErrorReturn = { return@runDbWork 0 },
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.reserveDeleteDownloadedEpisodesByDate(check, nowDateMinus10) }
        )
    }

    suspend fun clearDownloadedEpisodes(): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { downloadEpisodeDao.clearDownloadedEpisodes() }
        )
    }

    //**
    // Download Media Files
    //**/
    suspend fun selectEpisodeMediaFiles(episodeId: Long, language: String): List<DbMediaFile> {
        return runDbWork(
            dbWork = { downloadMediaFileDao.selectDownloadedEpisodes(episodeId, language) }
        )
    }

    suspend fun deleteEpisodeMediaFiles(episodeIdList: List<Long>, language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.deleteEpisodeMediaFiles(episodeIdList, language) }
        )
    }

    suspend fun insertEpisodeMediaFile(file: DbMediaFile): Long {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { com.jalvania.kakaowebtoon.localdb.insertEpisodeMediaFile(file) }
        )
    }

    //**
    // Downloaded Episode
    //**/
    suspend fun updateDownloadedEpisodeExpireDate(
        episodeId: Long,
        language: String,
        date: Date?,
        useType: String?
    ): Int {
        // useType becomes the helper's first argument, ahead of episodeId, language and date. Both
        // date and useType may be null and are forwarded without checks.
        return runDbWork(
            onErrorHandler = null,
            dbWork = {
                com.jalvania.kakaowebtoon.localdb.updateDownloadedEpisodeExpireDate(
                    useType,
                    episodeId,
                    language,
                    date
                )
            }
        )
    }

    /**
     * This method is not suspend and not wrapped in runDbWork, so the DAO runs on the caller's
     * thread and exceptions propagate directly. The DAO gets downloadStatus.value, not the enum
     * itself.
     */
    fun updateEpisodeDownloadStatus(episodeId: Long, language: String, downloadStatus: DownloadStatus): Int {
        return downloadEpisodeDao.updateDownloadedEpisodeDownloadStatus(
            episodeId,
            language,
            downloadStatus.value
        )
    }

    suspend fun getEpisodeNumberFromDownloadDB(episodeId: Long, language: String): DbEpisodeNumberInfo? {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.getEpisodeNumberFromDownloadDB(episodeId, language) }
        )
    }

    /**
     * Also synchronous on the caller's thread, with no error handling. A null from the DAO is
     * returned straight back.
     */
    fun getEpisodeCipherKey(episodeId: Long, language: String): DbEpisodeCipherKey? {
        return contentDao.selectEpisodeCipherKey(episodeId, language)
    }

    suspend fun updateViewerType(
        contentId: Long,
        region: String,
        mainLanguage: String,
        viewerType: String,
        episodeShowType: Int,
        sortType: SortType = SortType.NEWEST
    ): Int {
        // On failure the default handler runs first, its result is ignored, and the method returns
        // 0. The helper takes (contentId, mainLanguage, viewerType, sortType, region,
        // episodeShowType), so region and episodeShowType move to the end. When sortType is
        // omitted, SortType.NEWEST is sent.
        return runDbWork(
            onErrorReturn = { return@runDbWork 0 },
            dbWork = {
                com.jalvania.kakaowebtoon.localdb.updateViewerType(
                    contentId,
                    mainLanguage,
                    viewerType,
                    sortType,
                    region,
                    episodeShowType
                )
            }
        )
    }

    /**
     * The result is a non-null String taken straight from the helper. Unlike the setters nearby, a
     * failure here is rethrown and never defaulted.
     */
    suspend fun getContentViewerType(contentId: Long, language: String): String {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.getContentViewerType(contentId, language) }
        )
    }

    suspend fun getContentSettingSortType(contentId: Long, language: String): Int {
        return runDbWork(
            dbWork = { com.jalvania.kakaowebtoon.localdb.getContentSettingSortType(contentId, language) }
        )
    }

    suspend fun setContentSettingSortType(
        contentId: Long,
        region: String,
        mainLanguage: String,
        episodeShowType: Int,
        sortType: Int
    ): Int {
        // A failure returns 0, as in updateViewerType. The helper takes region first and sortType
        // before episodeShowType, the reverse of this signature's order for those two. Here
        // sortType is a raw Int rather than a SortType.
        return runDbWork(
            onErrorReturn = { return@runDbWork 0 },
            dbWork = {
                com.jalvania.kakaowebtoon.localdb.setContentSettingSortType(
                    region,
                    contentId,
                    mainLanguage,
                    sortType,
                    episodeShowType
                )
            }
        )
    }

    suspend fun updateContentSettingSortTypeDefault(language: String): Int {
        return runDbWork(
            onErrorHandler = null,
            dbWork = { contentSettingDao.updateContentSettingSortTypeDefault(language) }
        )
    }

    /**
     * A read with the default handler; a null from the DAO passes through as null, and errors are
     * rethrown.
     */
    suspend fun selectLatestReadEpisode(contentId: Long, language: String): DbEpisode? {
        return runDbWork(
            dbWork = { contentDao.selectLatestReadEpisode(contentId, language) }
        )
    }

    // Runs the work on the IO dispatcher; a failure yields onErrorReturn's value when given, otherwise it is rethrown
    private suspend fun <R> runDbWork(
        onErrorReturn: ((Throwable) -> R)? = null,
        onErrorHandler: ((Throwable) -> Throwable?)? = { it },
        dbWork: suspend () -> R,
    ): R {
        // withContext suspends the caller until dbWork finishes on KDispatcher.io. The block's
        // value, or the fallback from onErrorReturn, becomes the wrapper method's return value.
        return withContext(KDispatcher.io) {
            try {
                dbWork()
            } catch (e: Throwable) {
                // The handler always runs before onErrorReturn is checked, and with onErrorHandler
                // null, error is null. For example, the default handler with no onErrorReturn
                // gives error = e, so e is thrown, while a handler that maps e to another
                // exception X makes X the one thrown.
                val error = onErrorHandler?.invoke(e)
                // When onErrorReturn is set, the mapped error is dropped and onErrorReturn
                // receives the original e, not the handler's result. The catch takes every
                // Throwable raised inside dbWork, so this branch covers all of them.
                if (onErrorReturn != null) onErrorReturn(e) else throw (error ?: e)
            }
        }
    }
}
