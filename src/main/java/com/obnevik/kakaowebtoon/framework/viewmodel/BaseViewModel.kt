/*
 * Maps each intent passed to sendIntent through the subclass's processUseCase and exposes the
 * merged states as the viewState LiveData. onCleared disposes subscriptions registered through
 * addToDisposable and, when the framework calls it, ends the state stream for good; clearViewState
 * does only the disposal.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonScheduler

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * 모든 ViewModel 클래스가 사용할 기초 역할의 ViewModel 클래스이다.
 *
 */
abstract class BaseViewModel : ViewModel() {
    private val intentsSubject: PublishSubject<ViewIntent> = PublishSubject.create()
    private val clearedSubject: PublishSubject<Unit> = PublishSubject.create()
    private var clearingViewStateOnly: Boolean = false

    @VisibleForTesting
    var forTest: Boolean = false

    /**
     * flatMap merges every intent's state flow, so states from overlapping intents may interleave;
     * consecutive equal states are dropped, and no state passes once clearedSubject emits.
     */
    val viewState: LiveData<ViewState> = intentsSubject.toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(WebtoonScheduler.INSTANCE.computation())
            .compose { intentFlow ->
                intentFlow.flatMap(this::processUseCase)
            }
            .takeUntil(clearedSubject.toFlowable(BackpressureStrategy.LATEST))
            .distinctUntilChanged()
            .toKeepValueLiveData()

    protected abstract fun processUseCase(intent: ViewIntent): Flowable<ViewState>

    private val disposables = CompositeDisposable()

    fun sendIntent(intent: ViewIntent) {
        intentsSubject.onNext(intent)
    }

    fun addToDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Reuses onCleared with the flag set, so subscriptions are disposed but viewState keeps
     * delivering; finally resets the flag even if onCleared throws.
     */
    fun clearViewState() {
        clearingViewStateOnly = true
        try {
            onCleared()
        } finally {
            clearingViewStateOnly = false
        }
    }

    override fun onCleared() {
        if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "onCleared()")

        // Skipped during clearViewState so that the state stream is not ended.
        if (!clearingViewStateOnly) clearedSubject.onNext(Unit)

        disposables.clear()

        super.onCleared()
    }
}
