/*
 * Temporary cache data source for charge history view data, with its own Gson setup.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.chrage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnevik.kakaowebtoon.framework.repository.TemporaryCacheDataSource;
import com.obnevik.kakaowebtoon.framework.repository.ViewData;
import com.obnevik.kakaowebtoon.framework.repository.cache.SealedClassTypeAdapter;

public final class HomeTicketChargeHistoryCacheDataSource extends TemporaryCacheDataSource {
   public HomeTicketChargeHistoryCacheDataSource() {
      // Java cannot cast the concrete class straight to Class<ViewData>, so the double cast widens
      // it for the superclass constructor.
      super((Class<ViewData>) (Class) HomeTicketChargeHistoryViewData.class);
   }

   @Override
   protected Gson createGson() {
      // Each call builds a fresh Gson and registers a sealed-class adapter for the type the
      // superclass reports as cached.
      return (new GsonBuilder()).registerTypeAdapter(this.getCacheDataType().getType(), new SealedClassTypeAdapter<>()).create();
   }
}
