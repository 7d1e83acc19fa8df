// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus), which no package registry here serves:
// one channel per key; get(key) gives the same channel each time.
package com.jeremyliao.liveeventbus

import com.jeremyliao.liveeventbus.core.Observable

object LiveEventBus {
    private val channels = HashMap<String, Observable<*>>()

    @JvmStatic
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): Observable<T> = channels.getOrPut(key) { Observable<T>() } as Observable<T>
}
