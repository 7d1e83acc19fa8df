package com.seldara.yedw.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import constant.ThemeMode

/**
 * A [BaseActivity] with a view model. After BaseActivity's initData, initListeners, initTitle,
 * initConfig and initObservers, onCreate calls, in this order: onActivityCreated, initView(),
 * initView(savedInstanceState), initEvent, observeData, observeLiveBus, bindData. Each is a no-op
 * unless overridden.
 */
abstract class VMFullBaseActivity<VB : ViewBinding, VM : ViewModel>(
    fullScreen: Boolean = true,
    darkStatusIcon: ThemeMode = ThemeMode.Auto
) : BaseActivity<VB>(fullScreen, toolBarTheme = darkStatusIcon) {

    abstract val viewModel: VM

    override fun isUpdateEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onActivityCreated(savedInstanceState)
        initView()
        initView(savedInstanceState)
        initEvent()
        observeData()
        observeLiveBus()
        bindData()
    }

    protected open fun onActivityCreated(savedInstanceState: Bundle?) {}
    protected open fun initView() {}
    protected open fun initView(savedInstanceState: Bundle?) {}
    protected open fun initEvent() {}
    protected open fun observeData() {}
    protected open fun observeLiveBus() {}
    protected open fun bindData() {}

    /** Shows the screen's current search type; no-op unless overridden. */
    protected open fun refreshSearchType() {}

    /** A popup opened or closed: the window dims, or lights up again. */
    protected open fun onPopupVisibilityChanged() = bindSwipeListeners()
}
