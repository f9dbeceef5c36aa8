package com.kakao.adfit.ads.media

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import com.kakao.adfit.ad.ImageBinding
import com.kakao.adfit.ad.NativeAd.VideoSourceInfo
import com.kakao.adfit.ads.media.CatalogAd.CatalogAdItem
import com.kakao.adfit.catalog.NativeAdClickTracker
import com.kakao.adfit.core.ImageLoaderHolder
import com.kakao.adfit.core.ImageResult
import com.kakao.adfit.core.VisibilityCallbacks
import com.kakao.adfit.core.viewability.TouchPoint
import com.kakao.adfit.core.viewability.ViewabilityTracker
import com.kakao.adfit.util.AdDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

/**
 * @brief CatalogAd 아이템을 표시하기 위한 커스텀 뷰
 * @see CatalogAdHorizontalTypeItemView
 */
open class CatalogAdItemView : FrameLayout {

    /**
     * @brief CatalogAd.CatalogAdItem.title 텍스트뷰
     *
     * @see CatalogAdHorizontalTypeItemView.titleTextView2
     */
    var titleTextView: TextView? = null

    /**
     * @brief CatalogAd.CatalogAdItem.body 텍스트뷰
     */
    var bodyTextView: TextView? = null

    /**
     * @brief CatalogAd.CatalogAdItem.price 텍스트뷰
     *
     * @see CatalogAdHorizontalTypeItemView.firstPriceTextView
     * @see CatalogAdHorizontalTypeItemView.secondPriceTextView
     */
    var priceTextView: TextView? = null

    /**
     * @brief CatalogAd.CatalogAdItem.salePrice 텍스트뷰
     *
     * @see CatalogAdHorizontalTypeItemView.firstPriceTextView
     */
    var salePriceTextView: TextView? = null

    /**
     * @brief CatalogAd.CatalogAdItem.salePercent 텍스트뷰
     *
     * @see CatalogAdHorizontalTypeItemView.salePercentTextView2
     */
    var salePercentTextView: TextView? = null

    /**
     * @brief CatalogAd.CatalogAdItem.image 이미지뷰
     *
     * @see CatalogAdHorizontalTypeItemView.mediaAdView2
     */
    var mediaAdView: MediaAdView? = null

    /**
     * @brief CatalogAd.CatalogAdItem 데이터
     */
    var item: CatalogAdItem? = null
        set(value) {
            // The hook runs before any text is written, so a subclass can reassign which TextView
            // receives each field. A view reference set to null there is skipped by
            // setTextOrEmpty.
            if (field != value) {
                val prev = field
                field = value
                onItemChanged(prev, value)
                setTextOrEmpty(titleTextView, value?.title)
                setTextOrEmpty(bodyTextView, value?.body)
                setTextOrEmpty(priceTextView, value?.price)
                setTextOrEmpty(salePriceTextView, value?.salePrice)
                setTextOrEmpty(salePercentTextView, value?.salePercent)
                bindImage(mediaAdView, value?.image)

                // 트래킹을 하기 위해 CatalogAdItem을 CatalogAdItemView와 연결시킨다.
                disposable?.dispose()
                // The previous item's binding is disposed first. A null item leaves no binding, so
                // clicks then reach only the external listener.
                disposable = value?.bind(this, callbacks)
            }
        }

    /**
     * @brief 이미지가 아직 로딩되지 않았을 때 표시할 이미지
     *
     * @see CatalogAdHorizontalTypeItemView.applyLightTheme
     * @see CatalogAdHorizontalTypeItemView.applyDarkTheme
     */
    protected var emptyImageDrawable: Drawable? = null
        set(value) {
            if (field != value) {
                val prev = field
                field = value
                // A placeholder is swapped only while it is still displayed. A bitmap that has
                // already loaded is kept.
                imageTarget?.let { imageBinding ->
                    // 현재 변경 이전의 emptyImageDrawable을 사용중일 경우에만 변경된 emptyImageDrawable을 다시 설정한다.
                    if (imageBinding.drawable == prev) {
                        imageBinding.drawable = value
                    }
                }
            }
        }

    /**
     * @brief 현재 mediaAdView에 설정된 ImageBinding
     */
    private var imageTarget: ImageBinding? = null

