/*
 * Bottom sheet base that inflates a subclass-provided view binding in onCreateView and returns its
 * root, then drops the binding in onDestroyView before the superclass teardown.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseBottomSheetViewDialogFragment<BINDING : ViewBinding> : BaseBottomSheetDialogFragment() {

    private var _binding: BINDING? = null
    val binding get() = _binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass result is ignored, and the binding root becomes the content view.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = inflateBinding(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING
}
