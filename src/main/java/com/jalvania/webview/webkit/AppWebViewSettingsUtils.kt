/*
 * Applies settings to the WebSettings of the web view passed in; the object keeps no state.
 * expandWebViewSettings sets zoom, fonts, storage, JavaScript and autoplay. defaultWebViewSetting
 * sets file access, layout, mixed content, cookies, multiple windows and a longer user agent.
 * changePrivateBrowsing switches saving and caching, and setWebViewGlobalSettings sets static
 * WebView options for the whole process. Private helpers reach hidden WebSettings methods through
 * invokeMethod, which reports a failed reflective call as false instead of throwing.
 */
package com.jalvania.webview.webkit

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import com.jalvania.webview.WebViewUtils
import java.io.File
import java.lang.reflect.InvocationTargetException

object AppWebViewSettingsUtils {

    @SuppressLint("SetJavaScriptEnabled")
    fun expandWebViewSettings(webView: WebView, textZoom: Int, isAutoPlayEnabled: Boolean = false) {
        with(webView.settings) {
            builtInZoomControls = true // allow pinch to zoom

            databaseEnabled = true

            defaultFixedFontSize = 13
            defaultFontSize = 16
            defaultTextEncodingName = "EUC-KR"
            minimumFontSize = 8
            minimumLogicalFontSize = 8

            this.textZoom = textZoom

            domStorageEnabled = true
            javaScriptEnabled = true // enable javascript
            javaScriptCanOpenWindowsAutomatically = false
            useWideViewPort = true

            // Goes through the shared helper so the autoplay rule is set the same way here and
            // when the caller changes it later.
            updateMediaPlaybackRequiresUserGesture(webView, isAutoPlayEnabled)
        }
    }

    fun defaultWebViewSetting(context: Context, webView: WebView) {
        with(webView.settings) {
            allowContentAccess = false
            allowFileAccess = true // allow reading local files

            // Only a NullPointerException is swallowed here; any other exception from the package
            // manager still propagates.
            try {
                val pm = context.packageManager
                // On-screen zoom buttons appear only when the device has neither multitouch
                // feature. For example, a device with no multitouch gets true, because it cannot
                // pinch.
                val displayZoomControls = !pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) &&
                        !pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT)
                setDisplayZoomControls(displayZoomControls)
            } catch (e: NullPointerException) {
                // ignore
            }

            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            lightTouchEnabled = false
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            // Compatibility mode lets some insecure subresources load on secure pages instead of
            // blocking all of them.
            setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

            SafeCookieManager.setAcceptThirdPartyCookies(webView, true)

            setNeedInitialFocus(false)
            // With multiple windows supported, window.open and target links reach
            // WebChromeClient.onCreateWindow, which BaseWebChromeClient handles.
            setSupportMultipleWindows(true)

            // The suffix is appended to the current user agent, so call this once per web view; a
            // second call would append it again.
            userAgentString = buildUserAgent(context, this)
        }
    }

    /**
     * When isPrivate is true, form data and passwords are not saved and the cache is bypassed.
     * When it is false, saving and the default cache mode are restored.
     */
    fun changePrivateBrowsing(context: Context?, webView: WebView, isPrivate: Boolean) {
        with(webView.settings) {
            saveFormData = !isPrivate
            savePassword = !isPrivate
            cacheMode = if (isPrivate) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_DEFAULT
        }
    }

    /**
     * A null web view makes this a no-op. When autoplay is enabled, no gesture is required.
     */
    fun updateMediaPlaybackRequiresUserGesture(webView: WebView?, isAutoPlayEnabled: Boolean = false) {
        val settings = webView?.settings ?: return
        settings.mediaPlaybackRequiresUserGesture = !isAutoPlayEnabled
    }

    /**
     * These are static calls that affect every WebView in the process. enableSlowWholeDocumentDraw
     * has to run before any WebView is created.
     */
    fun setWebViewGlobalSettings(context: Context?) {
        WebView.enableSlowWholeDocumentDraw()
        WebView.setWebContentsDebuggingEnabled(false)
    }

    /**
     * Appends app and device fields to the existing agent. For example, version 1.2.3 on release
     * 13 gives "... comicapp/1.2.3,13,<model>,AndroidDevice/mobile", or tablet when WebViewUtils
     * says so.
     */
    private fun buildUserAgent(context: Context, s: WebSettings): String {
        val sb = StringBuilder(s.userAgentString)

        sb.append(" ").append("comicapp/")
        sb.append(WebViewUtils.getPackageVersionName(context, context.packageName))
        sb.append(',').append(Build.VERSION.RELEASE)
        sb.append(',').append(Build.MODEL)
        sb.append(",AndroidDevice/")
        sb.append(if (WebViewUtils.isTablet(context)) "tablet" else "mobile")

        return sb.toString()
    }

    /**
     * Calls the hidden setPageCacheCapacity via reflection.
     *
     * @param pages
     * @return success
     */
    @Suppress("SameParameterValue")
    private fun setPageCacheCapacity(s: WebSettings, pages: Int): Boolean {
        return try {
            // The primitive int type is passed so getMethod matches a setPageCacheCapacity(int)
            // signature; the boxed pages value is unboxed by invoke.
            invokeMethod(s.javaClass, s, "setPageCacheCapacity", arrayOf(Int::class.javaPrimitiveType!!), pages)
        } catch (e: NoSuchFieldError) {
            false
        }
    }

    /**
     * Calls the hidden setProperty via reflection.
     *
     * @param key
     * @param value
     * @return success
     */
    private fun setProperty(s: WebSettings, key: String, value: String): Boolean {
        return try {
            // Any Throwable from the lookup or the call also comes back as false.
            invokeMethod(s.javaClass, s, "setProperty", arrayOf(String::class.java, String::class.java), key, value)
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Deletes depth first, because File.delete removes a directory only once it is empty.
     */
    private fun deleteDir(dir: File) {
        val files = dir.listFiles()
        for (file in files) {
            if (file.isDirectory) deleteDir(file)
            else file.delete()
        }

        dir.delete()
    }

    /**
     * getMethod sees only public methods, including inherited ones. It returns true only when
     * invoke completes. The five listed reflection exceptions give false, and
     * InvocationTargetException means the target method itself threw.
     */
    fun invokeMethod(cls: Class<*>, receiver: Any, methodName: String, arguments: Array<Class<*>>, vararg value: Any): Boolean {
        try {
            val m = cls.getMethod(methodName, *arguments)
            m.invoke(receiver, *value)
            return true
        } catch (e: IllegalArgumentException) {
        } catch (e: SecurityException) {
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        } catch (e: NoSuchMethodException) {
        }
        return false
    }
}
