package net.daum.android.webtoon.framework.mvibase

import io.reactivex.Observable

/**
 * S is contravariant, so a view that renders a supertype state can also be given a subtype state.
 */
interface MviView<I: MviIntent, in S: MviViewState> {

    /**
     * This is how our view translates user actions into MviIntents
     * @return an Observable of the user's intention
     */
    fun intents(): Observable<I>

    /**
     * This is how we render the View
     * @param state our ViewState
     */
    fun render(state: S)
}
