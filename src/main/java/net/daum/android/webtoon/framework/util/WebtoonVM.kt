package net.daum.android.webtoon.framework.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel

import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory

/**
 * The same delegate as net.daum.android.webtoon.framework.viewmodel.webtoonVM, under the package a
 * caller imports it from: the fragment's view model of type VM, made by the shared ViewModelFactory.
 */
inline fun <reified VM : ViewModel> Fragment.webtoonVM(): Lazy<VM> =
        viewModels { ViewModelFactory.getInstance() }
