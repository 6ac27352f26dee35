package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Values pushed in go through [transform]; every subscriber of [observable] shares one run of it.
 * The last value pushed is kept for a subscriber that comes later.
 */
class BiRxRelay<I : Any, O : Any>(transform: (Observable<I>) -> Observable<O>) {

    private val subject = BehaviorSubject.create<I>()

    val observable: Observable<O> = transform(subject).share()

    fun pushToRelay(value: I) = subject.onNext(value)
}
