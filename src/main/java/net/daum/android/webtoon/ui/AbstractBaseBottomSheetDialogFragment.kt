/*
 * Logs each lifecycle callback under the LifeCycle tag with the subclass name, then defers to
 * BaseBottomSheetDialogFragment. Subclasses supply three binding hooks that run once the host
 * activity is created. They collect their Rx subscriptions in mDisposable, which is emptied when
 * the view is torn down. After destruction the fragment's ViewModelStore is cleared as well.
 */
package net.daum.android.webtoon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.disposables.CompositeDisposable

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment

abstract class AbstractBaseBottomSheetDialogFragment: BaseBottomSheetDialogFragment() {

    /**
     * Runtime simple name of the concrete subclass, so each log line names the actual dialog
     * rather than this base class.
     */
    protected val TAG: String = javaClass.simpleName
    /**
     * Holds subscriptions made by subclasses. It is cleared, not disposed, in onDestroyView, so
     * the same container accepts new subscriptions if the view is created again.
     */
    protected var mDisposable : CompositeDisposable = CompositeDisposable()

    abstract fun bindViewModel()
    abstract fun bindEvent()
    abstract fun bindClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onCreate", TAG)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        Logger.log(3, Logger.Tag.LifeCycle, "%s onCreateView", TAG)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Also reports whether the shared StatusBarManager currently treats the status bar as
        // usable.
        Logger.log(3, Logger.Tag.LifeCycle, "%s onViewCreated : fitSystemWindow %s", TAG, StatusBarManager.getInstance().isStatusBarUsable)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onActivityCreated", TAG)
        super.onActivityCreated(savedInstanceState)

        // The hooks run after super.onActivityCreated, in the fixed order view model, events,
        // clicks, so whatever bindEvent and bindClick need from bindViewModel is already set up.
        this.bindViewModel()
        this.bindEvent()
        this.bindClick()
    }

    override fun onStart() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onStart", TAG)
        super.onStart()
    }

    override fun onResume() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onResume", TAG)
        super.onResume()
    }

    override fun onPause() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onPause", TAG)
        super.onPause()
    }

    override fun onStop() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onStop", TAG)
        super.onStop()
    }

    override fun onDestroyView() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroyView", TAG)
        // Cleared before super.onDestroyView so no subscription keeps acting on views that are
        // about to go away.
        mDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroy", TAG)
        super.onDestroy()
        // Runs after super.onDestroy and clears every ViewModel held by this fragment's store,
        // which calls their onCleared.
        viewModelStore.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onSaveInstanceState", TAG)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onViewStateRestored : %s", TAG, savedInstanceState)
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onMultiWindowModeChanged %s", TAG, isInMultiWindowMode)
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }
}