    /**
     * @brief 현재 진행 중인 이미지 로딩 작업
     */
    private var imageJob: Job? = null

    /**
     * @brief Detach 시 중단된 이미지 로딩을 Attach 시 다시 시작해야 하는지 여부
     */
    private var imageReloadPending: Boolean = false

    /**
     * @brief 현재 View가 Attach 되었는지를 체크하기 위한 플랙
     *
     * @see CatalogAdItemView.callbacks
     * @see CatalogAdItemView.onAttachedToWindow
     * @see CatalogAdItemView.onDetachedFromWindow
     */
    private var attachedToWindow: Boolean = false

    /**
     * @brief View의 Attach, 레이아웃, 가시성, 포커스 상태 변경을 전달받는 리스너
     *
     * @see CatalogAdItemView.callbacks
     */
    private var listener: VisibilityCallbacks.Listener? = null

    /**
     * @brief View에서 터치 이벤트가 발생한 좌표를 갖는 벡터
     */
    private var downPoint: TouchPoint? = null

    /**
     * @brief View에서 터치 이벤트가 끝난 좌표를 갖는 벡터
     */
    private var upPoint: TouchPoint? = null

    /**
     * @brief Ad의 클릭 트래킹을 담당하는 리스너의 핸들러
     *
     * @see CatalogAdItemView.handleClick
     * @see NativeAdClickTracker.onClick
     */
    private var disposable: AdDisposable? = null

    /**
     * @see CatalogAdItemView.setOnClickListener
     * @see CatalogAdItemView.handleClick
     */
    private var onClickListener: OnClickListener? = null

    /**
     * @brief Ad의 뷰어빌리티와 클릭을 체크하기 위해 사용되는 콜러백
     */
    private val callbacks: VisibilityCallbacks = object : VisibilityCallbacks {
        // The name uses the outer view's hashCode, not that of this anonymous object.
        private val tag: String = "CatalogAdItemView@" + this@CatalogAdItemView.hashCode()
        override fun hasFocus(): Boolean = this@CatalogAdItemView.hasWindowFocus()
        // Both the flag set by the attach and detach hooks and the platform state must agree
        // before the view counts as attached.
        override fun isAttached(): Boolean = attachedToWindow && this@CatalogAdItemView.isAttachedToWindow
        // Measured sizes are reported, which are zero before the first measure pass.
        override fun getWidth(): Int = this@CatalogAdItemView.measuredWidth
        override fun getHeight(): Int = this@CatalogAdItemView.measuredHeight
        override fun isWindowVisible(): Boolean = this@CatalogAdItemView.windowVisibility == View.VISIBLE
        override fun isViewVisible(): Boolean = this@CatalogAdItemView.visibility == View.VISIBLE
        override fun createViewabilityTracker(): ViewabilityTracker {
            // The touch points are read when the tracker is created. Either one is null if there
            // was no touch or the gesture was cancelled.
            return ViewabilityTracker.create(view = this@CatalogAdItemView, rootView = this@CatalogAdItemView, start = downPoint, end = upPoint)
        }
        override fun getContext(): Context = this@CatalogAdItemView.context
        override fun getName(): String = tag
        override fun setListener(newListener: VisibilityCallbacks.Listener?) {
            // Only one listener is held. Passing null stops every forward from the view hooks.
            this@CatalogAdItemView.listener = newListener
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Platform clicks always go through handleClick. The override below only stores the
        // external listener, so callers cannot replace click tracking.
        super.setOnClickListener { v -> handleClick(v) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only down, up and cancel are recorded, and move events are ignored. A new down clears
        // the previous up, so the two points always come from the same gesture.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPoint = TouchPoint(ev.x, ev.y)
                upPoint = null
            }
            MotionEvent.ACTION_UP -> {
                upPoint = TouchPoint(ev.x, ev.y)
            }
            MotionEvent.ACTION_CANCEL -> {
                downPoint = null
                upPoint = null
            }
        }
        // Recording never consumes the event, and the result from super is returned unchanged.
        return super.dispatchTouchEvent(ev)
    }

