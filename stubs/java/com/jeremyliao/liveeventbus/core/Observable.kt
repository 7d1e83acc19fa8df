// Stand-in for LiveEventBus's channel (com.jeremyliao.liveeventbus.core.Observable): a value posted
// reaches the observers on the main thread; an observer hears only values posted after it came.
package com.jeremyliao.liveeventbus.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class Observable<T> internal constructor() {
    private class Event<T>(val number: Int, val value: T)

    private val data = MutableLiveData<Event<T>>()
    private var posted = 0

    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.value = Event(++posted, value)
        } else {
            Handler(Looper.getMainLooper()).post { post(value) }
        }
    }

    /** Hears later posts while [owner] is active. */
    fun observe(owner: LifecycleOwner, observer: Observer<T>) = data.observe(owner, after(observer))

    fun observeForever(observer: Observer<T>) = data.observeForever(after(observer))

    private fun after(observer: Observer<T>): Observer<Event<T>> {
        val from = posted
        return Observer { if (it.number > from) observer.onChanged(it.value) }
    }
}
