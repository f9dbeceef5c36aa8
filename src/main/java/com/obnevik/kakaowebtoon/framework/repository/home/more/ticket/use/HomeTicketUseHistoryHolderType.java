/*
 * Use history has a single holder kind, CONTENT, also exposed as a Kotlin entries list built from
 * values().
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum HomeTicketUseHistoryHolderType {
   CONTENT;

   private static final EnumEntries<HomeTicketUseHistoryHolderType> $ENTRIES;

   @NotNull
   public static EnumEntries<HomeTicketUseHistoryHolderType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
