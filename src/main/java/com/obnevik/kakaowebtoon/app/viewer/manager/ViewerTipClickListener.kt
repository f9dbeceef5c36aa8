package com.obnevik.kakaowebtoon.app.viewer.manager

import android.view.View

import com.jalvania.kakaowebtoon.databinding.ViewerTipLayoutBinding

/**
 * 팁 레이아웃을 클릭하면 해당 레이아웃을 숨기는 클릭 리스너
 */
class ViewerTipClickListener(private val binding: ViewerTipLayoutBinding) : View.OnClickListener {
    /**
     * GONE rather than INVISIBLE, so the tip stops taking layout space.
     */
    override fun onClick(v: View) {
        binding.root.visibility = View.GONE
    }
}
