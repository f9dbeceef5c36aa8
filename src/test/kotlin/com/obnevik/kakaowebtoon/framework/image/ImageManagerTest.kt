package com.obnevik.kakaowebtoon.framework.image

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The URL requested for an image: the type's extension is added unless the URL has an image
 * extension already.
 */
class ImageManagerTest {

    @Test
    fun typeExtensionIsAddedOnlyToBareUrls() {
        assertEquals("https://cdn.test/a/b.webp", ImageManager.withTypeSuffix("https://cdn.test/a/b", ImageManager.Type.WEBP))
        assertEquals("https://cdn.test/a/b.png", ImageManager.withTypeSuffix("https://cdn.test/a/b.png", ImageManager.Type.WEBP))
        assertEquals("https://cdn.test/a/b", ImageManager.withTypeSuffix("https://cdn.test/a/b", ImageManager.Type.NONE))
    }
}
