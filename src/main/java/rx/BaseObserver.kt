package rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** An Observer whose subscriber writes onNext and onError; onSubscribe and onComplete do nothing unless overridden. */
abstract class BaseObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}
}
