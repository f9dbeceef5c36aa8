package com.obnevik.kakaowebtoon.framework.repository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Key-addressed cache of view items, read and cleared through Rx Single and Completable results.
 */
public interface CacheViewDataSource {
   boolean conditionCheck(Object model);

   @NotNull
   Single<List<Object>> getData(@NotNull String key);

   @NotNull
   Single<List<Object>> updateAndGetData(@NotNull String key, @NotNull List<Object> newList);

   @NotNull
   Completable clearData(@NotNull String key);
}
