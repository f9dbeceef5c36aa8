/*
 * Keyed cache of model lists exposed through RxJava types: it reads a list, replaces it and reads
 * it back, clears it per key, and tests single models against a condition.
 */
package com.obnevik.kakaowebtoon.framework.repository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CacheViewDataSource<T> {
   boolean conditionCheck(T model);

   @NotNull
   Single<List<T>> getData(@NotNull String key);

   @NotNull
   Single<List<T>> updateAndGetData(@NotNull String key, @NotNull List<? extends T> newList);

   @NotNull
   Completable clearData(@NotNull String key);
}
