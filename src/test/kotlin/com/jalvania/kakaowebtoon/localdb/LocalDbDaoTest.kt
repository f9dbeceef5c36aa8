/*
 * Runs the app's Room DAOs against in-memory copies of AppDatabase and UserDatabase under
 * Robolectric, with each suspend DAO call wrapped in runBlocking. Every test gets its databases
 * from open, which records them in opened so the @After hook can close them all. The tests cover
 * reading history, downloaded episodes with their media files, recent search keywords, and the
 * login user row. Within a test the calls must stay in order, because later assertions read rows
 * that earlier writes left behind.
 */
package com.jalvania.kakaowebtoon.localdb

import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalvania.kakaowebtoon.localdb.AppDatabase
import com.jalvania.kakaowebtoon.localdb.UserDatabase
import com.jalvania.kakaowebtoon.localdb.dao.ContentDao
import com.jalvania.kakaowebtoon.localdb.dao.DbMediaFileDao
import com.jalvania.kakaowebtoon.localdb.dao.DownloadEpisodeDao
import com.jalvania.kakaowebtoon.localdb.dao.SearchRecentDao
import com.jalvania.kakaowebtoon.localdb.dao.UserDao
import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile
import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent
import com.jalvania.kakaowebtoon.localdb.entity.DbUser
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * The DAO statements the jobs run (reading history, downloads, recent searches, user and token), on
 * the app's own Room databases opened in memory.
 */
@RunWith(RobolectricTestRunner::class)
class LocalDbDaoTest {
    /**
     * Holds every database that open built, so close can release them. JUnit makes a new test
     * instance for each test, so the list starts empty every time.
     */
    private val opened = mutableListOf<RoomDatabase>()

    /**
     * Runs after every test, whether it passed or failed, so no in-memory database is carried into
     * the next test.
     */
    @After
    fun close() = opened.forEach { it.close() }

