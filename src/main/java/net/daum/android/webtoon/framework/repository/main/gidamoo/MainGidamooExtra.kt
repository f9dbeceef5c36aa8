package net.daum.android.webtoon.framework.repository.main.gidamoo

import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType

/**
 * Main.Gidamoo에서 사용할 extra data.
 *
 * @property sortType 기다무 목록을 로딩하는 순서 타입
 * @property finishType 기다무 목록을 필터링 시 필요한 타입
 * @property isNewEntry 신작 목록을 로딩하기 위한 값. true이면 신작 목록
 */
data class MainGidamooExtra(
    val sortType: SortType = SortType.Default,
    val finishType: FinishType = FinishType.All,
    val isNewEntry: Boolean = false,
    val genres: List<Int> = emptyList()
)
