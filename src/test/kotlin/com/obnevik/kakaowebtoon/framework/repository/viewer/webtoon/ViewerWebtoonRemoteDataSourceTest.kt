/*
 * Runs ViewerWebtoonRemoteDataSource over a fake ViewerApi that answers for episode 5 of content
 * 3. getEpisodeInfo returns whatever the content field holds. getEpisodeMedia returns two image
 * files plus an external video placed by the location field. Both fields are read when the call is
 * made, so tests change them between calls. Every call builds a new data source.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.serverapi.api.ViewerApi
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ImageFile
import com.obnevik.kakaowebtoon.serverapi.data.viewer.Media
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerAsset
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeResourcesApiData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The viewer's pages: images in order with a video placed by its location, and the viewer type the title allows. */
@RunWith(RobolectricTestRunner::class)
class ViewerWebtoonRemoteDataSourceTest {

    /**
     * Content flags returned by getEpisodeInfo; the viewer type test swaps them for each case.
     */
    private var content = ViewerEpisodeApiData.Content()
    /**
     * Where getEpisodeMedia places the video; "TOP" until a test changes it.
     */
    private var location = "TOP"

    @Before
    fun start() {
        startAppGraph(module {
            single<ViewerApi> {
                fakeApi { name, _ ->
                    when (name) {
                        "getEpisodeInfo" -> ok(ViewerEpisodeApiData(ViewerEpisodeApiData.Episode(id = 5, contentId = 3), content))
                        "getEpisodeMedia" -> ok(
                            ViewerEpisodeResourcesApiData(
                                episode = ViewerEpisodeApiData.Episode(id = 5, contentId = 3, viewerAsset = ViewerAsset(externalVideoFrom = "YOUTUBE", externalVideoKey = "k", externalVideoLocation = location)),
                                media = Media(aid = "a", zid = "z", files = listOf(ImageFile(1, 2, "p0"), ImageFile(1, 2, "p1")))
                            )
                        )
                        else -> null
                    }
                }
            }
        })
    }

    @After
    fun stop() = stopAppGraph()

    @Test
    fun aTopVideoComesBeforeTheImagesAndABottomOneAfter() = runBlocking {
        // Worked case: with the video at the top, the rows are the top offset, the video, then
        // images 5_0 and 5_1. Each image id is the episode id joined to the file index.
        val top = ViewerWebtoonRemoteDataSource().getEpisodeMediaDatas(5, false)
        assertEquals(
            listOf("VerticalTopOffset", "EpisodeVideo", "5_0", "5_1"),
            top.map { (it as? ViewerWebtoonViewData.EpisodeImage)?.imageId ?: it::class.simpleName }
        )
        location = "BOTTOM"
        val bottom = ViewerWebtoonRemoteDataSource().getEpisodeMediaDatas(5, false)
        // At the bottom the video follows the images, and no top offset row comes first.
        assertEquals(listOf("5_0", "5_1", "EpisodeVideo"), bottom.map { (it as? ViewerWebtoonViewData.EpisodeImage)?.imageId ?: it::class.simpleName })
    }

    @Test
    fun theViewerTypeFollowsTheViewsTheTitleAllows() = runBlocking {
        // Sets the content, then loads the episode and returns the viewer type of its single row.
        fun type(c: ViewerEpisodeApiData.Content): ViewerType = runBlocking {
            content = c
            (ViewerWebtoonRemoteDataSource().getEpisode(5).single() as ViewerWebtoonViewData.Episode).currentViewerType
        }
        // Only scroll allowed gives SCROLL.
        assertEquals(ViewerType.SCROLL, type(ViewerEpisodeApiData.Content(scrollView = true, turningPageView = false)))
        // Only page turning allowed, with turningPageDirection false, gives PAGE_REVERSE.
        assertEquals(ViewerType.PAGE_REVERSE, type(ViewerEpisodeApiData.Content(scrollView = false, turningPageView = true, turningPageDirection = false)))
        // Both allowed: the title's default view decides.
        assertEquals(ViewerType.PAGE, type(ViewerEpisodeApiData.Content(scrollView = true, turningPageView = true, defaultView = "TURNING_PAGE")))
        // With both views allowed and default view SCROLL, the result is SCROLL.
        assertEquals(ViewerType.SCROLL, type(ViewerEpisodeApiData.Content(scrollView = true, turningPageView = true, defaultView = "SCROLL")))
    }
}
