package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.util.AttributeSet

/**
 # Description
 메인 상단 서브 탭에 보여지는 ImageView입니다.

 - 선택된 경우에만 이미지를 그립니다.
 */
class MainSubTabImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FitHeightImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        // Skipping super.onDraw leaves the image drawable undrawn while the tab is unselected.
        if(isSelected){
            super.onDraw(canvas)
        }
    }

    /**
     * drawable이 Animatable인 경우 선택 상태에 따라 애니메이션을 시작하거나 중지합니다.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        (drawable as? Animatable)?.let {
            // Start and stop follow the selection, so an animated drawable runs only while the tab
            // is selected.
            if (selected) {
                it.start()
            } else {
                it.stop()
            }
        }
    }
}
