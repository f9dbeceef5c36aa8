/*
 * Extracts a readable message from an HTTP error body.
 */
package net.daum.android.webtoon.advertisement.util

import android.util.Log

import com.google.gson.Gson

import net.daum.android.webtoon.framework.domain.ApiResult

import okhttp3.ResponseBody

object ErrorUtils {
    fun getErrorMessage(responseBody: ResponseBody?): String {
        var errorMsg = ""
        responseBody?.let {
            try {
                // The body can be read only once, so its text is kept; if parsing fails that raw
                // text is returned, and a null body gives an empty string.
                errorMsg = it.string()
                val error = Gson().fromJson(errorMsg, ApiResult.Result::class.java)
                return error.message
            } catch (t: Throwable) {
                Log.e("ErrorUtils", t.message.toString())
            }
        } ?: return ""

        return errorMsg
    }
}
