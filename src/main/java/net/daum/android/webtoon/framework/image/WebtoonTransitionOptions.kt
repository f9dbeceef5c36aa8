package net.daum.android.webtoon.framework.image

import android.graphics.drawable.Drawable

import com.bumptech.glide.TransitionOptions

/**
 * {@link WebtoonApp} 전용 {@link TransitionOptions}.
 */
class WebtoonTransitionOptions : TransitionOptions<WebtoonTransitionOptions?, Drawable?>()
