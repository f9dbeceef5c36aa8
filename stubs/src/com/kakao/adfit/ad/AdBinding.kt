// Stand-in for the AdFit SDK's view bindings of a native ad (com.kakao.adfit.ad.AdBinding and
// ContainerBinding, TextBinding, ClickBinding, HiddenBinding, ImageResBinding, IconBinding): each
// puts one part of the ad into one view until disposed.
package com.kakao.adfit.ad

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.core.AdEvent
import com.kakao.adfit.core.AdEventConfig
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.ViewableTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class AdBinding : AdDisposable {
    private var active = true

    fun isActive(): Boolean = active

    override fun dispose() {
        if (!active) return
        active = false
        onDispose()
    }

    protected abstract fun onDispose()
}

/** The ad's container: tracks how much of it is on screen. */
class ContainerBinding(
    containerView: View,
    val name: String,
    lifecycle: Lifecycle,
    event: AdEvent,
    eventConfig: AdEventConfig?,
    viewableCondition: Float
) : AdBinding() {
    val viewableTracker = ViewableTracker(containerView, viewableCondition)

    override fun onDispose() {
        viewableTracker.setActive(false)
    }
}

/** A text of the ad; the view is emptied on dispose. */
class TextBinding(private val view: TextView, source: NativeAd.TextSource?) : AdBinding() {
    init {
        view.text = source?.text.orEmpty()
    }

    override fun onDispose() {
        view.text = null
    }
}

/** Taps on the view open the ad's landing page (at most one per half second). */
class ClickBinding(
    private val view: View,
    containerView: View,
    private val landingUrl: String,
    event: AdEvent,
    trackingUrls: List<String>,
    private val clickCondition: ClickCondition,
    private val openLandingPage: (String) -> Boolean,
    private val notifyClick: (View) -> Unit
) : AdBinding() {
    init {
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (now - clickCondition.getLastClickTime() in 0..500) return@setOnClickListener
            clickCondition.setLastClickTime(now)
            openLandingPage(landingUrl)
            notifyClick(v)
        }
    }

    override fun onDispose() {
        view.setOnClickListener(null)
    }
}

/** Taps on the ad info mark open the ad info page. */
class HiddenBinding(
    private val view: View,
    private val url: String,
    private val clickCondition: ClickCondition,
    private val openPage: (String) -> Boolean
) : AdBinding() {
    init {
        view.setOnClickListener {
            clickCondition.setLastClickTime(SystemClock.elapsedRealtime())
            openPage(url)
        }
    }

    override fun onDispose() {
        view.setOnClickListener(null)
    }
}

/** An image of the ad, with a placeholder until it loads and an error image if it fails. */
open class ImageResBinding(
    private val view: ImageView,
    source: NativeAd.VideoSourceInfo,
    defaultResId: Int,
    private val errorResId: Int,
    imageLoader: ImageLoader2
) : AdBinding() {
    init {
        if (defaultResId > 0) view.setImageResource(defaultResId)
        imageLoader.getBitmap(source.url)?.let { view.setImageBitmap(it) } ?: run {
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                val bitmap = imageLoader.loadBitmap(source.url)
                if (!isActive()) return@launch
                if (bitmap != null) view.setImageBitmap(bitmap) else if (errorResId > 0) view.setImageResource(errorResId)
            }
        }
    }

    override fun onDispose() {
        view.setImageDrawable(null as Drawable?)
    }
}

/** The ad info mark. */
class IconBinding(
    view: ImageView,
    source: NativeAd.VideoSourceInfo,
    defaultResId: Int,
    errorResId: Int,
    imageLoader: ImageLoader2
) : ImageResBinding(view, source, defaultResId, errorResId, imageLoader)
