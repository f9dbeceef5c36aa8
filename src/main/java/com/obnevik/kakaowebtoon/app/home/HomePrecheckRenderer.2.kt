package com.obnevik.kakaowebtoon.app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obnevik.kakaowebtoon.app.base.BaseFragment
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewState
import kotlinx.coroutines.flow.Flow
import java.lang.ref.WeakReference

fun Flow<HomePreCheckViewState>.observePrecheckViewState(
    viewLifecycleOwner: LifecycleOwner,
    fragment: BaseFragment,
    homePreCheckCallback: HomePrecheckRenderer.HomePrecheckCallback
) {
    // hold the fragment and callback references weakly
    val fragmentRef = WeakReference<BaseFragment>(fragment)
    val callbackRef = WeakReference<HomePrecheckRenderer.HomePrecheckCallback>(homePreCheckCallback)
    // Collection pauses while the view lifecycle is below STARTED and stops when that lifecycle is
    // destroyed.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        collect {
            // Either reference can be null here once its target has been collected, and render
            // receives it as is.
            HomePrecheckRenderer.render(it, fragmentRef.get(), callbackRef.get())
        }
    }
}
