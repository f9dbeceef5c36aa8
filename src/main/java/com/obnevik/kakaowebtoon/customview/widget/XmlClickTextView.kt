package com.obnevik.kakaowebtoon.customview.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.obnevik.kakaowebtoon.customview.R

/**
 * Text view whose click is declared in the layout: `app:xct_scheme` names the link (an app scheme
 * or a web address) that a tap opens. Without a scheme it is a plain text view, and a click
 * listener set later replaces the declared one.
 */
class XmlClickTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val scheme: String?

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.XmlClickTextView, defStyleAttr, 0)
        scheme = a.getString(R.styleable.XmlClickTextView_xct_scheme)
        a.recycle()

        if (!scheme.isNullOrBlank()) {
            setOnClickListener { openScheme(it.context, scheme) }
        }
    }

    private fun openScheme(context: Context, scheme: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device handles the link; the tap does nothing.
        }
    }
}