    /**
     * Builds an in-memory database of the given Room class on the Robolectric application, so
     * every call starts with empty tables. allowMainThreadQueries stops Room from rejecting the
     * blocking queries this test thread runs.
     */
    private fun <T : RoomDatabase> open(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), type)
            .allowMainThreadQueries().build().also { opened += it }

    @Test
    fun readingHistoryKeepsTheLastEpisodeAndItsPosition() = runBlocking {
        val dao = open(AppDatabase::class.java).contentDao
        // Adds one content row with id 1 in language "ko". Every history query below filters by
        // language, which is why the "en" lookup later finds nothing.
        dao.insert(DbContent(contentId = 1, region = "kr", title = "c1", language = "ko", updateDate = Date()))
        // Adds two episodes of content 1, with ids 11 and 12 (10 plus the episode number).
        for (number in 1..2) {
            dao.insert(DbEpisode(episodeId = 10L + number, region = "kr", contentId = 1, episodeNumber = number, language = "ko", updateDate = Date()))
        }
        // UpdateReadHistory: the content row first, then the episode row.
        dao.updateContentReadHistory(1, 12, 5_000, "ko")
        // The update reports one changed row, which shows that episode 12 exists. The 340 is the
        // view position that is read back below.
        assertEquals(1, dao.updateEpisodeReadHistory(12, 340, 5_000, "ko", false, false))

        // single() fails on zero or on several rows, so this also checks that content 1 appears in
        // the history exactly once.
        val history = dao.selectReadHistoryContent("ko").single()
        assertEquals(1L, history.content.contentId)
        assertEquals(12L, history.content.lastEpisodeId)
        // Only episode 12 was read, so episode 11 stays out of the episode history.
        assertEquals(listOf(12L), dao.selectReadHistoryEpisodes(1, "ko").map { it.episodeId })
        assertEquals(340, dao.selectEpisodeViewPosition(12, "ko")!!.position)
        assertEquals(12L, dao.selectLatestReadEpisode(1, "ko")!!.episodeId)
        // The same rows asked for in another language return nothing.
        assertTrue(dao.selectReadHistoryContent("en").isEmpty())

        // Both clears run. Afterwards the content leaves the history and no latest read episode
        // remains, but the episode row is kept with its position reset.
        dao.clearContentReadHistory(1, "ko")
        dao.clearContentAllReadHistory(1, "ko")
        assertTrue(dao.selectReadHistoryContent("ko").isEmpty())
        // The !! shows that the episode row survives the clears, with its position set back to 0.
        assertEquals(0, dao.selectEpisodeViewPosition(12, "ko")!!.position)
        assertNull(dao.selectLatestReadEpisode(1, "ko"))
    }

    @Test
    fun downloadsListCompletedEpisodesAndTheirFilesUntilDeleted() = runBlocking {
        // Downloaded episodes and their media files live in two DAOs of the same database.
        val db = open(AppDatabase::class.java)
        val episodes = db.downloadEpisodeDao
        val files = db.downloadMediaFileDao
        // Creates episodes 21 and 22 of content 2, each starting as DOWNLOADING with a file count
        // of 2.
        for (id in 21L..22L) {
            val episode = DbDownloadEpisode(
                episodeId = id, region = "kr", contentId = 2, title = "c2", episodeNumber = id.toInt(), language = "ko",
                downloadStatus = DownloadStatus.DOWNLOADING.value, updateDate = Date(), fileCount = 2, userId = "u"
            )
            // insertDownloadContentWithEpisode: update first, insert when nothing matched.
            if (episodes.update(episode.getUpdateData()) < 1) episodes.insert(episode)
            // Adds two media file rows per episode, with paths /d/<id>/1.jpg and /d/<id>/2.jpg.
            // The constructor arguments are positional.
            for (n in 1..2) files.insert(DbMediaFile(2, id, "kr", 10, 20, "/d/$id/$n.jpg", "/d/$id", "ko"))
        }
        // An episode still in DOWNLOADING does not count as downloaded yet.
        assertTrue(episodes.selectDownloadedEpisodes(2, "ko").isEmpty())
        episodes.updateDownloadedEpisodeDownloadStatus(21, "ko", DownloadStatus.DOWNLOAD_COMPLETE.value)
        episodes.updateDownloadedEpisodeDownloadStatus(22, "ko", DownloadStatus.DOWNLOAD_COMPLETE.value)

        // Both episodes are now complete, and the list is expected with 22 before 21.
        assertEquals(listOf(22L, 21L), episodes.selectDownloadedEpisodes(2, "ko").map { it.episodeId })
        // The per-content summary gives a single row for content 2, counting both completed
        // episodes.
        assertEquals(2, episodes.selectDownloadedEpisodeContentInfoAll("ko").single().episodeCount)
        // The paths are sorted because the file order is not part of the assertion.
        assertEquals(listOf("/d/21/1.jpg", "/d/21/2.jpg"), files.selectDownloadedEpisodes(21, "ko").map { it.filePath }.sorted())
        // File rows are filtered by language as well.
        assertTrue(files.selectDownloadedEpisodes(21, "en").isEmpty())

        // reserveDeleteDownloadedEpisodeList: the files go, the episode is flagged, then removed.
        assertEquals(2, files.deleteEpisodeMediaFilesByEpisodeIdList(listOf(21), "ko"))
        // Flags one episode row for deletion.
        assertEquals(1, episodes.reserveDeleteDownloadedEpisodeList(listOf(21), "ko"))
        // The flagged episode shows up in the reserve list and drops out of the downloaded list.
        assertEquals(listOf(21L), episodes.selectReserveDeleteDownloadedEpisodes().map { it.episodeId })
        assertEquals(listOf(22L), episodes.selectDownloadedEpisodes(2, "ko").map { it.episodeId })
        // Removes the flagged row by episode id, which leaves the reserve list empty.
        assertEquals(1, episodes.deleteByReserveInfo(listOf(21)))
        assertTrue(episodes.selectReserveDeleteDownloadedEpisodes().isEmpty())

        // clearDownloadedEpisodes: every file row goes.
        assertEquals(2, files.clearDownloadMediaFiles())
        // The clear also removed the files of episode 22, even though that episode's row remains.
        assertTrue(files.selectDownloadedEpisodes(22, "ko").isEmpty())
    }

    @Test
    fun recentSearchesAddDeleteAndReAddMovesTheKeywordLast() = runBlocking {
        val dao = open(AppDatabase::class.java).searchRecentDao
        // Inserts "a", "b" and "c", each with id 0 and created set to 100, 101 and 102.
        for ((i, keyword) in listOf("a", "b", "c").withIndex()) dao.insert(DbSearchRecent(0, keyword, 100L + i))
        assertEquals(listOf("a", "b", "c"), dao.selectAll().map { it.keyword })

        // The same keyword again replaces its row: a new id and date, and it comes last.
        val first = dao.selectAll().first()
        dao.insert(DbSearchRecent(0, "a", 200))
        val again = dao.selectAll()
        assertEquals(listOf("b", "c", "a"), again.map { it.keyword })
        // The re-added keyword gets a larger id than its old row, so it was re-inserted rather
        // than updated in place.
        assertTrue(again.last().id > first.id)
        assertEquals(200L, again.last().created)

        // deleteSearchRecentData deletes by id.
        assertEquals(1, dao.delete(again.first()))
        // Deleting "b", the row that was first, leaves "c" and then "a".
        assertEquals(listOf("c", "a"), dao.selectAll().map { it.keyword })
    }

    @Test
    fun loginUserTokenAndLogout() = runBlocking {
        // The login user lives in its own database, separate from AppDatabase.
        val dao = open(UserDatabase::class.java).userDao
        // Builds user row id 1 with access token "t0".
        val user = DbUser(
            id = 1, uid = "u1", csId = "cs", accessToken = "t0", email = "e", created = "2024", deviceRegisterLimit = 3,
            deviceRemoveLimitPerMonth = 1, joinMethod = null, language = "ko", loginMethod = "KAKAO", providerId = null,
            phoneChangeAllowed = true, region = "kr", termVersion = 2, userNick = "nick", userStatus = "ACTIVE", isAdult = true
        )
        // updateLoginUser: an update that matches no row is followed by an insert.
        assertEquals(0, dao.updateLoginUser(user.id, user.uid, user.csId, user.email, user.created, 3, 1, null, "ko", "KAKAO", null, null, true, null, "kr", null, 2, "nick", null, "ACTIVE", true, false, false))
        dao.insert(user)
        // Data class equality checks that every field comes back exactly as inserted.
        assertEquals(user, dao.getLoginUser())

        // Changes only the access token, matched by user id 1, and reports one row.
        assertEquals(1, dao.updateAccessToken(1, "t1"))
        assertEquals("t1", dao.getLoginUser()?.accessToken)

        // Logout changes one row and keeps it: the token is blanked while the uid stays.
        assertEquals(1, dao.logout())
        val loggedOut = dao.getLoginUser()!!
        assertEquals("", loggedOut.accessToken)
        assertEquals("u1", loggedOut.uid)
    }
}
