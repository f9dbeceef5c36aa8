/*
 * Shows a catalog ad through a CatalogAdBinder chosen by item count, then forwards measuring,
 * scroll queries, ad data and dark mode to that binder. setCatalogAd stores the ad before calling
 * setItemCount, so a binder created for the new size is fed the current ad and dark mode at once.
 */
package com.kakao.adfit.ads.media

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.kakao.adfit.ads.R

public class CatalogAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var layoutStrategy: CatalogAdBinder? = null

    public var catalogAd: CatalogAd? = null
        private set

    public var itemCount: Int = 0
        private set

    private var darkMode: Boolean = false

    /**
     * 카탈로그 광고 데이터 변경 시 호출 되는 콜백 입니다.
     */
    public var onCatalogAdChanged: ((CatalogAd?) -> Unit)? = null

    /**
     * The count comes from the adfit_itemCount XML attribute; the layout editor falls back to
     * three items so its preview shows a layout.
     */
    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CatalogAdView, defStyleAttr, 0)
            try {
                val itemCount = ta.getInteger(R.styleable.CatalogAdView_adfit_itemCount, 0)
                setItemCount(itemCount)
            } finally {
                ta.recycle()
            }
        }
        if (isInEditMode && itemCount <= 0) {
            setItemCount(3)
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return layoutStrategy?.canScrollHorizontally(direction) == true || super.canScrollHorizontally(direction)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The binder runs first so that layout params it changes take effect in this same measure
        // pass.
        layoutStrategy?.onMeasure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    public fun setCatalogAd(catalogAd: CatalogAd?) {
        // A null ad is stored and reported through the callback but leaves the item count and
        // binder untouched; an equal ad does nothing at all.
        if (this.catalogAd != catalogAd) {
            this.catalogAd = catalogAd
            catalogAd?.let {
                setItemCount(it.size)
                layoutStrategy?.setCatalogAd(it)
            }
            onCatalogAdChanged?.invoke(catalogAd)
        }
    }

    public fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
        layoutStrategy?.setDarkMode(darkMode)
    }

    public fun setItemCount(count: Int) {
        if (itemCount != count) {
            itemCount = count
            when {
                // One item or fewer drops the binder and stores a count of 0 instead of the
                // requested value.
                count <= 1 -> {
                    this.itemCount = 0
                    layoutStrategy = null
                }
                count == 2 -> {
                    layoutStrategy = CatalogAdItemsBinder(this)
                }
                count == 3 -> {
                    layoutStrategy = ThreeItemLayout(this)
                }
                // Above three items an existing RecyclerLayout is kept; otherwise one is made if
                // RecyclerView is present, else a ThreeItemLayout is kept or made. For example, 5
                // items then 4 items reuses the same RecyclerLayout.
                layoutStrategy !is RecyclerLayout -> {
                    if (RecyclerLayout.support.isAvailable) {
                        layoutStrategy = RecyclerLayout(this)
                    } else if (layoutStrategy !is ThreeItemLayout) {
                        layoutStrategy = ThreeItemLayout(this)
                    }
                }
            } // when
            layoutStrategy?.let {
                it.setCatalogAd(catalogAd)
                it.setDarkMode(darkMode)
                // When the view is already laid out, the new binder is measured at the current
                // exact size so it can adjust its items before the next pass.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    it.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
                }
            }
        }
    }

}
