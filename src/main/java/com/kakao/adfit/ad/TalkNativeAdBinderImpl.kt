/*
 * Binds one talk native ad model to a TalkNativeAdLayout and routes tracked events back to the
 * model. The events tracker is built once per binder. Its render, viewable and first-click
 * callbacks forward to the model, and viewable also runs the optional onViewable hook. The first
 * click also calls onClose a single time. bind creates a TalkNativeAdPresenter over the layout,
 * lifecycle, model and events, and unbind releases it and detaches the layout, so a layout points
 * to at most one binder.
 */
package com.kakao.adfit.ad

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ads.OnPrivateAdEventListener
import com.kakao.adfit.ads.media.AdFitVideoAutoPlayPolicy
import com.kakao.adfit.ads.talk.TalkNativeAdBinder
import com.kakao.adfit.ads.talk.TalkNativeAdLayout
import com.kakao.adfit.common.AdEvent
import com.kakao.adfit.common.VideoPolicyProvider
import com.kakao.adfit.util.AdDisposable
import com.kakao.adfit.util.AdLogger

internal class TalkNativeAdBinderImpl(
    context: Context,
    private val model: TalkNativeAdModel,
    onViewable: (() -> Unit)? = null
) : TalkNativeAdBinder {

    /**
     * Joins the model name and this binder's hash code, so log lines can tell apart binders of the
     * same model.
     */
    private val logTag = buildString {
        append(model.name)
        append("@")
        append(hashCode().toString())
    }

    var isExpanded: Boolean = false

    private var binding: TalkNativeAdPresenter? = null
    override var videoAutoPlayPolicy: AdFitVideoAutoPlayPolicy = VideoPolicyProvider.defaultPolicy()
    override var privateAdEventListener: OnPrivateAdEventListener? = null
    override var adClickListener: TalkNativeAdBinder.AdClickListener? = null
    override val feedbackUrl: String? = model.feedbackUrl
    private val events = AdEvent().also { event ->
        event.rendered.addCallback { impact ->
            model.onRendered(impact)
        }
        event.viewable.addCallback { impact ->
            model.onViewable(impact)
            onViewable?.invoke()
        }
        event.firstClick.addCallback { impact ->
            model.onClicked(impact)
        }
        // Handled only once: the callback removes itself after the first click.
        var disposable: AdDisposable = AdDisposable.empty()
        // disposable is a var declared before the call so that the lambda can dispose the handle
        // that addCallback returns.
        disposable = event.firstClick.addCallback {
            model.onClose()
            disposable.dispose()
        }
    }

    /**
     * Null while unbound.
     */
    override val layout: TalkNativeAdLayout?
        get() = binding?.layout

    override val isBound: Boolean
        get() = binding != null

    /**
     * Delegates to the presenter and does nothing while unbound.
     */
    override fun closeExpandableAdView() {
        binding?.showCurrentHolder()
    }

    /**
     * Returns early when this binder is already bound to the same layout. Otherwise it detaches
     * both sides first, so neither this binder nor the layout keeps a stale presenter.
     */
    override fun bind(lifecycle: Lifecycle, layout: TalkNativeAdLayout) {
        if (this.isBound && this.layout == layout && layout.binder == this) {
            return
        }

        unbind()
        // This binder's own presenter is released first, then whichever binder the layout still
        // references, which may be another instance.
        layout.binder?.unbind()

        // The check comes after unbinding, so binding to a destroyed lifecycle clears earlier
        // bindings but creates no presenter.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        // The layout's back-reference and unit id are set before the presenter is built from the
        // layout.
        layout.binder = this
        layout.adUnitId = model.adUnitId

        binding = TalkNativeAdPresenter(this, layout, lifecycle, model, events)

        AdLogger.log("$logTag is bound. [layout = ${layout.name}]")
    }

    /**
     * Dispatches through the shared tracker, whether or not a layout is bound.
     */
    override fun block() {
        events.blocked.dispatch(null)
        AdLogger.log("$logTag is blocked.")
    }

    /**
     * binding is cleared before release, so isBound is already false while the presenter releases;
     * a second call is a no-op.
     */
    override fun unbind() {
        val holder = binding ?: return
        binding = null

        holder.layout.binder = null
        holder.release()

        AdLogger.log("$logTag is unbound. [layout = ${holder.layout.name}]")
    }
}
