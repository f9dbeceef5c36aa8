/*
 * Coroutine-based keyed cache of Model lists. Each suspending operation appears in compiled form,
 * with a Continuation as its last argument and Object as its return type; that Object is either
 * the result or the coroutine suspension marker. Reads, add-or-update, replace and remove all
 * yield the resulting list, and clearData completes with Unit. resetData, resetAllData and
 * changeCacheDuration run without suspending.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine;

import com.obnevik.kakaowebtoon.framework.repository.cache.CacheDuration;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface CacheDataSource {
   Object getData(@NotNull String key, @NotNull Continuation<? super List<? extends Model>> continuation);

   Object getAllMetas(@NotNull Continuation<? super List<? extends Model>> continuation);

   /**
    * Runs without suspending and returns a plain boolean for a data list checked against model
    * classes.
    */
   boolean checkCacheData(@NotNull List<? extends Model> dataList, @NotNull List<? extends Class<? extends Model>> classes);

   Object addOrUpdateAndGetData(@NotNull String key, @NotNull List<? extends Model> dataList, @NotNull Continuation<? super List<? extends Model>> continuation);

   Object replaceAndGetData(@NotNull String key, @NotNull List<? extends Model> dataList, @NotNull Continuation<? super List<? extends Model>> continuation);

   /**
    * Unlike the other mutating calls, this takes a meta key and a list of model classes instead of
    * a data list.
    */
   Object removeAndGetData(@NotNull String metaKey, @NotNull List<? extends Class<? extends Model>> classes, @NotNull Continuation<? super List<? extends Model>> continuation);

   Object clearData(@NotNull String key, @NotNull Continuation<? super Unit> continuation);

   void resetData(@NotNull String key);

   void resetAllData();

   /**
    * Takes a CacheDuration; both of its permanent entries carry -1, not a positive millisecond
    * count.
    */
   void changeCacheDuration(@NotNull CacheDuration cacheDuration);

   boolean conditionCheck(@NotNull Model model);
}
