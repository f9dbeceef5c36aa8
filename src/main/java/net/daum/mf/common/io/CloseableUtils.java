/*
 * Closes a Closeable when one is given, so callers need not check for null or handle an
 * IOException themselves.
 */
package net.daum.mf.common.io;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtils {
    private CloseableUtils() {
    }

    /** Closes closeable when there is one, ignoring failures. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }
}
