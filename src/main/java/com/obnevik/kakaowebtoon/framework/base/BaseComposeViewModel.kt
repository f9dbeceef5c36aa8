package com.obnevik.kakaowebtoon.framework.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvania.coroutines.KDispatcher
import com.jalvania.model.ModelPack
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * MVVM(+UseCase) pattern +  Screen State processing ( like as redux )
 *
 * ViewModel 은 UseCase 를 실행시켜서 요청된 데이터를 가져와서 반환된 Case에 따라 상태를 변경함
 * 상태가 변경되면 변경된 상태에 따라 ViewModel 은 필요한 로직을 호출하거나 View 의 Ui 상태가 변경됨
 *
 */
abstract class BaseComposeViewModel<EVENT : SingleEvent, ACTION : ScreenStateAction, STATE : ScreenState, PACK : ModelPack<*, *>> :
    ViewModel() {

    /**
     * This is read while screenState is built in this constructor, so createInitialState must not
     * rely on subclass properties.
     */
    private val initialState: STATE by lazy { createInitialState() }

    /**
     * With RENDEZVOUS, each send suspends in its own coroutine until a collector receives it. Each
     * event reaches one collector only.
     */
    private val _singleEvent = Channel<EVENT>(Channel.RENDEZVOUS)
    val singleEvent = _singleEvent.receiveAsFlow()

    internal val screenStateAction = Channel<ACTION>(Channel.RENDEZVOUS)

    /**
     * This emits initialState first, then one folded state per action. Eagerly keeps it collecting
     * without subscribers.
     */
    val screenState: StateFlow<STATE> = screenStateAction.receiveAsFlow()
        .runningFold(initialState) { state, screenAction ->
            moveToState(state, screenAction).apply {
                // 로딩 상태가 되면 같은 액션을 다시 보내 실제 처리를 진행
                if (loadingState == LoadingState.LOADING) {
                    // The fold is the channel's only receiver, so sending inline would wait on
                    // itself. The resent action meets a LOADING state and goes on to
                    // processUseCase.
                    viewModelScope.launch(KDispatcher.default) {
                        screenStateAction.send(screenAction)
                    }
                }
            }
        }.flowOn(KDispatcher.default).stateIn(viewModelScope, SharingStarted.Eagerly, initialState)

    private suspend fun moveToState(prevState: STATE, action: ACTION): STATE {
        // A loading step is inserted only from IDLE, so a resent action is not turned back into
        // loading.
        if (action.useLoadingState && prevState.loadingState == LoadingState.IDLE) {
            return setLoadingState(prevState)
        }

        return processUseCase(prevState, action).apply {
            onScreenStateChanged(this, action)
        }
    }

    fun sendScreenStateAction(action: ACTION) {
        viewModelScope.launch {
            screenStateAction.send(action)
        }
    }

    protected fun sendSingleEvent(singleEvent: EVENT) {
        viewModelScope.launch {
            _singleEvent.send(singleEvent)
        }
    }

    /**
     * 초기 상태를 생성합니다.
     *
     * 서브 = 필수
     */
    abstract fun createInitialState(): STATE

    /**
     * 로딩 상태를 만듭니다.
     */
    abstract fun setLoadingState(prevState: STATE): STATE

    /**
     * State 가 바뀔 때 부수적인 작업을 합니다.
     */
    protected abstract suspend fun onScreenStateChanged(screenState: STATE, action: ACTION)

    abstract suspend fun processUseCase(prevState: STATE, action: ACTION): STATE


    /**
     * [prevState] 이전 상태를 받아
     * [action] 에서 요청한 로직을 처리한다.
     * [modelPack] 이 null 이 아니라면 데이터가 잘 온 상황이므로 before 와 다른 새로운 Model 을 만들어 State 로 반환 합니다.
     * [errorInfo] 가 null 이 아니라면 에러 처리를 진행 합니다.
     */
    protected abstract fun reduceState(
        prevState: STATE,
        action: ACTION,
        modelPack: PACK? = null,
        errorInfo: ErrorInfo? = null
    ): STATE

    /**
     * On failure, the error's click listener resends the same action as a retry. On success, the
     * value is passed as modelPack.
     */
    fun <T : PACK> Result<T>.toScreenState(prevState: STATE, action: ACTION): STATE {
        return exceptionOrNull()?.let {
            reduceState(
                prevState, action, errorInfo = ErrorInfo(it, retryAction = {
                    sendScreenStateAction(action)
                }))
        } ?: reduceState(prevState, action, modelPack = getOrNull())
    }
}
