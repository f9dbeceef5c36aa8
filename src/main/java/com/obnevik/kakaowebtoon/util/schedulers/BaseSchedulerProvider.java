/*
 * RxJava counterpart of the dispatcher provider, with one Scheduler each for computation,
 * download, IO and UI.
 */
package com.obnevik.kakaowebtoon.util.schedulers;

import io.reactivex.Scheduler;

import org.jetbrains.annotations.NotNull;

public interface BaseSchedulerProvider {
   @NotNull
   Scheduler computation();

   @NotNull
   Scheduler download();

   @NotNull
   Scheduler io();

   @NotNull
   Scheduler ui();
}
