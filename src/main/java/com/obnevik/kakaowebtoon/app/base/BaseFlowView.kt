/*
 * Contract for views that build their own flow view model through initViewModel.
 */
package com.obnevik.kakaowebtoon.app.base

import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

interface BaseFlowView<out VM : BaseFlowViewModel<*, *>> {
    fun initViewModel(): VM
}
