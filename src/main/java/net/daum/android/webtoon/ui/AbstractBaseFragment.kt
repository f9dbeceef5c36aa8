/*
 * Base fragment that logs every lifecycle callback under the LifeCycle tag and runs three subclass
 * binding hooks after the activity is created. It also adds a visibleToUser callback fired on each
 * resume. A private lifecycle observer holds the fragment only weakly and forwards ON_RESUME to
 * visibleToUser; it is registered in onCreate and removed in onDestroy. Rx subscriptions collected
 * in mDisposable are cleared with the view, and the ViewModelStore is cleared after destruction.
 */
package net.daum.android.webtoon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

import net.daum.android.webtoon.framework.logger.Logger

abstract class AbstractBaseFragment: Fragment() {

    /**
     * Runtime simple name of the concrete subclass, used as the prefix of every lifecycle log
     * line.
     */
    val TAG: String = javaClass.simpleName
    protected var mDisposable = CompositeDisposable()

    /**
     * One observer per fragment, kept in a field so the same object that is added in onCreate can
     * be removed in onDestroy.
     */
    private val lifecycleEvent = FragemntEventObserver(this)

    // Forwards ON_RESUME to the fragment without keeping it alive.
    private class FragemntEventObserver(fragment: AbstractBaseFragment): LifecycleObserver {
        // Weak, so the observer alone never keeps the fragment reachable; if the fragment has been
        // collected, the resume event is dropped.
        val fragmentRef = WeakReference<AbstractBaseFragment>(fragment)

        // Fires each time the lifecycle moves into RESUMED, not only the first time, so
        // visibleToUser can run many times per instance.
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun visibleToUser(){
            fragmentRef.get()?.visibleToUser()
        }
    }

    abstract fun bindViewModel()
    abstract fun bindEvent()
    abstract fun bindClick()

    /**
     * Empty by default; override to react whenever the fragment resumes, for example after
     * returning from another screen.
     */
    open fun visibleToUser() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onCreate", TAG)
        // Added before super.onCreate; the observer then receives ON_RESUME after each onResume of
        // this fragment.
        lifecycle.addObserver(lifecycleEvent)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        Logger.log(3, Logger.Tag.LifeCycle, "%s onCreateView", TAG)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onViewCreated : fitSystemWindow %s", TAG, StatusBarManager.getInstance().isStatusBarUsable)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onActivityCreated", TAG)
        super.onActivityCreated(savedInstanceState)

        // Hooks run in the order view model, events, clicks, and only after
        // super.onActivityCreated has finished.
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
        // Cleared, not disposed, so the container stays usable when the view is recreated for the
        // same fragment instance.
        mDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroy", TAG)
        // Paired with the addObserver in onCreate so the observer is detached from this lifecycle.
        lifecycle.removeObserver(lifecycleEvent)
        super.onDestroy()
        // Clears every ViewModel in this fragment's store after super.onDestroy has run.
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
