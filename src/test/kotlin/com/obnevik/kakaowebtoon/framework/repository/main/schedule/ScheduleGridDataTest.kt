/*
 * Checks that one schedule grid item converts to the wide, normal and big layouts. Each layout
 * picks its own title image, character image and text, while keeping the content id, adult flag
 * and transition image.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import org.junit.Assert.assertEquals
import org.junit.Test

class ScheduleGridDataTest {

    /**
     * Every image and text field holds a different value, so a field taken from the wrong source
     * shows up in the comparisons.
     */
    private val grid = MainScheduleViewData.ScheduleGridData(
        itemId = "timetable_mon_7",
        titleImageUrlA = "titleA", titleImageUrlB = "titleB",
        characterImageUrlA = "charA", characterImageUrlB = "charB",
        characterMovieUrl = "movie.mp4", characterMovieFirstFrame = "first", characterMovieLastFrame = "last",
        bgImageUrl = "bg", bgColor = 7, badgeTypeList = null,
        subInfo = "artists", subInfoForBig = "artists, long",
        sectionId = "timetable_mon", contentId = 42L, cardGroupId = "g",
        isAdult = true, transitionCharacterImageUrl = "transition",
        gidamooInterval = 0L, orderMap = null, seoKeywords = null
    )

    @Test
    fun eachLayoutTakesItsOwnImageSetAndKeepsTheContent() {
        val wide = grid.toWideData()
        // Wide takes the A title and character images and the movie's last frame.
        assertEquals(listOf("titleA", "charA", "last"), listOf(wide.titleImageUrl, wide.characterImageUrl, wide.characterMovieLastFrame))

        val normal = grid.toNormalData()
        assertEquals(listOf("titleB", "charB", "artists"), listOf(normal.titleImageUrl, normal.characterImageUrl, normal.subInfo))

        val big = grid.toBigData()
        // Big mixes the sets: the B title, the A character and the longer subInfoForBig text.
        assertEquals(listOf("titleB", "charA", "artists, long"), listOf(big.titleImageUrl, big.characterImageUrl, big.subInfo))

        // Every layout opens the same content, with the movie's first frame for the transition.
        listOf(wide, normal, big).forEach {
            // The Long content id 42 comes back as the string "42".
            assertEquals("42", it.transitionInfoContentId)
            assertEquals("first", it.transitionInfoCharactorImageUrl)
            assertEquals(true, it.transitionInfoIsAdultContent)
        }
    }
}
