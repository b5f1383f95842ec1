package com.melbelix.smartparking.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * BaseActivity holding a ViewModel of type T, scoped to this activity.
 */
abstract class BaseViewModelActivity<T : BaseViewModel> : BaseActivity() {

    /**
     * Set in onCreate, so reading it before then throws.
     */
    lateinit var viewModel: T

    /** 获取T的class实例: the subclass must name T as its superclass's first type argument. */
    @Suppress("UNCHECKED_CAST")
    private fun getTClass(): Class<T> {
        // Throws ClassCastException when the direct superclass is not parameterized, as for a
        // subclass of a subclass.
        val type = javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<T>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Made before BaseActivity.onCreate, whose initView and initData use it.
        viewModel = ViewModelProvider(this).get(getTClass())
        super.onCreate(savedInstanceState)
    }
}
