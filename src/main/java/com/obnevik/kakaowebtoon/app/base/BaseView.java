package com.obnevik.kakaowebtoon.app.base;

import androidx.annotation.LayoutRes;

import com.obnevik.kakaowebtoon.framework.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * description：基础接口
 */
public interface BaseView {
    /**
     * 获取XML布局id
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * 初始化ViewModel
     */
    @NotNull
    BaseViewModel initViewModel();
}
