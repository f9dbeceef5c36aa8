/*
 * Builds the menu from MenuUseCase and MenuRepository over fake NewsApi and BillingApi singletons.
 * The fakes record every method name in calls and every NewsApi argument in sent. The tests use
 * these to check which requests were made and what was posted. Login is switched through the
 * global LoginManager and reset after each test, along with the graph.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuRepository
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.api.NewsApi
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.NotificationPreferenceApiData
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuContentNotificationViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNotificationRequestViewData
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** The menu hub's rows: logged out, the header and news sections are login prompts and no account is asked; logged in, the header shows the balance. */
@RunWith(RobolectricTestRunner::class)
class MenuUseCaseTest {

    /**
     * Names of every API method called by either fake, in call order.
     */
    private val calls = mutableListOf<String>()
    /**
     * Arguments of every NewsApi call, flattened into one list.
     */
    private val sent = mutableListOf<Any?>()

    @After
    fun stop() {
        LoginManager.setIsLogin(false)
        stopAppGraph()
    }

    private fun start() = startAppGraph(module {
        single<NewsApi> {
            fakeApi { name, args ->
                calls += name
                sent.addAll(args)
                // putNotificationPreferences answers with episode updates on; every other NewsApi
                // method answers with an empty list.
                if (name == "putNotificationPreferences") ok(NotificationPreferenceApiData(episodeUpdateNotificationEnabled = true)) else ok(emptyList<Any>())
            }
        }
        // Any BillingApi method returns a balance of 1234 in total, 1000 of it real.
        single<BillingApi> { fakeApi { name, _ -> calls += name; ok(BalancesDetailApiData(totalAmount = 1234, realAmount = 1000)) } }
    })

    @Test
    fun loggedOutRowsAreLoginPromptsWithoutAccountCalls() = runBlocking {
        start()
        // getMenuDataList emits several states; each check takes the last state that holds the
        // list in question.
        val states = KoinJavaComponent.get<MenuUseCase>(MenuUseCase::class.java).getMenuDataList(false).toList()

        // Each section ends as a single header row with isLogin false.
        assertEquals(listOf(false), states.mapNotNull { it.menuHeaderDataList }.last().map { (it as MenuHeaderViewData).isLogin })
        assertEquals(listOf(false), states.mapNotNull { it.menuGidamooNewsDataList }.last().map { (it as MenuGidamooNewsHeaderViewData).isLogin })
        assertEquals(listOf(false), states.mapNotNull { it.menuMyNewsDataList }.last().map { (it as MenuMyNewsHeaderViewData).isLogin })
        // Only the notices are asked for.
        assertEquals(listOf("getMenuNotice"), calls)
    }

    @Test
    fun loggedInHeaderShowsTheBalance() = runBlocking {
        start()
        // Set after the graph starts, so the header below is built for a logged-in user.
        LoginManager.setIsLogin(true)
        val repo = KoinJavaComponent.get<MenuRepository>(MenuRepository::class.java)

        val header = repo.getHeaderData(repo.getRepoKey(), true, true).single() as MenuHeaderViewData
        assertEquals(listOf("getDetails"), calls)
        // The point shown is the total amount, 1234, not the real amount, 1000.
        assertEquals(listOf(1234L, 9999L, true), listOf(header.point, header.animatedMaxPoint, header.isLogin))
    }

    @Test
    fun notificationToggleStoresTheServersAnswerAndTheFooterShowsIt() = runBlocking {
        start()
        LoginManager.setIsLogin(true)
        val pref = KoinJavaComponent.get<CommonPref>(CommonPref::class.java)
        // Set true first, so the check below shows it is overwritten from the server's answer.
        pref.ticketNotification = true

        val state = KoinJavaComponent.get<MenuUseCase>(MenuUseCase::class.java)
            .putNotification(MenuNotificationRequestViewData(episodeUpdateNotificationEnabled = true), true).toList().last()

        // The answer has only episode updates on, so both stored flags follow it and
        // ticketNotification becomes false.
        assertEquals(listOf(true, false), listOf(pref.episodeUpdateNotification, pref.ticketNotification))
        val row = state.menuFooterDataList!!.filterIsInstance<MenuContentNotificationViewData>().single()
        // The footer's notification row reports the same pair.
        assertEquals(listOf(true, false), listOf(row.episodeNotificationEnabled, row.gidamooNotificationEnabled))
    }

    @Test
    fun notificationToggleSendsTheStoredEmailChoice() = runBlocking {
        start()
        LoginManager.setIsLogin(true)
        // The request view data below sets only episode updates; the email value checked at the
        // end comes from this preference.
        KoinJavaComponent.get<CommonPref>(CommonPref::class.java).emailNotification = true

        KoinJavaComponent.get<MenuUseCase>(MenuUseCase::class.java)
            .putNotification(MenuNotificationRequestViewData(episodeUpdateNotificationEnabled = true), true).toList()

        // Among all arguments sent, exactly one is a JsonObject, and it carries
        // emailRecommendNotificationEnabled as true.
        assertEquals("true", sent.filterIsInstance<JsonObject>().single()["emailRecommendNotificationEnabled"].toString())
    }
}
