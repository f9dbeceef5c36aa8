/*
 * Locates, measures, moves and deletes the app's cache and files storage. Paths are built by
 * joining the context's cacheDir or filesDir with fixed subfolder names, and the size methods add
 * up file lengths under each tree. isTestMode makes deletion by path and the free-space check
 * return at once, so tests touch no real storage. Free-space figures come from StatFs on the data
 * partition, less a reserved margin.
 */
package com.jalvania.data.io

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.io.File
import kotlin.math.max

object FileUtils {
    const val PATH_FILE_CACHE = "viewdata_cache_dir"

    internal const val PATH_CONTENT_SAVE = "content"
    internal const val PATH_ALIVE_SAVE = "alive"
    internal const val PATH_DOWNLOAD_TEMP = "temp"
    internal const val PATH_VIEW_CACHE = "media_cache"
    internal const val PATH_LAST_SHOWN_IMAGE_SAVE = "last_shown_image"

    private const val TAG = "GlFileManager"

    // 사용 가능 용량 계산 시 남겨둘 여유 공간 (300MB)
    private const val SAFETY_FREE_SPACE = (1024 * 1024 * 300).toLong()

    //테스트 케이스용 메모리 체크 끄기
    var isTestMode = false

    /**
     * Bytes free to the app on the volume that holds this file, as reported by StatFs.
     */
    fun File.getAvailableBytes() = StatFs(absolutePath).availableBytes

    fun File.getTotalBytes() : Long {
        return StatFs(absolutePath).totalBytes
    }

    /**
     * Total size of the data partition, read again on each access.
     */
    val totalStorageSize: Long
        get() {
            val file = Environment.getDataDirectory()
            return file.getTotalBytes()
        }


    /**
     * Walks the tree top-down and adds the length of each regular file. A missing path yields 0,
     * and a plain file yields its own length.
     */
    fun getPathStorageSize(path: String): Long {
        return File(path).walkTopDown().fold(0L) { acc, file ->
            if (file.exists() && !file.isDirectory) {
                acc + file.length()
            } else {
                acc
            }
        }
    }

    fun getCacheStorageSize(context: Context): Long {
        // Only the temp, media cache and content subfolders of cacheDir are counted, so other
        // cache contents are left out.
        val temp = getCachePath(context) + "/" + PATH_DOWNLOAD_TEMP
        val cache = getCachePath(context) + "/" + PATH_VIEW_CACHE
        val content = getCachePath(context) + "/" + PATH_CONTENT_SAVE
        return getPathStorageSize(temp, cache, content)
    }

    fun deleteCacheStorage(context: Context): Boolean {
        if (isTestMode) {
            return true
        }

        val temp = getCachePath(context) + "/" + PATH_DOWNLOAD_TEMP
        val cache = getCachePath(context) + "/" + PATH_VIEW_CACHE
        val content = getCachePath(context) + "/" + PATH_CONTENT_SAVE
        // The non-short-circuit or makes all three deletes run. The result is true if at least one
        // folder existed and was fully removed.
        return deleteAll(temp) or deleteAll(cache) or deleteAll(content)
    }

    fun getDownloadEpisodeStorageSize(context: Context): Long {
        // Downloaded content sits under filesDir, apart from the content folder in cacheDir that
        // is counted above.
        val content = getFilePath(context) + "/" + PATH_CONTENT_SAVE
        return getPathStorageSize(content)
    }

    fun getDownloadAliveStorageSize(context: Context): Long {
        val alive = getFilePath(context) + "/" + PATH_ALIVE_SAVE
        return getPathStorageSize(alive)
    }
    fun getDownloadLastShownStorageSize(context: Context): Long {
        val alive = getFilePath(context) + "/" + PATH_LAST_SHOWN_IMAGE_SAVE
        return getPathStorageSize(alive)
    }

    /**
     * Sums the size of each path in turn, so an empty argument list gives 0.
     */
    fun getPathStorageSize(vararg path: String): Long {
        return path.map { getPathStorageSize(it) }.sum()
    }

    fun getStorageUsageProgress( useStorage : Long , totalStorage : Long ) : Int {
        var progress = 0
        if(totalStorage != 0L && useStorage != 0L){
            // Gives a whole percentage of at least 1 whenever any usage exists. For example, 5 of
            // 1000 is 0.5 and is raised to 1, while 250 of 1000 gives 25. A zero on either side
            // leaves the result at 0.
            progress = max(1, (useStorage.toFloat() / totalStorage *100).toInt() )
        }
        return progress
    }

