/*
 * Lets a MainScheduleFragment act as a function: each view state passed to invoke goes straight to
 * render.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleViewState

class OnViewCreatedRenderer(private val fragment: MainScheduleFragment) : Function1<MainScheduleViewState, Unit> {
    override fun invoke(state: MainScheduleViewState) {
        fragment.render(state)
    }
}
