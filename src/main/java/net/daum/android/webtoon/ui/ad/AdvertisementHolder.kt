/*
 * Fills one list row with either an AdFit native ad or a fallback default banner built from
 * supplied text, image and link. Three public bindView overloads turn their different view-data
 * types into one AdvertisementData. The private bindView then routes it. When isTalkBoard is set,
 * it builds a NativeAdLayout through AdfitManager under a key of the form "adkey.<postfix>";
 * otherwise it draws the default banner at once. The key is kept in adKey so unbindView can
 * release the same AdfitManager entry, which means bindView must run before unbindView. Click
 * logging happens only for top-type ads.
 */
package net.daum.android.webtoon.ui.ad

import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.DiskCacheType
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdLayout
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.advertisement.adfit.AdfitManager
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.UserEventLog

class AdvertisementHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Gates only the Log.e calls; it starts false and nothing in this class sets it.
     */
    private var DEBUG = false

    private val adView: ViewGroup
    private val contentAdLayout: FrameLayout
    private val mediaAdView: MediaAdView
    private val defaultAdLayout: ConstraintLayout
    private val defaultTitleTextView: TextView
    private val defaultDescriptionTextView: TextView
    private val defaultImageView: ImageView
    /**
     * Layout from AdfitManager.createAdLayout for the current native ad; it is null until a
     * talk-board bind, then passed to cancelLoadAd and cleared in unbindView.
     */
    private var nativeAdLayout: NativeAdLayout? = null

    /**
     * Key from the last bindView; unbindView depends on it and throws while it is still null.
     */
    private var adKey: String? = null
    var nickname: String? = null
    /**
     * The postfix fills %s, so "home" becomes "adkey.home"; createAdLoader and bindView must get
     * the same postfix to reach the same AdfitManager entry.
     */
    private val keyformat= "adkey.%s"

    init {
        adView = view.findViewById(R.id.id_ad_view)
        contentAdLayout = view.findViewById(R.id.id_ad_content)
        mediaAdView = view.findViewById(R.id.id_adfit_media)
        defaultAdLayout = view.findViewById(R.id.id_ad_default)
        defaultTitleTextView = view.findViewById(R.id.id_title_text)
        defaultDescriptionTextView = view.findViewById(R.id.id_description_text)
        defaultImageView = view.findViewById(R.id.id_default_ad_image)
    }

    /**
     * Registers a loader in AdfitManager under the formatted key, which later bind and load calls
     * with the same postfix look up.
     */
    fun createAdLoader(activity: FragmentActivity, adType : String, postfixKey : String) {
        val key = String.format(keyformat, postfixKey)
        if (DEBUG) {
            Log.e("AdvertisementHolder", "createAdLoader key : $key")
        }
        AdfitManager.instance.createAdLoader(activity, adType, key)
    }

    /**
     * Maps home webtoon data to a home-type ad; isDaOn goes into isTalkBoard, so it alone picks
     * the native or default path, and daId goes into eventBannerId.
     */
    fun bindView(daInfo: HomeWebtoonViewData.HomeDaInfo, isForceLoad: Boolean = false) {
        with(daInfo) {
            bindView(
                AdvertisementData(
                    AdType.AD_TYPE_HOME,
                    defaultDAText1,
                    defaultDAText2,
                    defaultDAImageUrl,
                    defaultDALink,
                    isDaOn,
                    daId,
                    postfixADKey = postfixADKey,
                    isSingleLineType = isSingleLineType,
                    isEventBanner = isEventBanner
                ),
                isForceLoad
            )
        }
    }

    /**
     * Same field mapping as the webtoon overload, for the leaguetoon data type.
     */
    fun bindView(daInfo: HomeLeaguetoonViewData.HomeDaInfo, isForceLoad: Boolean = false) {
        with(daInfo) {

            bindView(
                AdvertisementData(
                    AdType.AD_TYPE_HOME,
                    defaultDAText1,
                    defaultDAText2,
                    defaultDAImageUrl,
                    defaultDALink,
                    isDaOn,
                    daId,
                    postfixADKey = postfixADKey,
                    isSingleLineType = isSingleLineType,
                    isEventBanner = isEventBanner
                ),
                isForceLoad
            )
        }
    }

    /**
     * The only overload that sets the top ad type and the tiara fields, so only its clicks get
     * logged; isEventBanner is always false here and isSingleLineText feeds isSingleLineType.
     */
    fun bindView(daInfo: MainTopViewData.TopDAInfo, isForceLoad: Boolean = false) {
        with(daInfo) {

            bindView(
                AdvertisementData(
                    AdType.AD_TYPE_TOP,
                    defaultDAText1,
                    defaultDAText2,
                    defaultDAImageUrl,
                    defaultDALink,
                    isDaOn,
                    daId,
                    postfixADKey = postfixADKey,
                    isSingleLineType = isSingleLineText,
                    isEventBanner = false,
                    tiaraActionName = tiaraActionName,
                    tiaraClickCopy = tiaraClickCopy
                ),
                isForceLoad
            )
        }
    }

    /**
     * Common input for the private bindView; adType and postfixADKey are the only fields without
     * defaults.
     */
    data class AdvertisementData(
        val adType: AdType,
        val textField1 : String? = null,
        val textField2 : String? = null,
        val imageUrl: String? = null,
        val linkUrl : String? = null,
        val isTalkBoard: Boolean = false,
        val eventBannerId : String? = null,
        val nickname: String? = null,
        val postfixADKey: String,
        val isSingleLineType: Boolean = false,
        val isEventBanner: Boolean = false,
        val webtoonId: String? = null,
        val webtoonTitle: String? = null,
        val tiaraActionName : String? = null,
        val tiaraClickCopy : String? = null,
    )

    private fun bindView(advertisementData: AdvertisementData, isForceLoad: Boolean = false) {
        if (DEBUG) {
            Log.e("AdvertisementHolder", "bindView adView : $adView, isForceLoad : $isForceLoad, episodeAdvertisement : $advertisementData")
        }

        val key = String.format(keyformat, advertisementData.postfixADKey)
        adKey = key
        /**
         * With the flag off, no AdfitManager call happens and the default banner shows
         * immediately.
         */
        if(advertisementData.isTalkBoard){
            // Shows the native container before any ad arrives; showDefaultAd reverses both
            // visibilities if the fallback lambda runs.
            defaultAdLayout.visibility = GONE
            contentAdLayout.visibility = VISIBLE

            val adfitManager= AdfitManager.instance
            // A new layout is created for this holder's container on every talk-board bind,
            // replacing the previous reference.
            val layout = adfitManager.createAdLayout(key, contentAdLayout, mediaAdView)
            nativeAdLayout = layout

            // Branch order matters: a forced load wins even after an earlier failure, a recorded
            // failure shows the default without another load, and otherwise the existing entry is
            // bound.
            when {
                isForceLoad -> {
                    adfitManager.loadAd(key, layout){
                        showDefaultAd(advertisementData)}
                }
                adfitManager.isAdLoadFail(key) -> {
                    showDefaultAd(advertisementData)
                }
                else -> {
                    adfitManager.bind(key, layout){
                        showDefaultAd(advertisementData)
                    }
                }
            }
            // This listener on the media view only sends the AdFit click log and opens nothing
            // itself.
            mediaAdView.setOnClickListener{
                sendDAClickTiaraData(advertisementData)
            }
        } else{
            showDefaultAd(advertisementData)
        }
    }

    fun unbindView() {
        // Throws if bindView never ran on this holder; adKey is not reset afterwards, so repeated
        // calls reuse the last key.
        val key = adKey ?: throw WebtoonException("AdKey is null")

        if (DEBUG) {
            Log.e("AdvertisementHolder", "unbindView key : $key")
        }
        val adfitManager = AdfitManager.instance
        // Unbinds, then cancels any pending load for the layout, then drops the reference;
        // nativeAdLayout is null here if no talk-board bind happened since the last unbind.
        adfitManager.unbind(key)
        adfitManager.cancelLoadAd(key, nativeAdLayout)
        nativeAdLayout = null
    }

    /**
     * Changes views, so it must run on the main thread, including when called from the fallback
     * lambdas given to AdfitManager.
     */
    @UiThread
    private fun showDefaultAd(advertisementData: AdvertisementData) {
        if (DEBUG) {
            Log.e("AdvertisementHolder", "showDefaultAd advertisementData : $advertisementData")
        }

        defaultAdLayout.visibility = VISIBLE
        contentAdLayout.visibility = GONE
        val imageUrl = advertisementData.imageUrl
        defaultTitleTextView.text = advertisementData.textField1
        defaultDescriptionTextView.text = advertisementData.textField2
        // Single-line data hides the description, though its text is still set.
        defaultDescriptionTextView.visibility = if (advertisementData.isSingleLineType) GONE else VISIBLE

        GlideManager.getInstance().loadImageIntoImageView(
            imageUrl, defaultImageView, DiskCacheType.DATA, DownsampleType.CENTER_INSIDE, 600, 314, true
        )

        // Makes the whole ad view open this data's link, replacing any listener from an earlier
        // bind.
        adView.setOnClickListener {
            defaultAdLink(advertisementData)
        }
    }

    /**
     * A null link makes the click do nothing, including no logging.
     */
    private fun defaultAdLink(advertisementData: AdvertisementData) {
        advertisementData.linkUrl?.let {
            val uriWithEncodedSharp = it.replace("#".toRegex(), "%23")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriWithEncodedSharp))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            val context = AppContextHolder.getContext()
            ActivityUtils.startActivitySafe(context, intent)

            sendTiaraData(advertisementData)
        }
    }

    /**
     * Logs only for top ads, using "Unknown" when tiaraActionName is null; other ad types log
     * nothing.
     */
    private fun sendTiaraData(advertisementData: AdvertisementData) {
        when (advertisementData.adType) {
            AdType.AD_TYPE_TOP -> {
                    UserEventLog.sendTopEventClick(
                        advertisementData.tiaraActionName ?: "Unknown",
                        null,
                        Click("디폴트 광고", copy = advertisementData.tiaraClickCopy)
                    )
                }
            else -> {}
        }
    }

    /**
     * Matches sendTiaraData except for the Click label, so the log tells AdFit clicks apart from
     * default-banner clicks.
     */
    private fun sendDAClickTiaraData(advertisementData: AdvertisementData) {
        when (advertisementData.adType) {
            AdType.AD_TYPE_TOP -> {
                UserEventLog.sendTopEventClick(
                    advertisementData.tiaraActionName ?: "Unknown",
                    null,
                    Click("애드핏 광고", copy = advertisementData.tiaraClickCopy)
                )
            }
            else -> {}
        }
    }
}
