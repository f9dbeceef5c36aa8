/*
 * Callback that writes its bytes into an output stream the caller supplies, and may fail with
 * IOException.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache;

import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

public interface ByteProvider {
   void writeTo(@NotNull OutputStream out) throws IOException;
}
