package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseViewActivity<BINDING : ViewBinding> : BaseActivity() {
    private var _binding: BINDING? = null

    // This property is only valid between onCreate and
    // onDestroy.

    val binding: BINDING? get() = _binding

    /** The call form some callers use. */
    @JvmName("getBindingOrNull")
    fun getBinding(): BINDING? = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated after super.onCreate. The binding lives until onDestroy.
        _binding = inflateBinding()
        setContentView(binding?.root)
    }

    override fun onDestroy() {
        // Cleared before super so the activity drops its view references.
        _binding = null
        super.onDestroy()
    }

    abstract fun inflateBinding(): BINDING

}
