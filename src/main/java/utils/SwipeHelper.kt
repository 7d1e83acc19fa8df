/*
 * Wraps one ValueAnimator whose listeners are installed once in init and forward to replaceable
 * callbacks. Call setup before start, and set the callbacks before starting so every frame and the
 * end are delivered.
 */
package utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** One float animated from a start to an end value; each listener set replaces the last. */
class SwipeHelper {
    private val animator = ValueAnimator()
    private var onUpdate: ((Float) -> Unit)? = null
    private var onEnd: ((Animator) -> Unit)? = null

    init {
        // The cast holds because setup supplies float values only.
        animator.addUpdateListener { onUpdate?.invoke(it.animatedValue as Float) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Also runs after a cancel, since Animator calls onAnimationEnd after
                // onAnimationCancel.
                onEnd?.invoke(animation)
            }
        })
    }

    fun setup(from: Float, to: Float, duration: Long) {
        animator.setFloatValues(from, to)
        animator.duration = duration
    }

    fun setOnUpdateListener(listener: (Float) -> Unit) {
        onUpdate = listener
    }

    fun setOnEndListener(listener: (Animator) -> Unit) {
        onEnd = listener
    }

    fun start() = animator.start()
}
