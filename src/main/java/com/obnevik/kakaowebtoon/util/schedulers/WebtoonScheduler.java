/*
 * Singleton scheduler provider that forwards each of its four calls to SchedulerProvider.INSTANCE,
 * returning whatever schedulers that object supplies.
 */
package com.obnevik.kakaowebtoon.util.schedulers;

import io.reactivex.Scheduler;

import org.jetbrains.annotations.NotNull;

public final class WebtoonScheduler implements BaseSchedulerProvider {
   @NotNull
   public static final WebtoonScheduler INSTANCE = new WebtoonScheduler();

   /**
    * The constructor is private, so INSTANCE stays the only instance.
    */
   private WebtoonScheduler() {
   }

   @NotNull
   public Scheduler computation() {
      return SchedulerProvider.INSTANCE.computation();
   }

   @NotNull
   public Scheduler io() {
      return SchedulerProvider.INSTANCE.io();
   }

   @NotNull
   public Scheduler ui() {
      return SchedulerProvider.INSTANCE.ui();
   }

   @NotNull
   public Scheduler download() {
      return SchedulerProvider.INSTANCE.download();
   }
}
