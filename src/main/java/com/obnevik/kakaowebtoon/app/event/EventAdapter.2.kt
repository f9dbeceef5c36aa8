package com.obnevik.kakaowebtoon.app.event

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Appends "\n" after every line, the last included. The stream is closed on every path, and any
 * failure is rethrown without its cause.
 */
fun readHTMLFromUTF8File(inputStream: InputStream): String {
    try {
        val bufferReader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
        var strLine = bufferReader.readLine()
        var content: String? = ""

        val stringBuilder = StringBuilder()
        while (strLine != null) {
            stringBuilder.append(strLine).append("\n")
            strLine = bufferReader.readLine()
        }
        content = stringBuilder.toString()
        return content
    } catch (e: Exception) {
        throw RuntimeException("Can't parse HTML file.")
    } finally {
        inputStream.close()
    }
}
