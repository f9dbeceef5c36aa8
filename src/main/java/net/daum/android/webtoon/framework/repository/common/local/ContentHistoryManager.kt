/*
 * Keeps the reading history of webtoon, leaguetoon and contest episodes in a Realm database with
 * two tables: one EpisodeShowHistory row per episode read and one ContentShowHistory row per
 * content, which feeds the recent list. The viewer overloads of addContentHistory write both rows
 * in one transaction on an io thread and post an RxBus event after commit. Lookups query episode
 * rows by episode or content id and type. Every method first checks mNoUseHistory and returns an
 * empty or default result when history is disabled. initializeDatabase must run first: it installs
 * the schema version 4 configuration and starts the one-time copy of episode rows into content
 * rows.
 */
package net.daum.android.webtoon.framework.repository.common.local

import android.content.Context
import android.util.Log

import androidx.annotation.VisibleForTesting

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Completable
import io.reactivex.Single
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.domain.RecentContent
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.local.entity.ContentShowHistory
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentViewData
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.schedulers.SchedulerProvider
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/*
ContentShowHistory는 EpisodeShowHistory가 수정되면 함께 변경 되어야 한다.
 */
class ContentHistoryManager private constructor() {
    /**
     * Once true, this flag stays true for the instance's lifetime, because init() returns early
     * without resetting it and only sets false while it is already false.
     */
    private var mNoUseHistory // true일 경우 히스토리를 사용하지 않음 (테스트용 또는 Realm 초기화 실패 시)
            = false
    /**
     * Only read while history is disabled: it makes isViewedWebtoonEpisode answer true and
     * viewerHistoryPosition answer 2 instead of -1.
     */
    private var useMock = false

    /**
     * Realm is probed only when an application context with resources exists; otherwise the flag
     * stays false and later calls go straight to Realm.getDefaultInstance().
     */
    init {
        if (AppContextHolder.getContext() != null && AppContextHolder.getContext().resources != null) {
            init()
        }
    }

    /**
     * Progress callbacks for the test data and test migration helpers: onStart before work, onEnd
     * after success, onError on failure.
     */
    interface OnMigListener {
        fun onStart()
        fun onEnd()
        fun onError()
    }

