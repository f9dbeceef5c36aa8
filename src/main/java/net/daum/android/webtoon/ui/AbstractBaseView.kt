/*
 * Fragment base for a view/presenter split. Every lifecycle callback is logged and, after the
 * superclass method runs, forwarded to the presenter of type P. The presenter must be installed
 * with setViewPresenter before onCreate, the first callback that touches it, or the lateinit field
 * throws. onCreateView passes the superclass view through unchanged. The two loading-dialog
 * methods are empty hooks for subclasses.
 */
package net.daum.android.webtoon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable

import net.daum.android.webtoon.framework.logger.Logger

/**
 * P fixes the presenter type, so subclasses can call presenter-specific methods on mViewPresenter
 * without casting.
 */
abstract class AbstractBaseView<P: BasePresenter> : Fragment(){

    private val TAG: String = javaClass.simpleName
    protected var mDisposable = CompositeDisposable()

    /**
     * Unset until setViewPresenter runs; any lifecycle callback reached before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mViewPresenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onCreate", TAG)
        super.onCreate(savedInstanceState)
        // The presenter sees onCreated after the fragment's own onCreate, with the same saved
        // state, which is null on a first creation.
        mViewPresenter.onCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onCreateView", TAG)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The presenter is notified before the view is returned, so it cannot reach the view yet;
        // it receives the view in onViewCreated.
        mViewPresenter.onCreatedView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onViewCreated : fitSystemWindow %s", TAG, StatusBarManager.getInstance().isStatusBarUsable)
        super.onViewCreated(view, savedInstanceState)
        mViewPresenter.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onActivityCreated", TAG)
        super.onActivityCreated(savedInstanceState)
        mViewPresenter.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onStart", TAG)
        super.onStart()
        mViewPresenter.onStart()
    }

    override fun onResume() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onResume", TAG)
        super.onResume()
        mViewPresenter.onResumed()
    }

    override fun onPause() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onPause", TAG)
        super.onPause()
        mViewPresenter.onPaused()
    }

    override fun onStop() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onStop", TAG)
        super.onStop()
        mViewPresenter.onStop()
    }

    override fun onDestroyView() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroyView", TAG)
        // Subscriptions are cleared before super.onDestroyView and before the presenter hears
        // onDestroyedView.
        mDisposable.clear()
        super.onDestroyView()
        mViewPresenter.onDestroyedView()
    }

    override fun onDestroy() {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroy", TAG)
        super.onDestroy()
        // Last presenter call of the lifecycle; nothing here resets mViewPresenter afterwards.
        mViewPresenter.onDestroyed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onSaveInstanceState", TAG)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onViewStateRestored : $savedInstanceState", TAG)
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        Logger.log(3, Logger.Tag.LifeCycle, "%s onMultiWindowModeChanged %s", TAG, isInMultiWindowMode)
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    /**
     * Must run before the framework calls onCreate, for example from the subclass constructor or
     * an init block.
     */
    protected fun setViewPresenter(presenter: P) {
        mViewPresenter = presenter
    }

    /**
     * No-op by default; subclasses that show progress override this and dismissLoadingDialog
     * together.
     */
    open fun showLoadingDialog() {

    }
    open fun dismissLoadingDialog() {

    }

}
