/*
 * Cache lifetimes, each carrying an expiry time in milliseconds.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CacheDuration {
   NONE(0L),
   /**
    * 3600000 ms is 60 × 60 × 1000, which is one hour.
    */
   ONE_HOUR(3600000L),
   /**
    * Both permanent entries store -1, so the stored time cannot tell them apart; compare the
    * constants themselves.
    */
   PERMANENT(-1L),
   PERMANENT_ONESHOT(-1L);

   private static final EnumEntries<CacheDuration> $ENTRIES;
   private final long expiredCacheTime;

   @NotNull
   public static EnumEntries<CacheDuration> getEntries() {
      return $ENTRIES;
   }

   private CacheDuration(long expiredCacheTime) {
      this.expiredCacheTime = expiredCacheTime;
   }

   static {
      // Builds the Kotlin entries list from values() once, when the class is initialized.
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }

   public final long getExpiredCacheTime() {
      return this.expiredCacheTime;
   }
}
