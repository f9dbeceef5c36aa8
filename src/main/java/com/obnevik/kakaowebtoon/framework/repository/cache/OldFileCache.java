/*
 * Keyed file cache. An entry can be stored from a stream, from an existing file or from a byte
 * provider, then looked up, removed by key, or all entries cleared at once.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OldFileCache {
   public void put(@NotNull String key, @NotNull InputStream inputStream) throws IOException;

   public void put(@NotNull String key, @NotNull File file, boolean move) throws IOException;

   public void put(@NotNull String key, @NotNull ByteProvider byteProvider) throws IOException;

   /**
    * May return null, so callers must handle the case where no entry is found.
    */
   @Nullable
   public FileEntry get(@NotNull String key);

   public void remove(@NotNull String key);

   public void clear();
}
