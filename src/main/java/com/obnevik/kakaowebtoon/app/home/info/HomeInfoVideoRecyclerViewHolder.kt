/*
 * Turns one home info row into a horizontally paged list of videos. It builds a fresh video
 * adapter on each bind and attaches it to the ViewPager2. It then styles the row and sets the
 * pager height, and finally submits the row's video list. The lifecycle reference and click holder
 * are passed straight through to every video item.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeInfoVideoViewpagerBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoVideoViewData
import java.lang.ref.WeakReference

class HomeInfoVideoRecyclerViewHolder(
    val parent: ViewGroup,
    private val lifecycleRef: WeakReference<Lifecycle>,
    private val itemHeight: Float,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoVideoViewpagerBinding, HomeInfoVideoViewData>(
    HomeInfoVideoViewpagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoVideoViewData, position: Int) {
        // A new adapter per bind means pages from an earlier item are never reused by the next
        // one.
        val homeInfoVideoAdapter = HomeInfoVideoAdapter(lifecycleRef, homeInfoClickHolder)
        binding.videoViewPager2.apply {
            this.adapter = homeInfoVideoAdapter
            // Keeps up to three pages on each side of the current one attached, so nearby web
            // views are not rebuilt on every swipe.
            offscreenPageLimit = 3
            // The ViewPager2's first child is its internal RecyclerView, and the overscroll
            // setting lives there.
            getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER  // 바운스 제거

            this@HomeInfoVideoRecyclerViewHolder.binding.videoLayout.run {
                setMaterialDrawable(
                    12f,
                    ContextCompat.getColor(context, R.color.white_alpha_10)
                )
            }

            val pxMargin = 4.dpToPx

            // The float height is truncated, so an itemHeight of 180.7 gives 180 px.
            layoutParams = layoutParams.apply { height = itemHeight.toInt() }

            val compositePageTransformer = CompositePageTransformer().apply {
                // Leaves a 4 dp gap between adjacent pages while they scroll.
                addTransformer(MarginPageTransformer(pxMargin))
            }
            setPageTransformer(compositePageTransformer)
        }
        // Submitted last, after the adapter and layout are in place.
        homeInfoVideoAdapter.submitList(item.videoList)
    }
}
