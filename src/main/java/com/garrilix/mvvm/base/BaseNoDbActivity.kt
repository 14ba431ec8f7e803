/*
 * Base activity that sets layoutId() as its content and then builds mViewModel from its type
 * argument before initView runs, so initView may use it. destroyed is set at the start of
 * onDestroy and read through isDestroy.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * A screen without data binding: onCreate sets layoutId() as the content, makes the view model
 * named by the type argument, then calls initView.
 */
abstract class BaseNoDbActivity<VM : ViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    private var destroyed = false

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    fun isDestroy(): Boolean = destroyed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // The concrete activity must extend BaseNoDbActivity<VM> directly for argument 0 to be a
        // Class.
        @Suppress("UNCHECKED_CAST")
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this).get(vmClass)
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }
}
