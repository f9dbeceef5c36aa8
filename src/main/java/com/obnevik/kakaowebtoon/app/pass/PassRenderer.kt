package com.obnevik.kakaowebtoon.app.pass

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewState
import kotlinx.coroutines.flow.Flow
import java.lang.ref.WeakReference

fun Flow<PassViewState>.observePassViewState(
    viewLifecycleOwner: LifecycleOwner,
    passCallBack: PassModel.PassCallBack
) {
    // The collector holds the callback only weakly, so render may receive null once it is
    // collected.
    val passCallBackRef = WeakReference(passCallBack)
    // Collection pauses while the lifecycle is below STARTED.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        collect { viewState ->
            PassRenderer.render(
                passViewState = viewState,
                result = viewState.passResult,
                callback = passCallBackRef.get()
            )
        }
    }
}
