/*
 * Records ad actions into the on-disk log in the app's files directory and reports the accumulated
 * counts once they go stale. The ActionLogFile is opened lazily and cached, and a write or flush
 * failure clears the cache so the next call reopens it from disk. A snapshot from another SDK
 * version, or one whose date is no longer current, is reported if still reportable and then
 * deleted.
 */
package com.kakao.adfit.actionlog

import android.content.Context

import com.kakao.adfit.util.AdLogger

internal class ActionLogger constructor(private val context: Context) {

    private var logFile: ActionLogFile? = null

    init {
        logFile = openLogFile()
        logFile?.log?.let { snapshot ->
            if (snapshot.sdkVersion != "3.20.0") {
                if (!snapshot.date.isUnreportable()) {
                    reportSnapshot(snapshot)
                }
                discardLog()
            }
        }
    }

    private fun openLogFile(): ActionLogFile? {
        try {
            // Returns the cached file, or the previous value (null when nothing was cached) if
            // opening fails; errors are logged, not thrown.
            if (logFile == null) {
                logFile =
                    ActionLogFile.opener.open(context.filesDir)
            }
        } catch (e: Exception) {
            AdLogger.error("Failed to open the log: $e")
        }
        return logFile
    }

    fun recordAction(action: ActionKey) {
        openLogFile()?.let { file ->
            file.log?.let { snapshot ->
                if (!snapshot.date.isCurrent()) {
                    if (!snapshot.date.isUnreportable()) {
                        reportSnapshot(
                            snapshot
                        )
                    }
                    // Deleting the files clears the cache, so the openLogFile below creates an
                    // empty log that receives this action.
                    discardLog()
                }
                try {
                    openLogFile()?.let {
                        it.appendAction(action)
                    }
                } catch (e: Exception) {
                    AdLogger.error("Failed to write the log: $e")
                    logFile = null
                }
            }
        }
    }

    fun flushLog() {
        try {
            openLogFile()?.flush()
        } catch (e: Exception) {
            AdLogger.error("Failed to flush the log: $e")
            logFile = null
        }
    }

    fun reportSnapshot(log: ActionLogSnapshot) {
        ActionLogReporter(context).reportAction(log)
    }

    fun discardLog() {
        try {
            openLogFile()?.deleteFiles()
        } catch (e: Exception) {
            AdLogger.error("Failed to delete the log: $e")
        } finally {
            // The cache is cleared even when deletion fails, so the next access reopens instead of
            // reusing a closed file.
            logFile = null
        }
    }
}
