/*
 * Adapts the event fragment's render method into a one-argument function, so view states can be
 * passed straight to that method.
 */
package com.obnevik.kakaowebtoon.app.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState

internal class RenderFunction(private val receiver: EventFragment) : Function1<EventViewState, Unit> {
    override fun invoke(viewState: EventViewState) {
        receiver.render(viewState)
    }
}
