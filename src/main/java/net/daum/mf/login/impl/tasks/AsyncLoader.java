/*
 * Caches the last delivered result, so starting again redelivers it instead of loading again;
 * reset clears it.
 */
package net.daum.mf.login.impl.tasks;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader that runs loadInBackground once and keeps its result until reset.
 */
public abstract class AsyncLoader<T> extends AsyncTaskLoader<T> {
    private T result;

    public AsyncLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // A null result counts as not loaded, so a loader whose loadInBackground returns null runs
        // again on every start.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(T data) {
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        result = null;
    }
}
