package net.daum.android.webtoon.framework.mvibase

import io.reactivex.Observable

/**
 * The view model side of MVI: it takes the view's intents and gives back the view states to render.
 */
interface MviViewModel<I : MviIntent, S : MviViewState> {

    fun processIntents(intents: Observable<I>)

    fun states(): Observable<S>
}
