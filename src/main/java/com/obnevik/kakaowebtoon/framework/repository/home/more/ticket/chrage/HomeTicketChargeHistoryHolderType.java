/*
 * Three holder kinds for charge history items (header, content and empty), exposed as a Kotlin
 * entries list that is built once from values().
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum HomeTicketChargeHistoryHolderType {
   HEADER,
   CONTENT,
   EMPTY;

   private static final EnumEntries<HomeTicketChargeHistoryHolderType> $ENTRIES;

   @NotNull
   public static EnumEntries<HomeTicketChargeHistoryHolderType> getEntries() {
      return $ENTRIES;
   }

   static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
   }
}
