/*
 * Singleton that maps each kind of work onto a standard kotlinx.coroutines dispatcher: Default for
 * computation, IO for io and download, and Main for ui.
 */
package com.obnevik.kakaowebtoon.util.schedulers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public final class WebtoonDispatcherProvider implements BaseDispatcherProvider {
   @NotNull
   public static final WebtoonDispatcherProvider INSTANCE = new WebtoonDispatcherProvider();

   private WebtoonDispatcherProvider() {
   }

   @NotNull
   public CoroutineDispatcher computation() {
      return Dispatchers.getDefault();
   }

   @NotNull
   public CoroutineDispatcher io() {
      return Dispatchers.getIO();
   }

   @NotNull
   public CoroutineDispatcher ui() {
      // Main needs a platform main-dispatcher module on the classpath; without one, using it
      // throws.
      return Dispatchers.getMain();
   }

   @NotNull
   public CoroutineDispatcher download() {
      // Download work shares the IO dispatcher instead of a separate pool, so it competes with
      // other IO tasks for threads.
      return Dispatchers.getIO();
   }
}
