/*
 * Applies a nickname change event by setting it as the title of the settings preference keyed
 * "MyInfoFragment". It can optionally switch to a given dispatcher first.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import androidx.preference.Preference

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class NickNameChangeHandler constructor(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: SettingsPreferenceFragment,
) {
    /**
     * Precondition: value must be a KWEvent.NickNameChange; null or other types make the cast
     * throw.
     */
    suspend operator fun invoke(value: Any?) = when(dispatcher) {
        null -> {
            val change = value as KWEvent.NickNameChange
            // If no preference has this key, findPreference returns null and the title stays
            // unchanged.
            fragment.findPreference<Preference>("MyInfoFragment")?.apply {
                title = change.nickName
            }
        }

        else -> {
            withContext(dispatcher) {
                val change = value as KWEvent.NickNameChange
                fragment.findPreference<Preference>("MyInfoFragment")?.apply {
                    title = change.nickName
                }
            }
        }
    }
}
