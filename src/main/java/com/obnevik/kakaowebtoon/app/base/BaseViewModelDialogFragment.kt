package com.obnevik.kakaowebtoon.app.base

/**
 * The name HomeMoreFragment extends: the same view-model dialog as [BaseFlowViewModelDialogFragment].
 */
typealias BaseViewModelDialogFragment<VM, BINDING> = BaseFlowViewModelDialogFragment<VM, BINDING>
