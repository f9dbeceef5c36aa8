/*
 * Manages the app's cache and files directories. It creates, moves and deletes files and directory
 * trees, sums the byte size of named subdirectories, and checks device storage. Paths are built
 * from the cache or files directory of a Context, by default the one from AppContextHolder, joined
 * with the PATH_ constants. When isTestMode is set, deleteAll(String), checkAvailableStorage and
 * deleteCacheStorage return fixed values without touching the disk.
 */
package com.obnevik.kakaowebtoon.util

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.annotation.VisibleForTesting
import java.io.File
import java.io.IOException

object FileUtils {
    const val PATH_VIEW_CACHE = "media_cache"
    const val PATH_DOWNLOAD_TEMP = "temp"
    const val PATH_ALIVE_SAVE = "alive"
    const val PATH_LAST_SHOWN_IMAGE_SAVE = "last_shown_image"
    const val PATH_CONTENT_SAVE = "content"
    const val PATH_FILE_CACHE = "viewdata_cache_dir"

    /**
     * Makes deleteAll(String), checkAvailableStorage and deleteCacheStorage short-circuit; the
     * custom setter only stores the value.
     */
    @VisibleForTesting
    var isTestMode = false
        set(isTestMode) {
            field = isTestMode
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
     * Deletes an existing target first when useDestFileForce is true, then renames. It returns
     * false if the source is missing or the rename fails, for example across file systems.
     */
    fun fileMoveTo(sourceFile: File, targetFile: File, useDestFileForce: Boolean = true): Boolean {
        if (sourceFile.exists()) {
            if (useDestFileForce && targetFile.exists()) {
                targetFile.delete()
            }
            return sourceFile.renameTo(targetFile)
        }
        return false
    }

    fun dirMoveTo(sourcePath: String, targetPath: String): Boolean {
        val destFile = File(targetPath)
        val srcFile = File(sourcePath)


        return dirMoveTo(srcFile, destFile)
    }

    /**
     * Deletes destDir recursively when useDestDirForce is true, recreates it, then moves the
     * contents across; it returns false if srcDir does not exist.
     */
    private fun dirMoveTo(srcDir: File, destDir: File, useDestDirForce: Boolean = true): Boolean {
        if (srcDir.exists()) {
            if (useDestDirForce && destDir.exists()) {
                deleteAll(destDir)
            }

            destDir.mkdirs()
            // API 29 초과에서는 디렉토리 내부 파일을 하나씩 이동한다.
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && srcDir.isDirectory) {
                val newPath = destDir.getPath()

                // The result of each child's rename is ignored; the returned value is whether
                // srcDir could then be deleted, which fails while any child is still left in it.
                srcDir.listFiles()?.forEach { file ->
                    file.renameTo(File(newPath, file.getName()))
                }

                srcDir.delete()
            } else {
                srcDir.renameTo(destDir)
            }
        }

        return false
    }

    /**
     * In test mode this reports success without deleting anything; an empty path returns false.
     */
    fun deleteAll(path: String): Boolean {
        if (FileUtils.isTestMode) return true

        return if (path.isEmpty()) {
            false
        } else deleteAll(
            File(path)
        )
    }

    /**
     * Returns false for a null or missing file, otherwise the result of deleting the whole tree.
     */
    private fun deleteAll(delDir: File?): Boolean {
        return if (delDir != null && delDir.exists()) {
            delDir.deleteRecursively()
        } else false

    }

    /**
     * The default argument calls AppContextHolder.getContext(), which throws if setContext has not
     * run yet.
     */
    fun getCachePath(context: Context = AppContextHolder.getContext()): String {
        return context.cacheDir.absolutePath
    }

    fun getInternalCachePath(context: Context): String? {
        val cacheDir = context.cacheDir

        return cacheDir?.path
    }

    fun getFilePath(context: Context = AppContextHolder.getContext()): String {
        return context.filesDir.absolutePath
    }

    /**
     * Any existing file is deleted first, so the result is a new empty file; createNewFile can
     * throw IOException, for example when the parent directory is missing.
     */
    @Throws(IOException::class)
    fun createNewFile(file: File) {
        if (file.exists()) {
            file.delete()
        }

        file.createNewFile()
    }

    fun checkPath(path: String): Boolean {
        return File(path).isDirectory
    }

    fun isMounted(file: File?): Boolean {
        return if (file != null) {
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState(file)
        } else {
            false
        }
    }

