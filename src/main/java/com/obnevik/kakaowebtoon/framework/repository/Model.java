package com.obnevik.kakaowebtoon.framework.repository;

import org.jetbrains.annotations.NotNull;

public interface Model {
   /**
    * Must never return null, since data sources look models up by this key.
    */
   @NotNull
   String getDataSourceKey();
}
