/*
 * Keyed store of ModelContainer values behind a cache view. Every Object-returning member is the
 * Java form of a Kotlin suspend function: the result comes back through the Continuation, or is
 * returned directly when the call completes without suspending. conditionCheck is the only member
 * that is neither suspending nor keyed.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine;

import com.obnevik.kakaowebtoon.framework.repository.Model;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CacheViewDataSource {
    @Nullable
    Object addOrUpdateAndGetData(@NotNull String key, @NotNull ModelContainer modelContainer, @NotNull Continuation<? super ModelContainer> continuation);

    @Nullable
    Object clearData(@NotNull String key, @NotNull Continuation<? super Unit> continuation);

    /**
     * Runs synchronously on a single Model; the test it applies is left to each implementation.
     */
    boolean conditionCheck(@NotNull Model model);

    @Nullable
    Object getData(@NotNull String key, @NotNull Continuation<? super ModelContainer> continuation);

    /**
     * Besides the key, this takes a list of Model classes that narrows what is removed; the
     * container is handed back through the continuation.
     */
    @Nullable
    Object removeAndGetData(@NotNull String key, @NotNull List<? extends Class<? extends Model>> modelClasses, @NotNull Continuation<? super ModelContainer> continuation);

    @Nullable
    Object replaceAndGetData(@NotNull String key, @NotNull ModelContainer modelContainer, @NotNull Continuation<? super ModelContainer> continuation);
}
