/*
 * Keeps a running count of ad actions per ad unit and action id in a plain-text file inside a
 * given directory, mirrored in memory as an ActionLogSnapshot. LogFileOpener.open is the entry
 * point: it first recovers from an interrupted rewrite, then either parses the existing file with
 * readFile or starts an empty log with resetLog. After that, appendAction adds one line per action
 * through a shared append-mode writer, and flush pushes those buffered lines to disk. compact
 * rewrites the whole file from the in-memory counts. close and deleteFiles end the writer's use.
 */
package com.kakao.adfit.actionlog

import com.kakao.adfit.util.AdLogger
import com.kakao.adfit.util.LineReader

import java.io.BufferedWriter
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset

import kotlin.text.Charsets

/**
 * Construction only resolves the three file paths; log stays uninitialized until readFile or
 * resetLog runs, so an instance is usable only as returned by LogFileOpener.open.
 */
internal class ActionLogFile(directory: File) : Closeable {

    private val logFile = File(directory, NAME_LOG)
    private val tmpFile = File(directory, NAME_TMP)
    private val backupFile = File(directory, NAME_BKP)

    /**
     * Append-mode writer on logFile; while it is null, appendAction and flush throw
     * IllegalStateException.
     */
    private var writer: Writer? = null

    lateinit var log: ActionLogSnapshot
        private set

    /**
     * Counts lines or appends whose key was already present, and is reset to zero by readFile and
     * after every compact.
     */
    private var duplicateCount: Int = 0

