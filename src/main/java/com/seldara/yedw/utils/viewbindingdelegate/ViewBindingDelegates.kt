package com.seldara.yedw.utils.viewbindingdelegate

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** An activity's binding, inflated with its layout inflater on first use. */
fun <VB : ViewBinding> AppCompatActivity.viewBinding(inflate: (LayoutInflater) -> VB): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }

/** A fragment's binding, made by [viewBinder] on first use after the view exists. */
fun <F : Fragment, VB : ViewBinding> F.viewBinding(viewBinder: (F) -> VB): ReadOnlyProperty<F, VB> =
    FragmentViewBinding(viewBinder)

/** A fragment's binding, bound to the view [viewProvider] gives (the fragment's view). */
fun <F : Fragment, VB : ViewBinding> F.viewBinding(
    vbFactory: (View) -> VB,
    viewProvider: (F) -> View = { it.requireView() }
): ReadOnlyProperty<F, VB> = FragmentViewBinding { fragment: F -> vbFactory(viewProvider(fragment)) }

/**
 * Keeps the binding while the fragment's view lives; once the view is destroyed it is dropped
 * (after the destroy callbacks, which may still use it) and the next view gets a new one.
 */
private class FragmentViewBinding<F : Fragment, VB : ViewBinding>(
    private val viewBinder: (F) -> VB
) : ReadOnlyProperty<F, VB> {
    private var binding: VB? = null

    override fun getValue(thisRef: F, property: KProperty<*>): VB {
        binding?.let { return it }
        val vb = viewBinder(thisRef)
        binding = vb
        thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                Handler(Looper.getMainLooper()).post { if (binding === vb) binding = null }
            }
        })
        return vb
    }
}
