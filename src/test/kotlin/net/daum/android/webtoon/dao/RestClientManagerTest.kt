/*
 * Checks that RestClientManager, given four hosts and set to environment 1, fills the rest client
 * held by an annotated static field of Holder with a suggest root on the stage host. The assertion
 * runs only after the environment is set back to 0, so the root must still be the stage one by
 * then.
 */
package net.daum.android.webtoon.dao

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RestClientManagerTest {

    class Holder {
        companion object {
            @field:RestClient @JvmField var suggest: SuggestKeywordRestClient? = null
        }
    }

    @Test
    fun stageEnvironmentRewritesTheDeclaredSuggestRoot() {
        RestClientManager.getInstance().apply {
            setContext(RuntimeEnvironment.getApplication())
            setHost("mobile.comics.example", "stage.comics.example", "test.comics.example", "order.comics.example")
            setEnvironment(1)
            initRestClient(arrayOf(Holder::class.java))
            setEnvironment(0)
        }
        // rootUrl is a declared field of SuggestKeywordRestClient_; isAccessible lets reflection
        // read it whatever its visibility.
        val rootUrl = SuggestKeywordRestClient_::class.java.getDeclaredField("rootUrl").apply { isAccessible = true }
        assertEquals("http://stage.comics.example/data/android/webtoon", rootUrl.get(Holder.suggest))
    }
}
