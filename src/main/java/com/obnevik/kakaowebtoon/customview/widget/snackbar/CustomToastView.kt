/*
 * Shows one custom-styled toast at a time in one of three ways: at the platform's default
 * position, stretched across the width at mid-screen, or centred with the long duration. Each show
 * method cancels the previously recorded toast through clearToast, builds the view through
 * getToastTextView, then records the new toast with setToast before showing it. The
 * string-resource overloads resolve text from the given context and hand it to the text overloads.
 * All public methods are synchronized on this object, so one call's cancel, record and show steps
 * do not interleave with another's.
 */
package com.obnevik.kakaowebtoon.customview.widget.snackbar

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.obnevik.kakaowebtoon.customview.databinding.CustomToastBlackBgViewBinding
import com.obnevik.kakaowebtoon.customview.databinding.CustomToastViewBinding
import com.obnevik.kakaowebtoon.customview.databinding.CustomToastWhiteBgViewBinding
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import java.lang.ref.WeakReference

object CustomToastView {

    private const val TAG = "CustomToastView"
    /**
     * Weak so this holder does not keep the last toast alive. It is null before any toast and
     * after clearToast, and get() may return null once the toast is collected, which clearToast
     * tolerates.
     */
    private var mToast: WeakReference<Toast>? = null

    @Synchronized
    fun clearToast() {
        mToast?.get()?.cancel()
        mToast = null
    }

    @Synchronized
    fun setToast(toast: Toast) {
        mToast = WeakReference<Toast>(toast)
    }

    @Synchronized
    fun showAtBottom(context: Context?, text: String?, colorType : CustomToastColorType = CustomToastColorType.DEFAULT) : Toast? {
        if (context == null) {
            Log.d(TAG, "showAtBottom에서 context가 null입니다.")
            return null
        }
        // Cancels any toast still recorded, so only the newest one is shown.
        clearToast()
        // The passed context is only null-checked; inflation and the toast itself use the context
        // from KoinHelper.
        val resContext = KoinHelper.getResContext()
        val textView = getToastTextView(resContext, colorType)
        textView.text = text
        val toast = Toast(resContext)
        // The returned TextView sits inside the inflated layout, so rootView yields the binding's
        // top view, and that becomes the whole toast. No gravity is set here, so the toast keeps
        // its default position.
        toast.view = textView.rootView
        setToast(toast)
        toast.show()
        return toast
    }

    @Synchronized
    fun showAtBottom(
        context: Context?,
        @StringRes stringResId: Int,
        colorType: CustomToastColorType = CustomToastColorType.DEFAULT
    ): Toast? {
        // Resolves the string with the caller's context, then calls the text overload. The monitor
        // is re-entrant, so that nested synchronized call does not block.
        return context?.run {
            val text = getString(stringResId)
            showAtBottom(context, text, colorType)
        } ?: kotlin.run {
            Log.d(TAG, "showAtBottom에서 context가 null입니다.")
            null
        }

    }

    @Synchronized
    fun showAtMiddle(context: Context?, text: CharSequence?, colorType: CustomToastColorType = CustomToastColorType.DEFAULT): Toast? {
        if (context == null) {
            Log.d(TAG, "showAtMiddle에서 context가 null입니다.")
            return null
        }
        // Null or empty text returns before clearToast runs, so an earlier toast stays visible.
        if (text.isNullOrEmpty()) {
            return null
        }
        clearToast()
        val resContext = context.applicationContext

        // DEFAULT is mapped to a fixed colour from the caller's resources: is_dark_mode true gives
        // WHITE_BG, otherwise BLACK_BG. As a result, this method never inflates the DEFAULT
        // layout.
        val aheadColorType = if (colorType == CustomToastColorType.DEFAULT) {
            if (context.resources.getBoolean(R.bool.is_dark_mode)) {
                CustomToastColorType.WHITE_BG
            } else {
                CustomToastColorType.BLACK_BG
            }
        } else {
            colorType
        }

        val textView = getToastTextView(resContext, aheadColorType)
        textView.text = text
        val toast = Toast(resContext)
        toast.view = textView.rootView
        // FILL_HORIZONTAL stretches the toast across the width and CENTER_VERTICAL places it
        // mid-screen, with zero offsets.
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)

        setToast(toast)
        toast.show()
        return toast
    }

    @Synchronized
    fun showAtMiddle(
        context: Context?,
        @StringRes stringResId: Int,
        colorType: CustomToastColorType = CustomToastColorType.DEFAULT
    ): Toast? {
        if (context == null) {
            Log.d(TAG, "showAtMiddle에서 context가 null입니다.")
            return null
        }
        val text = context.getString(stringResId)
        return showAtMiddle(context, text, colorType)
    }

    @Synchronized
    fun showAtMiddleForLong(context: Context?, text: String?, colorType: CustomToastColorType = CustomToastColorType.DEFAULT): Toast? {
        if (context == null) {
            Log.d(TAG, "showAtMiddle에서 context가 null입니다.")
            return null
        }
        clearToast()
        val resContext = KoinHelper.getResContext()
        // Unlike showAtMiddle, this passes DEFAULT through unchanged, so the toast uses
        // custom_toast_bg_color.
        val textView = getToastTextView(resContext, colorType)
        textView.text = text
        val toast = Toast(resContext)
        toast.view = textView.rootView
        // Centred both ways without horizontal fill, and shown with LENGTH_LONG instead of the
        // default duration.
        toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
        toast.duration = Toast.LENGTH_LONG

        setToast(toast)
        toast.show()
        return toast
    }

    /**
     * Inflates a new binding of the layout matching type on each call. It passes
     * setMaterialDrawable 8f and a colour resolved from the text view's context (black, white or
     * custom_toast_bg_color), then returns titleTextView.
     */
    private fun getToastTextView(context: Context, type : CustomToastColorType) : TextView {
        return when (type) {
            CustomToastColorType.BLACK_BG -> {
                CustomToastBlackBgViewBinding.inflate(LayoutInflater.from(context)).run {
                    titleTextView.setMaterialDrawable(
                        8f,
                        ContextCompat.getColor(
                            titleTextView.context,
                            R.color.black
                        )
                    )
                    titleTextView
                }
            }

            CustomToastColorType.WHITE_BG -> {
                CustomToastWhiteBgViewBinding.inflate(LayoutInflater.from(context)).run {
                    titleTextView.setMaterialDrawable(
                        8f,
                        ContextCompat.getColor(
                            titleTextView.context,
                            R.color.white
                        )
                    )
                    titleTextView
                }
            }

            // 디폴트 값은 여기 Custom Toast의 Default Bg색을 따라감.
            CustomToastColorType.DEFAULT -> {
                CustomToastViewBinding.inflate(LayoutInflater.from(context)).run {
                    titleTextView.setMaterialDrawable(
                        8f,
                        ContextCompat.getColor(
                            titleTextView.context,
                            R.color.custom_toast_bg_color
                        )
                    )
                    titleTextView
                }
            }
        }
    }
}
