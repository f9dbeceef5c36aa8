/*
 * A function object that passes each view state to MyInfoFragment.render, so the fragment can act
 * as a state callback.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo.MyInfoViewState

class RenderFunction(private val fragment: MyInfoFragment) : (MyInfoViewState) -> Unit {
    override fun invoke(state: MyInfoViewState) {
        fragment.render(state)
    }
}
