/*
 * Reports free external space and the presence of alive download markers, and moves a downloaded
 * file out of its working directory. move copies the one named file through fileCopy and calls
 * deleteDir on the source directory only after that copy succeeds, so a failed copy leaves the
 * source in place. All marker checks build their paths from aliveDir, so they depend on the
 * context that AppContextHolder returns.
 */
package net.daum.android.webtoon.framework.util

import android.os.Environment
import android.os.StatFs
import net.daum.android.webtoon.framework.AppContextHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

/**
 * Storage checks and file moves for the alive (animated episode) downloads, which live in
 * filesDir/alive/<aliveId>/ with a complete.daum marker and a <version>.daum marker.
 */
object StorageUtils {
    /**
     * Returned when no storage is mounted; -1 can't be a real byte count, so callers can tell it
     * apart.
     */
    private const val ERROR = -1L

    @JvmStatic
    fun getAvailableExternalStorageSize(): Long {
        return if (isExternalStorageAvailable()) {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            // Free bytes are block size times available blocks, e.g. 4096-byte blocks × 1000 free
            // = 4,096,000.
            stat.blockSizeLong * stat.availableBlocksLong
        } else ERROR
    }

    @JvmStatic
    fun isExternalStorageAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Deletes the directory and everything below it. A missing path counts as success.
     */
    @JvmStatic
    fun deleteDir(delTarget: String): Boolean {
        val file = File(delTarget)
        if (!file.exists()) return true
        // Children go first because File.delete removes a directory only when it is empty; a child
        // that fails to delete is skipped, and the final delete then returns false.
        file.listFiles()?.forEach {
            if (it.isDirectory) deleteDir(it.path) else it.delete()
        }
        return file.delete()
    }

    /**
     * Copies sourceDirPath/fileName into targetPath and, once the copy succeeded, deletes the
     * whole source directory.
     */
    @JvmStatic
    fun move(sourceDirPath: String, targetPath: String, fileName: String): Boolean {
        val sourceDir = File(sourceDirPath)
        val targetDir = File(targetPath)
        // The target directory is created even when the source turns out not to be a directory and
        // false is returned.
        if (!targetDir.exists()) targetDir.mkdirs()
        if (!sourceDir.isDirectory) return false
        val complete = fileCopy("$sourceDirPath/$fileName", "$targetPath/$fileName")
        // The result of deleteDir is not checked, so true means only that the copy succeeded.
        if (complete) deleteDir(sourceDirPath)
        return complete
    }

    private fun fileCopy(sourceFilePath: String, targetFilePath: String): Boolean {
        return try {
            // use closes both streams even when copyTo throws; a missing source raises
            // FileNotFoundException, an IOException, so the copy yields false.
            FileInputStream(sourceFilePath).use { input ->
                FileOutputStream(targetFilePath).use { output -> input.copyTo(output) }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    private fun aliveDir(): String = AppContextHolder.getContext().filesDir.toString() + "/alive"

    @JvmStatic
    fun isExistDownloadCompleteFile(aliveId: Long): Boolean =
        File("${aliveDir()}/$aliveId/complete.daum").exists()

    @JvmStatic
    fun isExistDownloadVersionFile(aliveId: Long, version: Long?): Boolean =
        File("${aliveDir()}/$aliveId/$version.daum").exists()

    @JvmStatic
    fun isExistDownloadCompleteAndVersionFile(aliveId: Long, version: Long): Boolean =
        isExistDownloadCompleteFile(aliveId) && isExistDownloadVersionFile(aliveId, version)

    @JvmStatic
    fun isExistAliveDownloadFolder(): Boolean = File(aliveDir()).exists()

    /**
     * 1536 gives "1.5KB" and 5242880 gives "5.0MB"; sizes of 1 TB or more give "".
     */
    @JvmStatic
    fun getStringFileSize(size: Long): String {
        val df = DecimalFormat("0.0")
        val kilo = 1024f
        val mega = 1024 * kilo
        val giga = 1024 * mega
        val tera = 1024 * giga
        // Sizes under 1 KB still print in KB, e.g. 512 gives "0.5KB".
        val value = size.toFloat()
        return when {
            value < mega -> df.format(value / kilo) + "KB"
            value < giga -> df.format(value / mega) + "MB"
            value < tera -> df.format(value / giga) + "GB"
            else -> ""
        }
    }
}