    /**
     * -1 : 없음
     *
     * @Return bytes
     * */
    fun checkAvailableStorage(needSize: Long = 0L): Long {
        // Test mode reports one byte free without touching storage.
        if (isTestMode) {
            return 1
        }

        val file = Environment.getDataDirectory()
        // A needSize of zero or less skips the comparison and returns the adjusted free bytes,
        // even when that figure is negative.
        var useLeast = needSize <= 0
        // Free bytes minus the 300 MB margin, which goes negative on a nearly full device.
        val availableBytes : Long = file.getAvailableBytes() - SAFETY_FREE_SPACE


        // A positive need must be strictly below the adjusted free space. With 500 MB adjusted
        // free, a need of 100 MB returns 500 MB and a need of 600 MB returns -1.
        if (needSize > 0 && !useLeast) {
            useLeast = needSize < availableBytes
        }

        return if (useLeast) {
            availableBytes
        } else {
            -1
        }
    }



    fun getCachePath(context: Context): String {
        return context.cacheDir.absolutePath
    }

    fun getFilePath(context: Context): String {
        return context.filesDir.absolutePath
    }

    /**
     * Nullable form of the cache directory path, used as the parent of the file cache folder.
     */
    fun getInternalCachePath(context: Context): String? {
        return context.getCacheDir()?.getPath()
    }

    fun dirMoveTo(sourcePath: String, targetPath: String): Boolean {
        return dirMoveTo(File(sourcePath), File(targetPath))
    }

    /**
     * With override set, an existing target is deleted and then recreated as an empty directory
     * before the move.
     */
    private fun dirMoveTo(sFile: File, dFile: File, override: Boolean = true): Boolean {
        if (sFile.exists()) {
            if (override && dFile.exists()) {
                deleteAll(dFile)
            }
            dFile.mkdirs()
            // Above Android Q a directory moves child by child and the source is then deleted. The
            // result only reflects that delete, which fails if any child stayed behind. Otherwise
            // the whole source is renamed onto the target in one step.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && sFile.isDirectory) {
                val dPath = dFile.path
                sFile.listFiles()?.forEach { file ->
                    val target = File(dPath, file.name);
                    file.renameTo(target)
                }
                return sFile.delete()
            } else {
                return sFile.renameTo(dFile)
            }
        }
        // A missing source returns false and leaves the target as it was.
        return false
    }

    /**
     * Moves by rename alone, with no copy fallback. With overWrite, an existing target is deleted
     * first, and a missing source returns false.
     */
    fun fileMoveTo(sourceFile: File, targetFile: File, overWrite: Boolean = true): Boolean {
        if (sourceFile.exists()) {
            if (overWrite && targetFile.exists()) {
                targetFile.delete()
            }
            return sourceFile.renameTo(targetFile)
        }
        return false
    }


    /**
     * Test mode reports success without deleting anything, and an empty path returns false.
     */
    fun deleteAll(path: String): Boolean {
        if (isTestMode) {
            return true
        }
        if (path.isNotEmpty()) {
            return deleteAll(File(path))
        }
        return false
    }

    /**
     * A null or missing file returns false. This private form ignores test mode, so dirMoveTo
     * deletes even in tests.
     */
    private fun deleteAll(file: File?): Boolean {
        return file?.takeIf { it.exists() }?.deleteRecursively() ?: false
    }

    /**
     * Any existing file is deleted first, so the call leaves a new empty file.
     */
    fun createNewFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
    }


    fun mkdirs(file: String) {
        mkdirs(File(file))
    }

    fun mkdirs(file: File) {
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Null returns false; otherwise Environment reports whether the storage that holds this path
     * is mounted.
     */
    fun isMounted(localStore: File?): Boolean {
        if(localStore != null){
            return Environment.getExternalStorageState(localStore) == Environment.MEDIA_MOUNTED
        }
        return false

    }

    /**
     * True only for an existing directory; a plain file or a missing path gives false.
     */
    fun checkPath(path: String): Boolean {
        return File(path).isDirectory
    }



}
