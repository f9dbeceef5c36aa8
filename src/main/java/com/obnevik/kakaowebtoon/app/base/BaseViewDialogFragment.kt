/*
 * Dialog base that holds a view binding only between onCreateView and onDestroyView; subclasses
 * supply inflateBinding.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jalvania.logging.Logger

abstract class BaseViewDialogFragment<BINDING : ViewBinding> : BaseDialogFragment() {
    private var _binding: BINDING? = null

    // This property is only valid between onCreateView and
    // onDestroyView.

    val binding: BINDING? get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.d("%s onCreateView", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        _binding = inflateBinding(inflater, container)
        // The binding was just set, so this returns the new root.
        return binding?.root
    }

    override fun onDestroyView() {
        // Clearing the binding first lets the dialog's old views be released before the superclass
        // tears down.
        _binding = null
        super.onDestroyView()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING

}
