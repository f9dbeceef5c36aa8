/*
 * Checks that createCabinet on the local data source, for title 1 of type WEBTOON, answers with a
 * Single that fails with WebtoonException.
 */
package net.daum.android.webtoon.framework.repository.my.cabinet

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ContentType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyCabinetLocalDataSourceTest {

    @Test
    fun createCabinetGivesAFailingSingle() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
        // With no await after test(), the error must be emitted on the subscribing thread for the
        // assertion to pass.
        MyCabinetLocalDataSource().createCabinet(1L, ContentType.WEBTOON).test().assertError(WebtoonException::class.java)
    }
}
