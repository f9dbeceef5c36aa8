package com.obnevik.kakaowebtoon.app.home.episode

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RestoreControllGridLayoutManager
import androidx.recyclerview.widget.RestoreControllLinearLayoutManager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HomeEpisodeFragmentBindEventScrollToTop18(private val dispatcher: CoroutineDispatcher?, private val fragment: HomeEpisodeFragment) {

    suspend operator fun invoke(event: Any) {
        // This inline branch mirrors HomeEpisodeFragmentBindEventScrollToTop18Action, so both must
        // change together.
        if (dispatcher == null) {
            // Any other event type throws ClassCastException here.
            event as KWEvent.HomeContentScrollToTop
            // Layout manager로부터 밑의 로직으로 여러번 접근하는 것을 개선하기 위해 지역변수 활용
            val episodeList = fragment.binding?.episodeList

            // Layout manager에 의존하는 스크롤 관련 로직 수행하기 위한 기본 레이아웃 manager
            val layoutManager = episodeList?.layoutManager as? LinearLayoutManager
            if(layoutManager !=null) {

                when (layoutManager) {
                    is RestoreControllLinearLayoutManager -> layoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)
                    is RestoreControllGridLayoutManager -> layoutManager.setNoUseRestore(!event.isAppBarLayoutCollapsed)
                }
                // When collapsed, only the restore flag changes and no scroll happens.
                if (!event.isAppBarLayoutCollapsed) {
                    /*
                        AppBarLayout이 펼쳐진 상태에서 첫 아이템이 완전히 보이지 않을 때만 scrollToPosition() 호출하여 첫번째 아이템으로 이동,
                        이미 첫 아이템 위치한다면, RV 강제 스크롤 불필요.
                     */
                    if(layoutManager.findFirstCompletelyVisibleItemPosition()!=0) {
                        episodeList.scrollToPosition(0)
                    }
                }
            }
        } else {
            // withContext suspends until the action finishes on the dispatcher, then resumes on
            // the caller's context.
            withContext(dispatcher) {
                HomeEpisodeFragmentBindEventScrollToTop18Action(event, fragment).invokeSuspend()
            }
        }
    }
}
