package net.daum.android.webtoon.framework.repository.common.local.cache

import java.io.File
import java.io.InputStream

/**
 * Key-addressed file store; get yields null when nothing is cached under the key.
 */
interface FileCache {
    /**
     * 파일을 put 한다.
     * @param key
     * @param provider
     */
    fun put(key: String, provider: ByteProvider)

    fun put(key: String, inputStream: InputStream)

    /**
     * @param key
     * @param sourceFile
     * @param move 내부 캐시로 복사 후에 sourceFile 삭제 여부 (true = 복사 후 삭제, false = 복사)
     */
    fun put(key: String, sourceFile: File, move: Boolean)

    /**
     * Cache 되었는지 확인한다.
     * @param key
     * @return
     */
    fun get(key: String): FileEntry?

    fun remove(key: String)

    fun clear()
}
