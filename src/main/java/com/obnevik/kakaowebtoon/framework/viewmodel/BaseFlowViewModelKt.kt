/*
 * Collects a flow for a lifecycle owner and renders each value.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow

inline fun <S> Flow<S>.observe(
    viewLifecycleOwner: LifecycleOwner,
    crossinline render: (state: S) -> Unit
) {
    // Collection pauses while the owner is below started and is cancelled on destroy.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        this@observe.collect {
            render(it)
        }
    }
}
