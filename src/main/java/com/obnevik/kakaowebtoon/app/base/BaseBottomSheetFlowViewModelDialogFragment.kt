/*
 * Bottom sheet base that pairs a flow view model with a view binding and page-event tracking.
 * onCreateView creates the view model through initViewModel and then inflates the binding.
 * onDestroyView clears the binding before the superclass teardown. The tracking identifiers
 * default to empty strings, which subclasses override to enable view events.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.obnevik.kakaowebtoon.framework.bi.UserEventPage
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

abstract class BaseBottomSheetFlowViewModelDialogFragment<VM : BaseFlowViewModel<*, *>, BINDING : ViewBinding> :
    BaseBottomSheetDialogFragment(), BaseFlowView<VM>, UserEventPage {

    override var isTrackEventReady: Boolean = false

    override val section: String
        get() = ""

    override val page: String
        get() = ""

    override val actionName: String
        get() = ""

    override fun pageTrackEvent() {
        super<UserEventPage>.pageTrackEvent()
    }
    override fun pageViewEvent() {
        super<UserEventPage>.pageViewEvent()
    }


    /**
     * Reassigned on every onCreateView, so each recreated view gets a fresh initViewModel result.
     * Reading it before the first onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var vm: VM
        private set
    private var _binding: BINDING? = null
    /**
     * Null before onCreateView and after onDestroyView, so it must not be held past the view
     * lifecycle.
     */
    val binding get() = _binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        vm = initViewModel()
        _binding = inflateBinding(inflater, container)
        return binding!!.root
    }

    open fun visibleToUser(isVisible: Boolean) {
        if (isVisible) {
            // A view event is sent only when all three identifiers are non-empty; with the empty
            // defaults above, becoming visible sends nothing.
            if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
                pageViewEvent()
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING

    /**
     * Sets the same 0.7 that the base class already uses as its default.
     */
    init {
        dimAmount = 0.7f
    }

}
