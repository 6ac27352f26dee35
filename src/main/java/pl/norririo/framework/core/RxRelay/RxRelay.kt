package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The last value pushed is kept for a subscriber that comes later.
 */
class RxRelay<T : Any> {

    private val subject = BehaviorSubject.create<T>()

    val observable: Observable<T> = subject

    fun pushToRelay(value: T) = subject.onNext(value)
}
