/*
 * Function object that forwards each view state to the fragment's render method, wherever a
 * (SettingsPreferenceViewState) -> Unit is expected.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceViewState

class SettingsPreferenceRenderFunction constructor(private val receiver: SettingsPreferenceFragment): (SettingsPreferenceViewState) -> Unit {
    override fun invoke(state: SettingsPreferenceViewState) {
        receiver.render(state)
    }
}
