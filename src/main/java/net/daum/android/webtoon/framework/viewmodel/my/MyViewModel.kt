/*
 * Turns my-page intents into actions and folds results into view states, with a mutable pageState
 * as the shared source of truth. Assigning a different pageState pushes PageStateChanged through a
 * subject that processIntents merges with the view's intents, so each such change becomes a
 * ModeChange action. Actions are built from pageState rather than from intent fields. Every
 * reducer branch except ErrorFromLogin copies the current pageState into the new state.
 */
package net.daum.android.webtoon.framework.viewmodel.my

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import kotlin.properties.Delegates
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.my.MyViewState.UiNotification

class MyViewModel(actionProcessorHolder: MyActionProcessorHolder) : WebtoonViewModel<MyIntent, MyAction, MyResult, MyViewState>(
        actionProcessorHolder) {

    private val pageStateSubject = PublishSubject.create<MyIntent.PageStateChanged>()

    /**
     * PageState is a data class, so equality is by value: assigning an equal state emits nothing,
     * and mutating sortTypeChanged in place emits nothing either.
     */
    var pageState: PageState by Delegates.observable(PageState(TabState.CABINET)) { _, old, new ->
        if (old != new) {
            pageStateSubject.onNext(MyIntent.PageStateChanged)
        }
    }

    override fun processIntents(intents: Observable<MyIntent>) {
        // The merge is what lets pageState assignments reach the action pipeline alongside the
        // view's own intents.
        super.processIntents(intents.mergeWith(pageStateSubject))
    }

    override fun actionFromIntent(intent: MyIntent): MyAction {
        return when (intent) {
            is MyIntent.SortTypeChanged -> MyAction.SortTypeChanged(pageState.tabState.position, pageState.tabState.needLogin, pageState.sortTypeChanged)
            is MyIntent.PageStateChanged -> MyAction.ModeChange(pageState.tabState.position, pageState.editMode, pageState.hasData, pageState.tabState.needLogin)
        }
    }

    override fun viewStateChange(): BiFunction<MyViewState, MyResult, MyViewState> {
        return BiFunction { previousState, result ->
            when(result) {
                is MyResult.HideUI -> previousState.copy(pageState = pageState, uiNotification = UiNotification.MODE_HIDE)
                is MyResult.ShowEditModeUI -> previousState.copy(pageState = pageState, uiNotification = UiNotification.MODE_EDIT)
                is MyResult.ShowNormalModeUI -> previousState.copy(pageState = pageState, uiNotification = UiNotification.MODE_NORMAL)
                is MyResult.ErrorFromLogin -> previousState
                is MyResult.SortTypeChanged -> {
                    // The flag is written into the shared pageState in place, so later
                    // SortTypeChanged actions read it without emitting PageStateChanged.
                    pageState.sortTypeChanged = result.sortTypeChanged
                    previousState.copy(pageState = pageState, uiNotification = UiNotification.UI_SORT_TYPE_CHANGED)
                }
            }
        }
    }

    override fun getViewStateIdle(): MyViewState = MyViewState.idle()

    data class PageState(val tabState: TabState, val editMode: Boolean = false, val hasData: Boolean = false, var sortTypeChanged: Boolean = false)
    enum class TabState(val position: Int, val title: String, val needLogin: Boolean = false) {
        CABINET(0, "찜한 작품", true), RECENT(1, "최근 본 작품")
    }
}
