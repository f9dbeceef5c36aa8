/*
 * Waits for the fragment's lifecycle to reach RESUMED, then writes the weekday sorting button's
 * tag, sort type, title and icon into the sub-tab menu.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortType
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Updates the weekday sort menu button once the lifecycle has reached RESUMED.
internal suspend fun CoroutineScope.withResumedCoroutine(lifecycle:Lifecycle, fragment: MainScheduleFragment){
    // The withResumed block cannot suspend, so the work is launched from inside it.
    lifecycle.withResumed {
        // Runs as a child of the receiver scope, so it may run after withResumed has returned, and
        // its failures go to that scope's handler.
        launch {
            // When the fragment has no menu interface, nothing is updated.
            fragment.subTabMenuInterface?.let { menuInterface ->
                menuInterface.setScheduleMenuButtonInfo(
                    ScheduleSortingOptionTag.TIMETABLE_WEEKDAYS.ordinal,
                    ScheduleSortType.get(fragment.vm.sortType).ordinal,
                    fragment.sortingButtonTitle,
                    R.drawable.ico_up_down_12
                )
                // The button info is always written, but the menu is redrawn only while the
                // fragment is visible.
                if(fragment.isVisibleToUser()){
                    menuInterface.invalidateSubTabMenu(ScheduleSortingOptionTag.TIMETABLE_WEEKDAYS.ordinal)
                }
            }
        }
    }
}
