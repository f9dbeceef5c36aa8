/*
 * Names the coroutine dispatcher for computation, IO, UI and download work, so callers depend on
 * this interface rather than on fixed dispatchers.
 */
package com.obnevik.kakaowebtoon.util.schedulers;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public interface BaseDispatcherProvider {
   @NotNull
   CoroutineDispatcher computation();

   @NotNull
   CoroutineDispatcher io();

   @NotNull
   CoroutineDispatcher ui();

   @NotNull
   CoroutineDispatcher download();
}
