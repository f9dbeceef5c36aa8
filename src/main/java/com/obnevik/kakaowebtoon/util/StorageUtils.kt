/*
 * Provides small file-system helpers: free space on external storage, recursive delete, a
 * copy-then-delete move, existence checks for download marker files under the app's "alive"
 * folder, and human-readable sizes. Paths are plain strings joined with "/", and failures are
 * reported as false or -1 instead of being thrown.
 */
package com.obnevik.kakaowebtoon.util

import android.os.Environment
import android.os.StatFs

import com.jalvania.logging.DefaultLogger
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.util.KoinHelper

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat

object StorageUtils {
    const val DEBUG = false

    /**
     * Returned by getAvailableExternalStorageSize when external storage is not mounted.
     */
    const val ERROR = -1

    fun getAvailableExternalStorageSize(): Long {
        return if (isExternalStorageAvailable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            // Free bytes equal the block size times the available blocks, for example 4096 * 1000
            // = 4,096,000.
            stat.blockSizeLong * stat.availableBlocksLong
        } else ERROR.toLong()
    }

    fun isExternalStorageAvailable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun deleteDir(delTarget: String): Boolean {
        val file = File(delTarget)

        if (file.exists()) {
            // A path that lists as null, such as a plain file, returns true without being deleted.
            val files = file.listFiles() ?: return true

            for (i in files.indices) {
                if (files[i].isFile) {
                    files[i].delete()
                } else {
                    deleteDir(files[i].path)
                }
                // Deletes the emptied subdirectory. Results for children are ignored, so only
                // deleting the top directory decides the return value.
                files[i].delete()
            }

            return file.delete()
        }

        return true
    }

    fun delete(inputPath: String): Boolean {
        val file = File(inputPath)
        // If folder does not exists
        return if (file.exists()) {
            file.delete()
        } else false
    }

    fun move(sourceDirPath: String, targetPath: String, fileName: String): Boolean {
        val sourceDir = File(sourceDirPath)
        val targetDir = File(targetPath)
        if (!targetDir.exists()) targetDir.mkdirs()

        // Only the one file named fileName is copied, and the whole source directory is removed
        // only after that copy succeeds.
        return if (sourceDir.exists() && sourceDir.isDirectory) {
            (Logger as DefaultLogger).e("SourceDir 가 존재합니다.")
            val complete = fileCopy("$sourceDirPath/$fileName", "$targetPath/$fileName")
            if (complete)
                deleteDir(sourceDirPath)
            complete
        } else {
            System.out.println("$sourceDir  Folder does not exists")
            false
        }
    }

    fun fileCopy(sourceFilePath: String, targetFilePath: String): Boolean {
        try {
            // use closes both streams even on error. The output file is opened only after the
            // source opens, so a missing source creates no target file.
            FileInputStream(sourceFilePath).use { fis ->
                FileOutputStream(targetFilePath).use { fos ->
                    val data = ByteArray(1024)
                    var len: Int
                    while (true) {
                        len = fis.read(data)
                        // read returns -1 at the end of the stream, which ends the loop.
                        if (len <= 0)
                            break

                        fos.write(data, 0, len)
                    }
                }
            }

            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Checks for filesDir/alive/<aliveId>/complete.daum.
     */
    fun isExistDownloadCompleteFile(aliveId: Long): Boolean {
        val targetPath =
            KoinHelper.getResContext().filesDir.toString() + "/" + "alive" + "/" + aliveId + "/" + "complete.daum"
        return File(targetPath).exists()
    }

    fun isExistDownloadVersionFile(aliveId: Long, version: Long?): Boolean {
        // A null version builds the file name "null.daum".
        val targetPath =
            KoinHelper.getResContext().filesDir.toString() + "/" + "alive" + "/" + aliveId + "/" + version + ".daum"
        return File(targetPath).exists()
    }

    fun isExistDownloadCompleteAndVersionFile(aliveId: Long, version: Long): Boolean {
        val completePath =
            KoinHelper.getResContext().filesDir.toString() + "/" + "alive" + "/" + aliveId + "/" + "complete.daum"
        val versionPath =
            KoinHelper.getResContext().filesDir.toString() + "/" + "alive" + "/" + aliveId + "/" + version + ".daum"
        // True only when both the completion marker and the marker for this version exist.
        return File(completePath).exists() && File(versionPath).exists()
    }

    fun isExistAliveDownloadFolder(): Boolean {
        val aliveFolderPath = KoinHelper.getResContext().filesDir.toString() + "/" + "alive"
        return File(aliveFolderPath).exists()
    }

    fun getStringFileSize(size: Long): String {
        var sizeStr = ""
        val df = DecimalFormat("0.0")
        val KiloBype = 1024f
        val MegaBype = 1024 * KiloBype
        val GigaBype = 1024 * MegaBype
        val TeraBype = 1024 * GigaBype
        val longe = size.toFloat()
        // Anything under 1 MB is shown in kilobytes, so 512 bytes gives "0.5KB" and 1536 gives
        // "1.5KB". 5242880 gives "5.0MB", and sizes of 1 TB or more give "".
        if (longe < MegaBype) {
            sizeStr = df.format(longe / KiloBype) + "KB"
        } else if (longe < GigaBype) {
            sizeStr = df.format(longe / MegaBype) + "MB"
        } else if (longe < TeraBype) {
            sizeStr = df.format(longe / GigaBype) + "GB"
        }
        return sizeStr
    }
}