    /**
     * Expects five header lines (tag, version "1", a parseable date, a non-blank SDK version, a
     * blank line) and then count lines; any mismatch throws IOException, which open catches.
     */
    private fun readFile() {
        val reader: LineReader = LineReader(FileInputStream(logFile), opener.charset)
        var compactNeeded: Boolean
        reader.use {
            val tag: String = it.readLine()
            val version: String = it.readLine()
            val dateText: String = it.readLine()
            val date: ActionDateTime? = ActionDateTime.parse(dateText)
            val sdkVersion: String = it.readLine()
            val blankLine: String = it.readLine()
            if (!("com.kakao.adfit.ads" == tag && "1" == version && null != date && sdkVersion.isNotBlank() && blankLine.isBlank())) {
                throw IOException("Unexpected header: [$tag, $version, $dateText, $sdkVersion, $blankLine]")
            }
            log = ActionLogSnapshot.restore(date, sdkVersion)
            duplicateCount = 0
            // The loop ends only through the EOFException from readLine, and any malformed line
            // escapes as IOException instead.
            try {
                // Each line is "<adUnitId> <actionId> <count>"
                while (true) {
                    val line: String = it.readLine()
                    // Splits at the first two spaces, so for "u1 imp 5" p1 is 2 and p2 is 6,
                    // giving adUnitId u1, actionId imp and value 5; ids therefore cannot contain
                    // spaces.
                    val p1: Int = line.indexOf(' ')
                    if (p1 == -1) {
                        throw IOException("Unexpected line: $line")
                    }
                    val p2: Int = line.indexOf(' ', p1 + 1)
                    if (p2 == -1) {
                        throw IOException("Unexpected line: $line")
                    }
                    val adUnitId: String = line.substring(0, p1)
                    val actionId: String = line.substring(p1 + 1, p2)
                    // A non-numeric, zero or negative count becomes -1, and the whole file is
                    // rejected.
                    val value: Int = line.substring(p2 + 1).toIntOrNull() ?: -1
                    if (adUnitId.isNotEmpty() && actionId.isNotEmpty() && value > 0) {
                        val key = ActionKey(adUnitId, actionId)
                        if (log.actions.containsKey(key)) {
                            duplicateCount++
                        }
                        // Repeated keys are summed, so two appended lines "u1 imp 1" load as a
                        // count of 2.
                        log.actions[key] = (log.actions[key] ?: 0) + value
                    } else {
                        throw IOException("Unexpected line: $line")
                    }
                }
            } catch (e: EOFException) {
                // A last line without a newline means an append was cut short, so the file is
                // rewritten before later appends could join onto it.
                compactNeeded = it.hasUnterminatedLine()
            }
        }
        if (compactNeeded) {
            compact()
        } else {
            writer = BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(
                        logFile,
                        true
                    ), opener.charset
                )
            )
        }
    }

    @Throws(IOException::class)
    override fun close() {
        val writer = writer ?: return
        writer.close()
        this.writer = null
    }

    /**
     * Writes the header and one line per key to tmpFile, moves the current log to backupFile,
     * renames tmpFile into place and only then deletes the backup; if the process stops between
     * the renames, open finds a lone backup and restores it.
     */
    fun compact() {
        writer?.close()
        BufferedWriter(OutputStreamWriter(FileOutputStream(tmpFile), opener.charset)).use {
            it.append("com.kakao.adfit.ads").append('\n')
            it.append("1").append('\n')
            it.append(log.date.toString()).append('\n')
            it.append(log.sdkVersion).append('\n')
            it.append('\n')
            for (entryData in log.actions) {
                val actionKey = entryData.key
                val count = entryData.value
                it.append(actionKey.adUnitId).append(' ')
                    .append(actionKey.actionId).append(' ')
                    .append(count.toString()).append('\n')

            }
        }
        if (logFile.exists()) {
            if (backupFile.exists() && !backupFile.delete()) {
                throw IOException("Failed to delete the backup log file.")
            }
            if (!logFile.renameTo(backupFile)) {
                throw IOException("Failed to rename the log file to backup log file.")
            }
        }
        if (!tmpFile.renameTo(logFile)) {
            throw IOException("Failed to rename the new log file.")
        }
        backupFile.delete()
        duplicateCount = 0
        // The old writer was closed at the start, so a new append writer is opened on the replaced
        // file.
        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(logFile, true), opener.charset))
    }

    fun flush() {
        (writer ?: throw IllegalStateException("Log is closed.")).flush()
    }

    /**
     * Replaces the in-memory log with a new snapshot and writes it out as a header with no count
     * lines.
     */
    private fun resetLog() {
        log = ActionLogSnapshot.create()
        compact()
    }

    @Throws(IOException::class)
    fun appendAction(action: ActionKey) {
        val writer = writer ?: throw IllegalStateException("Log is closed.")
        if (log.actions.containsKey(action)) {
            duplicateCount++
        }
        // The file gets its own line with count 1 on every call, and that line stays buffered
        // until flush or close.
        log.actions[action] = (log.actions[action] ?: 0) + 1
        writer.append(action.adUnitId).append(' ')
            .append(action.actionId).append(' ')
            .append('1').append('\n')
    }

    fun deleteFiles() {
        close()
        logFile.delete()
        tmpFile.delete()
        backupFile.delete()
    }

    /**
     * A backup next to an existing log is stale and is removed, while a lone backup means a
     * compact stopped after moving the log aside, so it is renamed back.
     */
    internal class LogFileOpener {

        /**
         * ASCII is used for both reading and writing the log.
         */
        public val charset: Charset
            get() = Charsets.US_ASCII

        @Throws(IOException::class)
        fun open(directory: File): ActionLogFile {
            val logFile = File(directory, NAME_LOG)
            val backupFile = File(directory, NAME_BKP)
            if (backupFile.exists()) {
                if (logFile.exists()) {
                    backupFile.delete()
                } else if (!backupFile.renameTo(logFile)) {
                    throw IOException("Failed to restore the backup file.")
                }
            }
            if (logFile.exists()) {
                return try {
                    ActionLogFile(directory).also {
                        it.readFile()
                    }
                } catch (e: IOException) {
                    AdLogger.error("Failed to read the log file: $e")
                    logFile.delete()
                    directory.mkdirs()
                    ActionLogFile(directory).also {
                        it.resetLog()
                    }
                }
            }
            // The directory must exist before compact writes the temp file into it.
            directory.mkdirs()
            return ActionLogFile(directory).also {
                it.resetLog()
            }
        }
    }

    companion object {
        const val NAME_LOG: String = "com.kakao.adfit.sdk.sal.log"
        const val NAME_TMP: String = "com.kakao.adfit.sdk.sal.log.tmp"
        const val NAME_BKP: String = "com.kakao.adfit.sdk.sal.log.bkp"

        val opener: LogFileOpener = LogFileOpener()
    }
}
