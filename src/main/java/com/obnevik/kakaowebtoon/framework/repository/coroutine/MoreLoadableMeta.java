/*
 * A Meta that also reports its data load type and whether any more data remains.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine;

import org.jetbrains.annotations.NotNull;

public interface MoreLoadableMeta extends Meta {
   @NotNull
   MoreDataLoadType getDataLoadType();

   boolean getNoMoreData();

   /**
    * Default bodies callable from Java; getDataSourceKey only delegates to Meta's default for the
    * same object.
    */
   abstract class DefaultImpls {
      @NotNull
      public static String getDataSourceKey(@NotNull MoreLoadableMeta meta) {
         return Meta.DefaultImpls.getDataSourceKey(meta);
      }
   }
}
