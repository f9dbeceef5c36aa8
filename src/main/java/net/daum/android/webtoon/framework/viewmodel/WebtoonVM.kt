package net.daum.android.webtoon.framework.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel

/**
 * `by webtoonVM()` in a fragment: the fragment's own view model of type VM, made by the shared
 * ViewModelFactory the first time it is read and kept for the fragment's lifetime.
 */
inline fun <reified VM : ViewModel> Fragment.webtoonVM(): Lazy<VM> =
        viewModels { ViewModelFactory.getInstance() }
