package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 메뉴 화면 상태 하나를 collector 로 전달하는 단계.
 * 로딩/시작/완료 상태를 내보내는 클래스들이 구현합니다.
 */
internal interface MenuDataSource {
    suspend operator fun invoke(collector: FlowCollector<MenuViewState>)
}
