/*
 * A fragment base that gets its view model in onAttach, using the class a subclass returns from
 * viewModelClass.
 */
package com.cyrelia.charging.base

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
abstract class BaseModuleFragment<VM: ViewModel> :BaseFragment(){
     lateinit var mViewModel: VM

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initViewModel()
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so the same instance comes back after a
        // configuration change.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
    }

    protected abstract fun viewModelClass(): Class<VM>
}
