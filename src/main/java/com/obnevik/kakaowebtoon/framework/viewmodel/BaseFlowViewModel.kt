/*
 * Runs an intent-to-state loop. sendIntent queues intents on a buffered channel, and viewState
 * turns each intent into the states of processUseCase, running intents concurrently. Within one
 * intent, scanData folds each later state into the previous one. Equal consecutive states are
 * dropped, and the work runs on KDispatcher.default. onCleared closes the channel, which ends the
 * stream.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvania.coroutines.KDispatcher
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseFlowViewModel<I : ViewIntent, S : ViewState> : ViewModel() {
    @VisibleForTesting
    var forTest: Boolean = false
    @Volatile
    private var viewModelCleared = false

    /**
     * The channel calls this for an intent it accepted but could not hand to a receiver, such as
     * after it is closed; it only logs.
     */
    private val onUndeliveredElement: ((I) -> Unit) = { i: I ->
        val s = javaClass.simpleName
        Logger.e(
            WebtoonException(
                "[ClosedSendChannel][onUndeliveredElement]($viewModelCleared) i = $i / (${eventChannel.isClosedForSend} / ${eventChannel.isClosedForReceive})/ $s"
            )
        )
    }
    /**
     * viewState reads this through receiveAsFlow, so each intent reaches only one collector, and a
     * second collector would split the intents.
     */
    private val eventChannel = Channel<I>(capacity = Channel.BUFFERED, onUndeliveredElement = onUndeliveredElement)

    @ExperimentalCoroutinesApi
    @FlowPreview
    val viewState : Flow<S>
            = eventChannel.receiveAsFlow().flatMapMerge { intent ->
            flow {
                // This is reset for each intent, so scanData never mixes states from different
                // intents; e.g. states A, B, C emit A, then scanData(A, B) = AB, then scanData(AB,
                // C).
                var currentState: S? = null
                processUseCase(intent).collect { nextState ->
                    currentState?.let { state ->
                        val nextData = scanData(state, nextState)
                        currentState = nextData
                        emit(nextData)
                    } ?: run {
                        currentState = nextState
                        emit(nextState)
                    }
                }
            }.catch {
                // Logging here ends only this intent's inner flow, while the outer stream and
                // other intents keep running.
                Logger.e(it, "[${this@BaseFlowViewModel}] > $intent")
            }
        }
            .distinctUntilChanged()
            .flowOn(KDispatcher.default)

    protected abstract suspend fun processUseCase(intent: I): Flow<S>

    protected abstract fun scanData(prev: S, next: S): S

    fun sendIntent(intent: I) {
        Logger.d("sendIntent : $intent, ${intent.javaClass}", tag = "WEBTOON-MVI")

        try {
            // send suspends when the buffer is full, so it runs in a coroutine instead of blocking
            // the caller.
            viewModelScope.launch {
                eventChannel.send(intent)
            }
        } catch (e: ClosedSendChannelException) {
            val s = javaClass.simpleName
            Logger.recordException(WebtoonException("[ClosedSendChannel]($viewModelCleared) i = $intent / (${eventChannel.isClosedForSend} / ${eventChannel.isClosedForReceive})/ $s"))
        }
    }

    override fun onCleared() {
        eventChannel.close()
        super.onCleared()
    }

    companion object {
        private const val DEBUG = false
    }
}
