/*
 * Shows the open-source license notice stored as a raw resource in a WebView. onViewCreated builds
 * a CSS block whose colours depend on pref.isDarkMode and swaps it in for the "<style/>"
 * placeholder in the resource text. The result is encoded as UTF-8 bytes, then Base64, and loaded
 * with loadData. readTextFromResource supplies the raw text by copying the resource byte by byte
 * into a buffer.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.LicenseFragmentBinding
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref

import java.io.ByteArrayOutputStream

class LicenseFragment : BaseViewFragment<LicenseFragmentBinding>() {

    companion object {
        const val TAG = "LicenseFragment"

        fun newInstance(): LicenseFragment = LicenseFragment()
    }

    /**
     * Resolved through KoinHelper when the fragment object is constructed, then cast to
     * CommonPref. isDarkMode is read only while the style is built, so a later theme change shows
     * only after the view is recreated.
     */
    val pref: CommonPref = KoinHelper.getObj(CommonPref::class.java) as CommonPref

    override val section: String = "setting"
    override val page: String = "setting_serviceinfo_openlicense"
    override val actionName: String = "serviceinfo_openlicense"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LicenseFragmentBinding = LicenseFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null, the method returns before the WebView is touched or any content is
        // loaded.
        val binding = this.binding ?: return
        val webView = binding.webView
        // The WebView is initialized with the fragment's lifecycle before anything is loaded into
        // it.
        webView.initializeWebView(AppWebViewInfo(), lifecycle)

        // The colours invert together. In dark mode the title gets background #FFF with text #000,
        // and headings, terms and license text get #FFF. In light mode the title is #000 on
        // #FFF-text terms and the other text turns #000, so text stays readable over the
        // transparent WebView.
        val sb = StringBuilder()
        // Style block that replaces the <style/> placeholder of the notice resource
        sb.append(
            """
            <style>
                .legalNotice {
                    margin: 0;
                    color: #888;
                    font: 13px/1.25 sans-serif;
                    -webkit-text-size-adjust: 100%;
                }
        
                .title {
                    font-size: 1.25em;
                    padding: 1.25em 1em 1em;
                    margin-top: 80px;
                    background: ${if (pref.isDarkMode) "#FFF" else "#000"};
                    color: ${if (pref.isDarkMode) "#000" else "#FFF"};
                    position: relative;
                }
        
                .notice, .oss, .compliance, .licenses div {
                    padding: 10px;
                }
        
                .oss dl dt {
                    font-size: 14px;
                    font-weight: bold;
                    color: ${if (pref.isDarkMode) "#FFF" else "#000"};
                    margin-top: 1em;
                }
        
                .oss dl dd {
                    margin-left: 20px;
                    word-break: break-all;
                }
        
                .oss a, .compliance a {
                    color: -webkit-link;
                    cursor: pointer;
                    text-decoration: underline;
                }
        
                .oss i {
                    color: #333;
                }
        
                .oss, .compliance, .licenses div {
                    border-top: 1px solid #ccc;
                    padding-top: 1em;
                }
        
                .compliance h3, .licenses h1, h3 {
                    color: ${if (pref.isDarkMode) "#FFF" else "#000"};
                }
        
                .licenses div {
                    display: block;
                    word-wrap: break-word;
                }
        
                .licenses pre {
                    display: block;
                    word-wrap: break-word;
                    font-family: monospace;
                    margin: 1em 0px;
                }
        
                .license pre {
                    overflow-x: auto;
                    white-space: pre-wrap;
                    word-wrap: break-word;
                    max-height: 200px;
                    border: 1px solid #ccc;
                }
        
                .license {
                    color: ${if (pref.isDarkMode) "#FFF" else "#000"};
                }
        
                .license a {
                    text-decoration: none;
                }
        
                details > summary::-webkit-details-marker {
                    display: none
                }
            </style>
            """.trimIndent()
        )

        // replace swaps every "<style/>" occurrence. If the resource has no placeholder, the
        // notice loads without this style block.
        val openSourceLicense = readTextFromResource(R.raw.oss_notice)
            .replace("<style/>", sb.toString())
        val data = openSourceLicense.toByteArray(charset("UTF-8"))
        // With "base64" given as the encoding, loadData reads the content as-is, so characters
        // such as '#' in colours like #888 and '%' in 100% need no URL escaping. NO_PADDING drops
        // the trailing '=' characters. No NO_WRAP flag is set, so line breaks are still inserted
        // into the encoded output.
        val base64 = Base64.encodeToString(data, Base64.NO_PADDING)
        webView.loadData(base64, "text/html; charset=UTF-8", "base64")

        binding.backButton.setOnClickListener { onBackPressed() }

        // The background behind the transparent WebView shows through.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        // The WebView is shown only after its content has been handed over and its background has
        // been cleared.
        binding.webView.isVisible = true
    }

    override fun pageViewEvent() {
        super.pageViewEvent()
        pageTrackEvent()
    }

    /**
     * Reads one byte per read call until read returns -1, which marks the end of the stream. If an
     * exception is thrown, its message is logged and whatever was read before it is returned,
     * which may be an empty string.
     */
    private fun readTextFromResource(resourceID : Int) : String {
        val inputStream = resources.openRawResource(resourceID)
        val byteArrayOutputStream = ByteArrayOutputStream()

        try {
            var i = inputStream.read()
            while (i != -1) {
                byteArrayOutputStream.write(i)
                i = inputStream.read()
            }
            inputStream.close()
        } catch (e : Throwable) {
            Log.e(TAG,e.message.toString())
        }

        // ByteArrayOutputStream.toString decodes with the platform default charset, which is UTF-8
        // on Android.
        return byteArrayOutputStream.toString()
    }
}
