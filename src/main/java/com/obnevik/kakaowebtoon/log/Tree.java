/*
 * Logging calls. Either tag overload returns a Tree, so calls can be chained; messages take format
 * arguments, and errors can be logged in three forms.
 */
package com.obnevik.kakaowebtoon.log;

import org.jetbrains.annotations.NotNull;

public interface Tree {
   @NotNull
   Tree tag(@NotNull String tag);

   @NotNull
   Tree tag(@NotNull Logger.Tag tag);

   void v(@NotNull String message, @NotNull Object... args);

   void d(@NotNull String message, @NotNull Object... args);

   void i(@NotNull String message, @NotNull Object... args);

   void w(@NotNull String message, @NotNull Object... args);

   void e(@NotNull Throwable throwable);

   void e(String message, Throwable throwable);

   void e(@NotNull String message);
}
