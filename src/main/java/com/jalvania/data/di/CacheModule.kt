/*
 * Builds the file cache in a fixed subfolder of the app's internal cache directory.
 */
package com.jalvania.data.di

import android.content.Context
import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.FileCacheImpl
import com.jalvania.data.io.FileUtils
import java.io.File

fun provideFileCache(context: Context): FileCache {
    val filesCache = File(FileUtils.getInternalCachePath(context), FileUtils.PATH_FILE_CACHE)
    return FileCacheImpl(filesCache, 10)
}