    /**
     * Runs synchronously on the caller's thread. Each CSV line must give, in order, content id,
     * episode id, a ContentType constant name and three strings passed to the builder's title and
     * thumbnail slots. Only file and IO errors are caught and reported through onError.
     */
    fun testCreateEpisodeShowHistoryData(context: Context, onMigListener: OnMigListener) {
        onMigListener.onStart()
        try {
            val episodeShowHistories = ArrayList<EpisodeShowHistory>()
            val reader = context.resources.assets.open("realm/episode_dev_data.csv").run {
                InputStreamReader(this)
            }.run {
                BufferedReader(this)
            }
            var line: String? = null
            // The lambda assigns the next line and yields it, so the loop ends when readLine
            // returns null at end of stream.
            while ({ line = reader.readLine(); line }() != null) {
                // dropLastWhile removes empty fields left by trailing commas, so
                // "1,2,WEBTOON,a,b,c," still yields six fields.
                line!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        .also { lineInfo ->
                            val episodeShowHistory: EpisodeShowHistory = EpisodeShowHistory.Builder(
                                    lineInfo[0].toLong(),
                                    lineInfo[1].toLong(),
                                    EpisodeShowHistory.ContentType.valueOf(lineInfo[2]),
                                    lineInfo[3],
                                    lineInfo[4],
                                    lineInfo[5]).setLicense(true).build()
                            episodeShowHistories.add(episodeShowHistory)
                        }
            }

            // Only episode rows are written here, so they reach the recent list only after a
            // migration builds the matching content rows.
            getInstance().addTestContentHistoryNoAsync(episodeShowHistories)
            onMigListener.onEnd()
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "FileNotFoundException", e)
            onMigListener.onError()
        } catch (e: IOException) {
            Log.e(TAG, "IOException", e)
            onMigListener.onError()
        }

    }

    /**
     * Disables history permanently for this instance; with useMock true, the lookups return fixed
     * "viewed" answers.
     */
    @VisibleForTesting
    fun enableNoUseHistory(useMock: Boolean = false) {
        mNoUseHistory = true
        this.useMock = useMock
    }

    /**
     * Returns true when history is disabled. Opening the default instance serves only as a probe
     * that Realm works. If Realm was never initialised, an IllegalStateException leads to
     * Realm.init and a retry, and a second failure there propagates to the caller. Any other
     * failure logs, records and disables history.
     */
    fun init(): Boolean {
        if (mNoUseHistory) {
            return mNoUseHistory
        }

        try {
            mNoUseHistory = false
            Realm.getDefaultInstance()
        } catch (e: IllegalStateException) {
             Realm.init(AppContextHolder.getContext())
            Realm.getDefaultInstance()
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Throwable) {
            Log.e(TAG, "HistoryManager", e)
             FirebaseCrashlytics.getInstance().recordException(e)
            mNoUseHistory = true
        }

        return mNoUseHistory
    }

    /**
     * The page number starts at 1. Rows are ordered newest first by lastUpdated. For page 2 and
     * pageSize 20 with 25 rows, fromIndex is 20 and the slice is 20 to 24. A fromIndex beyond the
     * size, or page 0, makes subList throw inside Single.create, so the Single signals an error.
     */
    fun getRecentContentHistory(page: Int, pageSize: Int): Single<List<RecentContent>> {
        return Single.create<List<RecentContent>> { it ->
            val recentContents = ArrayList<RecentContent>()

            // Because init() returns at once when the flag is already true, this check is true
            // exactly when history is disabled. It never retries opening Realm.
            if (mNoUseHistory && init()) {
                it.onSuccess(recentContents)
            } else {
                val realm = Realm.getDefaultInstance()
                // Moves this instance to the latest committed version so writes made on other
                // threads, such as the async transactions here, are visible.
                realm.refresh()

                val realmResults = realm.where(ContentShowHistory::class.java)
                        .sort(ContentShowHistory.Field.lastUpdated.name, Sort.DESCENDING)
                        .findAll()

                // Invalid results produce an empty page rather than an error.
                if (realmResults.isValid) {
                    val fromIndex = pageSize * (page - 1)

                    realmResults
                            .subList(fromIndex, min(realmResults.size, fromIndex + pageSize))
                            .forEach { item ->
                                recentContents.add(RecentContent(item))
                            }
                } else {
                    Log.e(TAG, "realmResults.isValid is false")
                }

                it.onSuccess(recentContents)
            }
        }.subscribeOn(SchedulerProvider.io())
    }

    /**
     * A synchronous transaction; copyToRealmOrUpdate upserts each row by its primary key.
     */
    private fun addTestContentHistoryNoAsync(episodeShowHistories: ArrayList<EpisodeShowHistory>) {
        if (mNoUseHistory && init()) {
            return
        }

        Realm.getDefaultInstance().executeTransaction { realm ->
            for (item in episodeShowHistories) {
                realm.copyToRealmOrUpdate(item)
            }
        }
    }

    /**
     * Runs as a Realm async transaction. For each item, the episode row is upserted and then a
     * content row is built from it. An unknown contentType name makes valueOf throw, which aborts
     * the whole transaction and reaches the error callback.
     */
    fun addContentHistory(episodeShowHistories: ArrayList<EpisodeShowHistory>) {
        if (mNoUseHistory && init()) {
            return
        }

        Realm.getDefaultInstance().executeTransactionAsync({ realm ->
            for (item in episodeShowHistories) {
                realm.copyToRealmOrUpdate(item)

                realm.copyToRealmOrUpdate(
                        ContentShowHistory.Builder(
                                item.contentId,
                                item.episodeId,
                                EpisodeShowHistory.ContentType.valueOf(item.contentType),
                                item.contentTitle,
                                item.episodeTitle,
                                item.thumbnailUrl,
                                item.isAdult
                        ).build()
                )
            }
            // The preference is written from inside the transaction block, on Realm's background
            // thread.
            PreferHelper.setDbMigrateComplete(true)
        }, { error ->
            Log.e(TAG, "mig error", error)
            FirebaseCrashlytics.getInstance().recordException(error)
        })
    }

    /**
     * Fire-and-forget: the Completable is subscribed without handlers, and the finally block
     * always completes it. Both rows are written in one synchronous transaction on the io thread,
     * so they commit together or not at all.
     */
    fun addContentHistory(
        episodeInfo: ViewerWebtoonViewData.EpisodeInfo,
        position: Int,
        totalSize: Int,
        isLicense: Boolean,
        endDate: String
    ) {
        Completable.create { it ->
            if (mNoUseHistory && init()) {
                it.onComplete()
                return@create
            }

            val item = EpisodeShowHistory.Builder(
                    episodeInfo.webtoonId,
                    episodeInfo.episodeId,
                    EpisodeShowHistory.ContentType.WEBTOON,
                    episodeInfo.webtoonTitle,
                    episodeInfo.episodeTitle,
                    episodeInfo.webtoonImageUrl)
                    .setPosition(position)
                    .setTotalSize(totalSize)
                    .setLicense(isLicense)
                    .setEndDate(endDate)
                    .setIsAdult(episodeInfo.isAdult())
                    .build()

            val contentShowHistory = ContentShowHistory.Builder(
                    episodeInfo.webtoonId,
                    episodeInfo.episodeId,
                    EpisodeShowHistory.ContentType.WEBTOON,
                    episodeInfo.webtoonTitle,
                    episodeInfo.episodeTitle,
                    episodeInfo.webtoonImageUrl,
                    episodeInfo.isAdult()
            ).build()

            // The ids are copied into locals so the event after the transaction doesn't read
            // episodeInfo again.
            val webtoonId = episodeInfo.webtoonId
            val episodeId = episodeInfo.episodeId

            try {
                Realm.getDefaultInstance().executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(item)
                    realm.copyToRealmOrUpdate(contentShowHistory)
                }

                // Reached only when the transaction committed; any failure is recorded and
                // swallowed, and no event is posted.
                RxBus.getInstance().post(RxEvent.ContentHistoryEvent(webtoonId, episodeId))
            } catch (e: Throwable) { FirebaseCrashlytics.getInstance().recordException(e) } finally {
                it.onComplete()
            }
        }.subscribeOn(SchedulerProvider.io()).subscribe()
    }

    /**
     * Like the webtoon overload, but license is fixed to true, the end date to empty and adult to
     * false. The event carries an action string and the episode id.
     */
    fun addContentHistory(
        episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo,
        position: Int,
        totalSize: Int
    ) {

        Completable.create { it ->
            if (mNoUseHistory && init()) {
                it.onComplete()
                return@create
            }

            val items = EpisodeShowHistory.Builder(
                    episodeInfo.leaguetoonId,
                    episodeInfo.episodeId,
                    EpisodeShowHistory.ContentType.LEAGUETOON,
                    episodeInfo.leaguetoonTitle,
                    episodeInfo.episodeTitle,
                    episodeInfo.leaguetoonImageUrl)
                    .setPosition(position)
                    .setTotalSize(totalSize)
                    .setLicense(true)
                    .setEndDate("")
                    .setIsAdult(false)
                    .build()

            val contentShowHistory = ContentShowHistory.Builder(
                    episodeInfo.leaguetoonId,
                    episodeInfo.episodeId,
                    EpisodeShowHistory.ContentType.LEAGUETOON,
                    episodeInfo.leaguetoonTitle,
                    episodeInfo.episodeTitle,
                    episodeInfo.leaguetoonImageUrl,
                    false
            ).build()

            // Holds the leaguetoon episode id passed with the event.
            val webtoonEpisodeId = episodeInfo.episodeId

            try {
                Realm.getDefaultInstance().executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(items)
                    realm.copyToRealmOrUpdate(contentShowHistory)
                }

                RxBus.getInstance().post(RxEvent.LeaguetoonContentHistoryEvent("INTENT_ACTION_ADD_VIEWER_HISTORY", webtoonEpisodeId))
            } catch (e: Throwable) {
                Log.e(TAG, null, e)
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                it.onComplete()
            }
        }.subscribeOn(SchedulerProvider.io()).subscribe()

    }

    /**
     * Same flow as the leaguetoon overload with the Contest type and ContestContentHistoryEvent.
     * Failures are only recorded, not logged.
     */
    fun addContentHistory(
        episodeInfo: ContestViewerViewData.EpisodeInfo,
        position: Int,
        totalSize: Int
    ) {

        Completable.create { it ->
            if (mNoUseHistory && init()) {
                it.onComplete()
                return@create
            }

            val items = EpisodeShowHistory.Builder(
                    episodeInfo.webtoonId,
                    episodeInfo.episodeId,
                    EpisodeShowHistory.ContentType.Contest,
                    episodeInfo.webtoonTitle,
                    episodeInfo.episodeTitle,
                    episodeInfo.webtoonImageUrl)
                    .setPosition(position)
                    .setTotalSize(totalSize)
                    .setLicense(true)
                    .setEndDate("")
                    .setIsAdult(false)
                    .build()

            val contentShowHistory = ContentShowHistory.Builder(
                    episodeInfo.webtoonId,
                    episodeInfo.episodeId,
                    EpisodeShowHistory.ContentType.Contest,
                    episodeInfo.webtoonTitle,
                    episodeInfo.episodeTitle,
                    episodeInfo.webtoonImageUrl,
                    false
            ).build()

            val webtoonEpisodeId = episodeInfo.episodeId

            try {
                Realm.getDefaultInstance().executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(items)
                    realm.copyToRealmOrUpdate(contentShowHistory)
                }

                RxBus.getInstance().post(RxEvent.ContestContentHistoryEvent("INTENT_ACTION_ADD_VIEWER_HISTORY", webtoonEpisodeId))
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                it.onComplete()
            }
        }.subscribeOn(SchedulerProvider.io()).subscribe()

    }

    /**
     * Runs synchronously on the caller's thread and only matches WEBTOON rows; an episode id from
     * another content type answers false.
     */
    fun isViewedWebtoonEpisode(webtoonEpisodeId: Long): Boolean {
        if (mNoUseHistory && init()) {
            return useMock
        }

        val realm = Realm.getDefaultInstance()
        realm.refresh()

        val realmObject = realm.where(EpisodeShowHistory::class.java)
                .equalTo(EpisodeShowHistory.Field.contentType.name, EpisodeShowHistory.ContentType.WEBTOON.name)
                .equalTo(EpisodeShowHistory.Field.episodeId.name, webtoonEpisodeId)
                .findFirst()

        return realmObject != null && realmObject.isValid
    }

    /**
     * Returns the saved scroll position, or -1 when no row exists. It returns 0 when the user
     * turned off saving positions, and that preference is checked before any query. When history
     * is disabled, it returns 2 with useMock and -1 without.
     */
    fun viewerHistoryPosition(webtoonEpisodeId: Long, contentType: EpisodeShowHistory.ContentType): Int {
        if (mNoUseHistory && init()) {
            return if (useMock) 2 else -1
        }

        if (!PreferHelper.getUsingViewerSavingPosition()) {
            return 0
        }

        val realm = Realm.getDefaultInstance()
        realm.refresh()

        val realmObject = realm.where(EpisodeShowHistory::class.java)
                .equalTo(EpisodeShowHistory.Field.contentType.name, contentType.name)
                .equalTo(EpisodeShowHistory.Field.episodeId.name, webtoonEpisodeId)
                .findFirst()

        return if (realmObject != null && realmObject.isValid) {
            realmObject.position
        } else {
            -1
        }
    }

    /**
     * Gives read progress as a fraction: -1 when disabled or no row exists. Unlike
     * viewerHistoryPosition, the saving preference is checked only after a row is found.
     */
    fun viewerHistoryPositionProgress(episodeId: Long, contentType: EpisodeShowHistory.ContentType): Float {
        if (mNoUseHistory && init()) {
            return -1f
        }

        val realm = Realm.getDefaultInstance()
        realm.refresh()

        val realmObject = realm.where(EpisodeShowHistory::class.java)
                .equalTo(EpisodeShowHistory.Field.contentType.name, contentType.name)
                .equalTo(EpisodeShowHistory.Field.episodeId.name, episodeId)
                .findFirst()

        return if (realmObject != null && realmObject.isLoaded && realmObject.isValid) {
            if (!PreferHelper.getUsingViewerSavingPosition()) {
                // This return exits the whole function, not just the if expression: with saving
                // off, any visited episode counts as fully read.
                return 1f;
            }

            // A zero total counts as fully read, which also keeps the division below from running
            // with a zero divisor.
            if (realmObject.totalSize == 0) {
                return 1f;
            }

            // Position 0 maps to 0.01 so a visited episode still shows some progress; otherwise,
            // for example, 30 of 120 gives 0.25.
            if (realmObject.position == 0) 0.01f else realmObject.position.toFloat() / realmObject.totalSize.toFloat()
        } else {
            -1f
        }
    }

    /**
     * The condition is true only while history is enabled. Returns the most recently updated
     * episode row of the given content and type, or null.
     */
    fun getNewestEpisodeContentHistory(contentId: Long, contentType: EpisodeShowHistory.ContentType): RecentContent? {
        var ret: RecentContent? = null

        if (!mNoUseHistory || !init()) {
            val realm = Realm.getDefaultInstance()
            realm.refresh()

            val realmObject = realm.where(EpisodeShowHistory::class.java)
                    .equalTo(EpisodeShowHistory.Field.contentType.name, contentType.name)
                    .equalTo(EpisodeShowHistory.Field.contentId.name, contentId)
                    .sort(EpisodeShowHistory.Field.lastUpdated.name, Sort.DESCENDING)
                    .findFirst()

            // The row is accepted when it exists and is either loaded or valid.
            if (realmObject != null && realmObject.isLoaded || realmObject != null && realmObject.isValid) {
                ret = RecentContent(realmObject)
            }
        }

        return ret
    }

    /**
     * Matches on episode id alone across all content types; if two types share an episode id, the
     * newest row wins.
     */
    fun getEpisodeContentHistory(episodeId: Long): RecentContent? {
        var ret: RecentContent? = null

        if (!mNoUseHistory || !init()) {
            val realm = Realm.getDefaultInstance()
            realm.refresh()

            val realmObject = realm.where(EpisodeShowHistory::class.java)
                    .equalTo(EpisodeShowHistory.Field.episodeId.name, episodeId)
                    .sort(EpisodeShowHistory.Field.lastUpdated.name, Sort.DESCENDING)
                    .findFirst()

            if (realmObject != null && realmObject.isLoaded || realmObject != null && realmObject.isValid) {
                ret = RecentContent(realmObject)
            }
        }

        return ret
    }

    /**
     * Deletes the checked content rows by string id, then every episode row of the single content
     * passed in, all in one transaction on the io scheduler. Errors are recorded and still
     * propagate to the subscriber.
     */
    fun deleteRecentData(checkedIdList: List<String>, content : MyRecentViewData): Completable {
        return Completable.fromCallable {
            if (mNoUseHistory && init()) {
                return@fromCallable Unit
            }

            val realm = Realm.getDefaultInstance()
            realm.refresh()

            realm.executeTransaction { realm ->
                checkedIdList.forEach { id ->
                    val realmObject = realm.where(ContentShowHistory::class.java)
                            .equalTo(ContentShowHistory.Field.id.name, id)
                            .findFirst()
                    // Ids with no matching row are skipped.
                    realmObject?.deleteFromRealm()
                }

                val contentId = content.contentId

                // An unrecognised subclass gives an empty type name, so the episode query matches
                // only rows stored with that empty type.
                val contentTypeName = when (content) {
                    is MyRecentViewData.RecentWebtoon -> EpisodeShowHistory.ContentType.WEBTOON.name
                    is MyRecentViewData.RecentLeaguetoon -> EpisodeShowHistory.ContentType.LEAGUETOON.name
                    is MyRecentViewData.RecentContest -> EpisodeShowHistory.ContentType.Contest.name
                    else -> ""
                }

                val list = realm.where(EpisodeShowHistory::class.java)
                        .equalTo(EpisodeShowHistory.Field.contentType.name, contentTypeName)
                        .equalTo(EpisodeShowHistory.Field.contentId.name, contentId)
                        .findAll()

                // findAll returns a results object rather than null, so this block always runs and
                // the event is posted even when no episode rows matched.
                list?.let{
                    it.deleteAllFromRealm()
                   // Posted from inside the transaction, before it commits; -1 in the episode slot
                   // marks that the whole content's history went away.
                   RxBus.getInstance().post(RxEvent.ContentHistoryEvent(contentId, -1))

                }
            }
        }.subscribeOn(WebtoonScheduler.getInstance().io()).doOnError {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    /**
     * Builds one content row per distinct contentId and contentType pair of episode rows. The sort
     * is applied before distinct, so each pair is represented by its most recently updated
     * episode, and its lastUpdated is carried over.
     */
    fun migContentShowHistory() {
        if (mNoUseHistory && init()) {
            return
        }

        Realm.getDefaultInstance()
                .executeTransactionAsync({ realm ->
                    val realmResults = realm.where(EpisodeShowHistory::class.java)
                            .sort(EpisodeShowHistory.Field.lastUpdated.name, Sort.DESCENDING)
                            .distinct(EpisodeShowHistory.Field.contentId.name, EpisodeShowHistory.Field.contentType.name)
                            .findAll()

                    val newList = ArrayList<ContentShowHistory>()
                    if (realmResults != null && realmResults.size > 0) {
                        realmResults.forEach { item ->
                            try {
                                val episodeShowHistory = ContentShowHistory.Builder(
                                        item.contentId,
                                        item.episodeId,
                                        EpisodeShowHistory.ContentType.valueOf(item.contentType),
                                        item.contentTitle,
                                        item.episodeTitle,
                                        item.thumbnailUrl,
                                        item.isAdult
                                )
                                        .setLastUpdated(item.lastUpdated)
                                        .build()

                                newList.add(episodeShowHistory)
                            } catch (e: IllegalArgumentException) {
                                // 알 수 없는 contentType은 건너뜀
                            }
                        }

                        // insertOrUpdate upserts by the primary key id, so running this again
                        // overwrites rows instead of adding duplicates.
                        realm.insertOrUpdate(newList)
                    }
                }, {
                    Log.e(TAG, "OnSuccess End Mig Data")
                    // The preference is set only on success, so a failed run is attempted again by
                    // the next initializeDatabase in a later process.
                    PreferHelper.setDbMigrateVersion4Complete(true)
                }, { e ->
                    Log.e(TAG, "OnError", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                })
    }


    /**
     * Same copy as migContentShowHistory without skipping unknown types, so one bad contentType
     * aborts the whole transaction. The success and error callbacks only log, and no preference is
     * written.
     */
    fun testMigContentShowHistory(onMigListener : OnMigListener) {
        if (mNoUseHistory && init()) {
            onMigListener.onError()
            return
        }

        onMigListener.onStart()
        Realm.getDefaultInstance()
                .executeTransactionAsync({ realm ->
                    val realmResults = realm.where(EpisodeShowHistory::class.java)
                            .sort(EpisodeShowHistory.Field.lastUpdated.name, Sort.DESCENDING)
                            .distinct(EpisodeShowHistory.Field.contentId.name, EpisodeShowHistory.Field.contentType.name)
                            .findAll()

                    val newList = ArrayList<ContentShowHistory>()
                    if (realmResults != null && realmResults.size > 0) {
                        realmResults.forEach { item ->
                            val episodeShowHistory = ContentShowHistory.Builder(
                                    item.contentId,
                                    item.episodeId,
                                    EpisodeShowHistory.ContentType.valueOf(item.contentType),
                                    item.contentTitle,
                                    item.episodeTitle,
                                    item.thumbnailUrl,
                                    item.isAdult
                            )
                                    .setLastUpdated(item.lastUpdated)
                                    .build()

                            newList.add(episodeShowHistory)
                        }

                        realm.insertOrUpdate(newList)
                    }
                }, {
                    Log.e(TAG, "OnSuccess End Mig Data")
                }, { e ->
                    Log.e(TAG, "OnError", e)
                })
    }

    /**
     * The constructor is private, so the single instance is obtained through the holder's
     * getInstance.
     */
    companion object : SingletonHolder<ContentHistoryManager>(::ContentHistoryManager) {
        const val DEBUG = false

        const val TAG = "ContentHistoryManager"

        /**
         * Process-wide guard: getAndSet(true) returns false only for the first caller, so the
         * migration starts at most once per process.
         */
        val isMigrated  = AtomicBoolean(false)

        /**
         * Must run before any other use of Realm here, because every method opens the default
         * instance that this configuration defines.
         */
        @JvmStatic
        fun initializeDatabase(context: Context) {
            Realm.init(context)

            val config = RealmConfiguration.Builder()
                    .name("webtoon.realm")
                    .schemaVersion(4)
                    .migration { realm, oldVersion, newVersion ->
                        val schema = realm.schema
                        // The steps are chained: each one bumps the version, so a version 0
                        // database runs all four in order. A version 2 database adds isAdult and
                        // then creates the content table.
                        var currentOldVersion = oldVersion

                        // A table under the old name is renamed first, so the field additions
                        // below apply to the renamed episode table.
                        if (schema.contains("ContentHistory")) {
                            schema.rename("ContentHistory", EpisodeShowHistory::class.java.getSimpleName());
                            Log.e(TAG, "schema.rename from $currentOldVersion to $newVersion")
                        }

                        // A missing episode table throws, which makes opening the Realm fail.
                        var objectSchema = schema.get("EpisodeShowHistory") ?: throw IllegalStateException("objectSchema is null. Migration fail from v$currentOldVersion to v$newVersion")

                        if (currentOldVersion == 0L) {
                            objectSchema.addField("totalSize", Int::class.java)
                            currentOldVersion += 1L
                        }

                        if (currentOldVersion == 1L) {
                            objectSchema
                                    .addField("isLicense", Boolean::class.java)
                                    .addField("endDate", String::class.java)
                            currentOldVersion += 1L
                        }

                        if (currentOldVersion == 2L) {
                            objectSchema.addField("isAdult", Boolean::class.java)
                            currentOldVersion += 1L
                        }

                        // The last step, so no bump follows. The content table is created empty
                        // here and is filled later by migContentShowHistory, which is gated by the
                        // preference below.
                        if (currentOldVersion == 3L) {
                            schema.create(ContentShowHistory::class.java.simpleName)
                                    .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                                    .addField("contentId", Long::class.java, FieldAttribute.REQUIRED)
                                    .addField("episodeId", Long::class.java, FieldAttribute.REQUIRED)
                                    .addField("contentType", String::class.java, FieldAttribute.REQUIRED)
                                    .addField("contentTitle", String::class.java)
                                    .addField("episodeTitle", String::class.java)
                                    .addField("thumbnailUrl", String::class.java)
                                    .addField("lastUpdated", Long::class.java, FieldAttribute.INDEXED)
                                    .addField("isAdult", Boolean::class.java, FieldAttribute.REQUIRED)
                                    .transform {
                                        it.setBoolean("isAdult", false)
                                    }

                        }
                    }
                    .build()

            // From here on, Realm.getDefaultInstance() opens webtoon.realm with this schema,
            // running the migration when needed.
            Realm.setDefaultConfiguration(config)

            // Make sure the history manager is created and works.
            val manager = getInstance()
            // getAndSet is evaluated only while the preference says the migration is not yet
            // complete.
            if (!PreferHelper.getDbMigrateVersion4Complete() && ContentHistoryManager.isMigrated.getAndSet(true)==false) {
                try {
                    // This starts an async transaction, so only synchronous failures land in this
                    // catch. They reset the guard so a later call can retry.
                    manager.migContentShowHistory()
                } catch (e : Throwable) {
                    isMigrated.set(false)
                    Log.e(TAG, "migContentShowHistory", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
