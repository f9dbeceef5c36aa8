/*
 * Keeps one FileCache per name, each in a subdirectory of the app's internal cache path, and hands
 * them out through one shared factory instance. getOrCreateIfNeed returns the registered entry or
 * builds and registers a new one, locking the map so two threads asking for one name get the same
 * cache.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import android.content.Context
import com.obnevik.kakaowebtoon.framework.repository.cache.exception.FileCacheAlreadyExistException
import com.obnevik.kakaowebtoon.framework.repository.cache.exception.FileCacheNotFoundException
import com.obnevik.kakaowebtoon.util.FileUtils
import com.obnevik.kakaowebtoon.util.SingletonHolder
import java.io.File
import org.koin.java.KoinJavaComponent

class FileCacheFactory private constructor(){

    companion object: SingletonHolder<FileCacheFactory>({ FileCacheFactory()})

    private val cacheDirMap = HashMap<String, FileCache>()

    private fun has(cacheName:String) = cacheDirMap.containsKey(cacheName)

    /**
     * Takes the map lock again; the lock is reentrant, so the call from getOrCreateIfNeed does not
     * block itself.
     */
    private fun create(cacheName: String, size:Int=10) = synchronized(cacheDirMap){
        if(cacheDirMap[cacheName] != null) throw FileCacheAlreadyExistException("FileCache[$cacheName] Already exists")

        val cacheDir = File(FileUtils.getInternalCachePath(KoinJavaComponent.get<Context>(Context::class.java)), cacheName)

        FileCacheImpl(cacheDir,size).apply {
            cacheDirMap[cacheName] = this
        }
    }
    
    fun getOrCreateIfNeed(cacheName: String = "viewdata_cache_dir") = synchronized(cacheDirMap){
        if(has(cacheName)){
            cacheDirMap[cacheName] ?: throw FileCacheNotFoundException("FileCache[$cacheName] not founds.")
        }else{
            create(cacheName)
        }
    }
}
