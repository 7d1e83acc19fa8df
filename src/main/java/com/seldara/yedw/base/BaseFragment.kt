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
 * A fragment on [layoutId]. onViewCreated calls, in this order: onFragmentCreated, initView,
 * initData, initListeners, loadData, observeEvents; the first onResume calls onFirstShow. Each is
 * a no-op unless overridden. Coroutines launched here end with the fragment.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), CoroutineScope {

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    private var shown = false
    private var dimmed = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(view, savedInstanceState)
        initView()
        initData()
        initListeners()
        loadData()
        observeEvents()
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

    protected open fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {}
    protected open fun initView() {}
    protected open fun initData() {}
    protected open fun initListeners() {}
    protected open fun loadData() {}
    protected open fun observeEvents() {}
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