    /*******************************************
     * 관련 Storage 정보 추출 *
     */

    /**
     * 실제 사용 용량이다. (byte)
     * 캐시 Storage (temp, media_cache, content)
     */
    val cacheStorageSize: Long
        get() = getPathStorageSize(
            getCachePath() + "/" + PATH_DOWNLOAD_TEMP,
            getCachePath() + "/" + PATH_VIEW_CACHE,
            getCachePath() + "/" + PATH_CONTENT_SAVE
        )

    fun getCacheStorageSize(context: Context): Long {
        return getPathStorageSize(getCachePath(context))
    }

    val downloadAliveStorageSize: Long
        get() = getPathStorageSize(getFilePath() + "/" + PATH_ALIVE_SAVE)

    val downloadEpisodeStorageSize: Long
        get() = getPathStorageSize(getFilePath() + "/" + PATH_CONTENT_SAVE)

    val downloadLastShownStorageSize: Long
        get() = getPathStorageSize(getFilePath() + "/" + PATH_LAST_SHOWN_IMAGE_SAVE)


    /**
     * 특정 디렉토리 시작지점부터 하위 파일을 모두 순회하며 사이즈를 구한다.(byte)
     *
     * @param path
     */
    fun getPathStorageSize(path: String): Long {
        // Walks the whole tree under path and adds the length of each non-directory entry; a
        // missing path contributes 0 because the exists check filters it out.
        var usage = 0L

        File(path).walkTopDown().forEach { file ->
            if (file.exists() && !file.isDirectory) {
                usage += file.length()
            }
        }

        return usage
    }

    /**
     * 특정 디렉토리들의 시작지점부터 하위 파일을 모두 순회하며 사이즈를 구한다.(byte)
     *
     * @param path
     */
    fun getPathStorageSize(vararg path: String): Long {
        // Sums the recursive sizes of each given path, so nested or repeated paths are counted
        // more than once.
        return path.sumOf { getPathStorageSize(it) }
    }

    /**
     * 총 용량이다. (byte)
     */
    fun getTotalStorageSize(): Long {
        return Environment.getDataDirectory().totalBytes
    }

    /**
     * Progress 바에 적용 시키기 위한 변환 값이다.(main,sub)
     * 기준 (사용량, 총용량)
     */
    fun getStorageUsageProgress(usage: Long, total: Long): Int {
        // Any non-zero usage shows at least 1: usage 1 MB of total 64 GB gives 0.0015 percent,
        // which truncates to 0 and is raised to 1; usage 3 of total 4 gives 75.
        return if (total == 0L || usage == 0L) 0 else (1).coerceAtLeast(
            ((usage.toFloat() / total.toFloat()) * 100).toInt()
        )
    }

    /**
     * 사용 가능 용량 계산 시 남겨둘 여유 용량 (300MB)
     */
    private const val FILE_AVAILABLE_PDDING = 300 * 1024 * 1024

    /**
     * Returns available bytes minus the 300 MB padding, or -1 if that does not exceed minValue.
     * For example, with 1000 MB free the size is 700 MB: minValue 500 MB returns 700 MB, minValue
     * 800 MB returns -1, and minValue 0 always returns the size, even when it is negative.
     */
    fun checkAvailableStorage(minValue: Long = 0): Long {
        if (FileUtils.isTestMode) return 1

        val internalSize = Environment.getDataDirectory().availableBytes
        val checkNegative = minValue <= 0
        val size = internalSize - FILE_AVAILABLE_PDDING

        val check = checkNegative || minValue < size

        return if (check) size else -1
    }

    fun deleteCacheStorage(): Boolean {
        if (FileUtils.isTestMode) {
            return true
        }
        // The non-short-circuit or makes all three deletions run, and the result is true if at
        // least one succeeded.
        var result = false
        result = result or deleteAll(getCachePath() + "/" + PATH_DOWNLOAD_TEMP)
        result = result or deleteAll(getCachePath() + "/" + PATH_VIEW_CACHE)
        result = result or deleteAll(getCachePath() + "/" + PATH_CONTENT_SAVE)
        return result
    }

    /**
     * Read through StatFs on this file's absolute path, so the figure describes the file system
     * that holds it.
     */
    val File.availableBytes: Long
        get() = StatFs(absolutePath).run { availableBytes }

    val File.totalBytes: Long
        get() = StatFs(absolutePath).run { totalBytes }
}
