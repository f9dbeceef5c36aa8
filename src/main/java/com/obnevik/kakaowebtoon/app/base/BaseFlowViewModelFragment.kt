/*
 * Deprecated base fragment that builds its view model in onCreate and inflates a data-binding
 * layout in onCreateView. The binding gets the view lifecycle owner, so LiveData in the layout
 * follows the view rather than the fragment. It is cleared in onDestroyView, so binding is null
 * outside the view's lifetime. vm is set through initViewModel once per fragment instance and must
 * not be read before onCreate.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import com.obnevik.kakaowebtoon.log.Logger

@Deprecated("Change ModelRepository And Use BaseFlowViewItemFragment")
abstract class BaseFlowViewModelFragment<DATA: ViewData, VM: BaseFlowViewModel<*, *>, BINDING: ViewDataBinding>: BaseFragment(), BaseFlowView<BaseFlowViewModel<*, *>> {
    private var _binding: ViewDataBinding? = null
    /*
     * ViewDataBinding :
     * 데이터와 레이아웃 연결
     *
     * ViewBinding :
     * 데이터와는 무관하고 레이아웃 연결
     */
    val binding get() = _binding
    /**
     * [Fragment]에서 사용될 ViewModel
     *
     * @property vm
     */
    lateinit var vm: BaseFlowViewModel<*, *>
        private set

    private val flingMaxVelocity = -5000

    @LayoutRes
    abstract fun getLayoutResId(): Int
    abstract override fun initViewModel(): BaseFlowViewModel<*, *>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subclass's initViewModel runs here, before any view exists.
        vm = initViewModel()
    }

    @Suppress("UNCHECKED_CAST")
    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.debug(Logger.Tag.LIFECYCLE, "%s onCreateView", TAG_LIFECYCLE)
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        _binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)

        binding?.lifecycleOwner = viewLifecycleOwner

        return binding!!.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

}
