/*
 * Dialog base that pairs a flow view model with a view binding. Unlike the item fragment, it
 * creates vm in onCreateView, so a new view model is made each time the view is rebuilt. vm is
 * only readable after onCreateView, and binding is null after onDestroyView.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

abstract class BaseFlowViewModelDialogFragment<VM : BaseFlowViewModel<*, *>, BINDING : ViewBinding> : BaseDialogFragment(), BaseFlowView<VM> {
    private var _binding: BINDING? = null

    // This property is only valid between onCreateView and
    // onDestroyView.


    protected lateinit var vm: VM
        private set

    fun getBinding() = _binding

    /** The property form most callers use. */
    val binding: BINDING? @JvmName("bindingProperty") get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.d("%s onCreateView", TAG_LIFECYCLE, tag = "WEBTOON-LIFECYCLE")
        // vm is assigned before inflation, so it is already set when inflateBinding runs.
        vm = initViewModel()
        _binding = inflateBinding(inflater, container)
        return _binding!!.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING

}
