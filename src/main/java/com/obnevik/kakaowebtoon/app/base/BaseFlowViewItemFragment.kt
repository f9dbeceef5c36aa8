/*
 * Fragment base that creates its view model in onCreate and holds a view binding only between
 * onCreateView and onDestroyView. Subclasses supply initViewModel and inflateBinding. Outside that
 * window binding is null, and isInitBinding reports whether it is set.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

abstract class BaseFlowViewItemFragment<VM : BaseFlowViewModel<*, *>, BINDING : ViewBinding> : BaseFragment(), BaseFlowView<VM> {

    private var _binding: BINDING? = null

    // This property is only valid between onCreateView and
    // onDestroyView.

    lateinit var vm: VM
        /**
         * Assigned only in onCreate, so it must not be read before onCreate has run.
         */
        private set

    fun getBinding() = _binding

    /** The property form most callers use. */
    val binding: BINDING? @JvmName("bindingProperty") get() = _binding

    protected val isInitBinding: Boolean
        get() = _binding != null

    protected val flingMaxVelocity = -5000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created once per fragment instance, so it is kept while the view is
        // destroyed and rebuilt.
        vm = initViewModel()
    }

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
        // Dropping the binding here lets the old view hierarchy be released while the fragment
        // itself lives on.
        _binding = null
        super.onDestroyView()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING
}
