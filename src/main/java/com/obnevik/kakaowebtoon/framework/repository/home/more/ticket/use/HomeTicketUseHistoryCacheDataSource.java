/*
 * Temporary cache data source bound to use history view data. It mirrors the charge history
 * source, passing its class to the superclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.use;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnevik.kakaowebtoon.framework.repository.TemporaryCacheDataSource;
import com.obnevik.kakaowebtoon.framework.repository.ViewData;
import com.obnevik.kakaowebtoon.framework.repository.cache.SealedClassTypeAdapter;

public final class HomeTicketUseHistoryCacheDataSource extends TemporaryCacheDataSource {
   public HomeTicketUseHistoryCacheDataSource() {
      super((Class<ViewData>) (Class) HomeTicketUseHistoryViewData.class);
   }

   @Override
   protected Gson createGson() {
      // Builds a new Gson each time, with the sealed-class adapter registered for the cached data
      // type.
      return (new GsonBuilder()).registerTypeAdapter(this.getCacheDataType().getType(), new SealedClassTypeAdapter<>()).create();
   }
}
