/*
 * Dialog fragment whose layout is inflated through DialogFragment's constructor. It hands each
 * newly created view to the subclass hook.
 */
package com.seldara.yedw.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/** A dialog on [layoutId]; onFragmentCreated runs once its view exists. */
abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the view is already the fragment's view when the subclass fills it.
        onFragmentCreated(view, savedInstanceState)
    }

    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)
}
