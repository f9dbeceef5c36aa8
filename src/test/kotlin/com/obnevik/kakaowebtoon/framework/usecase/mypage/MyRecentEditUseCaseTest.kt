/*
 * Drives MyRecentEditUseCase over a MyRecentRepository built from hand-written remote and local
 * sources and a file cache in a temporary folder. The remote gives titles 1 and 2, the local gives
 * title 3, and both record the ids they are asked to delete. The test loads, toggles selections,
 * then deletes. It checks what each source received and which rows remain.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.jalvania.data.cache.FileCacheImpl
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentLocalDataSourceInterface
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRemoteDataSourceInterface
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentEditViewState.UiState
import java.util.Date
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My page "recent" edit mode: the picked titles are deleted on the server and the device, the rest stay. */
@RunWith(RobolectricTestRunner::class)
class MyRecentEditUseCaseTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val remoteDeleted = mutableListOf<Long>()
    private val localDeleted = mutableListOf<Long>()

    /**
     * The row id is ten times the title id, so server ids and device ids can be told apart: title
     * 3 has row id 30.
     */
    private fun title(id: Long, readAt: Long) = MyRecentContentViewData(
        id = id * 10, contentId = id, episodeTitle = "e$id", contentTitle = "t$id", characterImageUrl = null,
        titleImageUrl = null, bgImageUrl = null, bgColor = 0, language = "ko", readDate = Date(readAt)
    )

    private val remote = object : MyRecentRemoteDataSourceInterface {
        override suspend fun getMyRecentData(sortType: String?): List<MyRecentViewData> = listOf(title(1, 300), title(2, 200))
        // Records the ids and returns them as the deleted list.
        override suspend fun deleteMyRecent(contentIdList: List<Long>) = contentIdList.also { remoteDeleted += it }
    }

    private val local = object : MyRecentLocalDataSourceInterface {
        override suspend fun getMyRecentData() = listOf(title(3, 100))
        override suspend fun deleteMyRecent(contentIdList: List<Long>) = contentIdList.also { localDeleted += it }
        override suspend fun deleteAllMyRecent() = 0
    }

    @After
    fun stop() {
        LoginManager.setIsLogin(false)
        stopAppGraph()
    }

    @Test
    fun selectedTitlesAreDeletedAndTheOthersStay() = runBlocking {
        startAppGraph()
        LoginManager.setIsLogin(true)
        // Built by hand rather than from Koin, so the two sources above are the ones used.
        val useCase = MyRecentEditUseCase(MyRecentRepository(remote, local, MyRecentCacheDataSource(FileCacheImpl(folder.newFolder(), 1))))

        val loaded = useCase.loadMyRecentEditList(true).toList().last()
        // Remote titles come before the local one; the read dates 300, 200 and 100 also fall in
        // this order.
        assertEquals(listOf(1L, 2L, 3L), loaded.data!!.map { it.contentId })

        useCase.select(1).toList()
        val picked = useCase.select(3).toList().last()
        assertEquals(2, picked.selectedCount)
        // The argument picks rows by content id: 1 and 3 mark the first and third rows.
        assertEquals(listOf(true, false, true), picked.data!!.map { it.isSelected })
        // Selecting again unselects.
        assertEquals(1, useCase.select(3).toList().last().selectedCount)
        // Picks title 3 again, so titles 1 and 3 are the ones deleted.
        useCase.select(3).toList()

        val deleted = useCase.deleteSelectedItems().toList().last()
        assertEquals(UiState.UI_DATA_DELETED, deleted.uiState)
        // Only title 2 remains after the delete.
        assertEquals(listOf(2L), deleted.data!!.map { it.contentId })
        // The server deletes by its row id, the device by title id.
        assertEquals(listOf(10L, 30L), remoteDeleted)
        // Title 3 came from the device list, yet its row id 30 also went to the server. Title 1's
        // id likewise went to the device.
        assertEquals(listOf(1L, 3L), localDeleted)
    }
}
