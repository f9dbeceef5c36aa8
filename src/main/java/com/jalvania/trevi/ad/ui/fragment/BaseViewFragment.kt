/*
 * Holds a view binding only while the fragment has a view: onCreateView inflates it through the
 * subclass's inflateBinding and returns its root, and onDestroyView clears it, so binding and
 * isInitBinding read null or false outside that window.
 */
package com.jalvania.trevi.ad.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseViewFragment<BINDING : ViewBinding>: BaseFragment() {
    private var _binding: BINDING? = null
    val binding: BINDING?
        get() {
            return _binding
        }

    protected val isInitBinding: Boolean
        get() {
            return _binding != null
        }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater,container)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released while the fragment
        // instance itself stays alive.
        _binding = null
        super.onDestroyView()
    }

    protected fun checkBinding(): Boolean {
        return _binding != null
    }
}
