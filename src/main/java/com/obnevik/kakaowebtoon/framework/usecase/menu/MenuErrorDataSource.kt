package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 메뉴 화면 흐름에서 오류가 났을 때 collector 로 상태를 전달하는 단계.
 */
internal interface MenuErrorDataSource {
    suspend operator fun invoke(collector: FlowCollector<MenuViewState>, e: Throwable)
}
