/*
 * Declares the lifecycle callbacks a presenter receives, from creation through view setup, start,
 * resume, pause and stop to view and presenter teardown; AbstractBasePresenter supplies logging
 * defaults.
 */
package net.daum.android.webtoon.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public interface BasePresenter {

    void onCreated(@Nullable Bundle savedInstanceState);
    void onCreatedView();
    void onViewCreated(View view, @Nullable Bundle savedInstanceState);
    void onActivityCreated(@Nullable Bundle savedInstanceState);
    void onStart();
    void onResumed();
    void onPaused();
    void onStop();
    void onDestroyedView();
    void onDestroyed();
}
