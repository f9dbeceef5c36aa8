/*
 * Fragment base that holds a view binding only between onCreateView and onDestroyView. Subclasses
 * supply inflateBinding, and checkBinding lets them test for a live view before touching binding.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jalvania.logging.Logger

abstract class BaseViewFragment<BINDING : ViewBinding> : BaseFragment() {
    private var _binding: BINDING? = null

    // This property is only valid between onCreateView and
    // onDestroyView.

    val binding: BINDING? get() = _binding

    /** The call form some callers use. */
    @JvmName("getBindingOrNull")
    fun getBinding(): BINDING? = _binding
    /**
     * False before onCreateView and after onDestroyView, for example in callbacks that arrive
     * late.
     */
    protected fun checkBinding(): Boolean = _binding != null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.d("%s onCreateView", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        _binding = inflateBinding(inflater, container)
        // inflateBinding returns a non-null binding, so its root is the fragment's view.
        return _binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding before the superclass call stops later reads from reaching the
        // destroyed views.
        _binding = null
        super.onDestroyView()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING

}
