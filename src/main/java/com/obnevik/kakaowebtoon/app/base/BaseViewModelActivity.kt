/*
 * Base activity that sets a data-binding layout as its content view and makes the activity the
 * binding's lifecycle owner. It then creates the view model through initViewModel.
 */
package com.obnevik.kakaowebtoon.app.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseViewModel

abstract class BaseViewModelActivity<DATA: ViewData, VM: BaseViewModel, BINDING: ViewDataBinding> : BaseActivity(), BaseView {

    @Suppress("UNCHECKED_CAST")
    protected lateinit var binding: BINDING
        private set

    private lateinit var vm: BaseViewModel

    @LayoutRes
    abstract override fun getLayoutResId(): Int
    abstract override fun initViewModel(): BaseViewModel

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutResId())
        // Lets layout expressions observe LiveData with this activity's lifecycle.
        binding.lifecycleOwner = this
        // initViewModel runs after binding is set, so a subclass may use binding there.
        vm = initViewModel()
    }
}
