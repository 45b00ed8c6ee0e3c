/*
 * Gives each subclass a ViewModel of the class viewModelClass returns. The ViewModel comes from an
 * activity-scoped provider, so it is kept across configuration changes, and mViewModel throws if
 * read before onCreate.
 */
package com.cyrelia.charging.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
abstract class BaseModuleActivity<VM : ViewModel> : BaseActivity() {
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, which calls initData.
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        super.onCreate(savedInstanceState)
    }

    protected abstract fun viewModelClass(): Class<VM>
}
