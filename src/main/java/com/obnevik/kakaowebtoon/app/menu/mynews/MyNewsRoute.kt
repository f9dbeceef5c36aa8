/*
 * Connects the my-news screen to its view model. Screen state is collected with lifecycle
 * awareness and drawn by MyNewsScreen, whose actions go back through sendScreenStateAction. Two
 * effects, each started once, listen for the view model's one-off events and for login results on
 * the global event bus, and every resume logs a page view.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsComposeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsScreenAction
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsSingleEvent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun MyNewsRoute(
    model: MyNewsComposeViewModel = koinViewModel(),
    onBackPressed: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state emitted in the background
    // shows up only on return.
    val screenState by model.screenState.collectAsStateWithLifecycle()
    MyNewsScreen(
        onBackPressed= onBackPressed,
        screenState = screenState,
        referrerPath = "sidemenu",
        referrerProperty = "sidemenu_news",
        sendScreenStateAction = model::sendScreenStateAction
    )

    // Keyed on Unit, so the collector starts once and is cancelled when the route leaves
    // composition.
    LaunchedEffect(Unit) {
        model.singleEvent.collect {
            when (it) {
                is MyNewsSingleEvent.ShowToast -> {

                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // Only LOGIN_SUCCESS triggers a new list action, and launchIn ties the bus collection to
        // this effect's scope.
        EventBus.events.filter { it is KWEvent.LoginResultEvent }.onEach {
            val loginResult = (it as KWEvent.LoginResultEvent).loginResult
            if (loginResult == LoginResultEventType.LOGIN_SUCCESS) {
                model.sendScreenStateAction(
                    MyNewsScreenAction.ShowMyNewsList(true, false, true)
                )
            }
        }.launchIn(this)
    }

    // Runs on every resume, including returns from other screens, so one page view is logged per
    // resume.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        UserEventLog.pageView(
            section = "sidemenu",
            page = "sidemenu_news",
            actionName = "news"
        )
    }
}
