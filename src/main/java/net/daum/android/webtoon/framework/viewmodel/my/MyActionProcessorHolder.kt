/*
 * Turns "my" screen actions into results for each tab position. Incoming actions are shared and
 * split by type: mode changes go to one processor, sort changes to another, and both result
 * streams are merged. The mode change processor chooses which UI to show. The sort processor
 * reports a login error or the new sort flag.
 */
package net.daum.android.webtoon.framework.viewmodel.my

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MyActionProcessorHolder : ActionProcessorHolder<MyAction, MyResult>() {
    /**
     * Only gates the log lines written when a transformer is applied, not one per action.
     */
    internal var DEBUG = false

    internal val modeChangeProcessor = ObservableTransformer<MyAction.ModeChange, MyResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "modeChangeProcessor create")
        actions.flatMap { action ->
            Single.create<MyResult> {emitter ->
                emitter.onSuccess(when {
                    // The login check comes first: for position 2 with checkLogin true and no
                    // login, the result is HideUI(2) even if hasData and editMode are both true.
                    action.checkLogin && !WebtoonUserManager.instance.isLogin -> MyResult.HideUI(action.position)

                    action.hasData -> when (action.editMode) {
                        true -> MyResult.ShowEditModeUI(action.position)
                        else -> MyResult.ShowNormalModeUI(action.position)
                    }

                    else -> MyResult.HideUI(action.position)

                })
            }.toObservable()
                    .observeOn(schedulerProvider.ui())
                    .subscribeOn(schedulerProvider.computation())

        }
    }

    /**
     * Uses map with no scheduler change, so results come out on the thread that emitted the
     * action.
     */
    internal val sortTypeChangeProcessor = ObservableTransformer<MyAction.SortTypeChanged, MyResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "sortTypeChangeProcessor create")
        actions.map { action ->
            when {
                // With checkLogin false, sortTypeChanged = true yields SortTypeChanged(position,
                // false).
                action.checkLogin && !WebtoonUserManager.instance.isLogin -> MyResult.ErrorFromLogin(action.position)
                else ->  MyResult.SortTypeChanged(action.position, !action.sortTypeChanged)
            }
        }
    }

    override val actionProcessor = ObservableTransformer<MyAction, MyResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")
        // publish lets both ofType branches share one upstream subscription, so each action is
        // handled once by the processor for its type; mode change results may come later than sort
        // results because they change threads.
        actions.publish { shared ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")
            Observable.merge(
                    shared.ofType(MyAction.ModeChange::class.java).compose(modeChangeProcessor),
                    shared.ofType(MyAction.SortTypeChanged::class.java).compose(sortTypeChangeProcessor)
            )
        }
    }


    override fun clearCacheData() {

    }
}
