/*
 * Registers a fake ViewerApi that answers two calls. Its episode answer takes the id from the
 * call's first argument and the use type from a field. Its pass answer returns the `pass` field
 * and counts each request. Each check takes PassUseCase from Koin, runs episodeCheckAndPrePass for
 * a home-episode click, and reduces the flow to its single emitted UiState. Between checks, tests
 * change useType, pass and the login flag, and passCalls shows whether the server's pass check was
 * reached.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.framework.fakeApi
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.ok
import com.obnevik.kakaowebtoon.framework.pass.PassModel.UiState
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import com.obnevik.kakaowebtoon.serverapi.api.ViewerApi
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodePassApiData
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/**
 * Opening an episode from a title's home: the viewer's episode and pass answers decide between showing it,
 * asking to log in, and the ticket outcomes.
 */
@RunWith(RobolectricTestRunner::class)
class PassUseCaseTest {

    /**
     * The fake reads this when each call is made, so changing it between outcome calls changes the
     * next episode's use type.
     */
    private var useType = "FREE"
    /**
     * This is the pass answer for the next request. It is replaced before each logged-in check.
     */
    private var pass = ViewerEpisodePassApiData()
    /**
     * Counts pass requests. It stays 0 while the use case decides without asking the server.
     */
    private var passCalls = 0

    @Before
    fun start() {
        startAppGraph(module {
            single<ViewerApi> {
                fakeApi { name, args ->
                    when (name) {
                        "getEpisodeInfo" -> ok(
                            ViewerEpisodeApiData(
                                episode = ViewerEpisodeApiData.Episode(id = args[0] as Long, contentId = 3, status = "SELLING", useType = useType),
                                content = ViewerEpisodeApiData.Content(id = 3, status = "SELLING")
                            )
                        )
                        "postEpisodePassV3" -> ok(pass).also { passCalls++ }
                        else -> null
                    }
                }
            }
        })
    }

    @After
    fun stop() {
        LoginManager.setIsLogin(false)
        stopAppGraph()
    }

    /**
     * single() fails when the flow emits no value or more than one, so every click must end in
     * exactly one state.
     */
    private fun outcome(episodeId: Long): UiState = runBlocking {
        KoinJavaComponent.get<PassUseCase>(PassUseCase::class.java)
            .episodeCheckAndPrePass(PassAction.HomeEpisodeClick(), episodeId, false).toList().single().uiState
    }

    @Test
    fun aFreeEpisodeOpensWithoutAPassCheckAndAPaidOneNeedsALogin() {
        // A FREE episode is shown directly, and no pass request is made.
        assertEquals(UiState.UI_PASS_SHOW_EPISODE, outcome(11))
        assertEquals(0, passCalls)

        // While logged out, PAY asks for a login. WAIT_FOR_FREE gives the separate GIDAMOO login
        // state.
        useType = "PAY"
        assertEquals(UiState.UI_PASS_NEED_LOGIN, outcome(12))
        useType = "WAIT_FOR_FREE"
        assertEquals(UiState.UI_PASS_NEED_LOGIN_GIDAMOO, outcome(13))
        // Neither paid case reached the pass request, so the login check happens before it.
        assertEquals(0, passCalls)
    }

    @Test
    fun aLoggedInReaderGetsTheServersTicketOutcome() {
        // Once logged in, a PAY episode goes to the server for its pass answer.
        LoginManager.setIsLogin(true)
        useType = "PAY"

        pass = ViewerEpisodePassApiData(pass = true, messageType = "USE_RENTAL", ticketType = "RENTAL")
        // A granted pass whose messageType is USE_RENTAL maps to the rental-ticket-used state.
        assertEquals(UiState.UI_PASS_USED_TICKET_RENTAL, outcome(21))

        pass = ViewerEpisodePassApiData(pass = false, messageType = "NO_TICKET")
        assertEquals(UiState.UI_PASS_NO_TICKET, outcome(22))

        // An episode rented before turns "no ticket" into the rented state.
        pass = ViewerEpisodePassApiData(pass = false, messageType = "NO_TICKET", alreadyRented = true)
        assertEquals(UiState.UI_PASS_RENTED_NO_TICKET, outcome(23))
        // Each of episodes 21, 22 and 23 made one pass request, which gives 3.
        assertEquals(3, passCalls)
    }
}
