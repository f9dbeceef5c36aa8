/*
 * Base ViewModel for an MVI screen: intents pushed into the subject are mapped to actions, passed
 * through the holder's action processor, and folded into view states with scan. The fold starts
 * from the idle state, and distinctUntilChanged drops any reduced state equal to the previous one.
 * processIntents connects an upstream only while the connection flag is false. Clearing the
 * ViewModel or calling onLifecycleOnDestroyed resets that flag.
 */
package net.daum.android.webtoon.framework.viewmodel

import android.os.Bundle

import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.atomic.AtomicBoolean

import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.mvibase.MviIntent
import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.mvibase.MviViewModel
import net.daum.android.webtoon.framework.mvibase.MviViewState

abstract class WebtoonViewModel<I : MviIntent, A : MviAction, R : MviResult, VS : MviViewState>(
    private val actionProcessorHolder: ActionProcessorHolder<A, R>
) : ViewModel(), MviViewModel<I, VS> {

    protected val intentsSubject: PublishSubject<I> = PublishSubject.create()

    /**
     * getAndSet lets only the first caller after a reset attach an upstream, even under concurrent
     * calls.
     */
    private val isConnected = AtomicBoolean(false)

    /**
     * The chain has no share or replay, so each subscriber to states() runs its own scan from the
     * idle state.
     */
    private val statesObservable = mviStreamCompose()


    override fun onCleared() {
        this.isConnected.set(false)
        // Resets the connection flag and empties the processor's cached data before the ViewModel
        // is released.
        actionProcessorHolder.clearCacheData()
        super.onCleared()
    }

    /**
     * Transforms the incoming intents to MVI changes
     */
    private fun mviStreamCompose(): Observable<VS> {
        // Translate Intent to Actions -- Actions process run on the actionProcessor
        return intentsSubject
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(getViewStateIdle(), viewStateChange())
            .distinctUntilChanged()
    }


    protected abstract fun actionFromIntent(intent: I): A

    protected abstract fun viewStateChange(): BiFunction<VS, R, VS>

    protected abstract fun getViewStateIdle(): VS

    open fun onSaveInstanceState(outState: Bundle) {}

    open fun onViewStateRestored(savedState: Bundle) {}


    override fun processIntents(intents: Observable<I>) {
        // Connect the incoming intents only once until cleared or destroyed
        if (!isConnected.getAndSet(true)) {
            intents.subscribe(intentsSubject)
        }
    }

    override fun states(): Observable<VS> {
        return statesObservable
    }

    fun onLifecycleOnDestroyed() {
        // Lets a recreated view connect its intents again to this surviving ViewModel.
        this.isConnected.set(false)
    }
}
