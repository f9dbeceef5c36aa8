/*
 * Concrete Glide transition options type for Drawable loads that adds no behaviour of its own.
 */
package com.obnevik.kakaowebtoon.framework.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.TransitionOptions

class WebtoonTransitionOptions : TransitionOptions<WebtoonTransitionOptions, Drawable>()
