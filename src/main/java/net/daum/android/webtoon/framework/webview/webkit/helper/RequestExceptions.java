/*
 * Rewrites one ad script as the WebView loads it, on API levels 15 to 18 only. For a URL ending
 * with the ad script path, shouldInterceptRequest downloads the script itself and prepends a line
 * that sets window.DeviceMotionEvent to undefined and logs a console message. It returns the
 * result as a JavaScript response. Returning null lets the WebView load the request normally.
 */
package net.daum.android.webtoon.framework.webview.webkit.helper;

import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.daum.android.webtoon.framework.logger.Logger;

public class RequestExceptions {

    static public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // ICE_CREAM_SANDWICH_MR1 is API 15 and KITKAT is 19, so only levels 15 through 18 go on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return null;
        }
        if(url.endsWith("pagead2.googlesyndication.com/pagead/show_ads.js")) {
            HttpURLConnection urlConnection = null;

            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setRequestMethod("GET");

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.write("window.DeviceMotionEvent = undefined;\nconsole.log('Adsense Android 4.0.3+ devicemotion crash workaround activated');\n".getBytes());

                byte[] buffer = new byte[8192];
                int bytesRead;
                // The whole body is read in 8 KB chunks into memory after the prepended lines.
                while ((bytesRead = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
                return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(baos.toByteArray()));
            } catch (Exception e) {
                Logger.log(Log.ERROR, "shouldInterceptRequest error", e);
            } finally {
                if (urlConnection  != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return null;
    }
}
