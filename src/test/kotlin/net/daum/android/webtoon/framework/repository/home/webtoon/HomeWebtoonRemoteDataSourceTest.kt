/*
 * Checks that getPromotionCouponInfo fails with a WebtoonException when the coupon call succeeds
 * but carries a null body. A fake CrmApi is put straight into RemoteApiManager's private apiMap,
 * so the data source reaches the fake rather than a network client, as long as the key matches the
 * one the manager looks up.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import io.reactivex.Single
import net.daum.android.webtoon.core.remote.api.CrmApi
import net.daum.android.webtoon.core.remote.data.CrmThemeApiData
import net.daum.android.webtoon.core.remote.data.HomeWebtoonApiData
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.remote.RemoteApiManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class HomeWebtoonRemoteDataSourceTest {

    @Test
    fun emptyCouponPromotionBodyGivesAWebtoonException() {
        val manager = RemoteApiManager.getInstance()
        @Suppress("UNCHECKED_CAST")
        val apis = RemoteApiManager::class.java.getDeclaredField("apiMap").apply { isAccessible = true }.get(manager) as HashMap<String, Any>
        // The key joins the CrmApi class name and the manager's current server URL with a colon;
        // the fake is used only if this is the form the manager builds for the lookup.
        apis["${CrmApi::class.java.name}:${manager.getServerUrl()}"] = object : CrmApi {
            // Never emits, since only the coupon call is exercised here.
            override fun getThemeData(themeId: Long) = Single.never<Response<CrmThemeApiData>>()
            override fun getPromotionCouponInfo(webtoonId: Long) = Single.just(Response.success<HomeWebtoonApiData.PromotionCouponInfo>(null))
        }
        // awaitDone waits at most five seconds, in case the error arrives on another thread;
        // assertError then fails if no WebtoonException came.
        HomeWebtoonRemoteDataSource().getPromotionCouponInfo(1L, "title").test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(WebtoonException::class.java)
    }
}