    @CallSuper
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag changes before the listener is notified, so a listener that calls isAttached()
        // sees the new state.
        attachedToWindow = true
        listener?.onAttachedChanged()
        if (imageReloadPending) {
            imageReloadPending = false
            bindImage(mediaAdView, item?.image)
        }
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
        listener?.onAttachedChanged()
        imageJob?.let { job ->
            if (job.isActive) {
                job.cancel()
                imageReloadPending = true
            }
        }
        imageJob = null
    }

    @CallSuper
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        listener?.onLayoutChanged()
    }

    @CallSuper
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        listener?.onViewVisibilityChanged()
    }

    @CallSuper
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        listener?.onWindowFocusChanged()
    }

    @CallSuper
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        listener?.onWindowVisibilityChanged()
    }

    override fun setOnClickListener(onClick: OnClickListener?) {
        // A null argument removes only the external listener, and click tracking keeps running.
        onClickListener = onClick
    }

    /**
     * @brief Ad 아이템이 변경될 때 호출된다 (subclass에서 override 가능)
     *
     * @param oldItem 변경 이전의 Ad 아이템
     * @param newItem 변경 이후의 Ad 아이템
     */
    protected open fun onItemChanged(oldItem: CatalogAdItem?, newItem: CatalogAdItem?) {}

    /**
     * @brief View가 클릭 되었을 때 호출되는 리스너
     *
     * @param view 클릭된 View
     */
    private fun handleClick(view: View) {
        (disposable as? NativeAdClickTracker)?.onClick(view)
        // This runs after click tracking. It fires only when the binding is a
        // NativeAdClickTracker, otherwise this listener is the only one called.
        onClickListener?.onClick(view)
    }

    private fun setTextOrEmpty(textView: TextView?, text: CharSequence?) {
        textView ?: return
        // A null value writes an empty string, so text from the previous item never stays visible.
        textView.text = text ?: ""
    }

    /**
     * @brief CatalogAd.CatalogAdItem.image에 맞는 이미지를 보여주는 함수
     *
     * @param mediaAdView CatalogAd.CatalogAdItem.image에 맞는 이미지를 보여주는 View
     * @param image 표시하기 위한 이미지 데이터
     */
    private fun bindImage(mediaAdView: MediaAdView?, image: VideoSourceInfo?) {
        imageJob?.cancel()
        imageJob = null
        imageReloadPending = false
        // Without a media view nothing changes, and imageTarget keeps its previous value.
        mediaAdView ?: return

        if (image == null) {
            mediaAdView.mainImageView.setImageDrawable(null)
            mediaAdView.setViewModel(null)
            // Dropping the binding means later emptyImageDrawable changes touch nothing.
            imageTarget = null
            return
        }

        // MediaAdView에 표시할 ImageBinding를 생성하고 설정한다.
        ImageBinding(
            adView = mediaAdView,
            image = image
        ).also { imageBinding ->
            imageTarget = imageBinding
            val loader = ImageLoaderHolder.get(context).loader()
            val url = image.url
            // 이미지가 캐시되어 있으면 바로 보여준다.
            val bitmap = loader.cachedBitmap(url)
            // A cached bitmap is shown at once. The early return skips both the coroutine and the
            // placeholder.
            if (bitmap != null) {
                imageBinding.drawable = BitmapDrawable(mediaAdView.resources, bitmap)
                mediaAdView.setViewModel(imageBinding)
                return
            }
            // 이미지가 캐시되어 있지 않으면 이미지를 로딩하고 보여준다.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            imageJob = scope.launch {
                // single() expects exactly one emission. An empty flow or a second emission throws
                // instead of producing a result.
                val result = loader.loadImage(url).single()
                if (result is ImageResult.Success) {
                    // The result is applied only if the current item still has this image, so a
                    // load that finishes after a rebind is dropped. A failed result leaves the
                    // placeholder in place.
                    if (item?.image == image) {
                        imageBinding.drawable = BitmapDrawable(mediaAdView.resources, result.bitmap)
                    }
                }
            }
            // 아직 표시할 이미지가 없으면 대체 이미지를 보여준다.
            if (imageBinding.drawable == null) {
                imageBinding.drawable = emptyImageDrawable
            }
            mediaAdView.setViewModel(imageBinding)
        }
    }
}
