/*
 * Exposes a context and the views an ad is shown in; the title, description and thumbnail views
 * may be null, so callers must check them.
 */
package com.obnevik.kakaowebtoon.framework.advertisement.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface OperationAdViewProvider {

	val context: Context

	val adDefaultLayout: View

	val adLayout: View

	val contentAdLayout: View

	val adTitleTextView: TextView?

	val descriptionTextView: TextView?

	val thumbnailImageView: ImageView?
}
