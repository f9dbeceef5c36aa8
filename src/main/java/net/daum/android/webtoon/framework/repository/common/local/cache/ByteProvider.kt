/*
 * A byte source that writes its content into a caller's output stream.
 */
package net.daum.android.webtoon.framework.repository.common.local.cache

import java.io.OutputStream

interface ByteProvider {
    fun writeTo(os: OutputStream)
}
