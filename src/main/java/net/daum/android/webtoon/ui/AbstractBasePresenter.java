/*
 * Gives BasePresenter empty lifecycle callbacks that only log when DEBUG is set, plus one
 * CompositeDisposable that subclasses fill with Rx subscriptions. The only real work is in
 * onDestroyedView, which clears those subscriptions, so subclasses that override it should call
 * super.
 */
package net.daum.android.webtoon.ui;

import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import net.daum.android.webtoon.framework.logger.Logger;

public abstract class AbstractBasePresenter implements BasePresenter {
    /**
     * Built from the class literal, so logs name the base class rather than the subclass.
     */
    private final String TAG = AbstractBasePresenter.class.getSimpleName();

    protected CompositeDisposable mDisposable = new CompositeDisposable();

    private boolean DEBUG = false;

    @Override
    public void onCreated(Bundle savedInstanceState) {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onCreate", TAG);
    }

    @Override
    public void onCreatedView() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onCreatedView", TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onViewCreated", TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onActivityCreated", TAG);
    }

    @Override
    public void onStart() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onStart", TAG);
    }

    @Override
    public void onResumed() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onResumed", TAG);
    }

    @Override
    public void onPaused() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onPaused", TAG);
    }

    @Override
    public void onStop() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onStop", TAG);
    }

    @Override
    public void onDestroyedView() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroyedView", TAG);
        // clear disposes every held subscription but leaves the container usable, so subscriptions
        // added after a new view is created still work.
        mDisposable.clear();
    }

    @Override
    public void onDestroyed() {
        if (DEBUG) Logger.log(3, Logger.Tag.LifeCycle, "%s onDestroyed", TAG);
    }
}
