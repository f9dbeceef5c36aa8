package com.obnevik.kakaowebtoon.framework.repository.cache

import java.io.File

/**
 * The older cache interface over the same store as FileCacheImpl; the two interfaces have the
 * same members.
 */
internal class OldFileCacheImpl(cacheDir: File, capacityMb: Int) : FileCacheImpl(cacheDir, capacityMb), OldFileCache
