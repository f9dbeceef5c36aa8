/*
 * Builds ad and tracking responses from sample JSON files bundled as raw resources, with no
 * network call. Each getter fetches the app context from AppContextHolder, reads one raw resource
 * into a string with jsonResourceReader, and passes that string to constructUsingGson to build the
 * requested type. Nothing is cached, so every call reads and parses its file again.
 */
package com.jalvania.trevi.ad.repository.local

import android.content.res.Resources

import com.google.gson.Gson
import com.jalvania.trevi.ad.R
import com.jalvania.trevi.ad.domain.TrackResponse
import com.jalvania.trevi.ad.domain.TreviBannerAdApiData
import com.jalvania.trevi.ad.util.AppContextHolder

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter

internal class DummyRepo {
    /**
     * Parses the v2 splash sample as banner data; each call returns a newly built object.
     */
    internal fun getBannerAd(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_splash_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    // The parameters are not used; the response always comes from the bundled sample JSON.
    internal fun getTrack(
        actType: String? = null,
        ask: String? = null,
        env: String? = "",
        sdkVersion: String = "2.3.7"
    ): TrackResponse {
        // Reads the same v2 splash file as getBannerAd, and Gson fills only the fields that
        // TrackResponse declares, ignoring the rest.
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_splash_creative_format)
        return constructUsingGson(inputStream, TrackResponse::class.java)
    }

    internal fun getV1Banner(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v1_banner_ads_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getV1Popup(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v1_popup_ads_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    /**
     * Reads the v2 splash file, the same one getV2Splash reads, so both return equal data.
     */
    internal fun getV1Big(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_splash_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getV2Splash(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_splash_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    /**
     * Reads the separate splash2 file rather than the one that getV2Splash reads.
     */
    internal fun getV2SplashV2(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_splash2_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getV2BigBanner(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_big_banner_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getMinitoon(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_minitoon_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getMicroBanner(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_micro_banner_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getV2NativeVideoAds(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_native_video_creative_format2)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getV2NativeImageAds(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_native_image_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    internal fun getV2BannerImageAds(): TreviBannerAdApiData {
        val inputStream =
            AppContextHolder.getContext().resources.jsonResourceReader(R.raw.v2_banner_image_creative_format)
        return constructUsingGson(inputStream, TreviBannerAdApiData::class.java)
    }

    /**
     * Reads a whole raw resource as UTF-8 text into one string; `use` closes the resource stream
     * even when reading throws.
     */
    private fun Resources.jsonResourceReader(resourceId: Int): String {
        return openRawResource(resourceId).use { inputStream ->
            val writer = StringWriter()
            val buffer = CharArray(1024)

            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            var readCount: Int
            // `also` stores the count from each read before the comparison; -1 marks the end of
            // the stream and ends the loop.
            while (reader.read(buffer).also { readCount = it } != -1) {
                // Copies only the chars filled by this read, since a chunk can be partial; a
                // 2500-char file read in full chunks gives 1024, 1024, then 452.
                writer.write(buffer, 0, readCount)
            }

            writer.toString()
        }
    }

    /**
     * Creates a new Gson for each call and maps the JSON onto the given class by reflection;
     * malformed JSON makes fromJson throw.
     */
    private fun <T> constructUsingGson(jsonString: String, type: Class<T>): T {
        return Gson().fromJson(jsonString, type)
    }

}
