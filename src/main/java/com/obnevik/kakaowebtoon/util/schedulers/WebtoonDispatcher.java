/*
 * Singleton dispatcher provider that forwards all four calls to
 * WebtoonDispatcherProvider.INSTANCE, so it returns the same dispatchers as that object.
 */
package com.obnevik.kakaowebtoon.util.schedulers;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public final class WebtoonDispatcher implements BaseDispatcherProvider {
   @NotNull
   public static final WebtoonDispatcher INSTANCE = new WebtoonDispatcher();

   /**
    * The constructor is private, so INSTANCE is the only instance.
    */
   private WebtoonDispatcher() {
   }

   @NotNull
   public CoroutineDispatcher computation() {
      return WebtoonDispatcherProvider.INSTANCE.computation();
   }

   @NotNull
   public CoroutineDispatcher io() {
      return WebtoonDispatcherProvider.INSTANCE.io();
   }

   @NotNull
   public CoroutineDispatcher ui() {
      return WebtoonDispatcherProvider.INSTANCE.ui();
   }

   @NotNull
   public CoroutineDispatcher download() {
      // This also forwards, so download work gets the IO dispatcher that the provider returns.
      return WebtoonDispatcherProvider.INSTANCE.download();
   }
}
