/*
 * Fetches a list of ticket use history view data as a Single, based on a load type and a string
 * key.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use;

import com.obnevik.kakaowebtoon.framework.repository.DataLoadType;

import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HomeTicketUseHistoryRemoteDataSourceInterface {
   @NotNull
   Single<List<HomeTicketUseHistoryViewData>> getTicketUsedList(@NotNull DataLoadType dataLoadType, @NotNull String key);
}
