package com.jalvania.trevi.ad.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.jalvania.trevi.ad.data.BannerOptions
import com.jalvania.trevi.ad.databinding.TreviBannerImageViewBinding
import com.jalvania.trevi.ad.databinding.TreviBannerMicroBannerViewBinding
import com.jalvania.trevi.ad.databinding.TreviBannerVideoViewBinding
import com.jalvania.trevi.ad.databinding.TreviBannerViewBinding
import com.jalvania.trevi.ad.domain.TreviBannerAdApiData
import com.jalvania.trevi.ad.domain.TreviCreative
import com.jalvania.trevi.ad.exception.TreviAdException
import com.jalvania.trevi.ad.repository.remote.interactor.TreviBannerAdManager
import com.jalvania.trevi.ad.ui.v2.BannerImageView
import com.jalvania.trevi.ad.ui.v2.BannerVideoView
import com.jalvania.trevi.ad.ui.v2.createBannerImageInfo
import com.jalvania.trevi.ad.ui.v2.createBannerVideoInfo
import com.jalvania.trevi.ad.util.GlideUtils
import com.jalvania.trevi.ad.util.TreviLog

/**
 * The view a banner ad is shown in. It stays hidden until an ad is bound ([bind]); an ad the view
 * cannot show, or none at all, leaves it hidden and is reported to the caller, and the screen goes
 * on without it.
 *
 * An ad is shown by one of its binders: a v1 banner (an image and a title), a v2 creative (an image
 * or a video with a description and a button) or a micro banner (a reward banner with its own
 * animation). Each reports its impression when bound and its click when tapped.
 */
class TreviBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Hears a tap on the ad, with the address it leads to. */
    fun interface OnBannerClickListener {
        fun onClick(url: String)
    }

    /** The roles of a creative's assets, with their kind. */
    enum class AssetValueType(val assetType: String) {
        MAIN_IMAGE("IMAGE"),
        MAIN_TITLE("TEXT"),
        SUB_TITLE("TEXT"),
        DESCRIPTION("TEXT"),
        CTA_TEXT("TEXT"),
        MAIN_VIDEO("VIDEO")
    }

    private var binder: Binder? = null

    /**
     * Releases a video when the screen goes; the video view itself pauses and resumes with the screen.
     */
    val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> Unit
        }
    }

    init {
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleEventObserver)
    }

    override fun onDetachedFromWindow() {
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleEventObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Shows an ad. Returns whether it could be shown; if not, [onFailed] hears why and the view stays
     * hidden.
     */
    fun bind(
        data: TreviBannerAdApiData?,
        bannerOptions: BannerOptions? = null,
        clickListener: OnBannerClickListener? = null,
        onFailed: ((TreviAdException) -> Unit)? = null
    ): Boolean {
        destroy()
        removeAllViews()
        val creatives = data?.creatives.orEmpty()
        val newBinder: Binder? = when {
            data == null -> null
            data.format == FORMAT_MICRO_BANNER && creatives.isNotEmpty() -> BindMicroBanner(creatives, clickListener)
            creatives.isNotEmpty() -> BindCreative(data, creatives, bannerOptions, clickListener, onFailed)
            !data.imageUrl.isNullOrBlank() -> BindBannerAd(data, clickListener)
            else -> null
        }
        if (newBinder == null || !newBinder.bind()) {
            newBinder?.destroy()
            visibility = View.GONE
            onFailed?.invoke(TreviAdException(TreviAdException.ERROR_NO_AD, "no ad to show"))
            return false
        }
        binder = newBinder
        visibility = View.VISIBLE
        return true
    }

    /** Releases what the shown ad holds (a video player). */
    fun destroy() {
        binder?.destroy()
        binder = null
    }

    /**
     * Shows a short message while the module's debug log is on.
     */
    fun showToastForDebug(message: String) {
        if (TreviLog.DEBUG) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        TreviLog.d(TAG, message)
    }

    /** Shows one kind of ad in this view. */
    abstract class Binder internal constructor() {
        internal abstract fun bind(): Boolean
        internal open fun destroy() {}
    }

    /** A v1 banner: an image and a title; its impression and click keys come with the ad. */
    inner class BindBannerAd internal constructor(
        private val data: TreviBannerAdApiData,
        private val clickListener: OnBannerClickListener?
    ) : Binder() {
        override fun bind(): Boolean {
            val binding = TreviBannerViewBinding.inflate(LayoutInflater.from(context), this@TreviBannerAdView, true)
            GlideUtils.load(binding.treviBannerAdBackgroundImageView, data.imageUrl)
            binding.treviBannerAdTitleTextView.text = data.title.orEmpty()
            binding.root.setOnClickListener {
                clickListener?.onClick(data.landingUrl.orEmpty())
                showToastForDebug("CLICK LOG SENT - askClick")
                sendClickTrackingLog()
            }
            data.askVimp?.takeIf { it.isNotBlank() }?.let { TreviBannerAdManager.sendBannerAdVImpTracking(it) }
            return true
        }

        fun sendClickTrackingLog() {
            data.askClick?.takeIf { it.isNotBlank() }?.let { TreviBannerAdManager.sendBannerAdClickTracking(it) }
        }
    }

    /** A v2 creative: an image or a video, with its description and button. */
    inner class BindCreative internal constructor(
        private val data: TreviBannerAdApiData,
        private val creatives: List<TreviCreative>,
        private val bannerOptions: BannerOptions?,
        private val clickListener: OnBannerClickListener?,
        private val onFailed: ((TreviAdException) -> Unit)?
    ) : Binder() {
        private var videoView: BannerVideoView? = null
        private val ask: String get() = creatives.firstOrNull()?.apply?.ask.orEmpty()

        private val onClick: (String) -> Unit = { url ->
            clickListener?.onClick(url)
            showToastForDebug("CLICK LOG SENT - clickUrl")
            sendClickTrackingLog()
        }

        override fun bind(): Boolean {
            val inflater = LayoutInflater.from(context)
            // The colour mode follows the banner appearance (the system's by default).
            val isDark = false
            if (data.format == FORMAT_NATIVE_VIDEO) {
                val info = creatives.createBannerVideoInfo() ?: return false
                if (info.videoUrl.isBlank()) return false
                val binding = TreviBannerVideoViewBinding.inflate(inflater, this@TreviBannerAdView, true)
                videoView = BannerVideoView(context, binding, info, isDark, bannerOptions, onFailed, onClick).also {
                    it.createView()
                }
            } else {
                val info = creatives.createBannerImageInfo() ?: return false
                if (info.imageUrl.isBlank()) return false
                val binding = TreviBannerImageViewBinding.inflate(inflater, this@TreviBannerAdView, true)
                BannerImageView(context, binding, info, isDark, bannerOptions?.bannerAppearance, onClick).createView()
            }
            ask.takeIf { it.isNotBlank() }?.let { TreviBannerAdManager.sendBannerAdVImpTracking(it) }
            return true
        }

        override fun destroy() {
            videoView?.destroyView()
            videoView = null
        }

        fun sendClickTrackingLog() {
            ask.takeIf { it.isNotBlank() }?.let { TreviBannerAdManager.sendBannerAdClickTracking(it) }
        }
    }

    /** A micro banner: a reward banner that flips, rolls and shows its result. */
    inner class BindMicroBanner internal constructor(
        private val creatives: List<TreviCreative>,
        private val clickListener: OnBannerClickListener?
    ) : Binder() {
        private var stateManager: MicroBannerStateManager? = null
        private var ask: String = ""

        override fun bind(): Boolean {
            val info = creatives.createMicroBannerInfo() ?: return false
            ask = info.ask
            val binding = TreviBannerMicroBannerViewBinding.inflate(LayoutInflater.from(context), this@TreviBannerAdView, true)
            var valid = true
            stateManager = MicroBannerStateManager(context, binding, info, object : MicroBannerEventListener {
                override fun onClick(url: String) {
                    clickListener?.onClick(url)
                    sendClickTrackingLog()
                }

                override fun onFailed() {
                    valid = false
                }

                override fun onDismiss() {
                    visibility = View.GONE
                }

                override fun onReady() {
                    ask.takeIf { it.isNotBlank() }?.let { TreviBannerAdManager.sendBannerAdVImpTracking(it) }
                }

                override fun onCpcClick(ask: String) {
                    sendClickTrackingLog()
                }

                override fun onCpcError(message: String) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }).also { it.start() }
            return valid
        }

        override fun destroy() {
            stateManager?.cancel()
            stateManager = null
        }

        fun sendClickTrackingLog() {
            ask.takeIf { it.isNotBlank() }?.let { TreviBannerAdManager.sendBannerAdClickTracking(it) }
        }
    }

    private companion object {
        const val TAG = "TreviBannerAdView"
        const val FORMAT_NATIVE_VIDEO = "NATIVE_VIDEO"
        const val FORMAT_MICRO_BANNER = "MICRO_BANNER"
    }
}
