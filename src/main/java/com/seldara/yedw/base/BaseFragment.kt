package com.seldara.yedw.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dialog.ConfirmDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import utils.SwipeHelper
import kotlin.coroutines.CoroutineContext

/**
 * A fragment on [layoutId]. onViewCreated calls, in this order: readArguments, onFragmentCreated,
 * initView, initViews, initRankGrid, onFragmentReady, initData, initListeners, bindListeners,
 * loadData, loadCategories, observeEvents, registerEvents, observeLiveBus; the first onResume calls
 * onFirstShow. Each is a no-op unless overridden. Coroutines launched here end with the fragment.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), CoroutineScope {

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    private var shown = false
    private var dimmed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
        initView()
        initViews()
        initRankGrid()
        onFragmentReady()
        initData()
        initListeners()
        bindListeners()
        loadData()
        loadCategories()
        observeEvents()
        registerEvents()
        observeLiveBus()
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            onFirstShow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    protected open fun readArguments(view: View, bundle: Bundle?) {}
    protected open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}
    protected open fun initView() {}
    protected open fun initViews() {}
    protected open fun initRankGrid() {}
    protected open fun onFragmentReady() {}
    protected open fun initData() {}
    protected open fun initListeners() {}
    protected open fun bindListeners() {}
    protected open fun loadData() {}
    protected open fun loadCategories() {}
    protected open fun observeEvents() {}
    protected open fun registerEvents() {}
    protected open fun observeLiveBus() {}
    protected open fun onFirstShow() {}
    protected open fun refreshData() {}
    protected open fun onRefresh() {}

    /** Called on every change of multi-window mode; no-op unless overridden. */
    protected open fun onMultiWindowModeChanged() {}

    @Deprecated("Deprecated in Java")
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        onMultiWindowModeChanged()
    }

    /** [count] different indexes below [max] in random order (all of them when count > max). */
    protected fun randomIndexes(count: Int, max: Int): IntArray =
        (0 until max).shuffled().take(count).toIntArray()

    protected fun randomIndices(count: Int, max: Int): IntArray = randomIndexes(count, max)

    /** Dims the activity's window, or lights it again, animated (a popup shows or closes). */
    protected fun toggleBackgroundDim() {
        val window = activity?.window ?: return
        dimmed = !dimmed
        val dim = dimmed
        SwipeHelper().apply {
            setup(0.7f, 1.0f, 500)
            setOnUpdateListener { value ->
                window.attributes = window.attributes.apply { alpha = if (dim) 1.7f - value else value }
            }
            start()
        }
    }

    /** Asks a question: [cancelText] and [confirmText] label the buttons, [callback] gets the taps. */
    protected fun showConfirmDialog(
        progress: Boolean,
        title: String?,
        cancelText: String?,
        confirmText: String?,
        callback: ConfirmDialog.Listener?
    ) {
        val confirm = ConfirmDialog(requireContext(), progress, title, confirmText, cancelText, false)
        confirm.setListener(callback)
        confirm.window!!.setDimAmount(0.3f)
        confirm.show()
    }
}
