/*
 * Contract for a source that writes its bytes into a given output stream.
 */
package com.jalvania.data.io

import java.io.IOException
import java.io.OutputStream

interface ByteProvider {
    @Throws(IOException::class)
    fun writeTo(os: OutputStream)
}
